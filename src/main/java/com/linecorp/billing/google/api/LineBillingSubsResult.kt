/*
 * The outcome of a subscription validation.
 */
package com.linecorp.billing.google.api

/**
 * Unlike a purchase result it carries no Play Billing result, purchases, order or products;
 * isSuccess holds only for SUCCESS.
 */
data class LineBillingSubsResult(
    val lineBillingResponseStep: LineBillingResponseStep,
    val lineBillingResponseStatus: LineBillingResponseStatus,
    val lineBillingMessage: String? = null,
    val debugMessage: String? = null
) {
    val isSuccess: Boolean
        get() = lineBillingResponseStatus == LineBillingResponseStatus.SUCCESS
}
