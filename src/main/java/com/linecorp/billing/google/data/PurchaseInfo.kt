/*
 * Models a purchase request as one of two data variants, each passing its fixed product type
 * string to the sealed parent. Shared fields are abstract on the parent so callers can read them
 * without knowing the variant.
 */
package com.linecorp.billing.google.data

import com.android.billingclient.api.Purchase

sealed class PurchaseInfo(val productType: String) {

    abstract val productId: String

    abstract val lineBillingOrderId: String

    abstract val userData: String

    abstract val purchaseToConfirm: Purchase?

    abstract val isOfferPersonalized: Boolean?

    abstract val needVerifyReservation: Boolean

    /**
     * All shared fields default to empty or null; only consumable must be given.
     */
    data class InAppPurchaseInfo(
        override val productId: String = "",
        override val lineBillingOrderId: String = "",
        override val userData: String = "",
        override val purchaseToConfirm: Purchase? = null,
        override val isOfferPersonalized: Boolean? = null,
        override val needVerifyReservation: Boolean = false,
        val consumable: Boolean
    ) : PurchaseInfo(productType = "inapp")

    /**
     * Only offerToken is required; oldSku defaults to null and oldPurchaseToken to empty.
     */
    data class SubscriptionPurchaseInfo(
        override val productId: String = "",
        override val lineBillingOrderId: String = "",
        override val userData: String = "",
        override val purchaseToConfirm: Purchase? = null,
        override val isOfferPersonalized: Boolean? = null,
        override val needVerifyReservation: Boolean = false,
        val oldSku: String? = null,
        val oldPurchaseToken: String = "",
        val offerToken: String
    ) : PurchaseInfo(productType = "subs")
}
