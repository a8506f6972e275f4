/*
 * Moshi model of a login reply: status must be present, while token, actions and error may each be
 * absent or null.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoginResponse(
    @Json(name = "token") val token: String?,
    @Json(name = "status") val status: LoginResponseStatus,
    @Json(name = "actions") val actions: Array<LoginResponseAction>?,
    @Json(name = "error") val error: AppError?
)
