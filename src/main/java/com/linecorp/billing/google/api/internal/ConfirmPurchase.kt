/*
 * Confirms a completed store purchase with a billing gateway and delivers the outcome to the
 * caller through client.toss as a PURCHASE_CONFIRM result. The gateway call returns a deferred
 * result that handleResult splits into a response-body branch and a Failure branch. Each branch
 * reports to the log dispatcher, then builds a result carrying the purchase's order id, products
 * and the caller's userData. The onConfirmSuccess callback runs only after a successful
 * confirmation has been tossed.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.R
import com.linecorp.billing.google.api.LineBillingPurchaseResult
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.api.LineBillingResponseStep

internal class ConfirmPurchase(
    private val productType: String,
    private val client: LineBillingClientImpl,
    private val lineBillingOrderId: String,
    private val purchase: Purchase?,
    private val iabVersion: String,
    private val userData: String,
    private val onConfirmSuccess: () -> Unit
) {
    /**
     * Must be called from a coroutine because it suspends. Any productType other than "inapp", or
     * an in-app purchase with no external gateway set, is confirmed through localBillingGateway.
     */
    suspend operator fun invoke() {
        // In-app purchases are confirmed through the external gateway when one is set
        val resultDeferred =
            if (productType == "inapp" && client.externalBillingGateway != null) {
                client.externalBillingGateway.confirm(productType, lineBillingOrderId, purchase, iabVersion)
            } else {
                client.localBillingGateway.confirm(productType, lineBillingOrderId, purchase, iabVersion)
            }

        resultDeferred.handleResult(
            onSuccess = { dto ->
                client.logDispatcher.confirmPurchaseSuccess(dto, purchase, lineBillingOrderId)
                if (dto.isSuccess) {
                    Logger.i("confirm success: $dto")
                    client.toss(
                        purchaseResult = LineBillingPurchaseResult(
                            lineBillingResponseStep = LineBillingResponseStep.PURCHASE_CONFIRM,
                            lineBillingResponseStatus = LineBillingResponseStatus.SUCCESS,
                            lineBillingMessage = client.idToString(R.string.line_billing_google_purchase_success),
                            orderId = purchase?.orderId,
                            productList = purchase?.products,
                            userData = userData
                        )
                    )
                    // Runs after toss, so the caller already holds the success result when this
                    // follow-up starts; both failure outcomes skip it.
                    onConfirmSuccess()
                } else {
                    Logger.e("confirm fail: $dto")
                    // A response whose isSuccess is false still came from a completed call, so the
                    // status is fixed to FAILURE and the whole response is kept in the debug
                    // message.
                    client.toss(
                        purchaseResult = LineBillingPurchaseResult(
                            lineBillingResponseStep = LineBillingResponseStep.PURCHASE_CONFIRM,
                            lineBillingResponseStatus = LineBillingResponseStatus.FAILURE,
                            lineBillingMessage = client.idToString(R.string.line_billing_google_purchase_fail),
                            debugMessage = "Purchase confirmation failed: $dto",
                            orderId = purchase?.orderId,
                            productList = purchase?.products,
                            userData = userData
                        )
                    )
                }
            },
            onFailure = { failure ->
                Logger.e("confirm fail: $failure")
                client.logDispatcher.confirmPurchaseFailure(purchase, lineBillingOrderId)
                client.toss(
                    purchaseResult = LineBillingPurchaseResult(
                        lineBillingResponseStep = LineBillingResponseStep.PURCHASE_CONFIRM,
                        lineBillingResponseStatus = failure.lineBillingResponseStatus,
                        lineBillingMessage = client.idToString(failure.lineBillingMessageId),
                        debugMessage = failure.lineBillingDebugMessage,
                        orderId = purchase?.orderId,
                        productList = purchase?.products,
                        userData = userData
                    )
                )
            }
        )
    }
}
