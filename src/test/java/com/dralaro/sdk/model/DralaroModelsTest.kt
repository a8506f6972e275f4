/*
 * Checks that the model classes survive a JSON read and write through Moshi, with the custom enum
 * adapters and an RFC 3339 date adapter registered. The roundTrip helper parses a string, writes
 * the model back, parses that output again and compares the two models, so the check depends on
 * each model's equals. assertRefused expects a JsonDataException whose message names the field at
 * fault. The tests cover required fields, enums read from ints and from names, arrays holding
 * nulls, a generic wrapper, default values and dates.
 */
package com.dralaro.sdk.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/** Reads and writes the models' JSON through a Moshi set up as the SDK's files imply. */
class DralaroModelsTest {

    /**
     * The Date adapter is bound to java.util.Date, so Date fields in the models are read and
     * written as RFC 3339 text. The three enum adapters decide how actions, method types and
     * outcomes look in JSON.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(AgeGateActionAdapter())
        .add(VerificationMethodTypeAdapter())
        .add(VerificationOutcomeAdapter())
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .build()

    /**
     * The reified T lets the helper take the class from the call site. The second fromJson reads
     * the helper's own output, so a field written under another name, or dropped on write, makes
     * the equality fail. The !! fails the test if the JSON is the literal null.
     */
    private inline fun <reified T> roundTrip(json: String): T {
        val adapter = moshi.adapter(T::class.java)
        val model = adapter.fromJson(json)!!
        assertEquals(model, adapter.fromJson(adapter.toJson(model)))
        return model
    }

    /**
     * The AssertionError is thrown inside the try but is not a JsonDataException, so it escapes
     * the catch and fails the test when the JSON is accepted. When the JSON is refused, the
     * message must contain the field name, for example agId for a record that lacks it.
     */
    private fun assertRefused(type: Class<*>, json: String, field: String) {
        try {
            moshi.adapter(type).fromJson(json)
            throw AssertionError("accepted $json")
        } catch (e: JsonDataException) {
            assertEquals(true, e.message!!.contains(field))
        }
    }

    @Test
    fun plainRecordsRoundTripAndRefuseAMissingRequiredField() {
        // The third constructor slot is absent from the JSON and reads as null, so that field is
        // optional. agId is required, as the refusal below shows.
        val ag = roundTrip<AgStatusRecord>("""{"serviceIdentifier":"svc","agId":"ag-1","countryCode":"JP"}""")
        assertEquals(AgStatusRecord("svc", "ag-1", null, "JP"), ag)
        val fp = roundTrip<FpStatusRecord>("""{"serviceIdentifier":"svc","fpId":"fp-9","birthDate":"2001-02-03"}""")
        assertEquals("fp-9", fp.fpId)
        assertRefused(AgStatusRecord::class.java, """{"serviceIdentifier":"svc"}""", "agId")
        assertRefused(FpStatusRecord::class.java, """{"fpId":"fp-9"}""", "serviceIdentifier")
    }

    @Test
    fun enumsAsIntsAndNamesRoundTrip() {
        // The action arrives as the integer 2 and maps to Verify. The exact string comparison that
        // follows shows it is written back as 2, not as a name.
        val status = roundTrip<AgeGateStatus>("""{"action":2,"ageGateIdentifier":"gate"}""")
        assertEquals(AgeGateAction.Verify, status.action)
        assertEquals("""{"action":2,"ageGateIdentifier":"gate"}""", moshi.adapter(AgeGateStatus::class.java).toJson(status))
        // aType and view arrive by name. The refusal below shows that isAutoRun has no default, so
        // JSON without it is rejected.
        val action = roundTrip<LoginResponseAction>("""{"aType":"NewWindow","targetUrl":"https://a.test/x","isAutoRun":true,"view":"Link"}""")
        assertEquals(LoginResponseAction(AType.NewWindow, "https://a.test/x", true, AVType.Link), action)
        assertRefused(LoginResponseAction::class.java, """{"aType":"Data","targetUrl":"u"}""", "isAutoRun")
    }

    @Test
    fun arraysAndGenericsRoundTrip() {
        val adapter = moshi.adapter(ServiceInfo::class.java)
        // The null inside apiKeys is kept as a null element rather than refused or dropped, and it
        // is written back as null. Arrays are compared element by element.
        val info = adapter.fromJson("""{"serviceIdentifier":"svc","apiKeys":["k1",null],"authMethods":[1,2],"p2siteId":7}""")!!
        assertArrayEquals(arrayOf("k1", null), info.apiKeys)
        assertArrayEquals(arrayOf<Int?>(1, 2), info.authMethods)
        assertEquals("""{"serviceIdentifier":"svc","apiKeys":["k1",null],"authMethods":[1,2],"p2siteId":7}""", adapter.toJson(info))

        // The adapter is requested with the parameterized type that binds data to BrowserInfo, so
        // the nested object is read as a BrowserInfo.
        val type = Types.newParameterizedType(TmpStorageObject::class.java, BrowserInfo::class.java)
        val storage = moshi.adapter<TmpStorageObject<BrowserInfo>>(type)
        val stored = storage.fromJson("""{"data":{"name":"AndroidWebView","version":"1","plugins":[]}}""")!!
        assertEquals("AndroidWebView", stored.data.name)
        // ttl is absent and reads as null. The written form below leaves it out rather than
        // writing null, which matches Moshi's default of skipping null properties.
        assertNull(stored.ttl)
        assertEquals("""{"data":{"name":"AndroidWebView","version":"1","plugins":[]}}""", storage.toJson(stored))
        assertEquals(TmpStringObject("abc", 60), roundTrip<TmpStringObject>("""{"data":"abc","ttl":60}"""))
    }

    @Test
    fun defaultsAndDatesRoundTrip() {
        // config gives no displayMode, so the check that follows sees the default value.
        val data = roundTrip<VerificationData>(
            """{"profile":{"firstName":"Ann","birthDate":"2000-01-02T00:00:00Z"},"config":{"apiKey":"k","siteIdentifier":"s"}}""")
        assertEquals("redirect", data.config.displayMode)
        // 2000-01-01T00:00:00Z is 946684800000 ms after the epoch, and one day more adds 86400000,
        // which gives 946771200000. So the Z suffix is read as UTC.
        assertEquals(946771200000L, data.profile.birthDate!!.time)
        assertNull(data.redirectUrl)
        val config = roundTrip<VerificationConfig>("""{"apiKey":"k","siteIdentifier":"s","displayMode":"popup"}""")
        assertEquals("popup", config.displayMode)
        // profile is required even when config is complete.
        assertRefused(VerificationData::class.java, """{"config":{"apiKey":"k","siteIdentifier":"s"}}""", "profile")
    }
}
