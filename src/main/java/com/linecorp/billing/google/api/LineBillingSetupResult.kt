/*
 * The Play Billing connection result that setup reports.
 */
package com.linecorp.billing.google.api

import com.android.billingclient.api.BillingResult

data class LineBillingSetupResult(val billingResult: BillingResult)
