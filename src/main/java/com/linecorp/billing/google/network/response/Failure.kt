/*
 * Carries a billing status, a message id and a debug message describing why a call failed.
 */
package com.linecorp.billing.google.network.response

import com.linecorp.billing.google.api.LineBillingResponseStatus

internal data class Failure constructor(
    val lineBillingResponseStatus: LineBillingResponseStatus,
    val lineBillingMessageId: Int,
    val lineBillingDebugMessage: String
)
