/*
 * Builds the JSON log payload for a LogInfo by combining client details from ClientInfo with
 * purchase and error fields. Missing optional values become empty strings, so every key is always
 * present. A JSONException is only logged, so callers may get a partly filled object.
 */
package com.linecorp.billing.google.network.request

import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.data.internal.ClientInfo
import com.linecorp.billing.google.data.internal.LogInfo
import org.json.JSONException
import org.json.JSONObject

internal object HttpRequestBodyComposer {
    fun convertToJson(logInfo: LogInfo): JSONObject {
        val json = JSONObject()
        try {
            json.put("appId", ClientInfo.appPackage)
            json.put("storeCode", "GOOGLE")
            json.put("orderId", logInfo.lineBillingOrderId ?: "")
            json.put("userHash", ClientInfo.userHash)
            // Several product ids are joined with ", ", so [a, b] gives "a, b"; no purchase gives
            // "".
            val productId = logInfo.purchase?.products?.joinToString() ?: ""
            json.put("productId", productId)
            val receipt = logInfo.purchase?.originalJson ?: ""
            json.put("receipt", receipt)
            json.put("errorCode", logInfo.errorCode ?: "")
            json.put("errorMsg", logInfo.errorMsg ?: "")
            json.put("marketCode", logInfo.marketCode ?: "")
            json.put("marketMsg", logInfo.marketMsg ?: "")
            // Time of building the payload, in epoch milliseconds.
            json.put("issueTime", System.currentTimeMillis())

            // A nested JSON object rather than an array, despite its name.
            val userAgentArray = JSONObject()
            userAgentArray.put("appVersion", ClientInfo.appVersion)
            userAgentArray.put("sdkVersion", ClientInfo.sdkVersion)
            userAgentArray.put("device", ClientInfo.device)
            userAgentArray.put("osVersion", ClientInfo.osVersion)
            json.put("userAgent", userAgentArray)
        } catch (e: JSONException) {
            Logger.e("JSON exception: $e")
        }
        return json
    }
}
