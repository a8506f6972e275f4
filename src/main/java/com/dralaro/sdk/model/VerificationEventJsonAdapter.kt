/*
 * Converts VerificationEvent to and from JSON with five keys, of which only event is required.
 * fromJson reads each known key through the adapter for its type and skips unknown keys. It then
 * calls the constructor with every field passed explicitly, so no mask or reflection is used. A
 * missing or null event throws; the other four keys may be absent or null and stay null. toJson
 * writes the keys in the same order as the options table.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationEventJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationEvent>() {

  private val options: JsonReader.Options = JsonReader.Options.of("event", "result", "data",
      "errorCode", "errorMessage")

  private val verificationEventTypeAdapter: JsonAdapter<VerificationEventType> =
      moshi.adapter(VerificationEventType::class.java, emptySet(), "event")

  /**
   * The result and the three string fields use nullable adapters, so an explicit JSON null is
   * stored as null instead of throwing.
   */
  private val nullableVerificationResultAdapter: JsonAdapter<VerificationResult?> =
      moshi.adapter(VerificationResult::class.java, emptySet(), "result")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "data")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("VerificationEvent").append(')')
  }

  override fun fromJson(reader: JsonReader): VerificationEvent {
    var event: VerificationEventType? = null
    var result: VerificationResult? = null
    var data: String? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // event is the only key checked for null: a JSON null here fails at once, while an
          // absent key fails after the loop.
          event = verificationEventTypeAdapter.fromJson(reader)
          if (event == null) {
            throw Util.unexpectedNull("event", "event", reader)
          }
        }
        1 -> result = nullableVerificationResultAdapter.fromJson(reader)
        2 -> data = nullableStringAdapter.fromJson(reader)
        3 -> errorCode = nullableStringAdapter.fromJson(reader)
        4 -> errorMessage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the event key never appeared, event is still null here, so missingProperty is thrown
    // instead of building an incomplete object.
    return VerificationEvent(
      event = event ?: throw Util.missingProperty("event", "event", reader),
      result = result,
      data = data,
      errorCode = errorCode,
      errorMessage = errorMessage
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerificationEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    verificationEventTypeAdapter.toJson(writer, value_.event)
    writer.name("result")
    nullableVerificationResultAdapter.toJson(writer, value_.result)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value_.data)
    writer.name("errorCode")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }
}
