/*
 * Drives in-app billing through AppActivity's static calls and checks three things: the native
 * calls that NativeCalls records, the purchases the store owns, and the requests the gateway
 * receives. The store is reset before each test. startApp then launches the activity, runs the
 * engine and clears the recorded calls, so each assertion sees only the calls the test itself
 * caused. A purchase stays unpaid unless a test calls setPaid(true). Tests that pay wait for the
 * store's owned list to empty, which shows the purchase was consumed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.StoreTestAccess;
import com.linecorp.billing.google.data.ProfileId;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/** LINE billing as the engine drives it through AppActivity, against the store and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Before
    public void newDevice() {
        // The leftover-purchase test buys before it starts the app and never calls startApp, so
        // the reset has to run here rather than inside startApp.
        StoreTestAccess.reset();
    }

    private static void startApp() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        Engine.run(300);
        // Without this clear, calls made during startup would come before the test's own calls and
        // break the exact list compared in the first test.
        NativeCalls.clear();
    }

    @Test
    public void productDetailsComeBackWithTheirPrices() throws Exception {
        startApp();
        Locale device = Locale.getDefault();
        // German formatting would write 1200,00. The expected 1200.00 and ₩1,200 show that the
        // reported prices do not follow the device's default locale, and the finally block
        // restores that locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppActivity.getProductDetails(List.of("gem_100", "gem_550"));
            assertNotNull(NativeCalls.await("nativeOnProductDetailsComplete", 10000));
        } finally {
            Locale.setDefault(device);
        }
        // The native side gets one response per product, in the order requested, followed by a
        // single completion call.
        assertEquals(List.of(
                "nativeOnProductDetailsResponse(gem_100, N/A, KRW, ￦, 1200.00, ₩1,200)",
                "nativeOnProductDetailsResponse(gem_550, N/A, KRW, ￦, 5900.00, ₩5,900)",
                "nativeOnProductDetailsComplete()"), NativeCalls.all());
    }

    @Test
    public void anUnpaidPurchaseIsReportedAsCanceled() throws Exception {
        startApp();
        AppActivity.getPurchase("gem_100", "inapp");
        assertEquals("nativeGetPurchaseCancel(The purchase was canceled.)", NativeCalls.await("nativeGetPurchase", 10000));
        assertTrue(StoreTestAccess.owned(RuntimeEnvironment.getApplication()).isEmpty());

        NativeCalls.clear();
        // The same cancel then arrives in Korean, so its text follows the billing locale set here.
        AppActivity.setupBillingLocale(Locale.KOREA);
        AppActivity.getPurchase("gem_100", "inapp");
        assertEquals("nativeGetPurchaseCancel(결제가 취소되었습니다.)", NativeCalls.await("nativeGetPurchase", 10000));
    }

    @Test
    public void aPaidPurchaseIsConfirmedByTheGatewayAndConsumed() throws Exception {
        startApp();
        StoreTestAccess.setPaid(true);
        AppActivity.getPurchase("gem_550", "inapp");
        assertEquals("nativeGetPurchaseResponse()", NativeCalls.await("nativeGetPurchase", 10000));
        // The confirm sends the store's purchase token as the receipt, which begins with "tok.".
        JSONObject confirm = new JSONObject(StandIns.gateway.await("/purchase/inapp/confirm", 5000).body);
        assertEquals("GOOGLE", confirm.getString("appStoreCode"));
        assertTrue(confirm.getString("receipt").startsWith("tok."));
        // until polls the lambda until it returns non-null; the owned list empties only once the
        // purchase has been consumed after the confirm.
        assertNotNull("consumed", NativeCalls.until(
                () -> StoreTestAccess.owned(RuntimeEnvironment.getApplication()).isEmpty() ? true : null, 5000));
    }

    @Test
    public void aConfirmTheGatewayRejectsIsAnErrorAndThePurchaseStays() throws Exception {
        startApp();
        StoreTestAccess.setPaid(true);
        AppActivity.getPurchase("event_pack", "inapp");
        assertEquals("nativeGetPurchaseError(The purchase failed.)", NativeCalls.await("nativeGetPurchase", 10000));
        // Running the engine on and then waiting briefly checks that no success call follows the
        // error.
        Engine.run(500);
        assertNull(NativeCalls.await("nativeGetPurchaseResponse", 10));
        // The rejected purchase is not consumed, so the store still owns it, and the gateway
        // receives a log with error code L2_003.
        assertEquals(1, StoreTestAccess.owned(RuntimeEnvironment.getApplication()).size());
        assertEquals("L2_003", new JSONObject(StandIns.gateway.await("/register/log", 5000).body).getString("errorCode"));
    }

    @Test
    public void aPurchaseLeftOverFromAnEarlierRunIsFinishedAtSetup() throws Exception {
        // Buying before the app starts leaves an owned, unconsumed purchase whose profile id is
        // order-7.
        StoreTestAccess.buy(RuntimeEnvironment.getApplication(), "gem_100",
                ProfileId.Companion.newBuilder("order-7").setProductType("inapp").setConsumable(true).build());
        NativeCalls.clear();
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // Setup reports the purchase response with no getPurchase call, and the confirm path
        // carries order-7 where a fresh purchase sends inapp.
        assertEquals("nativeGetPurchaseResponse()", NativeCalls.await("nativeGetPurchase", 10000));
        assertNotNull(StandIns.gateway.await("/purchase/order-7/confirm", 5000));
        assertNotNull("consumed", NativeCalls.until(
                () -> StoreTestAccess.owned(RuntimeEnvironment.getApplication()).isEmpty() ? true : null, 5000));
    }
}
