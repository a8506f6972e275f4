/*
 * Reads and writes a DeviceFingerprint as a JSON object of five required members: idForVendor as a
 * string, and devInfo, browserInfo, gpu and fonts as nested objects. Each nested value is handed
 * to the adapter Moshi supplies for its type, so a BrowserInfo, for example, follows
 * BrowserInfoJsonAdapter's rules. fromJson collects members in whatever order they arrive, then
 * checks that all five were found. toJson always emits them in the fixed order of the options
 * list.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [DeviceFingerprint].
 */
class DeviceFingerprintJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeviceFingerprint>() {
  /**
   * Indexes 0 to 4 here select the branches in fromJson, and the key "gpu" is held in the local
   * gPU before it becomes the property gpu.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idForVendor",
      "devInfo",
      "browserInfo",
      "gpu",
      "fonts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "idForVendor")

  /**
   * The nested adapters are resolved once at construction and reused for every read and write.
   */
  private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter<DeviceInfo>(DeviceInfo::class.java, emptySet(), "devInfo")

  private val browserInfoAdapter: JsonAdapter<BrowserInfo> = moshi.adapter<BrowserInfo>(BrowserInfo::class.java,
      emptySet(), "browserInfo")

  private val gPUAdapter: JsonAdapter<GPU> = moshi.adapter<GPU>(GPU::class.java, emptySet(),
      "gpu")

  private val fontsAdapter: JsonAdapter<Fonts> = moshi.adapter<Fonts>(Fonts::class.java,
      emptySet(), "fonts")

  /**
   * Capacity 39 is the 21-character prefix plus the 17-character type name plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DeviceFingerprint").append(')') }

  override fun fromJson(reader: JsonReader): DeviceFingerprint {
    var idForVendor: String? = null
    var devInfo: DeviceInfo? = null
    var browserInfo: BrowserInfo? = null
    var gPU: GPU? = null
    var fonts: Fonts? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A nested null is rejected here along with the reader's position, so a null gpu fails at
      // its own key and is not reported later as a missing property.
      when (reader.selectName(options)) {
        0 -> idForVendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idForVendor",
            "idForVendor", reader)
        1 -> devInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devInfo", "devInfo", reader)
        2 -> browserInfo = browserInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("browserInfo", "browserInfo", reader)
        3 -> gPU = gPUAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gpu", "gpu", reader)
        4 -> fonts = fontsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fonts", "fonts",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader on the next key, even when the
          // unknown value is a whole object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Validation runs only after the whole object is consumed, so if several members are absent,
    // the first one in this order (idForVendor first) is the one reported.
    return DeviceFingerprint(
        idForVendor = idForVendor ?: throw Util.missingProperty("idForVendor", "idForVendor",
            reader),
        devInfo = devInfo ?: throw Util.missingProperty("devInfo", "devInfo", reader),
        browserInfo = browserInfo ?: throw Util.missingProperty("browserInfo", "browserInfo",
            reader),
        gpu = gPU ?: throw Util.missingProperty("gpu", "gpu", reader),
        fonts = fonts ?: throw Util.missingProperty("fonts", "fonts", reader)
    )
  }

  /**
   * Called with null, this throws; a nullSafe() wrapper writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: DeviceFingerprint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idForVendor")
    stringAdapter.toJson(writer, value_.idForVendor)
    writer.name("devInfo")
    deviceInfoAdapter.toJson(writer, value_.devInfo)
    writer.name("browserInfo")
    browserInfoAdapter.toJson(writer, value_.browserInfo)
    writer.name("gpu")
    gPUAdapter.toJson(writer, value_.gpu)
    writer.name("fonts")
    fontsAdapter.toJson(writer, value_.fonts)
    writer.endObject()
  }
}
