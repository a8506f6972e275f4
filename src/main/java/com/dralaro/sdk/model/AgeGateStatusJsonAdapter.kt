/*
 * Reads and writes AgeGateStatus as a JSON object with an action and an ageGateIdentifier, and
 * both are required. The action goes to whatever adapter Moshi supplies for AgeGateAction, so its
 * JSON form is decided there. fromJson fills locals in any key order and builds the status only
 * after the object closes.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AgeGateStatusJsonAdapter(moshi: Moshi) : JsonAdapter<AgeGateStatus>() {
  /**
   * The position in this list is the number selectName returns, so reordering the names means
   * reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "ageGateIdentifier")

  private val ageGateActionAdapter: JsonAdapter<AgeGateAction> =
      moshi.adapter(AgeGateAction::class.java, emptySet(), "action")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "ageGateIdentifier")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AgeGateStatus").append(')') }

  public override fun fromJson(reader: JsonReader): AgeGateStatus {
    var action: AgeGateAction? = null
    var ageGateIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key fails at once and reports the JSON path; it is not
        // treated as a missing key.
        0 -> action = ageGateActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
            "action", reader)
        1 -> ageGateIdentifier = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ageGateIdentifier", "ageGateIdentifier", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input that has only an action key reaches this point and throws a missing-property error for
    // ageGateIdentifier. Extra keys were already skipped above.
    return AgeGateStatus(
        action = action ?: throw Util.missingProperty("action", "action", reader),
        ageGateIdentifier = ageGateIdentifier ?: throw Util.missingProperty("ageGateIdentifier",
            "ageGateIdentifier", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AgeGateStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    ageGateActionAdapter.toJson(writer, value_.action)
    writer.name("ageGateIdentifier")
    stringAdapter.toJson(writer, value_.ageGateIdentifier)
    writer.endObject()
  }
}
