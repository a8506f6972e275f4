package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Verification configuration
 */
@JsonClass(generateAdapter = true)
data class VerificationConfig(
    val apiKey: String,
    val siteIdentifier: String,
    val displayMode: String = "redirect"
)
