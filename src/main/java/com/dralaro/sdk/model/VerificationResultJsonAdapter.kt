/*
 * Converts VerificationResult objects to and from JSON objects with the keys serviceId and
 * verificationResponse, passing each value to an adapter taken from the Moshi instance at
 * construction. Reading accepts the keys in any order and skips unknown ones; writing emits both
 * keys in a fixed order.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VerificationResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<VerificationResult>() {
    /**
     * Positions match what selectName returns: 0 for serviceId, 1 for verificationResponse, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId",
            "verificationResponse")

    /**
     * Nullable adapter, so a JSON null for serviceId is accepted and read as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "serviceId")

    private val verificationResponseAdapter: JsonAdapter<VerificationResponse> =
            moshi.adapter(VerificationResponse::class.java, emptySet(),
            "verificationResponse")

    override fun toString(): String = "GeneratedJsonAdapter(VerificationResult)"

    /**
     * Both fields start as null so an absent key can be detected after the loop; a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): VerificationResult {
        var serviceId: String? = null
        var verificationResponse: VerificationResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceId = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for verificationResponse fails here with a
                // JsonDataException, unlike serviceId.
                1 -> verificationResponse = verificationResponseAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("verificationResponse", "verificationResponse",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped so the reader is positioned on the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing verificationResponse key throws here; for example {"serviceId":"a"} fails,
        // while an object with only verificationResponse yields serviceId null.
        return VerificationResult(
                serviceId = serviceId,
                verificationResponse = verificationResponse ?:
                        throw Util.missingProperty("verificationResponse", "verificationResponse",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerificationResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        // A null serviceId is written as a JSON null, or Moshi drops the name entirely when the
        // writer does not serialize nulls.
        nullableStringAdapter.toJson(writer, value_.serviceId)
        writer.name("verificationResponse")
        verificationResponseAdapter.toJson(writer, value_.verificationResponse)
        writer.endObject()
    }
}
