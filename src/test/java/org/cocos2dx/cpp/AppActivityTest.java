/*
 * Starts AppActivity through Engine before each test. It checks what the start sets up, and how
 * the static bridge methods answer the engine: permissions, network state, clipboard, haptics, the
 * advertising id, ads, the store page, web pages and the language notice dialog. Answers to the
 * engine are read as recorded call strings from NativeCalls. Screens the activity opens are read
 * as the next started intent from the Robolectric shadow.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Vibrator;
import android.webkit.CookieManager;

import com.google.android.gms.ads.MobileAds;
import com.linecorp.billing.google.api.LineBillingClient;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.trident.android.TridentNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.concurrent.Executors;

/** The app's start and the engine's utility bridges, through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The activity returned by Engine.start. Its shadow gives the started intents and the
     * permission requests.
     */
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // Calls made during start are cleared, so each test's awaits see only what it triggers.
        activity = Engine.start(new Intent(Intent.ACTION_MAIN));
        NativeCalls.clear();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theAppStartsItsEngineBillingAndLorreRel() {
        assertSame(activity, TridentNative.getActivity());
        assertTrue(BillingLibraryManager.INSTANCE.getLineBillingClient() instanceof LineBillingClient);
        assertTrue(AppActivity.isLorrerelChannelAdded());
        assertEquals("KR", AppActivity.getLorreRelCountry());
    }

    @Test
    public void anotherInstanceOutsideTheTaskRootFinishesAtOnce() {
        // A second instance that is not the task root finishes during create and leaves
        // TridentNative pointing at the first activity.
        org.robolectric.android.controller.ActivityController<AppActivity> second =
                Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN));
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertSame(activity, TridentNative.getActivity());
    }

    @Test
    public void permissionsAreAskedAndAnswered() {
        // The first request asks for POST_NOTIFICATIONS, and answering it with a denial still
        // reports all granted. A second request reports the same at once without a new prompt,
        // which the identity check on the prompt shows.
        AppActivity.requestPermission();
        Object prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(Engine.answerPermissions(false, false));
        assertEquals("a denied notification permission is no failure", "setPermissionAllGranted()", NativeCalls.await("", 100));
        NativeCalls.clear();
        AppActivity.requestPermission();
        assertEquals("setPermissionAllGranted()", NativeCalls.await("", 100));
        assertSame("asked once only", prompt, shadowOf(activity).getLastRequestedPermission());

        String[] network = {Manifest.permission.ACCESS_NETWORK_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        NativeCalls.clear();
        // A denied permission reports false when a rationale can be shown, and true when it
        // cannot.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(network[0], true);
        activity.onRequestPermissionsResult(1, network, denied);
        assertEquals("showPermissionNeed(false)", NativeCalls.await("", 100));
        NativeCalls.clear();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(network[0], false);
        activity.onRequestPermissionsResult(1, network, denied);
        assertEquals("showPermissionNeed(true)", NativeCalls.await("", 100));
    }

    @Test
    public void networkStateFollowsTheNetworkCallback() {
        // Engine.network sets the state directly. Below, the callback registered with
        // ConnectivityManager tracks the networks one by one.
        Engine.network(true);
        assertTrue(AppActivity.isNetworkAvailable());
        Engine.network(false);
        assertFalse(AppActivity.isNetworkAvailable());

        ConnectivityManager.NetworkCallback callback = shadowOf(activity.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().iterator().next();
        // With two networks available, losing wifi still leaves mobile. So the state follows the
        // set of available networks, not only the last event.
        Network wifi = ShadowNetwork.newInstance(101), mobile = ShadowNetwork.newInstance(102);
        callback.onAvailable(wifi);
        callback.onAvailable(mobile);
        callback.onLost(wifi);
        assertTrue("mobile data still works", AppActivity.isNetworkAvailable());
        callback.onLost(mobile);
        assertFalse(AppActivity.isNetworkAvailable());

        callback.onAvailable(wifi);
        AppActivity.registerNetworkCallback(activity); // wifi is lost before the new callback listens
        ConnectivityManager.NetworkCallback next = shadowOf(activity.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().iterator().next();
        // Only mobile comes and goes on the new callback, and the state ends unavailable even
        // though wifi was announced on the old one. So registering again starts from an empty set.
        next.onAvailable(mobile);
        next.onLost(mobile);
        assertFalse(AppActivity.isNetworkAvailable());
    }

    @Test
    public void utilitiesAnswerTheEngine() throws Exception {
        AppActivity.setTridentUserKey("user-77");
        assertEquals("user-77", AppActivity.tridentUserKey);
        assertEquals("ReleasePhase", AppActivity.getTridentPhase());
        assertEquals("1.0.0", AppActivity.getVersionCode());

        AppActivity.sendToPastBoard("invite code 42");
        // The engine runs before the clipboard is read, so the posted write has landed.
        Engine.run(50);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.triggerHapticFeedback();
        // A haptic tap is a 20 ms vibration.
        assertEquals(20, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        // On the test thread getGaid gives an empty string. Called from a worker thread, it gives
        // a 36-character id, the text length of a UUID.
        assertEquals("", AppActivity.getGaid());
        String gaid = Executors.newSingleThreadExecutor().submit(AppActivity::getGaid).get();
        assertEquals(36, gaid.length());

        AppActivity.requestInitGoogleAds("DE");
        // A country code passed to requestInitGoogleAds leaves MobileAds initialized.
        assertTrue(MobileAds.isInitialized());

        AppActivity.openAppRating(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.linecorp.lgtoy.aos", nextStarted().getDataString());
    }

    @Test
    public void webPagesOpenInTheWebpageScreen() {
        // The web page goes through WebpageViewActivity. The intent names that class, the built
        // screen loads the URL, and the cookie is set for the given domain.
        AppActivity.openWebPageCookie("https://example.com/event", "example.com", "session=abc");
        Engine.run(50);
        Intent page = nextStarted();
        assertEquals(WebpageViewActivity.class.getName(), page.getComponent().getClassName());
        WebpageViewActivity screen = Robolectric.buildActivity(WebpageViewActivity.class, page).setup().get();
        assertEquals("https://example.com/event", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals("session=abc", CookieManager.getInstance().getCookie("example.com"));

        // An intent: URL is parsed into an intent with its own package and scheme, rather than
        // being opened as a page.
        AppActivity.openWebPageURL("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        Engine.run(50);
        Intent parsed = nextStarted();
        assertEquals("com.example.scanner", parsed.getPackage());
        assertEquals("zxing://scan/", parsed.getDataString());
    }

    @Test
    public void theLanguageNoticeAnswersWithItsButtons() {
        // Type 2 with a positive press opens the store page.
        AppActivity.showLanNotice("Update", "A new version is out", "", 2, false);
        Engine.run(50);
        assertTrue(Engine.press(DialogInterface.BUTTON_POSITIVE));
        assertTrue(nextStarted().getDataString().contains("details?id=com.linecorp.lgtoy.aos"));

        // Type 1 with the flag true answers ShowLanNotice on the negative button.
        AppActivity.showLanNotice("Maintenance", "Closed until 15:00", "", 1, true);
        Engine.run(50);
        assertTrue(Engine.press(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("ShowLanNotice()", NativeCalls.await("", 100));

        NativeCalls.clear();
        // Type 1 with the flag false quits on the positive button and has no negative button to
        // press.
        AppActivity.showLanNotice("Maintenance", "Closed until 15:00", "", 1, false);
        Engine.run(50);
        assertTrue(Engine.press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("quit()", NativeCalls.await("", 100));
        assertFalse(Engine.press(DialogInterface.BUTTON_NEGATIVE));

        NativeCalls.clear();
        // Type 0 answers ShowLanNotice and opens the store page on the positive button, without
        // quitting.
        AppActivity.showLanNotice("Notice", "Welcome", "", 0, false);
        Engine.run(50);
        assertTrue(Engine.press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("ShowLanNotice()", NativeCalls.await("", 100));
        assertTrue(nextStarted().getDataString().contains("details?id="));
        assertNull(NativeCalls.await("quit", 10));
    }
}
