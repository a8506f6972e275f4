/*
 * Converts Fonts to and from a JSON object whose single required key, fonts, holds an array of
 * strings. The array itself is read and written by an adapter that Moshi builds for Array<String>.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FontsJsonAdapter(moshi: Moshi) : JsonAdapter<Fonts>() {
    /**
     * Produces "GeneratedJsonAdapter(Fonts)", which is exactly 27 characters.
     */
    public override fun toString(): kotlin.String = buildString(27) {
        append("GeneratedJsonAdapter").append('(').append("Fonts").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("fonts")

    private val arrayOfStringAdapter: JsonAdapter<kotlin.Array<kotlin.String>> =
            moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "fonts")

    public override fun fromJson(reader: JsonReader): Fonts {
        var fonts: kotlin.Array<kotlin.String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for fonts throws immediately, while an empty array [] is accepted
                // and yields a zero-length array.
                0 -> fonts = arrayOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fonts", "fonts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no fonts key, including {}, fails here.
        return Fonts(
                fonts = fonts ?: throw Util.missingProperty("fonts", "fonts", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Fonts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fonts")
        // The array is always written under fonts, with elements in their stored order.
        arrayOfStringAdapter.toJson(writer, value_.fonts)
        writer.endObject()
    }
}
