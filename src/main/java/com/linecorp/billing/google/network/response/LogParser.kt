/*
 * Parses a log response body as JSON and keeps only its "status" field, which is required: a
 * missing status throws JSONException.
 */
package com.linecorp.billing.google.network.response

import com.linecorp.billing.google.network.dto.LogResDto
import org.json.JSONObject

internal class LogParser : HttpResponseParser<LogResDto>() {
    override fun parse(rawString: String): LogResDto {
        val raw = JSONObject(rawString)
        val status = raw.getString("status")
        return LogResDto(
            status = status
        )
    }
}
