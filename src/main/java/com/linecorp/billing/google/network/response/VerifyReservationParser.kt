/*
 * Parses a reservation-verification response body as JSON into a VerifyReservationResDto,
 * requiring the "status" field.
 */
package com.linecorp.billing.google.network.response

import com.linecorp.billing.google.network.dto.VerifyReservationResDto
import org.json.JSONObject

internal class VerifyReservationParser : HttpResponseParser<VerifyReservationResDto>() {
    override fun parse(rawString: String): VerifyReservationResDto {
        val raw = JSONObject(rawString)
        val status = raw.getString("status")
        // optString with no fallback yields an empty string when the key is absent, so errorCode
        // and msg are never null.
        val errorCode = raw.optString("errorCode")
        val msg = raw.optString("msg")
        return VerifyReservationResDto(
            status = status,
            errorCode = errorCode,
            msg = msg
        )
    }
}
