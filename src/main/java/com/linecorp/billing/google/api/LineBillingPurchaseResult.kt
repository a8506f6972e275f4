/*
 * The outcome of one purchase step, handed to the listener given to LineBillingClient.setup.
 */
package com.linecorp.billing.google.api

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Only step and status are required; every other field defaults to null, so callers must
 * null-check what they read.
 */
data class LineBillingPurchaseResult(
    val lineBillingResponseStep: LineBillingResponseStep,
    val lineBillingResponseStatus: LineBillingResponseStatus,
    val lineBillingMessage: String? = null,
    val debugMessage: String? = null,
    val billingResult: BillingResult? = null,
    val purchaseList: List<Purchase>? = null,
    val orderId: String? = null,
    val productList: List<String>? = null,
    val userData: String? = null
) {
    /**
     * Only SUCCESS counts; USER_CANCELED and ALREADY_OWNED, like every other status, give false.
     */
    val isSuccess: Boolean
        get() = lineBillingResponseStatus == LineBillingResponseStatus.SUCCESS
}
