/*
 * The APPLE channel: Sign in with Apple's web authorization. The answer comes back through
 * onActivityResult with the state sent and an id token whose "sub" claim is the channel user id.
 */
package io.lorrerel.channel.apple.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.lorrerel.channel.LorreRelChannelModule;
import io.lorrerel.common.LorreRelError;

/**
 * Only one login can be pending at a time. Each login call replaces the stored listener and state,
 * and onActivityResult consumes them.
 */
public class LorreRelAppleSignin implements LorreRelChannelModule {
    /**
     * This code differs from the Google channel's 9101, so the same onActivityResult can be
     * forwarded to both modules and each one acts only on its own result.
     */
    static final int RC_SIGN_IN = 9102;
    static final String AUTHORIZE_URL = "https://appleid.apple.com/auth/authorize";

    private Listener listener;
    private String state;

    public LorreRelAppleSignin() {
    }

    @Override
    public void login(Activity activity, Listener listener) {
        this.listener = listener;
        // A fresh random state is made for each login, so a reply carrying an earlier login's
        // state fails the check in onActivityResult.
        state = UUID.randomUUID().toString();
        Uri uri = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("response_type", "code id_token")
                .appendQueryParameter("response_mode", "form_post")
                .appendQueryParameter("client_id", activity.getPackageName())
                .appendQueryParameter("scope", "name email")
                .appendQueryParameter("state", state)
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), RC_SIGN_IN);
    }

    @Override
    public void logout(Activity activity) {
        // Apple keeps no session on the device.
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results arriving when no login is pending, are
        // ignored.
        if (requestCode != RC_SIGN_IN || listener == null) {
            return;
        }
        Listener answer = listener;
        // The listener is cleared before it answers, so each login gets exactly one answer and a
        // repeated result is ignored.
        listener = null;
        // The cancel test runs before the error test, so an error of user_cancelled_authorize is
        // answered with onCancel rather than onFailure.
        if (resultCode != Activity.RESULT_OK || data == null || "user_cancelled_authorize".equals(data.getStringExtra("error"))) {
            answer.onCancel();
            return;
        }
        // Any other error extra, or a returned state that differs from the one sent, is answered
        // as a failure.
        if (data.hasExtra("error") || !state.equals(data.getStringExtra("state"))) {
            answer.onFailure(new LorreRelError("Apple sign-in failed: " + data.getStringExtra("error")));
            return;
        }
        try {
            // The token is split on dots, for example "aaa.bbb.ccc", and the second part, "bbb",
            // is decoded from URL-safe base64 without padding. A missing token, fewer than two
            // parts, bad JSON or no "sub" claim all throw, and the catch answers them as failures.
            String[] parts = data.getStringExtra("id_token").split("\\.");
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            answer.onSuccess(new JSONObject(new String(payload, StandardCharsets.UTF_8)).getString("sub"));
        } catch (Exception e) {
            answer.onFailure(new LorreRelError("Apple id token unreadable: " + e));
        }
    }
}
