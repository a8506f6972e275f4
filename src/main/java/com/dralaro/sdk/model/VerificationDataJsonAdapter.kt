/*
 * Converts VerificationData to and from JSON. The nested profile and config objects go through
 * their own adapters from the Moshi instance, and redirectUrl and sourceOrigin are read as strings
 * that may be null. fromJson requires profile and config to be present and non-null, and records
 * in a bit mask which of the two optional keys appeared. When both appeared, the object is built
 * directly. Otherwise a defaults constructor, looked up once by reflection and kept in
 * constructorRef, fills in the absent ones. toJson writes the four keys in a fixed order.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationData>() {

  private val options: JsonReader.Options = JsonReader.Options.of("profile", "config",
      "redirectUrl", "sourceOrigin")

  private val userVerificationProfileAdapter: JsonAdapter<UserVerificationProfile> =
      moshi.adapter(UserVerificationProfile::class.java, emptySet(), "profile")

  private val verificationConfigAdapter: JsonAdapter<VerificationConfig> =
      moshi.adapter(VerificationConfig::class.java, emptySet(), "config")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "redirectUrl")

  @Volatile
  private var constructorRef: Constructor<VerificationData>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VerificationData").append(')')
  }

  override fun fromJson(reader: JsonReader): VerificationData {
    var profile: UserVerificationProfile? = null
    var config: VerificationConfig? = null
    var redirectUrl: String? = null
    var sourceOrigin: String? = null
    // Bit 2 stands for redirectUrl and bit 3 for sourceOrigin; all bits start set, meaning use the
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          profile = userVerificationProfileAdapter.fromJson(reader)
          if (profile == null) {
            throw Util.unexpectedNull("profile", "profile", reader)
          }
        }
        1 -> {
          config = verificationConfigAdapter.fromJson(reader)
          if (config == null) {
            throw Util.unexpectedNull("config", "config", reader)
          }
        }
        2 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null counts as
          // supplied and replaces any default.
          redirectUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          sourceOrigin = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, reached only when both optional keys appeared.
    // For example, with only redirectUrl present mask0 is 0xfffffffb, so the reflective path runs
    // and sourceOrigin gets its default.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VerificationData(
        profile = profile ?: throw Util.missingProperty("profile", "profile", reader),
        config = config ?: throw Util.missingProperty("config", "config", reader),
        redirectUrl = redirectUrl,
        sourceOrigin = sourceOrigin
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VerificationData> =
          this.constructorRef ?: VerificationData::class.java.getDeclaredConstructor(
          UserVerificationProfile::class.java, VerificationConfig::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The argument order must match the types given to getDeclaredConstructor: the four fields,
      // then the mask, then null for the marker.
      return localConstructor.newInstance(
          profile ?: throw Util.missingProperty("profile", "profile", reader),
          config ?: throw Util.missingProperty("config", "config", reader),
          redirectUrl,
          sourceOrigin,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerificationData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profile")
    userVerificationProfileAdapter.toJson(writer, value_.profile)
    writer.name("config")
    verificationConfigAdapter.toJson(writer, value_.config)
    writer.name("redirectUrl")
    nullableStringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("sourceOrigin")
    nullableStringAdapter.toJson(writer, value_.sourceOrigin)
    writer.endObject()
  }
}
