/*
 * Wraps a Play Billing client that is built once, with pending one-time purchases enabled and a
 * listener that passes purchase updates on to the caller's listener. Both connect methods share
 * one private routine. setup hands the result to a callback, while the suspending variant turns
 * that callback into a returned BillingResult. When the client is already ready, no connection is
 * started and an OK result is reported at once.
 */
package com.linecorp.billing.google.api.internal

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.linecorp.billing.google.Logger
import com.linecorp.billing.google.api.LineBillingSetupResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class BillingClientProxy(
    application: Application,
    private val purchasesUpdatedListener: PurchasesUpdatedListener
) {

    /**
     * Every purchase update goes to the caller's listener first, and only then is its response
     * code logged.
     */
    private val internalPurchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases)
            Logger.i("Purchase updated: ${billingResult.responseCode}")
        }

    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .setListener(internalPurchasesUpdatedListener)
        .build()

    fun setup(setupResultListener: (LineBillingSetupResult) -> Unit) {
        connectToPlayBillingServiceInternal(setupResultListener)
    }

    suspend fun connectToPlayBillingServiceLocked(): BillingResult {
        return suspendCancellableCoroutine { cont ->
            connectToPlayBillingServiceInternal {
                // The coroutine resumes only while it is still active, so a cancelled caller is
                // never resumed. A disconnect resumes nothing, so the caller waits until a setup
                // result arrives.
                if (cont.isActive) {
                    cont.resume(it.billingResult)
                }
            }
        }
    }

    private fun connectToPlayBillingServiceInternal(
        setupResultListener:
        ((setupResult: LineBillingSetupResult) -> Unit)? = null
    ) {

        // Invoked at most once, then cleared
        var onetimeSetupResultListener = setupResultListener

        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {

                // Nothing happens on disconnect. A new connection starts only when one of the
                // connect methods is called again.
                override fun onBillingServiceDisconnected() {
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // A repeated setup-finished event on the same listener finds the callback
                    // already cleared and only logs an error.
                    if (onetimeSetupResultListener != null) {
                        onetimeSetupResultListener?.invoke(
                            LineBillingSetupResult(billingResult = billingResult)
                        )
                        onetimeSetupResultListener = null
                    } else {
                        Logger.e("should not reach here!")
                    }
                }
            })
        } else { // isReady == true
            // When the client is already connected, the callback gets a locally built OK result
            // rather than one from the client.
            onetimeSetupResultListener?.let { listener ->
                listener(
                    LineBillingSetupResult(
                        billingResult = BillingResult.newBuilder().setResponseCode(
                            BillingClient.BillingResponseCode.OK
                        ).build()
                    )
                )
            }
            onetimeSetupResultListener = null
        }
    }
}
