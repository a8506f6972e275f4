/*
 * Runs a purchase in a fixed order: ensure the Play billing connection, reject an empty order ID,
 * find the product's details, optionally verify the reservation, then open the Google purchase
 * screen. Each failed step builds a LineBillingPurchaseResult at the PREPARE step, passes it to
 * toss and returns, so later steps never run. When LineBillingTestConfig.virtualPurchase is set,
 * everything after the profile ID string is built is replaced by a direct confirmPurchase.
 */
package com.linecorp.billing.google.api.internal

import android.app.Activity
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.R
import com.linecorp.billing.google.api.LineBillingPurchaseResult
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.api.LineBillingResponseStep
import com.linecorp.billing.google.api.LineBillingTestConfig
import com.linecorp.billing.google.data.ProfileId
import com.linecorp.billing.google.data.PurchaseInfo
import com.linecorp.billing.google.network.BillingGatewayType
import com.linecorp.billing.google.network.response.Result
import com.linecorp.billing.google.nullToFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun LineBillingClientImpl.launchPurchaseFlow(purchaseInfo: PurchaseInfo, activity: Activity) {
    Logger.v("launchPurchase purchaseInfo: $purchaseInfo")

    // 1. Connect
    val connectResult = maybeConnectToPlayBillingServiceIfNeeded()
    // The connection is checked first so the product query and the purchase flow below run against
    // a connected client; the failing connect result is attached to the report.
    if (!isSuccess(connectResult)) {
        Logger.w("Billing client disconnected! Tried to connect.")
        toss(
            LineBillingPurchaseResult(
                LineBillingResponseStep.PREPARE,
                LineBillingResponseStatus.SERVICE_NOT_CONNECTED,
                idToString(R.string.line_billing_google_try_again),
                "Google billing library is not connected. try again.",
                productList = listOf(purchaseInfo.productId),
                userData = purchaseInfo.userData,
                billingResult = connectResult
            )
        )
        return
    }
    // An empty order ID is rejected before the profile ID string is built and before any Google
    // query is made.
    if (purchaseInfo.lineBillingOrderId.isEmpty()) {
        Logger.w("orderId is empty.")
        toss(
            LineBillingPurchaseResult(
                LineBillingResponseStep.PREPARE,
                LineBillingResponseStatus.NO_ORDER_ID,
                idToString(R.string.line_billing_google_purchase_fail),
                "orderId must not be empty",
                productList = listOf(purchaseInfo.productId),
                userData = purchaseInfo.userData
            )
        )
        return
    }
    val profileIdString = createProfileIdString(purchaseInfo)
    // The profile ID string is parsed back with ProfileId.from, and its product type and userData,
    // not purchaseInfo's, go to confirmPurchase; no product query or purchase screen follows.
    if (LineBillingTestConfig.virtualPurchase) {
        // 가상 결제. 개발용.
        val profileId = ProfileId.from(profileIdString)
        confirmPurchase(
            productType = profileId.productType,
            lineBillingOrderId = purchaseInfo.lineBillingOrderId,
            userData = profileId.userData
        )
        return
    }

    // 2. QueryProductDetailsAsync
    val queryResult = innerQueryProductDetails(purchaseInfo.productType, listOf(purchaseInfo.productId))
    // Only an entry whose productId equals the requested one counts. A null list, or a list
    // holding only other IDs, leaves this null and ends as NO_PRODUCT even when the query itself
    // succeeded.
    val foundProductDetails = queryResult.productDetailsList?.firstOrNull {
        it.productId == purchaseInfo.productId
    }
    if (!isSuccess(queryResult.billingResult) || foundProductDetails == null) {
        toss(
            LineBillingPurchaseResult(
                LineBillingResponseStep.PREPARE,
                LineBillingResponseStatus.NO_PRODUCT,
                idToString(R.string.line_billing_google_purchase_fail),
                "Not found a product by the given productId",
                productList = listOf(purchaseInfo.productId),
                userData = purchaseInfo.userData,
                billingResult = queryResult.billingResult
            )
        )
        logDispatcher.launchPurchaseNoProductItem(purchaseInfo.lineBillingOrderId)
        return
    }

    // 3. (VerifyReservation)
    if (purchaseInfo.needVerifyReservation && billingGatewayType != BillingGatewayType.Legacy) {
        val apiResult = verifyReservation(foundProductDetails, purchaseInfo)
        // Only a Result.Success whose data reports isSuccess lets the flow continue. Any other
        // result ends as PURCHASE_INFO_MISMATCH, with the whole apiResult in the message.
        if (!(apiResult as? Result.Success)?.data?.isSuccess.nullToFalse()) {
            toss(
                LineBillingPurchaseResult(
                    LineBillingResponseStep.PREPARE,
                    LineBillingResponseStatus.PURCHASE_INFO_MISMATCH,
                    idToString(R.string.line_billing_google_purchase_fail),
                    "Order info mismatch: $apiResult",
                    productList = listOf(purchaseInfo.productId),
                    userData = purchaseInfo.userData
                )
            )
            return
        }
    }

    // 4. Launch Google purchase flow
    val flowParamsBuilder = createBillingFlowParamsBuilder(foundProductDetails, purchaseInfo, profileIdString)
    // The builder is made on the calling coroutine, while the UI launch is posted to the main
    // dispatcher in externalScope, so this function returns without waiting for the purchase
    // screen or its outcome.
    externalScope.launch(Dispatchers.Main) {
        launchPurchaseFlowUi(activity, flowParamsBuilder)
    }
}
