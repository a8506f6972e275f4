/*
 * Development switches read by the billing flow; all off by default.
 */
package com.linecorp.billing.google.api

object LineBillingTestConfig {
    var useApiDelay: Boolean = false
    var apiDelayTime: Long = 0L
    var virtualPurchase: Boolean = false
    var confirmFail: Boolean = false
    var consumeFail: Boolean = false

    object Logging {
        var storeUpdated: Boolean = false
        var storeQuery: Boolean = false
        var confirmPurchase: Boolean = false
        var confirmForValidate: Boolean = false
        var storeConsumeOrAck: Boolean = false
    }
}
