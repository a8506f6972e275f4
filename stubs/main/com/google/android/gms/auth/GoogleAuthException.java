/*
 * Stand-in for Google Play services auth (play-services-auth is not served): the checked
 * exception of its token calls.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
