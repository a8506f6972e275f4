/*
 * Converts AgStatusRecord to and from a JSON object with Moshi. fromJson matches keys through the
 * prebuilt options table, where the index order decides the when branches, and collects each field
 * in a local before it builds the record. toJson always writes all four keys and writes null for
 * an absent optional one.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AgStatusRecordJsonAdapter(moshi: Moshi) : JsonAdapter<AgStatusRecord>() {
  /**
   * The index order here must match the when branches in fromJson: 0 serviceIdentifier, 1 agId, 2
   * extUserId, 3 countryCode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceIdentifier", "agId",
      "extUserId", "countryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceIdentifier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "extUserId")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AgStatusRecord").append(')') }

  public override fun fromJson(reader: JsonReader): AgStatusRecord {
    var serviceIdentifier: String? = null
    var agId: String? = null
    var extUserId: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // serviceIdentifier and agId reject an explicit JSON null at once, while extUserId and
        // countryCode accept null and stay null when their key is missing.
        0 -> serviceIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceIdentifier", "serviceIdentifier", reader)
        1 -> agId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agId", "agId", reader)
        2 -> extUserId = nullableStringAdapter.fromJson(reader)
        3 -> countryCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws a missing-property error here, after the whole
    // object has been read; a key that appears twice keeps its last value.
    return AgStatusRecord(
        serviceIdentifier = serviceIdentifier ?: throw Util.missingProperty("serviceIdentifier",
            "serviceIdentifier", reader),
        agId = agId ?: throw Util.missingProperty("agId", "agId", reader),
        extUserId = extUserId,
        countryCode = countryCode
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AgStatusRecord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceIdentifier")
    stringAdapter.toJson(writer, value_.serviceIdentifier)
    writer.name("agId")
    stringAdapter.toJson(writer, value_.agId)
    writer.name("extUserId")
    nullableStringAdapter.toJson(writer, value_.extUserId)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.endObject()
  }
}
