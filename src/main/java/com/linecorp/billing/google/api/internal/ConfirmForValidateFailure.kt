/*
 * Builds the VALIDATE_SUBS result when the confirmation request made during subscription
 * validation ends in a Failure rather than a response body. The failure is logged and reported to
 * the log dispatcher before the result is built.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.api.LineBillingResponseStep
import com.linecorp.billing.google.api.LineBillingSubsResult
import com.linecorp.billing.google.network.response.Failure

internal class ConfirmForValidateFailure(
    private val client: LineBillingClientImpl,
    private val purchase: Purchase,
    private val lineBillingOrderId: String
) {
    operator fun invoke(failure: Failure): LineBillingSubsResult {
        Logger.e("validateSubscription fail: $failure")
        client.logDispatcher.confirmForValidateFailure(purchase, lineBillingOrderId)
        // Status, message resource and debug text all come from the Failure itself, so unlike the
        // response-body path no fixed FAILURE status is used.
        return LineBillingSubsResult(
            lineBillingResponseStep = LineBillingResponseStep.VALIDATE_SUBS,
            lineBillingResponseStatus = failure.lineBillingResponseStatus,
            lineBillingMessage = client.idToString(failure.lineBillingMessageId),
            debugMessage = failure.lineBillingDebugMessage
        )
    }
}
