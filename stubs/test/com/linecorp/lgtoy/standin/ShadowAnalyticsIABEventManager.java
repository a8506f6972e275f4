/*
 * Part of the engine stand-in: runs AnalyticsIABEventManager's native nativeSendPurchase by
 * recording the call in NativeCalls.
 */
package com.linecorp.lgtoy.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.linecorp.trident.analytics.IAB.AnalyticsIABEventManager")
public class ShadowAnalyticsIABEventManager {

    @Implementation
    protected static void nativeSendPurchase(long ctx, String provider, String transactionId, String productId,
                                             String currencyCode, String title, String description, double price) {
        NativeCalls.record("nativeSendPurchase", ctx, provider, transactionId, productId, currencyCode, title, description, price);
    }
}
