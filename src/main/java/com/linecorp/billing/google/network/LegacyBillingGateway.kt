/*
 * Talks to the billing server in an older request format. confirm posts a form-encoded body
 * carrying the purchase's full original JSON and signature, and repeats while the server marks its
 * result retriable. sendLog posts raw text. verifyReservation never reaches the network. Requests
 * go through one BillingHttpClient with response parsers, and no other state is kept.
 */
package com.linecorp.billing.google.network

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.R
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.api.LineBillingTestConfig
import com.linecorp.billing.google.network.dto.ConfirmResDto
import com.linecorp.billing.google.network.dto.VerifyReservationResDto
import com.linecorp.billing.google.network.request.HttpRequest
import com.linecorp.billing.google.network.request.HttpRequestBody
import com.linecorp.billing.google.network.request.HttpRequestHeader
import com.linecorp.billing.google.network.response.ConfirmParser
import com.linecorp.billing.google.network.response.Failure
import com.linecorp.billing.google.network.response.LogParser
import com.linecorp.billing.google.network.response.Result
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URLStreamHandler

internal class LegacyBillingGateway(private val baseUrl: String, urlStreamHandler: URLStreamHandler? = null) : IBillingGateway {

    companion object {
        /**
         * Waits in milliseconds between confirm retries, the same schedule as the JSON gateway: at
         * most four requests in all.
         */
        private val RETRY_INTERVAL = arrayOf(1000L, 1500L, 2000L)
    }

    private val httpClient = BillingHttpClient(urlStreamHandler)

    override suspend fun confirm(productType: String?, lineBillingOrderId: String, purchase: Purchase?, iabVersion: String): Result<ConfirmResDto> {
        val path = BillingGatewayPath.get(productType).confirmWith(lineBillingOrderId)
        val request = HttpRequest(
                url = baseUrl + path,
                method = "POST",
                header = HttpRequestHeader(contentType = "application/x-www-form-urlencoded"),
                body = HttpRequestBody(
                        mutableMapOf(
                                "appStoreCode" to "GOOGLE",
                                "receipt" to (purchase?.originalJson ?: "receipt"),
                                "signature" to (purchase?.signature ?: "signature"),
                                "iabVersion" to iabVersion
                        ).apply {
                            // The map is mutable so that this test-only ignoreReceipt entry can be
                            // added; without a purchase, literal fallbacks replace both receipt
                            // and signature.
                            if (LineBillingTestConfig.virtualPurchase) {
                                put("ignoreReceipt", "true")
                            }
                        }
                ))
        var result = httpClient.executeApi(request, ConfirmParser())
        // Retry after each interval while the server reports the confirmation as retriable.
        for (interval in RETRY_INTERVAL) {
            // Ends on any error or on a success that is not retriable; if all three retries still
            // come back retriable, that fourth response is returned as is.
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
        // A failed log send is written to the logger and swallowed; nothing is returned either
        // way.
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
        // Always fails without sending any request, giving INTERNAL_ERROR, a try-again message
        // resource and a debug detail, so callers must handle the error branch rather than expect
        // server data.
        return Result.Error(Failure(
                lineBillingResponseStatus = LineBillingResponseStatus.INTERNAL_ERROR,
                lineBillingMessageId = R.string.line_billing_google_try_again,
                lineBillingDebugMessage = "verifyReservation is not supported in legacy billing gateway"
        ))
    }
}
