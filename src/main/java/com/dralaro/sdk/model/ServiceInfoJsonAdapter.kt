/*
 * Converts ServiceInfo to and from a JSON object with the keys serviceIdentifier, apiKeys,
 * authMethods and p2siteId. fromJson matches each key to an index in the options table, hands the
 * value to that field's delegate adapter, and builds ServiceInfo once the object closes. toJson
 * writes the same four keys in a fixed order. The delegate adapters are resolved from the supplied
 * Moshi once, in the constructor, and are reused for every call.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServiceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceInfo>() {
    /**
     * The when branches in fromJson rely on this index order: 0 is serviceIdentifier and 3 is
     * p2siteId. Reordering these names without reordering the branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceIdentifier", "apiKeys",
            "authMethods", "p2siteId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "serviceIdentifier")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String?>?> =
            moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "apiKeys")

    private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int?>?> =
            moshi.adapter(Types.arrayOf(Int::class.javaObjectType), emptySet(), "authMethods")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "p2siteId")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ServiceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ServiceInfo {
        var serviceIdentifier: String? = null
        var apiKeys: Array<String?>? = null
        var authMethods: Array<Int?>? = null
        var p2siteId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // serviceIdentifier is required. An explicit JSON null fails here with
                // unexpectedNull, while an absent key fails after the loop with missingProperty. A
                // repeated key overwrites the earlier value.
                0 -> serviceIdentifier = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serviceIdentifier", "serviceIdentifier",
                        reader)
                // The other three fields treat null and absence the same way: both leave the field
                // null.
                1 -> apiKeys = nullableArrayOfStringAdapter.fromJson(reader)
                2 -> authMethods = nullableArrayOfIntAdapter.fromJson(reader)
                3 -> p2siteId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ServiceInfo(
            serviceIdentifier = serviceIdentifier ?: throw Util.missingProperty("serviceIdentifier",
                    "serviceIdentifier", reader),
            apiKeys = apiKeys,
            authMethods = authMethods,
            p2siteId = p2siteId
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServiceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceIdentifier")
        // Null array and int fields are handed to their nullable adapters rather than skipped, so
        // each key is always named.
        stringAdapter.toJson(writer, value_.serviceIdentifier)
        writer.name("apiKeys")
        nullableArrayOfStringAdapter.toJson(writer, value_.apiKeys)
        writer.name("authMethods")
        nullableArrayOfIntAdapter.toJson(writer, value_.authMethods)
        writer.name("p2siteId")
        nullableIntAdapter.toJson(writer, value_.p2siteId)
        writer.endObject()
    }
}
