/*
 * Moshi JSON model where serviceIdentifier and fpId must be present, and the other three may be
 * null.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FpStatusRecord(
    val serviceIdentifier: String,
    val fpId: String,
    val birthDate: String?,
    val extUserId: String?,
    val countryCode: String?,
)
