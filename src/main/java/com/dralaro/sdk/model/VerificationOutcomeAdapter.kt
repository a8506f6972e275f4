/*
 * Moshi adapter that writes VerificationOutcome as its integer code and reads it back.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class VerificationOutcomeAdapter {
    @ToJson
    fun toJson(outcome: VerificationOutcome): Int = outcome.outcome;

    /**
     * A code that matches no outcome makes first() throw.
     */
    @FromJson
    fun fromJson(type: Int): VerificationOutcome = VerificationOutcome.values().first { it.outcome == type }
}
