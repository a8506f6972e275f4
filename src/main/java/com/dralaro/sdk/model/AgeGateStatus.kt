/*
 * Pairs an AgeGateAction with the identifier of its age gate.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgeGateStatus(val action: AgeGateAction, val ageGateIdentifier: String)
