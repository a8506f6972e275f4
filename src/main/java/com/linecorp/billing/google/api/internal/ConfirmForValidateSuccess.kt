/*
 * Turns a confirmation response received while validating a subscription into a
 * LineBillingSubsResult for the VALIDATE_SUBS step. The response is first reported to the client's
 * log dispatcher together with the purchase and order id. Its isSuccess flag alone then decides
 * between a success result and a failure result that carries a localized retry message.
 */
package com.linecorp.billing.google.api.internal

import com.android.billingclient.api.Purchase
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.R
import com.linecorp.billing.google.api.LineBillingResponseStatus
import com.linecorp.billing.google.api.LineBillingResponseStep
import com.linecorp.billing.google.api.LineBillingSubsResult
import com.linecorp.billing.google.network.dto.ConfirmResDto

internal class ConfirmForValidateSuccess(
    private val client: LineBillingClientImpl,
    private val purchase: Purchase,
    private val lineBillingOrderId: String
) {
    /**
     * Only the isSuccess flag of the response is inspected. A response with isSuccess false yields
     * FAILURE even though the request itself completed and returned a body.
     */
    operator fun invoke(confirmResDto: ConfirmResDto): LineBillingSubsResult {
        client.logDispatcher.confirmForValidateSuccess(confirmResDto, purchase, lineBillingOrderId)
        return if (confirmResDto.isSuccess) {
            Logger.i("validateSubscription success: $confirmResDto")
            LineBillingSubsResult(
                lineBillingResponseStep = LineBillingResponseStep.VALIDATE_SUBS,
                lineBillingResponseStatus = LineBillingResponseStatus.SUCCESS
            )
        } else {
            Logger.e("validateSubscription fail: $confirmResDto")
            LineBillingSubsResult(
                lineBillingResponseStep = LineBillingResponseStep.VALIDATE_SUBS,
                lineBillingResponseStatus = LineBillingResponseStatus.FAILURE,
                lineBillingMessage = client.idToString(R.string.line_billing_google_try_again),
                debugMessage = "validateSubscription failed: $confirmResDto"
            )
        }
    }
}
