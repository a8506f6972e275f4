/*
 * Moshi adapter that writes VerificationMethodType as its integer code and reads it back.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class VerificationMethodTypeAdapter {
    @ToJson
    fun toJson(type: VerificationMethodType): Int = type.method;

    /**
     * Any unknown code makes first() throw NoSuchElementException.
     */
    @FromJson
    fun fromJson(type: Int): VerificationMethodType = VerificationMethodType.values().first { it.method == type }
}
