/*
 * Converts TmpStorageObject<T> to and from a JSON object with the keys data and ttl, where data is
 * read and written by whatever adapter Moshi supplies for the single type argument T. fromJson
 * records in a bit mask whether ttl appeared. It then chooses between the plain constructor and
 * Kotlin's defaults constructor, so a missing ttl takes the class's declared default instead of
 * null. The reflective constructor is looked up the first time it is needed and then kept in
 * constructorRef.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class TmpStorageObjectJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<TmpStorageObject<T>>() {
    init {
        // Exactly one Type must be passed, matching T. Because types[0] is read below, an empty
        // array fails here rather than with an index error.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data", "ttl")

    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "data")
        as JsonAdapter<T>

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "ttl")

    @Volatile
    private var constructorRef: Constructor<TmpStorageObject<T>>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TmpStorageObject").append(')')
    }

    override fun fromJson(reader: JsonReader): TmpStorageObject<T> {
        var data_: T? = null
        var ttl: Int? = null
        // All bits start set. Bit 1 (value 2) stands for ttl and is cleared whenever the ttl key
        // is read, even when its value is null. For {"data":1,"ttl":5} the mask ends as 0xFFFFFFFD
        // and the direct constructor is used; without ttl it stays -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Despite the adapter's name, a JSON null for data is rejected.
                    data_ = tNullableAnyAdapter.fromJson(reader)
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
            return TmpStorageObject(
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                ttl = ttl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    (TmpStorageObject::class.java.getDeclaredConstructor(Object::class.java,
                    Integer::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<TmpStorageObject<T>>).also{
                    this.constructorRef = it }
            // The arguments follow the defaults constructor's layout: the declared parameters,
            // then the mask whose set bits select defaults, then a null for the marker parameter.
            return localConstructor.newInstance(
                data_ ?: throw Util.missingProperty("data_", "data", reader),
                ttl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TmpStorageObject<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        tNullableAnyAdapter.toJson(writer, value_.data)
        writer.name("ttl")
        nullableIntAdapter.toJson(writer, value_.ttl)
        writer.endObject()
    }
}
