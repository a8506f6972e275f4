/*
 * Turns outcomes of store billing steps into LogInfo records and sends them to the logging server
 * through the injected IBillingGateway. Each public method is called after one step: a purchase
 * update, a query, a confirm, a consume or acknowledge, a subscription validation or a purchase
 * launch. It logs when the outcome is a failure, or when the matching
 * LineBillingTestConfig.Logging flag forces logging. It then picks a log code and message and
 * passes the record to send. send serializes the record and posts it on a new IO coroutine, so
 * callers never wait and records have no guaranteed arrival order.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.api.LineBillingTestConfig
import com.linecorp.billing.google.data.internal.LogInfo
import com.linecorp.billing.google.network.IBillingGateway
import com.linecorp.billing.google.network.dto.ConfirmResDto
import com.linecorp.billing.google.network.request.HttpRequestBodyComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SDK Develop Log 생성 & 전송을 담당하는 클래스
 */
internal class LogDispatcher(
    private val billingGateway: IBillingGateway,
) {

    // region on purchasesUpdated
    /**
     * BillingResult leads to a failed state (except CANCELED).
     * 각 케이스 별 log code를 구분
     */
    fun purchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // OK, ITEM_ALREADY_OWNED and USER_CANCELED are not treated as failures, so they are
        // skipped unless the storeUpdated test flag is on; with the flag on every result is
        // logged, successes included.
        if (billingResult.responseCode !in
            listOf(
                BillingClient.BillingResponseCode.OK,
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingClient.BillingResponseCode.USER_CANCELED
            )
            || LineBillingTestConfig.Logging.storeUpdated
        ) {
            // SERVICE_DISCONNECTED or SERVICE_UNAVAILABLE give L1_001, ITEM_UNAVAILABLE or ERROR
            // give L1_003, and anything else, including OK when logged only because of the test
            // flag, gives L1_999.
            val logCode = when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "L1_001"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                BillingClient.BillingResponseCode.ERROR -> "L1_003"
                else -> "L1_999"
            }
            // With the flag on, the message becomes "[LoggingTest]:purchase failed"; with it off
            // the prefix is empty.
            val additionalTag = getTag(LineBillingTestConfig.Logging.storeUpdated)
            // One record per purchase, each carrying that purchase: two purchases send two records
            // with the same code and message, while an empty list sends nothing; only a null list
            // falls through to the single record without purchase data.
            purchases?.let {
                purchases.forEach {
                    send(
                        LogInfo(
                            logCode, additionalTag + "purchase failed",
                            billingResult.responseCode.toString(), billingResult.debugMessage, it
                        )
                    )
                }
            } ?: run {
                send(
                    LogInfo(
                        logCode, additionalTag + "purchase failed",
                        billingResult.responseCode.toString(), billingResult.debugMessage
                    )
                )
            }
        }
    }
    // endregion


    // region on queryProductDetails
    /**
     * BillingResult leads to a failed state.
     */
    fun queryProductDetails(billingResult: BillingResult) {
        // queryProductDetailsAsync 에러의 경우 로그코드 구분 없음(L1_999)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || LineBillingTestConfig.Logging.storeQuery
        ) {
            // Product detail queries use one code whatever the response code; the storeQuery flag
            // also forces logging of OK results.
            val logCode = "L1_999"
            val additionalTag = getTag(LineBillingTestConfig.Logging.storeQuery)
            send(
                LogInfo(
                    logCode, additionalTag + "queryProductDetailsAsync() failed",
                    billingResult.responseCode.toString(), billingResult.debugMessage
                )
            )
        }
    }


    /**
     * BillingResult leads to a failed state.
     * queryPurchases 에러의 경우 로그코드 구분
     */
    fun queryPurchases(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || LineBillingTestConfig.Logging.storeQuery
        ) {
            // Purchase queries always log under L1_004 and share the storeQuery flag with
            // queryProductDetails, so turning it on tags both.
            val logCode = "L1_004"
            val additionalTag = getTag(LineBillingTestConfig.Logging.storeQuery)
            send(
                LogInfo(
                    logCode, additionalTag + "queryPurchases() failed",
                    billingResult.responseCode.toString(), billingResult.debugMessage
                )
            )
        }
    }
    // endregion


    // region on handlePurchased
    /**
     * Logs that the developer payload of the purchase could not be parsed.
     */
    fun handlePurchasedLegacy(purchase: Purchase) {
        // Logged unconditionally, since the caller decides when parsing failed; it shares L2_001
        // with handlePurchasedNormal, so only the message tells the two apart.
        send(
            LogInfo(
                "L2_001", "Developer payload parsing failed!",
                null, null, purchase
            )
        )
    }

    /**
     * Logs that the purchase has no order ID.
     */
    fun handlePurchasedNormal(purchase: Purchase) {
        send(
            LogInfo(
                "L2_001", "OrderId is empty!",
                null, null, purchase
            )
        )
    }

    /**
     * Logs when the confirm response is not successful.
     */
    fun confirmPurchaseSuccess(resDto: ConfirmResDto, purchase: Purchase?, lineBillingOrderId: String) {
        // A response with isSuccess false is logged under L2_003 with the server's msg as the
        // message; the confirmPurchase flag also logs successful responses, and a null purchase is
        // passed on as null.
        if (!resDto.isSuccess || LineBillingTestConfig.Logging.confirmPurchase) {
            val additionalTag = getTag(LineBillingTestConfig.Logging.confirmPurchase)
            send(
                LogInfo(
                    "L2_003", additionalTag + resDto.msg,
                    null, null, purchase, lineBillingOrderId
                )
            )
        }
    }

    /**
     * Covers the request-failed path, unlike confirmPurchaseSuccess, which inspects a received
     * response; it is logged every time under L2_002.
     */
    fun confirmPurchaseFailure(purchase: Purchase?, lineBillingOrderId: String) {
        send(
            LogInfo(
                "L2_002", "Purchase confirm request failed",
                null, null, purchase, lineBillingOrderId
            )
        )
    }
    // endregion


    // region on consumePurchase
    /**
     * Consume product(success 여부 로깅)
     * 로그코드 구분, flag
     */
    fun consumeConsumable(
        billingResult: BillingResult,
        purchase: Purchase,
        lineBillingOrderId: String?
    ) {
        // Consume and acknowledge share L3_001 and the storeConsumeOrAck flag; only the message
        // names which store call failed.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || LineBillingTestConfig.Logging.storeConsumeOrAck
        ) {
            val additionalTag = getTag(LineBillingTestConfig.Logging.storeConsumeOrAck)
            send(
                LogInfo(
                    "L3_001", additionalTag + "consumeAsync() failed",
                    billingResult.responseCode.toString(), billingResult.debugMessage, purchase, lineBillingOrderId
                )
            )
        }
    }

    /**
     * Acknowledge purchase(success 여부 로깅)
     * 로그코드 구분, flag
     */
    fun ackNonConsumable(
        billingResult: BillingResult,
        purchase: Purchase,
        lineBillingOrderId: String?
    ) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || LineBillingTestConfig.Logging.storeConsumeOrAck
        ) {
            val additionalTag = getTag(LineBillingTestConfig.Logging.storeConsumeOrAck)
            send(
                LogInfo(
                    "L3_001", additionalTag + "acknowledgePurchase() failed",
                    billingResult.responseCode.toString(), billingResult.debugMessage, purchase, lineBillingOrderId
                )
            )
        }
    }
    // endregion


    // region on launchSubscriptionChange
    /**
     * Logs when the subscription validation confirm response is not successful.
     */
    fun confirmForValidateSuccess(resDto: ConfirmResDto, purchase: Purchase, lineBillingOrderId: String) {
        // Unlike confirmPurchaseSuccess, this puts the server's errorCode and msg in the
        // response-code and debug-message slots and uses a fixed message under L2_999.
        if (!resDto.isSuccess || LineBillingTestConfig.Logging.confirmForValidate) {
            val additionalTag = getTag(LineBillingTestConfig.Logging.confirmForValidate)
            send(
                LogInfo(
                    "L2_999", additionalTag + "Subs validation confirm failed",
                    resDto.errorCode, resDto.msg, purchase, lineBillingOrderId
                )
            )
        }
    }

    /**
     * 서브스크립션 검증 response가 실패일 때 realtime 로깅
     */
    fun confirmForValidateFailure(purchase: Purchase, lineBillingOrderId: String) {
        // Logged on every call, with no response data.
        send(
            LogInfo(
                "L2_999", "Subs validation confirm request failed",
                null, null, purchase, lineBillingOrderId
            )
        )
    }
    // endregion


    // region on launchPurchase
    fun launchPurchaseNoProductItem(lineBillingOrderId: String) {
        // No purchase exists at this point, so only the order id identifies the record.
        send(
            LogInfo(
                "L1_006", "Product item not found for the given billing order ID",
                null, null, null, lineBillingOrderId
            )
        )
    }
    // endregion


    // region on internal
    /**
     * LogInfo를 SDK Logging Server로 전송
     */
    private fun send(info: LogInfo) {
        // Each call creates a fresh scope on Dispatchers.IO and keeps no reference to it, so the
        // network call never blocks the caller and nothing here cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            Logger.e("$info")
            billingGateway.sendLog(HttpRequestBodyComposer.convertToJson(info))
        }
    }
    // endregion


    // region on util
    private fun getTag(condition: Boolean): String {
        // When the flag is on, every record from that method gets the prefix, real failures
        // included.
        if (!condition) {
            return ""
        }
        return TEST_TAG
    }

    companion object {
        private const val TEST_TAG = "[LoggingTest]:"
    }
    // endregion
}
