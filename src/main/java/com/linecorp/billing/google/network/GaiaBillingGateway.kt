/*
 * Sends billing calls to the server at baseUrl as POST requests with JSON or plain-text bodies:
 * confirming a Google Play purchase against an order, registering a log record, and verifying a
 * reservation. Each method builds an HttpRequest, runs it through the shared client's executeApi
 * with a parser, and returns the parsed Result. Only confirm may repeat its call, and only while
 * the server marks the result retriable.
 */
package com.linecorp.billing.google.network

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.api.LineBillingTestConfig
import com.linecorp.billing.google.network.dto.ConfirmResDto
import com.linecorp.billing.google.network.dto.VerifyReservationResDto
import com.linecorp.billing.google.network.request.HttpRequest
import com.linecorp.billing.google.network.request.HttpRequestBody
import com.linecorp.billing.google.network.request.HttpRequestHeader
import com.linecorp.billing.google.network.response.ConfirmParser
import com.linecorp.billing.google.network.response.LogParser
import com.linecorp.billing.google.network.response.Result
import com.linecorp.billing.google.network.response.VerifyReservationParser
import com.linecorp.billing.google.replacePath
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URLStreamHandler

internal class GaiaBillingGateway(private val baseUrl: String, urlStreamHandler: URLStreamHandler? = null) : IBillingGateway {

    companion object {
        /**
         * Delays in milliseconds before each retry of confirm; three entries allow at most four
         * requests and 4500 ms of waiting.
         */
        private val RETRY_INTERVAL = arrayOf(1000L, 1500L, 2000L)
    }

    /**
     * One client serves every request of this gateway; urlStreamHandler is only passed on to it.
     */
    private val httpClient = BillingHttpClient(urlStreamHandler)

    override suspend fun confirm(productType: String?, lineBillingOrderId: String, purchase: Purchase?, iabVersion: String): Result<ConfirmResDto> {
        val path = BillingGatewayPath.get(productType).confirmWith(lineBillingOrderId)
        val request = HttpRequest(
                url = baseUrl + path,
                method = "POST",
                header = HttpRequestHeader(contentType = "application/json"),
                body = HttpRequestBody(
                        JSONObject().apply {
                            put("appStoreCode", "GOOGLE")
                            // Only the purchase token goes in as the receipt; with no purchase the
                            // literal fallback string is sent instead.
                            put("receipt", purchase?.purchaseToken ?: "receipt")
                            put("iabVersion", iabVersion)
                            // Under the test flag the body also carries ignoreReceipt, as the
                            // string "true" rather than a boolean.
                            if (LineBillingTestConfig.virtualPurchase) {
                                put("ignoreReceipt", "true")
                            }
                        }.toString()
                ))
        var result = httpClient.executeApi(request, ConfirmParser())
        // Retry after each interval while the server reports the confirmation as retriable.
        for (interval in RETRY_INTERVAL) {
            // Stops at the first error or at a success whose data is null or not retriable, so the
            // latest response is returned; two retriable answers then a final one means three
            // calls and 2500 ms of delay.
            if (result !is Result.Success || result.data?.retriable != true) {
                break
            }
            delay(interval)
            result = httpClient.executeApi(request, ConfirmParser())
        }
        return result
    }

    override suspend fun sendLog(data: JSONObject) {
        val request = HttpRequest(
                url = baseUrl + "/register/log",
                method = "POST",
                header = HttpRequestHeader(contentType = "text/plain"),
                body = HttpRequestBody(data.toString()))
        val response = httpClient.executeApi(request, LogParser())
        // Failures are only logged and success is ignored, so callers never learn whether the log
        // was sent.
        response.handleResult(onFailure = {
            Logger.e("send log to nelo failed: $it")
        })
    }

    override suspend fun verifyReservation(
            lineBillingOrderId: String,
            productId: String,
            productName: String,
            price: String,
            currency: String
    ): Result<VerifyReservationResDto> {
        val request = HttpRequest(
                url = baseUrl + "/reservations/%s/verify".replacePath(lineBillingOrderId),
                method = "POST",
                header = HttpRequestHeader(contentType = "application/json"),
                body = HttpRequestBody(
                        JSONObject().apply {
                            put("appStoreCode", "GOOGLE")
                            put("productId", productId)
                            put("productName", productName)
                            put("price", price)
                            put("currency", currency)
                        }.toString()
                )
        )
        return httpClient.executeApi(request, VerifyReservationParser())
    }
}
