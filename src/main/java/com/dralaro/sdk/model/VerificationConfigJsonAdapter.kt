/*
 * Converts VerificationConfig objects to and from JSON objects that have three string keys,
 * reading them through a fixed name table and one shared string adapter. fromJson rejects explicit
 * nulls and uses a bit mask to record whether displayMode appeared. If it appeared, the object is
 * built directly. Otherwise a defaults constructor is found by reflection, cached in
 * constructorRef, and invoked.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationConfig>() {

  /**
   * selectName returns a name's index in this table, so this order fixes the branch numbers 0 to 2
   * in fromJson; -1 means no match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey", "siteIdentifier",
      "displayMode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKey")

  @Volatile
  private var constructorRef: Constructor<VerificationConfig>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VerificationConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): VerificationConfig {
    var apiKey: String? = null
    var siteIdentifier: String? = null
    var displayMode: String? = null
    // All bits start set, and a set bit tells the defaults constructor to use that parameter's
    // default; only bit 2, for displayMode, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          apiKey = stringAdapter.fromJson(reader)
          if (apiKey == null) {
            throw Util.unexpectedNull("apiKey", "apiKey", reader)
          }
        }
        1 -> {
          siteIdentifier = stringAdapter.fromJson(reader)
          if (siteIdentifier == null) {
            throw Util.unexpectedNull("siteIdentifier", "siteIdentifier", reader)
          }
        }
        2 -> {
          displayMode = stringAdapter.fromJson(reader)
          if (displayMode == null) {
            throw Util.unexpectedNull("displayMode", "displayMode", reader)
          }
          // Clears bit 2: -1 and 0xfffffffb gives 0xfffffffb, which is the value tested after the
          // loop.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when displayMode was read; a missing apiKey or siteIdentifier throws in either
    // branch.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VerificationConfig(
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
        siteIdentifier = siteIdentifier ?: throw Util.missingProperty("siteIdentifier",
            "siteIdentifier", reader),
        displayMode = displayMode!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VerificationConfig> =
          this.constructorRef ?: VerificationConfig::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask, with bit 2 still set, makes the constructor supply the displayMode default in
      // place of the null passed; the final null fills the marker parameter.
      return localConstructor.newInstance(
          apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
          siteIdentifier ?: throw Util.missingProperty("siteIdentifier", "siteIdentifier",
          reader),
          displayMode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerificationConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("siteIdentifier")
    stringAdapter.toJson(writer, value_.siteIdentifier)
    writer.name("displayMode")
    stringAdapter.toJson(writer, value_.displayMode)
    writer.endObject()
  }
}
