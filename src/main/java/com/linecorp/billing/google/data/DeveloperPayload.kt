/*
 * Parses the developer payload JSON attached to a purchase into a DeveloperPayload, or returns
 * null when it cannot be used. from reads the API version under "ver" and the IAB version under
 * "iabVer" and rejects IAB version 2. It then reads the order id, product type and consume flag
 * according to the payload version.
 */
package com.linecorp.billing.google.data

import com.linecorp.billing.google.Logger
import org.json.JSONException
import org.json.JSONObject

data class DeveloperPayload(
    val nhnOrderId: String = "",
    val iabVersion: String = IAB_VER_3,
    val productType: String = "",
    val consumable: Boolean = false,
) {

    companion object {
        private const val PAYLOAD_VERSION3 = 3
        private const val PAYLOAD_VERSION2 = 2

        private const val IAB_VER_3 = "3"
        private const val IAB_VER_2 = "2"

        private const val PAYLOAD_IAB_VERSION = "iabVer"
        private const val PAYLOAD_API_VERSION = "ver"

        private const val PAYLOAD_ORDER_ID = "orderId"
        private const val PAYLOAD_CONSUME = "consume"
        private const val PAYLOAD_PRODUCT_TYPE = "productType"

        fun from(payload: String): DeveloperPayload? {
            return try {
                val payloadJson = JSONObject(payload)
                val version = payloadJson.getInt(PAYLOAD_API_VERSION)
                // A payload without "iabVer" counts as IAB version 2 and yields null; a missing
                // "ver" throws JSONException and also yields null.
                val iabVer = payloadJson.optString(PAYLOAD_IAB_VERSION, IAB_VER_2)

                if (iabVer == IAB_VER_2) {
                    return null
                } else {
                    // Any ver other than 2 or 3 gives null.
                    when (version) {
                        PAYLOAD_VERSION3 -> {
                            val orderId = payloadJson.getString(PAYLOAD_ORDER_ID)
                            val consumable = payloadJson.optBoolean(PAYLOAD_CONSUME, false)
                            // Version 3 requires both orderId and productType, or getString throws
                            // and the parse returns null;
                            // {"ver":3,"iabVer":"3","orderId":"A","productType":"inapp"} gives
                            // DeveloperPayload("A", "3", "inapp", false).
                            val productType = payloadJson.getString(PAYLOAD_PRODUCT_TYPE)
                            DeveloperPayload(orderId, iabVer, productType, consumable)
                        }

                        PAYLOAD_VERSION2 -> {
                            val orderId = payloadJson.getString(PAYLOAD_ORDER_ID)
                            val consumable = payloadJson.optBoolean(PAYLOAD_CONSUME, false)
                            val productType = payloadJson.optString(PAYLOAD_PRODUCT_TYPE) // legacy payload includes optional value
                            DeveloperPayload(orderId, iabVer, productType, consumable)
                        }

                        else -> null
                    }
                }
            } catch (exception: JSONException) {
                // An empty payload fails parsing without being logged; only non-empty ones are
                // logged.
                if (payload.isNotEmpty()) {
                    Logger.e("DeveloperPayload parsing failed. Payload : $payload")
                }
                null
            }
        }
    }


}
