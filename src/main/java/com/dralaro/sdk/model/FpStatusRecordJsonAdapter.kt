/*
 * Converts FpStatusRecord to and from a JSON object with five string keys. serviceIdentifier and
 * fpId are required and non-null, while birthDate, extUserId and countryCode may be absent or
 * null. fromJson collects values by key and checks the required ones only after the object closes.
 * toJson writes all five keys in the order of options.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FpStatusRecordJsonAdapter(moshi: Moshi) : JsonAdapter<FpStatusRecord>() {
    /**
     * Produces "GeneratedJsonAdapter(FpStatusRecord)"; 36 is its length.
     */
    public override fun toString(): kotlin.String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("FpStatusRecord").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("serviceIdentifier", "fpId",
            "birthDate", "extUserId", "countryCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "serviceIdentifier")

    /**
     * Used for the three optional keys; its results are stored as they are, so a JSON null simply
     * leaves the property null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "birthDate")

    public override fun fromJson(reader: JsonReader): FpStatusRecord {
        var serviceIdentifier: String? = null
        var fpId: String? = null
        var birthDate: String? = null
        var extUserId: String? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceIdentifier = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("serviceIdentifier", "serviceIdentifier", reader)
                1 -> fpId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fpId",
                        "fpId", reader)
                // An absent key and an explicit null both end as null, so the built record cannot
                // tell them apart.
                2 -> birthDate = nullableStringAdapter.fromJson(reader)
                3 -> extUserId = nullableStringAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two required keys are checked. For {"serviceIdentifier":"a"} this throws for
        // fpId, while {"serviceIdentifier":"a","fpId":"b"} yields a record whose three optional
        // fields are null.
        return FpStatusRecord(
                serviceIdentifier = serviceIdentifier ?: throw
                        Util.missingProperty("serviceIdentifier", "serviceIdentifier", reader),
                fpId = fpId ?: throw Util.missingProperty("fpId", "fpId", reader),
                birthDate = birthDate,
                extUserId = extUserId,
                countryCode = countryCode
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FpStatusRecord?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceIdentifier")
        stringAdapter.toJson(writer, value_.serviceIdentifier)
        writer.name("fpId")
        stringAdapter.toJson(writer, value_.fpId)
        // Null optional values are still passed to the writer; whether the key then appears with a
        // JSON null depends on the writer's serializeNulls setting.
        writer.name("birthDate")
        nullableStringAdapter.toJson(writer, value_.birthDate)
        writer.name("extUserId")
        nullableStringAdapter.toJson(writer, value_.extUserId)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }
}
