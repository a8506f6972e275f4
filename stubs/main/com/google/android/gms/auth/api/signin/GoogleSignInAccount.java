/*
 * Stand-in for Google Sign-In (play-services-auth is not served): the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String email, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /** A one-time code for the server client id the sign-in asked for; null if none was asked. */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
