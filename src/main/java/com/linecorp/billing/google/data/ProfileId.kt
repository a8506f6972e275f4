/*
 * Packs an order id, product type, consumable flag and up to 32 characters of user data into one
 * pipe-delimited string, and parses such a string back. Builder.build writes
 * "orderId|key=value&...|userData", and ProfileId's init splits it into dataMap, which the getters
 * read with defaults for absent keys. For example,
 * newBuilder("A1").setConsumable(true).setProductType(SUBS).setUserData("x").build() gives
 * "A1|c=t&p=s|x". from() on that string yields order id A1, isConsumable true, productType SUBS
 * and userData x.
 */
package com.linecorp.billing.google.data

import com.android.billingclient.api.BillingClient
import com.linecorp.billing.google.Logger

class ProfileId private constructor(profileString: String?) {

    /**
     * Holds the parsed fields under the single-letter keys; it stays empty for a null input, so
     * every getter falls back to its default.
     */
    private val dataMap: MutableMap<String, String> = mutableMapOf()

    init {
        // Splitting with limit 3 keeps everything after the second pipe as user data, so user data
        // containing "|" survives intact.
        profileString?.let { profileId ->
            profileId.split(RESERVED_DELIMETER, limit = 3).apply {
                getOrNull(0)?.let { orderId ->
                    dataMap[KEY_ORDER_ID] = orderId
                }
                // Fields without "=" are skipped; for "k=1=2" only the first two pieces are used,
                // storing k=1.
                getOrNull(1)?.let { optionalPart ->
                   optionalPart.split(AMPERSAND).map { optionalField ->
                        if (optionalField.contains(ASSIGN)) {
                            optionalField.split(ASSIGN).apply {
                                val key = getOrNull(0)
                                val value = getOrNull(1)
                                if (key != null && value != null) {
                                    dataMap[key] = value
                                }
                                Logger.v("parsed profileId: $key:$value")
                            }
                        }
                    }
                }
                getOrNull(2)?.let { userData ->
                    dataMap[KEY_USER_DATA] = userData
                    Logger.v("parsed profileId userData: $userData")
                }
            }
        }
    }

    val isConsumable: Boolean
        get() {
            return if (dataMap.containsKey(KEY_CONSUMABLE)) {
                dataMap[KEY_CONSUMABLE] == VALUE_TRUE
            } else {
                false
            }
        }

    val productType: String
        get() {
            // An absent product type defaults to INAPP, but an unknown code such as p=x yields an
            // empty string.
            return if (dataMap.containsKey(KEY_PRODUCT_TYPE)) {
                when (dataMap[KEY_PRODUCT_TYPE]) {
                    VALUE_INAPP -> BillingClient.ProductType.INAPP
                    VALUE_SUBS -> BillingClient.ProductType.SUBS
                    else -> ""
                }
            } else {
                BillingClient.ProductType.INAPP
            }
        }


    val userData: String
        get() {
            return if (dataMap.containsKey(KEY_USER_DATA)) {
                dataMap[KEY_USER_DATA] ?: ""
            } else {
                ""
            }
        }

    /**
     * Null when no string was given; an empty input gives an empty order id.
     */
    val lineBillingOrderId: String?
        get() {
            return dataMap[KEY_ORDER_ID]
        }

    class Builder(
        private val lineBillingOrderId: String,
    ) {
        /**
         * Only the optional key=value fields live here; the order id and user data go into fixed
         * positions in build.
         */
        private val dataMap: MutableMap<String, String> = mutableMapOf()
        private var userData = ""

        fun setConsumable(consumable: Boolean): Builder {
            dataMap[KEY_CONSUMABLE] = if (consumable) VALUE_TRUE else VALUE_FALSE
            return this
        }

        fun setProductType(productType: String): Builder {
            // Product types other than INAPP and SUBS are ignored, leaving any earlier setting in
            // place.
            when (productType) {
                BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS -> {
                    dataMap[KEY_PRODUCT_TYPE] = when (productType) {
                        BillingClient.ProductType.INAPP -> VALUE_INAPP
                        BillingClient.ProductType.SUBS -> VALUE_SUBS
                        else -> ""
                    }
                }
            }
            return this
        }

        fun setUserData(userData: String): Builder {
            // Longer user data throws IllegalArgumentException.
            require(userData.length <= USER_DATA_LIMIT) { "User data must be 32 characters or less." }
            this.userData = userData
            return this
        }

        fun build(): String {
            val orderId = lineBillingOrderId
            // mutableMapOf keeps insertion order, so fields appear in the order their setters were
            // first called; with no setters the result is "A1||".
            val otherData = dataMap.map { "${it.key}=${it.value}" }.joinToString(
                separator = AMPERSAND
            )
            val userData = userData
            val profileId = "$otherData|$userData"
            Logger.v("built profileId: $profileId")
            return "$orderId|$profileId"
        }
    }

    companion object {
        private const val RESERVED_DELIMETER = "|"
        private const val AMPERSAND = "&"
        private const val ASSIGN = "="

        private const val USER_DATA_LIMIT = 32

        private const val KEY_ORDER_ID = "o"
        private const val KEY_PRODUCT_TYPE = "p"
        private const val KEY_CONSUMABLE = "c"
        private const val KEY_USER_DATA = "u"

        private const val VALUE_TRUE = "t"
        private const val VALUE_FALSE = "f"
        private const val VALUE_INAPP = "i"
        private const val VALUE_SUBS = "s"

        fun newBuilder(orderId: String): Builder {
            return Builder(orderId)
        }

        fun from(profileString: String?): ProfileId {
            return ProfileId(profileString)
        }
    }

}
