/*
 * Reads and writes AnalyticEvent as a JSON object with four nullable string keys. fromJson keeps
 * an int mask that records which of sid and tid were present. When both were present it calls the
 * normal constructor. Otherwise it calls, by reflection, a constructor that also takes the mask,
 * so the class supplies defaults for each parameter whose bit is still set.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AnalyticEventJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceIdentifier", "data", "sid",
      "tid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serviceIdentifier")

  @Volatile
  private var constructorRef: Constructor<AnalyticEvent>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AnalyticEvent").append(')') }

  public override fun fromJson(reader: JsonReader): AnalyticEvent {
    var serviceIdentifier: String? = null
    var data: String? = null
    var sid: String? = null
    var tid: String? = null
    // The mask starts with every bit set. Bit 2 stands for sid and bit 3 for tid, and each bit is
    // cleared when its key is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serviceIdentifier = nullableStringAdapter.fromJson(reader)
        1 -> data = nullableStringAdapter.fromJson(reader)
        2 -> {
          sid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tid = nullableStringAdapter.fromJson(reader)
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
    // -1 with bits 4 and 8 cleared is 0xfffffff3, so both keys were read. If only sid was read the
    // mask is 0xfffffffb, bit 3 is still set, and the else branch lets tid take its default.
    // serviceIdentifier and data have no bits and are passed as read, or as null.
    if (mask0 == 0xfffffff3.toInt()) {
      return AnalyticEvent(
          serviceIdentifier = serviceIdentifier,
          data = data,
          sid = sid,
          tid = tid
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AnalyticEvent> =
          this.constructorRef ?: AnalyticEvent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          serviceIdentifier,
          data,
          sid,
          tid,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AnalyticEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceIdentifier")
    nullableStringAdapter.toJson(writer, value_.serviceIdentifier)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value_.data)
    writer.name("sid")
    nullableStringAdapter.toJson(writer, value_.sid)
    writer.name("tid")
    nullableStringAdapter.toJson(writer, value_.tid)
    writer.endObject()
  }
}
