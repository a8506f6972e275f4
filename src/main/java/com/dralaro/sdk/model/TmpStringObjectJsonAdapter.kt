/*
 * Converts TmpStringObject to and from a JSON object with a required string data and an optional
 * integer ttl. fromJson tracks in mask0 whether ttl appeared. When ttl is absent, it calls
 * Kotlin's defaults constructor reflectively so ttl takes its declared default rather than null.
 * That constructor is cached in constructorRef after the first lookup, and toJson writes both keys
 * in a fixed order.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmpStringObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmpStringObject>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "ttl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "ttl")

    @Volatile
    private var constructorRef: Constructor<TmpStringObject>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TmpStringObject").append(')')
    }

    override fun fromJson(reader: JsonReader): TmpStringObject {
        var data_: String? = null
        var ttl: Int? = null
        // Only bit 1 (value 2) is tracked, for ttl, and reading the ttl key clears it even when
        // the value is null. So {"data":"x","ttl":null} ends with 0xFFFFFFFD and passes an
        // explicit null, while {"data":"x"} keeps -1 and leaves ttl to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data is checked twice: an explicit null fails here, and a missing key fails
                    // when the object is built.
                    data_ = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                1 -> {
                    ttl = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFFD.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TmpStringObject(
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                ttl = ttl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
                    TmpStringObject::class.java.getDeclaredConstructor(
                    String::class.java, Integer::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            // The parameter types in the lookup above must match TmpStringObject's declared
            // constructor plus the trailing int mask and marker, or getDeclaredConstructor throws
            // NoSuchMethodException.
            return localConstructor.newInstance(
                data_ ?: throw Util.missingProperty("data_", "data", reader),
                ttl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmpStringObject?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.name("ttl")
        nullableIntAdapter.toJson(writer, value_.ttl)
        writer.endObject()
    }
}
