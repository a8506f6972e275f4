/*
 * Converts TmpStorageResponse to and from a JSON object holding a single string key, id. fromJson
 * skips any other keys and builds the response after the object closes, and toJson writes only the
 * id.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TmpStorageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmpStorageResponse>() {
    /**
     * selectName returns 0 for id and -1 for every other key, and the when below relies on this.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmpStorageResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TmpStorageResponse {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id is required. A JSON null fails here with unexpectedNull, and an absent key
                // fails after the loop with missingProperty. If id appears more than once, the
                // last value is kept.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TmpStorageResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmpStorageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
