/*
 * Part of the Play Store stand-in: the real billing library's BillingClient.Builder builds a
 * PlayStoreStandIn, the store this machine has instead of Google Play's billing service.
 */
package com.android.billingclient.api;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    @RealObject
    private BillingClient.Builder realBuilder;
    private Context context;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected void __constructor__(Context context, zzo unused) {
        this.context = context;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases() {
        return realBuilder;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases(PendingPurchasesParams params) {
        // The params are ignored in this stub, unlike the billing library's builder, which keeps
        // them for the client it builds.
        return realBuilder;
    }

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return realBuilder;
    }

    @Implementation
    protected BillingClient build() {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        return new PlayStoreStandIn(context, listener);
    }
}
