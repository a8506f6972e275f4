/*
 * Records the BillingResult of consuming a consumable purchase. Its response code is logged
 * verbosely, and the full result goes to the log dispatcher with the purchase and order id;
 * nothing is returned.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger

internal class ConsumeResult(
    private val billingResult: BillingResult,
    private val client: LineBillingClientImpl,
    private val purchase: Purchase,
    private val lineBillingOrderId: String
) {
    operator fun invoke() {
        Logger.v("consume result: ${billingResult.responseCode}")
        client.logDispatcher.consumeConsumable(billingResult, purchase, lineBillingOrderId)
    }
}
