/*
 * Converts LoginResponse to and from a JSON object in which only status is required; token,
 * actions and error may be absent or null. actions is an array whose elements go through the
 * adapter the Moshi instance provides for LoginResponseAction. error goes through the adapter it
 * provides for AppError. fromJson collects values by key and checks status only after the object
 * closes, and toJson writes all four keys in the order of options.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
    /**
     * Produces "GeneratedJsonAdapter(LoginResponse)", which is 35 characters.
     */
    public override fun toString(): kotlin.String = buildString(35) {
        append("GeneratedJsonAdapter").append('(').append("LoginResponse").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("token", "status", "actions",
            "error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")

    private val loginResponseStatusAdapter: JsonAdapter<LoginResponseStatus> =
            moshi.adapter(LoginResponseStatus::class.java, emptySet(), "status")

    /**
     * Built by Moshi for Array<LoginResponseAction>, so each element is decoded by the element
     * adapter, and an empty array [] yields a zero-length array.
     */
    private val nullableArrayOfLoginResponseActionAdapter:
            JsonAdapter<kotlin.Array<LoginResponseAction>?> =
            moshi.adapter(Types.arrayOf(LoginResponseAction::class.java), emptySet(), "actions")

    private val nullableAppErrorAdapter: JsonAdapter<AppError?> =
            moshi.adapter(AppError::class.java, emptySet(), "error")

    public override fun fromJson(reader: JsonReader): LoginResponse {
        var token: String? = null
        var status: LoginResponseStatus? = null
        var actions: kotlin.Array<LoginResponseAction>? = null
        var error: AppError? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // token, actions and error accept JSON null; status is the only key that throws on
                // null.
                0 -> token = nullableStringAdapter.fromJson(reader)
                1 -> status = loginResponseStatusAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                2 -> actions = nullableArrayOfLoginResponseActionAdapter.fromJson(reader)
                3 -> error = nullableAppErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object holding only status produces a response whose token, actions and error are all
        // null; an object without status throws here.
        return LoginResponse(
                token = token,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                actions = actions,
                error = error
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("status")
        loginResponseStatusAdapter.toJson(writer, value_.status)
        writer.name("actions")
        // A null actions array is still passed to the writer rather than skipped; serializeNulls
        // decides whether the key is emitted.
        nullableArrayOfLoginResponseActionAdapter.toJson(writer, value_.actions)
        writer.name("error")
        nullableAppErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
