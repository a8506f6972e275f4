/*
 * Stand-in for Google Sign-In (play-services-auth is not served). It keeps the device's signed-in
 * account in its own preferences. chooseAccount is the account picker: the driver or a test calls
 * it in the user's place with the sign-in intent and gets the result intent that the screen
 * would return. Accounts are made from the email; each sign-in mints a server auth code
 * "4/<issued ms>.<nonce>" for the token endpoint.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    private static final String PREFS = "google_sign_in_stand_in";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString("email", null);
        return email == null ? null
                : new GoogleSignInAccount(accountId(email), email, prefs.getString("serverAuthCode", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra("status", GoogleSignInStatusCodes.SIGN_IN_FAILED);
            return Tasks.forException(new ApiException(new Status(status)));
        }
        return Tasks.forResult(new GoogleSignInAccount(accountId(data.getStringExtra("email")),
                data.getStringExtra("email"), data.getStringExtra("serverAuthCode")));
    }

    /** The account picker: email null means the user backed out. */
    public static Intent chooseAccount(Context context, Intent signInIntent, String email) {
        if (email == null) {
            return new Intent().putExtra("status", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        }
        GoogleSignInAccount account = signIn(context, email,
                signInIntent.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID));
        return new Intent().putExtra("email", email).putExtra("serverAuthCode", account.getServerAuthCode());
    }

    static GoogleSignInAccount signIn(Context context, String email, String serverClientId) {
        String code = serverClientId == null ? null
                : "4/" + System.currentTimeMillis() + "." + UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString("email", email).putString("serverAuthCode", code).apply();
        return new GoogleSignInAccount(accountId(email), email, code);
    }

    static void forget(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static String accountId(String email) {
        return String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
