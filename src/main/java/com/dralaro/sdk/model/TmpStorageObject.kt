/*
 * Pairs a covariant payload with an optional ttl, null when omitted.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmpStorageObject<out T>(
        val data: T,
        val ttl: Int? = null
)
