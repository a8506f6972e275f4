/*
 * Converts VerificationResponse to and from JSON objects with Moshi. Each field's value is handled
 * by a per-type adapter that is fetched once from the Moshi instance at construction. Reading
 * matches each JSON name to an index through a prebuilt options table and collects values into
 * nullable locals. It then builds the response, throwing when a required field is null or absent.
 * Writing emits every name in one fixed order, and unknown names in the input are skipped rather
 * than rejected.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VerificationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationResponse>() {
    /**
     * Order matters, because selectName returns the position of the matched name in this list and
     * the when branches in fromJson are keyed on those positions (for example, "matchOutcome" is 4
     * and "attemptId" is 12). Inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("verified",
            "requestID", "transactionID", "verificationMethod", "matchOutcome",
            "requestTimestamp", "locale", "matchCode", "redirectUrl", "message",
            "partnerDefinedUniqueID", "identificationNumber", "attemptId")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "verified")

    /**
     * One adapter is shared by all three non-null String fields: requestID, transactionID and
     * locale.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "requestID")

    private val verificationMethodTypeAdapter: JsonAdapter<VerificationMethodType> =
            moshi.adapter(VerificationMethodType::class.java, emptySet(), "verificationMethod")

    private val verificationOutcomeAdapter: JsonAdapter<VerificationOutcome> =
            moshi.adapter(VerificationOutcome::class.java, emptySet(), "matchOutcome")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "requestTimestamp")

    /**
     * This uses the same String type as stringAdapter, but its callers accept a null result
     * instead of throwing, which is what makes these fields optional.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "matchCode")

    /**
     * The boxed Integer type is requested so that a JSON null can be stored in attemptId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "attemptId")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VerificationResponse").append(')')
    }

    /**
     * Reads exactly one JSON object. If a name appears twice, the last value wins, because each
     * branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): VerificationResponse {
        // Every local starts null, so after the loop null means "never seen" for a required field.
        // The missingProperty checks at the end depend on this.
        var verified: Boolean? = null
        var requestID: String? = null
        var transactionID: String? = null
        var verificationMethod: VerificationMethodType? = null
        var matchOutcome: VerificationOutcome? = null
        var requestTimestamp: Long? = null
        var locale: String? = null
        var matchCode: String? = null
        var redirectUrl: String? = null
        var message: String? = null
        var partnerDefinedUniqueID: String? = null
        var identificationNumber: String? = null
        var attemptId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If the next name is in options, it is consumed and its index returned. Otherwise the
            // result is -1 and the name stays in the stream.
            when (reader.selectName(options)) {
                0 -> {
                    verified = booleanAdapter.fromJson(reader)
                    // A required name that is present with a JSON null value fails here with
                    // unexpectedNull. This is a different error from the missingProperty thrown
                    // later when the name never appears at all.
                    if (verified == null) {
                        throw Util.unexpectedNull("verified", "verified", reader)
                    }
                }
                1 -> {
                    requestID = stringAdapter.fromJson(reader)
                    if (requestID == null) {
                        throw Util.unexpectedNull("requestID", "requestID", reader)
                    }
                }
                2 -> {
                    transactionID = stringAdapter.fromJson(reader)
                    if (transactionID == null) {
                        throw Util.unexpectedNull("transactionID", "transactionID", reader)
                    }
                }
                3 -> {
                    verificationMethod = verificationMethodTypeAdapter.fromJson(reader)
                    if (verificationMethod == null) {
                        throw Util.unexpectedNull("verificationMethod", "verificationMethod",
                                reader)
                    }
                }
                4 -> {
                    matchOutcome = verificationOutcomeAdapter.fromJson(reader)
                    if (matchOutcome == null) {
                        throw Util.unexpectedNull("matchOutcome", "matchOutcome", reader)
                    }
                }
                5 -> {
                    requestTimestamp = longAdapter.fromJson(reader)
                    if (requestTimestamp == null) {
                        throw Util.unexpectedNull("requestTimestamp", "requestTimestamp", reader)
                    }
                }
                6 -> {
                    locale = stringAdapter.fromJson(reader)
                    if (locale == null) {
                        throw Util.unexpectedNull("locale", "locale", reader)
                    }
                }
                // Optional fields end up null both for an explicit JSON null and, through their
                // initial value, for a name that is absent.
                7 -> matchCode = nullableStringAdapter.fromJson(reader)
                8 -> redirectUrl = nullableStringAdapter.fromJson(reader)
                9 -> message = nullableStringAdapter.fromJson(reader)
                10 -> partnerDefinedUniqueID = nullableStringAdapter.fromJson(reader)
                11 -> identificationNumber = nullableStringAdapter.fromJson(reader)
                12 -> attemptId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skip calls are needed. Skipping only the name would leave its value in
                    // the stream, and the next selectName would misread it.
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the closing brace is consumed, so a missing field
        // is reported once the whole object has been read.
        reader.endObject()
        // Each required field is checked with an elvis throw. For example, input {"verified":true}
        // fails with missingProperty for requestID, since that check runs first after verified.
        return VerificationResponse(
            verified = verified ?: throw Util.missingProperty("verified", "verified", reader),
            requestID = requestID ?: throw Util.missingProperty("requestID", "requestID", reader),
            transactionID = transactionID ?: throw Util.missingProperty("transactionID",
                    "transactionID", reader),
            verificationMethod = verificationMethod ?: throw Util.missingProperty(
                    "verificationMethod", "verificationMethod", reader),
            matchOutcome = matchOutcome ?: throw Util.missingProperty("matchOutcome",
                    "matchOutcome", reader),
            requestTimestamp = requestTimestamp ?: throw Util.missingProperty("requestTimestamp",
                    "requestTimestamp", reader),
            locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
            matchCode = matchCode,
            redirectUrl = redirectUrl,
            message = message,
            partnerDefinedUniqueID = partnerDefinedUniqueID,
            identificationNumber = identificationNumber,
            attemptId = attemptId
        )
    }

    /**
     * A null value is rejected outright. Names are written in the same order as the options table,
     * so output read back by fromJson maps to the same indices.
     */
    override fun toJson(writer: JsonWriter, value_: VerificationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verified")
        booleanAdapter.toJson(writer, value_.verified)
        writer.name("requestID")
        stringAdapter.toJson(writer, value_.requestID)
        writer.name("transactionID")
        stringAdapter.toJson(writer, value_.transactionID)
        writer.name("verificationMethod")
        verificationMethodTypeAdapter.toJson(writer, value_.verificationMethod)
        writer.name("matchOutcome")
        verificationOutcomeAdapter.toJson(writer, value_.matchOutcome)
        writer.name("requestTimestamp")
        longAdapter.toJson(writer, value_.requestTimestamp)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("matchCode")
        // Optional fields are always named here; whether a null value is then actually written
        // depends on the writer's own null setting.
        nullableStringAdapter.toJson(writer, value_.matchCode)
        writer.name("redirectUrl")
        nullableStringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("partnerDefinedUniqueID")
        nullableStringAdapter.toJson(writer, value_.partnerDefinedUniqueID)
        writer.name("identificationNumber")
        nullableStringAdapter.toJson(writer, value_.identificationNumber)
        writer.name("attemptId")
        nullableIntAdapter.toJson(writer, value_.attemptId)
        writer.endObject()
    }
}
