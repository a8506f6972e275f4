/*
 * Converts DeviceInfo to and from a JSON object with nine keys, all of them required and non-null.
 * fromJson walks the object key by key and matches each name against options. It decodes each
 * value with one of four adapters that are resolved from the Moshi instance once, at construction,
 * and reused on every call. It builds DeviceInfo only after the object is closed and every key has
 * been seen. toJson writes the same nine keys, in the same fixed order, through the same adapters.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Produces "GeneratedJsonAdapter(DeviceInfo)"; the capacity 32 is its exact length, 20 + 1 +
     * 10 + 1.
     */
    public override fun toString(): kotlin.String = buildString(32) {
        append("GeneratedJsonAdapter").append('(').append("DeviceInfo").append(')')
    }

    /**
     * The position of each name here is the index selectName returns, so this list must stay in
     * step with the when branches in fromJson: isMobile is 0 and pixelRatio is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isMobile", "devModel",
            "devVendor", "osName", "osVersion", "screenWidth", "screenHeight", "colorDepth",
            "pixelRatio")

    private val booleanAdapter: JsonAdapter<kotlin.Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isMobile")

    /**
     * A single String adapter serves devModel, devVendor, osName and osVersion; the name argument
     * is simply the first of these.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "devModel")

    /**
     * Shared by screenWidth, screenHeight and colorDepth; a JSON number with a fraction, such as
     * 2.5, fails here rather than being truncated.
     */
    private val intAdapter: JsonAdapter<kotlin.Int> = moshi.adapter(Int::class.java, emptySet(),
            "screenWidth")

    /**
     * pixelRatio also accepts whole numbers, so 2 decodes as 2.0.
     */
    private val doubleAdapter: JsonAdapter<kotlin.Double> = moshi.adapter(Double::class.java,
            emptySet(), "pixelRatio")

    public override fun fromJson(reader: JsonReader): DeviceInfo {
        // Every local starts as null, so a null left after the loop means that key never appeared.
        var isMobile: kotlin.Boolean? = null
        var devModel: String? = null
        var devVendor: String? = null
        var osName: String? = null
        var osVersion: String? = null
        var screenWidth: kotlin.Int? = null
        var screenHeight: kotlin.Int? = null
        var colorDepth: kotlin.Int? = null
        var pixelRatio: kotlin.Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice it is decoded twice, and the later value wins. A JSON null
            // for any known key throws at once through unexpectedNull, which names the key and the
            // reader's path.
            when (reader.selectName(options)) {
                0 -> isMobile = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isMobile", "isMobile", reader)
                1 -> devModel = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("devModel", "devModel", reader)
                2 -> devVendor = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("devVendor", "devVendor", reader)
                3 -> osName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("osName", "osName", reader)
                4 -> osVersion = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("osVersion", "osVersion", reader)
                5 -> screenWidth = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("screenWidth", "screenWidth", reader)
                6 -> screenHeight = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("screenHeight", "screenHeight", reader)
                7 -> colorDepth = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("colorDepth", "colorDepth", reader)
                8 -> pixelRatio = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pixelRatio", "pixelRatio", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here belongs to an absent key, and missingProperty throws for the
        // first one in this order, so an empty object {} fails on isMobile.
        return DeviceInfo(
                isMobile = isMobile ?: throw Util.missingProperty("isMobile", "isMobile", reader),
                devModel = devModel ?: throw Util.missingProperty("devModel", "devModel", reader),
                devVendor = devVendor ?: throw Util.missingProperty("devVendor", "devVendor",
                        reader),
                osName = osName ?: throw Util.missingProperty("osName", "osName", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion",
                        reader),
                screenWidth = screenWidth ?: throw Util.missingProperty("screenWidth", "screenWidth",
                        reader),
                screenHeight = screenHeight ?: throw Util.missingProperty("screenHeight",
                        "screenHeight", reader),
                colorDepth = colorDepth ?: throw Util.missingProperty("colorDepth", "colorDepth",
                        reader),
                pixelRatio = pixelRatio ?: throw Util.missingProperty("pixelRatio", "pixelRatio",
                        reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        // A null DeviceInfo cannot be written; callers that need a JSON null wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is non-null, so all nine keys are always written, in the same order as
        // options.
        writer.beginObject()
        writer.name("isMobile")
        booleanAdapter.toJson(writer, value_.isMobile)
        writer.name("devModel")
        stringAdapter.toJson(writer, value_.devModel)
        writer.name("devVendor")
        stringAdapter.toJson(writer, value_.devVendor)
        writer.name("osName")
        stringAdapter.toJson(writer, value_.osName)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("screenWidth")
        intAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        intAdapter.toJson(writer, value_.screenHeight)
        writer.name("colorDepth")
        intAdapter.toJson(writer, value_.colorDepth)
        writer.name("pixelRatio")
        doubleAdapter.toJson(writer, value_.pixelRatio)
        writer.endObject()
    }
}
