/*
 * Part of the engine stand-in: runs TridentCallback's native methods by recording each call in
 * NativeCalls.
 */
package com.linecorp.lgtoy.standin;

import org.cocos2dx.cpp.TridentCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TridentCallback.class)
public class ShadowTridentCallback {

    @Implementation
    protected static void GoogleLogin(String subId, String access_token, String platform) {
        NativeCalls.record("GoogleLogin", subId, access_token, platform);
    }

    @Implementation
    protected static void GenericLogin() {
        NativeCalls.record("GenericLogin");
    }

    @Implementation
    protected static void GoogleLoginError(String error) {
        NativeCalls.record("GoogleLoginError", error);
    }

    @Implementation
    protected static void LogoutSuccess() {
        NativeCalls.record("LogoutSuccess");
    }

    @Implementation
    protected static void ShowLanNotice() {
        NativeCalls.record("ShowLanNotice");
    }
}
