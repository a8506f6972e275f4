package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Combined profile and configuration for a verification
 */
@JsonClass(generateAdapter = true)
data class VerificationData(
    val profile: UserVerificationProfile,
    val config: VerificationConfig,
    val redirectUrl: String? = null,
    val sourceOrigin: String? = null
)
