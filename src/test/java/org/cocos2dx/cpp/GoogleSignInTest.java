/*
 * Drives AppActivity's Google sign-in end to end: the picker through Engine.googleSignIn, the
 * exchange of the server auth code at the token endpoint, and sign-out, along with the cancel and
 * refusal paths. Before each test the static mGoogleSignInClient is set to null, so a client left
 * by an earlier test is not reused, and the calls recorded at startup are cleared.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.lgtoy.standin.Engine;
import com.linecorp.lgtoy.standin.NativeCalls;
import com.linecorp.lgtoy.standin.StandIns;
import com.linecorp.lgtoy.standin.TokenEndpointStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;

/** The direct Google sign-in and token exchange the engine drives, against the token endpoint stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Before
    public void startApp() throws Exception {
        ReflectionHelpers.setStaticField(AppActivity.class, "mGoogleSignInClient", null);
        Engine.start(new Intent(Intent.ACTION_MAIN));
        NativeCalls.clear();
    }

    @Test
    public void aSignInIsExchangedForAnAccessTokenAndSignedOut() throws Exception {
        // No access token exists before sign-in.
        assertFalse(AppActivity.requestIsAccessToken());
        AppActivity.requestGoogleLogin();
        assertTrue(Engine.googleSignIn("player@example.com"));
        assertEquals("GenericLogin()", NativeCalls.await("", 1000));
        assertTrue(AppActivity.requestIsAccessToken());

        NativeCalls.clear();
        assertTrue(AppActivity.request3rdPartyLogin());
        String login = NativeCalls.await("GoogleLogin", 5000);
        // The login passes GOOGLE, an empty second value, and a token of ya29. followed by 32 hex
        // characters.
        assertTrue(login, login.matches("GoogleLogin\\(GOOGLE, , ya29\\.[0-9a-f]{32}\\)"));
        String form = URLDecoder.decode(StandIns.tokenEndpoint.await("/token", 100).body, "UTF-8");
        // The token request is a URL-encoded form, so it is decoded before checking the grant type
        // and client secret.
        assertTrue(form, form.contains("grant_type=authorization_code") && form.contains("client_secret=lgtoy-oauth-client-secret"));

        NativeCalls.clear();
        AppActivity.request3rdPartyLogout();
        assertEquals("LogoutSuccess()", NativeCalls.await("", 2000));
        assertFalse(AppActivity.requestIsAccessToken());
    }

    @Test
    public void aRefusedCodeIsAnErrorAndACanceledPickerSendsNothing() throws Exception {
        AppActivity.requestGoogleLogin();
        // A null email is the picker being backed out of; after the engine runs, nothing has
        // reached the native side.
        assertTrue(Engine.googleSignIn(null));
        Engine.run(300);
        assertTrue(NativeCalls.all().isEmpty());

        TokenEndpointStandIn usual = StandIns.tokenEndpoint;
        // The port comes from the manifest's token URL, so the replacement endpoint listens where
        // AppActivity sends its requests.
        int port = Uri.parse(AppActivity.aa.getManifestData(AppActivity.GOOGLE_TOKEN_URL_KEY)).getPort();
        usual.stop();
        // This endpoint is built with 0 in place of the 10 * 60 * 1000L used below, and it answers
        // 400 with "code expired". The 5 ms sleep makes sure time passes between minting the code
        // and exchanging it.
        TokenEndpointStandIn strict = (TokenEndpointStandIn) new TokenEndpointStandIn(0).start(port, null);
        try {
            AppActivity.requestGoogleLogin();
            assertTrue(Engine.googleSignIn("player@example.com"));
            Thread.sleep(5);
            AppActivity.request3rdPartyLogin();
            String error = NativeCalls.await("GoogleLoginError", 5000);
            assertTrue(error, error.contains("400") && error.contains("code expired"));
        } finally {
            strict.stop();
            // Puts a new endpoint with the ten-minute figure on the same port, for the tests that
            // follow.
            StandIns.tokenEndpoint = (TokenEndpointStandIn) new TokenEndpointStandIn(10 * 60 * 1000L).start(port, null);
        }
    }
}
