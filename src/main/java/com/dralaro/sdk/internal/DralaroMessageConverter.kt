/*
 * Parses a raw JSON message into a map of string keys to string values with one Moshi adapter that
 * each converter instance builds once.
 */
package com.dralaro.sdk.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * getDralaroEvent returns null for the JSON literal null and throws on malformed text or on a
 * value that is not a string.
 */
internal class DralaroMessageConverter {

    //region private vars
    private val eventAdapter: JsonAdapter<Map<String, String>> = Moshi.Builder()
        .build()
        .adapter(
            Types.newParameterizedType(
                MutableMap::class.java, String::class.java, String::class.java
            )
        )
    //endregion

    //region public methods
    @Throws(IOException::class)
    fun getDralaroEvent(rawMessage: String): Map<String, String>? = eventAdapter.fromJson(rawMessage)

    //endregion
}
