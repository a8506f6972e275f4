/*
 * Renders a verification event's result as JSON indented by two spaces, using a Moshi instance
 * with the method-type and outcome adapters registered.
 */
package com.dralaro.sdk.extensions

import com.dralaro.sdk.model.VerificationEvent
import com.dralaro.sdk.model.VerificationMethodTypeAdapter
import com.dralaro.sdk.model.VerificationOutcomeAdapter
import com.dralaro.sdk.model.VerificationResult
import com.squareup.moshi.Moshi

fun VerificationEvent.formattedResult(): String? {
    val result = this.result
        if (result != null) {
            return Moshi.Builder()
                .add(VerificationMethodTypeAdapter())
                .add(VerificationOutcomeAdapter())
                .build()
                .adapter(VerificationResult::class.java)
                .indent("  ")
                .toJson(result)
        }
    // A missing result gives null instead of any JSON text.
    return null
}
