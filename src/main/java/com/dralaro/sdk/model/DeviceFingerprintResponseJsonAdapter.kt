/*
 * Maps a DeviceFingerprintResponse to and from a JSON object holding a string id and an integer
 * exp, both required. Parsing accepts the keys in any order and ignores extra keys, while writing
 * always produces id and then exp.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [DeviceFingerprintResponse].
 */
class DeviceFingerprintResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceFingerprintResponse>() {
  /**
   * selectName returns 0 for id and 1 for exp, matching the branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "exp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * This adapter is built for the primitive int type. The value is boxed into the nullable local
   * exp only to track whether the key appeared.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "exp")

  /**
   * Capacity 47 is 21 prefix characters, 25 for the type name and one for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DeviceFingerprintResponse").append(')') }

  override fun fromJson(reader: JsonReader): DeviceFingerprintResponse {
    var id: String? = null
    var exp: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> exp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp", "exp",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a"} gets through the loop but throws a missing-property error for exp
    // here.
    return DeviceFingerprintResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        exp = exp ?: throw Util.missingProperty("exp", "exp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceFingerprintResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("exp")
    // exp is written as a plain JSON number through the int adapter.
    intAdapter.toJson(writer, value_.exp)
    writer.endObject()
  }
}
