/*
 * Holds a string payload and an optional Int ttl, serialized through Moshi's generated adapter.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmpStringObject(
    val data: String,
    val ttl: Int? = null
)
