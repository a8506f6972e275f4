/*
 * Checks that purchases in the billing store reach the engine through AnalyticsIABEventManager as
 * nativeSendPurchase calls tagged with the native context 42. Each test resets the store and the
 * recorded native calls, buys through StoreTestAccess, creates the manager, lets the engine run
 * 200 ms and then asks the manager to track.
 */
package com.linecorp.trident.analytics.IAB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreTestAccess;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine creates the mirror with its native context and asks it for the recent purchases. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsIABEventManagerTest {

    /**
     * Reset before each test, so purchases and calls from earlier tests do not show up.
     */
    @Before
    public void aNewDevice() {
        StoreTestAccess.reset();
        NativeCalls.clear();
    }

    @Test
    public void aPaidPurchaseReachesTheEngine() {
        Purchase purchase = StoreTestAccess.buy(RuntimeEnvironment.getApplication(), "gem_100", null);
        AnalyticsIABEventManager manager = new AnalyticsIABEventManager(RuntimeEnvironment.getApplication(), 42L);
        Engine.run(200);
        manager.trackPurchaseData();
        // The recorded call lists the context 42 first, then the order id, product id, currency,
        // title, description and a price of 1200.0.
        assertEquals("nativeSendPurchase(42, 1, " + purchase.getOrderId() + ", gem_100, KRW, 100 Gems (LGTOY), A pouch of gems, 1200.0)",
                NativeCalls.await("nativeSendPurchase", 5000));
    }

    @Test
    public void aPurchaseOfADelistedProductIsSkippedAndTheOthersStillReachTheEngine() throws Exception {
        // The delisted purchase is bought first, and the other purchase still arrives. So one
        // product missing from the catalogue does not stop the rest.
        StoreTestAccess.buyDelisted(RuntimeEnvironment.getApplication(), "gem_retired");
        Purchase purchase = StoreTestAccess.buy(RuntimeEnvironment.getApplication(), "gem_550", null);
        AnalyticsIABEventManager manager = new AnalyticsIABEventManager(RuntimeEnvironment.getApplication(), 42L);
        Engine.run(200);
        manager.trackPurchaseData();
        assertTrue(NativeCalls.await("nativeSendPurchase", 5000).contains(purchase.getOrderId() + ", gem_550, KRW"));
    }
}
