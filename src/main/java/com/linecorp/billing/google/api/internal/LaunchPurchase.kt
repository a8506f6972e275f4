/*
 * Starts the Google Play billing flow on the given activity from a prepared BillingFlowParams
 * builder, which is built only at launch time.
 */
package com.linecorp.billing.google.api.internal

import android.app.Activity
import android.content.Intent

import com.android.billingclient.api.BillingFlowParams

internal class LaunchPurchase(
    private val activity: Activity,
    private val client: LineBillingClientImpl,
    private val billingFlowParamsBuilder: BillingFlowParams.Builder
) {
    operator fun invoke() {
        // An activity without an intent gets an empty Intent first, so launchBillingFlow is never
        // handed an activity whose intent is null.
        if (activity.intent == null) {
            activity.intent = Intent()
        }
        client.googleBillingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
    }
}
