/*
 * Names which billing stage produced a purchase or subscription result.
 */
package com.linecorp.billing.google.api

enum class LineBillingResponseStep {
    PREPARE,
    PURCHASE_RESPONSE,
    PURCHASE_CONFIRM,
    VALIDATE_SUBS
}
