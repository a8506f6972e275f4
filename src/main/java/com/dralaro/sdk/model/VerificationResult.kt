/*
 * Holds a VerificationResponse with an optional service ID; Moshi generates its JSON adapter.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationResult(
  val serviceId: String?,
  val verificationResponse: VerificationResponse
)
