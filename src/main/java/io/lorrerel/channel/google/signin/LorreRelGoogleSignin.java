/*
 * The GOOGLE channel: Google Sign-In's account id is the channel user id. A cached account signs
 * in at once; otherwise Google's sign-in screen runs and answers through onActivityResult.
 */
package io.lorrerel.channel.google.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import io.lorrerel.channel.LorreRelChannelModule;
import io.lorrerel.common.LorreRelError;

/**
 * A cached account answers login at once without storing the listener. Only the sign-in screen
 * path leaves a pending listener for onActivityResult.
 */
public class LorreRelGoogleSignin implements LorreRelChannelModule {
    /**
     * This code is kept distinct from the Apple channel's 9102, so each module ignores the other's
     * results.
     */
    static final int RC_SIGN_IN = 9101;

    private Listener listener;

    public LorreRelGoogleSignin() {
    }

    /**
     * Login and logout build their client with the same options, default sign-in plus email, so
     * signOut acts on the same sign-in configuration that login started.
     */
    private static GoogleSignInClient getClient(Activity activity) {
        return GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
    }

    @Override
    public void login(Activity activity, Listener listener) {
        // A non-null last signed-in account means the user is already signed in, so its id is
        // returned without showing any screen.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            listener.onSuccess(account.getId());
            return;
        }
        // The listener is stored only here, right before the sign-in screen starts, because the
        // answer comes later through onActivityResult.
        this.listener = listener;
        activity.startActivityForResult(getClient(activity).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void logout(Activity activity) {
        getClient(activity).signOut();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN || listener == null) {
            return;
        }
        Listener answer = listener;
        // The listener is cleared before answering so that one login gets one answer.
        listener = null;
        try {
            // getResult throws ApiException when the sign-in task failed; otherwise the signed-in
            // account's id is returned as the channel user id.
            answer.onSuccess(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class).getId());
        } catch (ApiException e) {
            // A user cancel maps to onCancel. Every other status code becomes a failure whose
            // message carries the numeric code.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                answer.onCancel();
            } else {
                answer.onFailure(new LorreRelError("Google sign-in failed: " + e.getStatusCode()));
            }
        }
    }
}
