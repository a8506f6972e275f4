/*
 * Pairs a purchase with an optional reason; @JvmOverloads lets Java callers omit it.
 */
package com.linecorp.billing.google.data

import com.android.billingclient.api.Purchase

data class SubscriptionInfo @JvmOverloads constructor(val purchase: Purchase, val reason: String? = null)
