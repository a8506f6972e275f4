/*
 * Moshi model of one login action: aType, targetUrl and isAutoRun must be present, and only view
 * may be null.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoginResponseAction(
    @Json(name = "aType") val aType: AType,
    @Json(name = "targetUrl") val targetUrl: String,
    @Json(name = "isAutoRun") val isAutoRun: Boolean,
    @Json(name = "view") val view: AVType?
)
