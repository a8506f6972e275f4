/*
 * Converts a BrowserInfo to and from a JSON object with the keys name, version and plugins, all
 * required and non-null. fromJson walks the object once, matches each key against the prebuilt
 * options index and hands each value to the String or String-array adapter taken from the shared
 * Moshi instance. toJson writes the same three keys in a fixed order.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [BrowserInfo].
 */
class BrowserInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrowserInfo>() {
  /**
   * Order matters because selectName returns the position of the key in this list, so the 0, 1 and
   * 2 branches in fromJson must follow it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "version",
      "plugins")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter<Array<String>>(Types.arrayOf(String::class.java), emptySet(), "plugins")

  /**
   * Capacity 33 is the exact length of the result: 21 characters of prefix, 11 of the type name
   * and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BrowserInfo").append(')') }

  override fun fromJson(reader: JsonReader): BrowserInfo {
    var name: String? = null
    var version: String? = null
    var plugins: Array<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value, and an explicit JSON null throws at once instead of
      // leaving the property unset.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        2 -> plugins = arrayOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plugins",
            "plugins", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped with their values, so extra fields do not make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, which raises a missing-property error
    // naming that key.
    return BrowserInfo(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        plugins = plugins ?: throw Util.missingProperty("plugins", "plugins", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrowserInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("plugins")
    arrayOfStringAdapter.toJson(writer, value_.plugins)
    writer.endObject()
  }
}
