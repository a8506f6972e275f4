/*
 * Starts the app with a VIEW intent that carries a deep link, and checks that the engine gets the
 * device's adid first and the link second. A later link delivered through newIntent reaches the
 * engine the same way.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deep link reaches the engine after Adjust, started with the app, has the device's adid. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aLaunchLinkAndALaterLinkReachTheEngineAfterTheAdid() throws Exception {
        Engine.start(new Intent(Intent.ACTION_VIEW, Uri.parse("lgtoy://event/spring?ref=mail")));
        String adid = NativeCalls.await("nativeOnAdId", 15000);
        // The adid is 32 lowercase hex characters.
        assertTrue(adid, adid.matches("nativeOnAdId\\([0-9a-f]{32}\\)"));
        assertEquals(java.util.List.of(adid, "nativeSendDeepLink(lgtoy://event/spring?ref=mail)"), NativeCalls.all());
        assertNotNull(StandIns.adjust.await("/session", 100));

        NativeCalls.clear();
        Engine.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lgtoy://shop")));
        assertNotNull(NativeCalls.await("nativeSendDeepLink(lgtoy://shop)", 5000));
        // Even after the clear, the adid comes first again, so it is sent ahead of every link.
        assertEquals(adid, NativeCalls.all().get(0));
    }
}
