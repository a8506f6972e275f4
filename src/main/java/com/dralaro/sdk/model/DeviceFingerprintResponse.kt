package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Response object containing an id and an expiration value.
 *
 * @property id Identifier for this fingerprint
 * @property exp [Int] expiration value
 */
@JsonClass(generateAdapter = true)
data class DeviceFingerprintResponse(
  val id: String,
  val exp: Int,
)
