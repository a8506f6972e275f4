/*
 * Parses a confirm response body as a JSON object and copies its fields into a ConfirmResDto;
 * every field except "status" falls back to an empty string or false when absent.
 */
package com.linecorp.billing.google.network.response

import com.linecorp.billing.google.network.dto.ConfirmResDto
import org.json.JSONObject

internal class ConfirmParser : HttpResponseParser<ConfirmResDto>() {
    override fun parse(rawString: String): ConfirmResDto {
        val raw = JSONObject(rawString)
        // Unlike the optional fields below, a missing "status" makes getString throw a
        // JSONException, so the whole parse fails.
        val status = raw.getString("status")
        val errorCode = raw.optString("errorCode", "")
        val msg = raw.optString("msg", "")
        val returnParam = raw.optString("returnParam", "")
        val level = raw.optString("level", "")
        val retriable = raw.optBoolean("retriable", false)
        return ConfirmResDto(
            status = status,
            errorCode = errorCode,
            msg = msg,
            returnParam = returnParam,
            level = level,
            retriable = retriable
        )
    }
}
