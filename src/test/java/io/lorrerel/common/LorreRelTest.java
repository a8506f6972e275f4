/*
 * Checks LorreRel as the app sets it up and uses it. It covers initialize with the manifest's
 * project and store ids, the messaging token, a failed initialize, push settings kept on the
 * server, chat connect, join, send and disconnect, a repeated login before the chat connects, and
 * a local push notification. Most tests start AppActivity through Engine, then read AppActivity's
 * static getters or the requests recorded by StandIns.lorreRel and StandIns.chat. Asynchronous
 * results are polled with NativeCalls.until, whose supplier returns null to keep waiting.
 */
package io.lorrerel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandIns;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The LorreRel platform as the app starts and uses it, against the platform and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LorreRelTest {

    @Test
    public void setupInitializesWithTheProjectAndStoreOfTheManifest() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(LorreRel.getInstance().isReady());
        assertEquals("KR", AppActivity.getLorreRelCountry());
        // The initialize request has already been sent during start, so a 100 ms wait is enough to
        // find it.
        JSONObject variables = new JSONObject(StandIns.lorreRel.await("/graphql", 100).body).getJSONObject("variables");
        assertEquals("lgtoy-project", variables.getString("projectId"));
        assertEquals("google", variables.getString("storeId"));
    }

    @Test
    public void setupKeepsTheDevicesMessagingToken() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // getResult reads the task's value directly, so the token must already be there when start
        // returns.
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        assertFalse(token.isEmpty());
        assertEquals(token, AppActivity.getLorreRelFCMToken());
    }

    @Test
    public void aFailedInitializeLeavesLorreRelNotReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        // The manifest's store id is replaced before setup, and setup is called directly rather
        // than through an activity start. The request still goes out, but LorreRel stays not
        // ready.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(LorreRel.STORE_ID_KEY, "unknown-store");
        StandIns.lorreRel.clear();
        LorreRel.getInstance().setup(app);
        assertNotNull(StandIns.lorreRel.await("/graphql", 5000));
        Engine.run(500);
        assertFalse(LorreRel.getInstance().isReady());
    }

    @Test
    public void pushSettingsRoundTripThroughTheServer() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // The push setting is saved asynchronously, so the getter is polled until it flips.
        AppActivity.setLorreRelPushEnable(true, true);
        assertNotNull(NativeCalls.until(() -> AppActivity.getLorreRelPushEnable() ? true : null, 5000));
        assertTrue(AppActivity.getLorreRelNightPushEnable());
        AppActivity.setLorreRelPushEnable(false, true);
        assertNotNull(NativeCalls.until(() -> AppActivity.getLorreRelPushEnable() ? null : true, 5000));
        assertFalse("the server takes night push only with push", AppActivity.getLorreRelNightPushEnable());
    }

    @Test
    public void chatSubscribesAndDeliversAMessageToItsListener() throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        StandIns.chat.clear();
        Engine.start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(StandIns.chat.await("connect", 10000));
        List<LorreRelChatMessage> received = new ArrayList<>();
        LorreRelChat.getInstance().setListener(received::add);
        // This join returns false. The valid room name below is retried until join succeeds once
        // the socket is connected.
        assertFalse(LorreRelChat.getInstance().join("x!"));
        assertNotNull("joins once the socket is connected",
                NativeCalls.until(() -> LorreRelChat.getInstance().join("room_01") ? true : null, 5000));
        // The recorded event text is matched exactly, including the two spaces.
        assertNotNull(StandIns.chat.await("subscribe  room_01", 5000));
        assertTrue(LorreRelChat.getInstance().send(new LorreRelChatMessage("room_01", "hello")));
        assertNotNull(NativeCalls.until(() -> received.isEmpty() ? null : true, 5000));
        assertEquals("hello", received.get(0).getMessage());
        assertEquals("room_01", received.get(0).getChannel());

        // Pausing and stopping the activity closes the chat socket.
        Engine.controller.pause().stop();
        assertNotNull(StandIns.chat.await("disconnect", 5000));
    }

    @Test
    public void aSecondLoginBeforeTheChatConnectsLeavesOneConnection() throws Exception {
        Engine.start(new Intent(Intent.ACTION_MAIN));
        // Two sessions are set back to back. Every connection opened for the first member must
        // have a matching disconnect, so only the second member's connection stays open. The 2000
        // ms run gives late disconnects time to arrive.
        LorreRel.getInstance().setSession("M-first", "token-1");
        LorreRel.getInstance().setSession("M-second", "token-2");
        assertNotNull(StandIns.chat.await("connect M-second", 10000));
        Engine.run(2000);
        List<String> events = StandIns.chat.events();
        assertEquals(events.stream().filter(e -> e.startsWith("connect M-first ")).count(),
                events.stream().filter(e -> e.equals("disconnect M-first")).count());
    }

    @Test
    public void aLocalPushShowsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver reads the title and message extras. Idling the main looper delivers the
        // broadcast before the notification is looked up under id 100, in the LorreRel channel,
        // with its small icon.
        app.sendBroadcast(new Intent(app, LorreRelLocalReceiver.class).putExtra("title", "Stamina full").putExtra("message", "Come back and play"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("Stamina full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("LorreRel", notification.getChannelId());
        assertEquals(app.getResources().getIdentifier("ic_stat_lorrerel_small", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
    }
}
