/*
 * Bundles optional error, market and purchase details for one log entry; every field defaults to
 * null, so callers set only what applies.
 */
package com.linecorp.billing.google.data.internal

import com.android.billingclient.api.Purchase

internal data class LogInfo(
        val errorCode: String? = null,
        val errorMsg: String? = null,
        val marketCode: String? = null,
        val marketMsg: String? = null,
        val purchase: Purchase? = null,
        val lineBillingOrderId: String? = null
)
