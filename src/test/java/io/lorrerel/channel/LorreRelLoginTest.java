/*
 * Drives LorreRel sign-in through the static AppActivity methods that the engine calls, and reads
 * each outcome as the recorded native callback. It covers guest, Google, Apple and third-party
 * logins, backing out, app-status popups, auto login, logout, account deletion and the terms
 * dialog. Before each test the session is emptied and the app is started. After each test the app
 * status for lgtoy-project is cleared, so a popup set by one test does not reach the next. The
 * login type reads 0 for guest, 1 for Google, 7 for Apple, 8 for third party and 999 when nobody
 * is signed in.
 */
package io.lorrerel.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandIns;

import io.lorrerel.common.LorreRel;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LorreRel sign-in, logout, deletion and terms as the engine calls them through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class LorreRelLoginTest {

    /**
     * The session is emptied before start, and calls recorded during start are cleared after it,
     * so answer sees only what each test triggers.
     */
    @Before
    public void freshInstall() throws Exception {
        LorreRel.getInstance().setSession("", "");
        Engine.start(new Intent(Intent.ACTION_MAIN));
        NativeCalls.clear();
    }

    @After
    public void noAppStatus() throws Exception {
        StandIns.lorreRel.setAppStatus("lgtoy-project", null, null, null, false);
    }

    /**
     * Takes the next recorded native call and then clears the record, so consecutive answers each
     * see a fresh callback.
     */
    private static String answer() {
        String call = NativeCalls.await("native", 5000);
        NativeCalls.clear();
        return call;
    }

    @Test
    public void eachChannelLogsInWithAMemberTheGettersReturn() throws Exception {
        AppActivity.guestLogin();
        assertEquals("nativeReceiveLogin()", answer());
        String guest = AppActivity.getLorreRelMemberId();
        assertTrue(StandIns.lorreRel.hasMember(guest));
        assertTrue(AppActivity.getLorreRelToken().startsWith("t."));
        assertEquals(0, AppActivity.getLorreRelLoginType());

        AppActivity.googleLogin();
        // The engine runs first, giving the sign-in request time to appear before
        // Engine.googleSignIn answers it.
        Engine.run(100);
        assertTrue(Engine.googleSignIn("player@example.com"));
        assertEquals("nativeReceiveLogin()", answer());
        assertEquals(1, AppActivity.getLorreRelLoginType());
        assertNotEquals(guest, AppActivity.getLorreRelMemberId());

        AppActivity.appleLogin();
        Engine.run(100);
        assertTrue(Engine.appleSignIn("player@example.com"));
        assertEquals("nativeReceiveLogin()", answer());
        assertEquals(7, AppActivity.getLorreRelLoginType());

        AppActivity.thirdPartySDKLogin("sdk-user-1");
        assertEquals("nativeReceiveLogin()", answer());
        assertEquals(8, AppActivity.getLorreRelLoginType());
    }

    @Test
    public void aSignInTheUserBacksOutOfIsCanceled() throws Exception {
        AppActivity.googleLogin();
        Engine.run(100);
        // Answering with no account backs out. This gives the cancel callback and leaves the login
        // type at 999.
        assertTrue(Engine.googleSignIn(null));
        assertEquals("nativeReceiveLoginCancel()", answer());
        AppActivity.appleLogin();
        Engine.run(100);
        assertTrue(Engine.appleSignIn(null));
        assertEquals("nativeReceiveLoginCancel()", answer());
        assertEquals(999, AppActivity.getLorreRelLoginType());
    }

    @Test
    public void theAppStatusPopupClosesTheGameOrGoesOn() throws Exception {
        // With the flag true, the positive button closes the game and no member id is kept. In the
        // second status the flag is false, and the negative button lets login go on.
        StandIns.lorreRel.setAppStatus("lgtoy-project", "MAINTENANCE", "Back at 15:00", "https://example.com/notice", true);
        AppActivity.guestLogin();
        Engine.run(800);
        assertTrue(Engine.press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("nativeReceiveGameClose()", answer());
        assertEquals("", AppActivity.getLorreRelMemberId());

        StandIns.lorreRel.setAppStatus("lgtoy-project", "NEED_UPDATE", "Version 2 is out", "market://details?id=x", false);
        AppActivity.guestLogin();
        Engine.run(800);
        assertTrue(Engine.press(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("nativeReceiveLogin()", answer());
    }

    @Test
    public void autoLoginReplaysTheLastChannelAfterARestart() throws Exception {
        // With no earlier login, auto login makes no native call at all.
        AppActivity.autoLogin();
        Engine.run(800);
        assertTrue("no last channel: nothing", NativeCalls.all().isEmpty());

        AppActivity.guestLogin();
        assertEquals("nativeReceiveLogin()", answer());
        String member = AppActivity.getLorreRelMemberId();
        // After a full pause, stop and destroy, and with the session emptied, only what was kept
        // of the last channel can sign the same member back in.
        Engine.controller.pause().stop().destroy();
        LorreRel.getInstance().setSession("", "");
        Engine.start(new Intent(Intent.ACTION_MAIN));
        AppActivity.autoLogin();
        assertEquals("nativeReceiveLogin()", answer());
        assertEquals(member, AppActivity.getLorreRelMemberId());
    }

    @Test
    public void autoLoginSignsAThirdPartyMemberInAgainWithItsUserId() throws Exception {
        // The third-party user id is kept, so auto login signs the same member in again without a
        // restart.
        AppActivity.thirdPartySDKLogin("ext-user-9");
        assertEquals("nativeReceiveLogin()", answer());
        String member = AppActivity.getLorreRelMemberId();
        LorreRel.getInstance().setSession("", "");
        AppActivity.autoLogin();
        assertEquals("nativeReceiveLogin()", answer());
        assertEquals(member, AppActivity.getLorreRelMemberId());
    }

    @Test
    public void logoutAndDeletionEndTheSession() throws Exception {
        // Logout with nobody signed in answers with an error callback.
        AppActivity.logout();
        assertTrue(answer().startsWith("nativeReceiveLogoutError("));

        AppActivity.guestLogin();
        answer();
        AppActivity.logout();
        assertEquals("nativeReceiveLogout()", answer());
        assertEquals(999, AppActivity.getLorreRelLoginType());

        AppActivity.guestLogin();
        answer();
        String member = AppActivity.getLorreRelMemberId();
        AppActivity.deleteAccount();
        assertEquals("nativeReceiveDeleteAccount()", answer());
        assertFalse(StandIns.lorreRel.hasMember(member));
        assertEquals(999, AppActivity.getLorreRelLoginType());
        // After deletion there is no channel to replay, so auto login stays silent.
        AppActivity.autoLogin();
        Engine.run(500);
        assertNull(NativeCalls.await("native", 10));
    }

    @Test
    public void theTermsDialogsChoicesReachTheEngine() {
        AppActivity.showTerms();
        Engine.run(100);
        // The ticks made before the positive button decide the three flags reported. Pressing the
        // negative button instead reports that the terms were not agreed.
        Engine.tick(0);
        Engine.tick(1);
        Engine.tick(3);
        assertTrue(Engine.press(DialogInterface.BUTTON_POSITIVE));
        assertEquals("nativeReceiveTerms(true, false, true)", answer());

        AppActivity.showTerms();
        Engine.run(100);
        assertTrue(Engine.press(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("nativeReceiveTermsError(terms were not agreed)", answer());
    }
}
