/*
 * Records the BillingResult of acknowledging a non-consumable purchase. It logs the response code
 * and passes the result, purchase and order id to the log dispatcher, returning nothing.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger

internal class AckResult(
    private val billingResult: BillingResult,
    private val client: LineBillingClientImpl,
    private val purchase: Purchase,
    private val lineBillingOrderId: String
) {
    operator fun invoke() {
        Logger.v("ack result: ${billingResult.responseCode}")
        client.logDispatcher.ackNonConsumable(billingResult, purchase, lineBillingOrderId)
    }
}
