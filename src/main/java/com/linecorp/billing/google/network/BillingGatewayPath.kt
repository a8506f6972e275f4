/*
 * Pairs each product type string with its confirm path template and fills an order id into that
 * template.
 */
package com.linecorp.billing.google.network

import com.linecorp.billing.google.replacePath

internal enum class BillingGatewayPath(
        val productType: String,
        val confirm: String // %s is replaced with the LINE billing order id
) {
    INAPP(
            productType = "inapp",
            confirm = "/purchase/%s/confirm"
    ),
    SUBS(
            productType = "subs",
            confirm = "/subscription/%s/confirm"
    );

    fun confirmWith(lineBillingOrderId: String): String {
        return confirm.replacePath(lineBillingOrderId)
    }

    companion object {
        fun get(productType: String?): BillingGatewayPath {
            // Unknown product types fall back to INAPP, so a value such as "other" gets the
            // purchase confirm path.
            return values().find { it.productType == productType } ?: INAPP
        }
    }
}
