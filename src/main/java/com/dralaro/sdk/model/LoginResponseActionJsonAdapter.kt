/*
 * Converts LoginResponseAction to and from a JSON object with the keys aType, targetUrl, isAutoRun
 * and view. The first three are required and non-null, while view may be absent or null. fromJson
 * gathers values by key and validates them only after the object closes, and toJson writes all
 * four keys in the order of options. AType and AVType values are read and written by whatever
 * adapters the Moshi instance supplies for those types.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoginResponseActionJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponseAction>() {
    /**
     * Produces "GeneratedJsonAdapter(LoginResponseAction)", which is 41 characters long.
     */
    public override fun toString(): kotlin.String = buildString(41) {
        append("GeneratedJsonAdapter").append('(').append("LoginResponseAction").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("aType", "targetUrl",
            "isAutoRun", "view")

    private val aTypeAdapter: JsonAdapter<AType> = moshi.adapter(AType::class.java, emptySet(),
            "aType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "targetUrl")

    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isAutoRun")

    private val nullableAVTypeAdapter: JsonAdapter<AVType?> =
            moshi.adapter(AVType::class.java, emptySet(), "view")

    public override fun fromJson(reader: JsonReader): LoginResponseAction {
        var aType: AType? = null
        var targetUrl: String? = null
        var isAutoRun: kotlin.Boolean? = null
        var view: AVType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for aType, targetUrl or isAutoRun throws immediately, before the
                // rest of the object is read.
                0 -> aType = aTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aType",
                        "aType", reader)
                1 -> targetUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("targetUrl", "targetUrl", reader)
                2 -> isAutoRun = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isAutoRun", "isAutoRun", reader)
                // view is stored as it is read, so an explicit null and a missing key both leave
                // it null.
                3 -> view = nullableAVTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so an object holding only view fails on aType first.
        return LoginResponseAction(
                aType = aType ?: throw Util.missingProperty("aType", "aType", reader),
                targetUrl = targetUrl ?: throw Util.missingProperty("targetUrl", "targetUrl",
                        reader),
                isAutoRun = isAutoRun ?: throw Util.missingProperty("isAutoRun", "isAutoRun",
                        reader),
                view = view
        )
    }

    /**
     * A null action cannot be written; wrap this adapter with nullSafe() when a JSON null is
     * wanted.
     */
    public override fun toJson(writer: JsonWriter, value_: LoginResponseAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aType")
        aTypeAdapter.toJson(writer, value_.aType)
        writer.name("targetUrl")
        stringAdapter.toJson(writer, value_.targetUrl)
        writer.name("isAutoRun")
        booleanAdapter.toJson(writer, value_.isAutoRun)
        // view is always handed to the writer, even when null; whether it then appears as a JSON
        // null depends on serializeNulls.
        writer.name("view")
        nullableAVTypeAdapter.toJson(writer, value_.view)
        writer.endObject()
    }
}
