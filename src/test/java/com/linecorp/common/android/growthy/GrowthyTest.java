package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.linecorp.lgtoy.standin.CollectorStandIn;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.StandInServer;
import com.linecorp.lgtoy.standin.StandIns;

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
    public void aFirstLaunchsSessionStartAndAPauseReachTheCollector() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        assertEquals(0, new JSONObject(body(StandIns.collector.await("/v2/common/time/return", 10000))).getLong("returnTime"));
        StandInServer.Request heartbeat = StandIns.collector.await("/v2/common/heartbeat", 5000);
        assertEquals("LGTOYF", heartbeat.header("X-Growthy-App-ID"));
        assertTrue(CollectorStandIn.decode(heartbeat, heartbeat.header("X-Growthy-UA")).startsWith("Android;"));
        JSONObject adTrack = new JSONObject(body(StandIns.collector.await("/v2/common/ad-track", 5000)));
        assertFalse(adTrack.getBoolean("isAdTrack"));

        Engine.controller.pause();
        assertTrue(new JSONObject(body(StandIns.collector.await("/v2/common/time/play", 5000))).has("playTime"));
    }

    @Test
    public void customEventsAndProfilesArrive() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        GrowthyManager.trackCustomEvent("stage_clear", "{\"stage\":3}");
        GrowthyManager.flushCustomEvents();
        JSONArray events = new JSONArray(body(StandIns.collector.await("/v2/event", 5000)));
        assertEquals("stage_clear", events.getJSONObject(0).getString("eventName"));
        assertEquals(3, events.getJSONObject(0).getJSONObject("params").getInt("stage"));

        GrowthyManager.sendProfile("{\"level\":5}", true);
        StandInServer.Request once = StandIns.collector.await("/v2/profile", 5000);
        assertNull(once.query);
        assertEquals(5, new JSONObject(body(once)).getInt("level"));
        GrowthyManager.sendProfile("{\"level\":6}", false);
        Engine.run(500);
        assertEquals("update", StandIns.collector.received().get(StandIns.collector.received().size() - 1).query);
    }

    @Test
    public void theSendGatesKeepForbiddenTypesFromGoingOut() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        NetworkReachability.initialize(RuntimeEnvironment.getApplication());
        GrowthyContext context = new GrowthyContext(RuntimeEnvironment.getApplication(), "GATES",
                GrowthyManager.GrowthyPhase.SANDBOX, false, GrowthyManager.GrowthyLoggingOption.PURCHASE_NONE);
        ServerCommunicater.Listener ignore = (in, code, e) -> { };
        context.getServerCommunicater().sendPurchase(new JSONObject().put("order_no", "1"), ignore);
        context.getServerCommunicater().sendPlayTime(7, ignore);
        assertNotNull(StandIns.collector.await("/v2/common/time/play", 5000));
        assertNull(StandIns.collector.await("/v2/common/purchase", 200));

        assertFalse(new GrowthyContext(RuntimeEnvironment.getApplication(), "GATES", GrowthyManager.GrowthyPhase.SANDBOX,
                false, GrowthyManager.GrowthyLoggingOption.PURCHASE_ONLY).canSendLog(GrowthyEvent.Type.EVENT));
        context.setUserId("kid-1", GrowthyManager.LoginType.KIDS_LOGIN);
        assertFalse(context.canSendLogWithLoginType(GrowthyEvent.Type.PROFILE));
        assertTrue(context.canSendLogWithLoginType(GrowthyEvent.Type.HEARTBEAT));
    }
}
