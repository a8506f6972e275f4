/*
 * Converts UserVerificationProfile to and from a JSON object with seven optional keys: six strings
 * and a Date called birthDate. fromJson reads each key that is present, through either the shared
 * nullable String adapter or the Date adapter, and clears that key's bit in mask0. After the
 * object closes, it uses the plain constructor only when all seven keys appeared. Otherwise it
 * calls Kotlin's defaults constructor reflectively so that each absent key takes its declared
 * default. toJson writes all seven keys in a fixed order.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserVerificationProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserVerificationProfile>() {
    /**
     * Option indexes 0 to 6 line up with mask bits 0 to 6 in fromJson. Adding a key means
     * extending the names, the branches, the all-set constant and the reflective parameter list
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
            "birthDate", "email", "postalCode", "phone", "partnerDefinedUniqueID")

    /**
     * This one nullable String adapter serves all six string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstName")

    /**
     * Resolved from the supplied Moshi when this adapter is built, so that Moshi must be able to
     * supply a Date adapter or construction fails.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "birthDate")

    @Volatile
    private var constructorRef: Constructor<UserVerificationProfile>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UserVerificationProfile").append(')')
    }

    override fun fromJson(reader: JsonReader): UserVerificationProfile {
        var firstName: String? = null
        var lastName: String? = null
        var birthDate: Date? = null
        var email: String? = null
        var postalCode: String? = null
        var phone: String? = null
        var partnerDefinedUniqueID: String? = null
        // Bit n (value 2^n) stands for option n, and each branch clears its own bit. A key present
        // with a null value therefore counts as set, and it overrides the default with null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    birthDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    partnerDefinedUniqueID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF80 is -1 with bits 0 to 6 cleared, reached only when all seven keys were read.
        // For example, {"firstName":"A","email":"b"} clears bits 0 and 3, leaving 0xFFFFFFF6. The
        // reflective path then runs, and the other five fields take their defaults.
        return if (mask0 == 0xFFFFFF80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            UserVerificationProfile(
                firstName = firstName,
                lastName = lastName,
                birthDate = birthDate,
                email = email,
                postalCode = postalCode,
                phone = phone,
                partnerDefinedUniqueID = partnerDefinedUniqueID
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<UserVerificationProfile> = this.constructorRef ?:
                    UserVerificationProfile::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Date::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
                    this.constructorRef = it }
            // Set bits in the mask passed here tell the constructor which arguments to replace
            // with defaults. The trailing null fills the marker parameter that the lookup above
            // asks for.
            localConstructor.newInstance(
                firstName,
                // lastName: String?
                lastName,
                // birthDate: Date?
                birthDate,
                // email: String?
                email,
                // postalCode: String?
                postalCode,
                // phone: String?
                phone,
                // partnerDefinedUniqueID: String?
                partnerDefinedUniqueID,
                // mask0
                mask0,
                // DefaultConstructorMarker
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserVerificationProfile?) {
        // Null is refused here instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named even when its value is null; null fields are handed to the nullable
        // adapters rather than skipped here.
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("birthDate")
        nullableDateAdapter.toJson(writer, value_.birthDate)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("partnerDefinedUniqueID")
        nullableStringAdapter.toJson(writer, value_.partnerDefinedUniqueID)
        writer.endObject()
    }
}
