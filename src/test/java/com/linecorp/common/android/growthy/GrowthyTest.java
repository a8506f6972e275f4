/*
 * Exercises the Growthy client against the collector from StandIns, both through GrowthyManager
 * after the app has started and through a GrowthyContext built by hand. The manager tests queue
 * custom and sequential events, flush them and read the decoded JSON arrays. They also send
 * profiles with and without the update query, and change the user id to see the session restart.
 * The context tests check the logging-option and login-type gates, and check that an HTTP error
 * status from the server reaches the send listener.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.linecorp.lgtoy.standin.CollectorStandIn;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandInServer;
import com.linecorp.lgtoy.standin.StandIns;
import com.linecorp.lgtoy.standin.Tls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Growthy as AppActivity starts it, against the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrowthyTest {

    private static String body(StandInServer.Request request) {
        return CollectorStandIn.decode(request, request.body);
    }

    @Test
    public void customEventsAndProfilesArrive() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // The collector is cleared after start, so requests sent during start cannot satisfy the
        // awaits below.
        StandIns.collector.clear();
        // The params go in as a JSON string and come out as a nested object, so the stage is read
        // back as the integer 3.
        GrowthyManager.trackCustomEvent("stage_clear", "{\"stage\":3}");
        GrowthyManager.flushCustomEvents();
        JSONArray events = new JSONArray(body(StandIns.collector.await("/v2/event", 5000)));
        assertEquals("stage_clear", events.getJSONObject(0).getString("eventName"));
        assertEquals(3, events.getJSONObject(0).getJSONObject("params").getInt("stage"));

        // With true, the profile is sent with no query string. With false, the query update is
        // added, as the second send shows.
        GrowthyManager.sendProfile("{\"level\":5}", true);
        StandInServer.Request once = StandIns.collector.await("/v2/profile", 5000);
        assertNull(once.query);
        assertEquals(5, new JSONObject(body(once)).getInt("level"));
        StandIns.collector.clear();
        GrowthyManager.sendProfile("{\"level\":6}", false);
        assertEquals("update", StandIns.collector.await("/v2/profile", 5000).query);
    }

    @Test
    public void userIdAdvertisingInfoAndSequentialEventsReachTheCollector() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // The advertising info is set before the user id, and the ad-track report triggered by
        // setUserId carries the id given here.
        GrowthyManager.setAdvertisingInfo(new AdvertisingInfo("ad-123", true));
        StandIns.collector.clear();
        GrowthyManager.setUserId("player-9", GrowthyManager.LoginType.GOOGLE_LOGIN);
        JSONObject adTrack = new JSONObject(body(StandIns.collector.await("/v2/common/ad-track", 5000)));
        assertEquals("ad-123", adTrack.getString("adTrackId"));
        GrowthyClientInfo info = GrowthyManager.getGrowthyClientInfo();
        assertEquals("player-9", info.userId);
        // GOOGLE_LOGIN appears in the client info as the number 7.
        assertEquals(7, info.loginType);

        StandIns.collector.clear();
        // Switching to another user id sends both a play-time and a return-time request, so the
        // old session is closed and a new one is opened.
        GrowthyManager.setUserId("player-10", GrowthyManager.LoginType.GOOGLE_LOGIN);
        assertNotNull("a new user ends the old session", StandIns.collector.await("/v2/common/time/play", 5000));
        assertNotNull(StandIns.collector.await("/v2/common/time/return", 5000));

        GrowthyManager.trackSequentialEvent("tutorial_done");
        GrowthyManager.flushSequentialEvents();
        JSONObject sequential = new JSONArray(body(StandIns.collector.await("/v2/event/sequence", 5000))).getJSONObject(0);
        assertEquals("tutorial_done", sequential.getString("eventName"));
        assertEquals("the app's first run", 0, sequential.getInt("once"));
    }

    @Test
    public void theSendGatesKeepForbiddenTypesFromGoingOut() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        NetworkReachability.initialize(RuntimeEnvironment.getApplication());
        // With PURCHASE_NONE, the purchase is held back while play time still goes out. The
        // purchase is checked only after play time has arrived, and only for 200 ms, so a null
        // there means it did not follow.
        GrowthyContext context = new GrowthyContext(RuntimeEnvironment.getApplication(), "GATES",
                GrowthyManager.GrowthyPhase.SANDBOX, false, GrowthyManager.GrowthyLoggingOption.PURCHASE_NONE);
        // The listener ignores the results, and the test reads the collector instead.
        ServerCommunicater.Listener ignore = (in, code, e) -> { };
        context.getServerCommunicater().sendPurchase(new JSONObject().put("order_no", "1"), ignore);
        context.getServerCommunicater().sendPlayTime(7, ignore);
        assertNotNull(StandIns.collector.await("/v2/common/time/play", 5000));
        assertNull(StandIns.collector.await("/v2/common/purchase", 200));

        // PURCHASE_ONLY keeps ordinary events from being sent.
        assertFalse(new GrowthyContext(RuntimeEnvironment.getApplication(), "GATES", GrowthyManager.GrowthyPhase.SANDBOX,
                false, GrowthyManager.GrowthyLoggingOption.PURCHASE_ONLY).canSendLog(GrowthyEvent.Type.EVENT));
        // A kids login blocks profile sends, while heartbeats still pass the login-type gate.
        context.setUserId("kid-1", GrowthyManager.LoginType.KIDS_LOGIN);
        assertFalse(context.canSendLogWithLoginType(GrowthyEvent.Type.PROFILE));
        assertTrue(context.canSendLogWithLoginType(GrowthyEvent.Type.HEARTBEAT));
    }

    @Test
    public void aServerRejectionReachesTheListenerWithItsStatus() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        NetworkReachability.initialize(RuntimeEnvironment.getApplication());
        // This server on port 18115 answers every request with 503 and a JSON error body. The
        // manifest metadata below points the collector URL at it, and it is changed before the
        // context is built.
        StandInServer busy = new StandInServer() {
            @Override
            protected Answer answer(Request request) {
                return new Answer(503, "{\"error\":\"busy\"}");
            }
        }.start(18115, Tls.serverContext());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData
                .putString(GrowthyContext.COLLECTOR_URL_KEY, "https://127.0.0.1:18115");
        GrowthyContext context = new GrowthyContext(RuntimeEnvironment.getApplication(), "BUSY",
                GrowthyManager.GrowthyPhase.SANDBOX, false, GrowthyManager.GrowthyLoggingOption.DEFAULT);
        // A one-element array lets the lambda write the status, because Java lambdas can capture
        // only effectively final locals. 0 means the listener has not run yet.
        int[] status = {0};
        context.getServerCommunicater().sendPlayTime(7, (in, code, e) -> status[0] = code);
        try {
            // The supplier yields null until the listener has stored a code, so the wait ends with
            // 503 once the rejection arrives.
            assertEquals(Integer.valueOf(503), NativeCalls.until(() -> status[0] == 0 ? null : status[0], 5000));
        } finally {
            // The server is stopped in finally, so its port is freed even when the assertion
            // fails.
            busy.stop();
        }
    }
}
