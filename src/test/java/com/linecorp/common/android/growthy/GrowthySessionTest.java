/*
 * Starts AppActivity after a fresh StandIns start and checks what the collector receives on a
 * first launch. It expects a return-time report with returnTime 0, a heartbeat carrying the app id
 * header and a user-agent header that begins with Android, and an ad-track report with ad tracking
 * off. After a pause it expects a play-time report. Bodies and the user-agent header are encoded,
 * so each goes through CollectorStandIn.decode, together with its request, before it is parsed.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.linecorp.lgtoy.standin.CollectorStandIn;
import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.StandInServer;
import com.linecorp.lgtoy.standin.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first launch's Growthy session, in a process of its own: the heartbeat starts with it. */
@RunWith(RobolectricTestRunner.class)
public class GrowthySessionTest {

    private static String body(StandInServer.Request request) {
        return CollectorStandIn.decode(request, request.body);
    }

    @Test
    public void aFirstLaunchsSessionStartAndAPauseReachTheCollector() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        // The collector is cleared before the engine starts, so the awaits below match only this
        // launch's requests.
        StandIns.collector.clear();
        Engine.start(new Intent(Intent.ACTION_MAIN));
        assertEquals(0, new JSONObject(body(StandIns.collector.await("/v2/common/time/return", 10000))).getLong("returnTime"));
        StandInServer.Request heartbeat = StandIns.collector.await("/v2/common/heartbeat", 5000);
        assertEquals("LGTOYF", heartbeat.header("X-Growthy-App-ID"));
        assertTrue(CollectorStandIn.decode(heartbeat, heartbeat.header("X-Growthy-UA")).startsWith("Android;"));
        JSONObject adTrack = new JSONObject(body(StandIns.collector.await("/v2/common/ad-track", 5000)));
        assertFalse(adTrack.getBoolean("isAdTrack"));

        // Pausing the activity is what makes the play-time report go out.
        Engine.controller.pause();
        assertTrue(new JSONObject(body(StandIns.collector.await("/v2/common/time/play", 5000))).has("playTime"));
    }
}
