/*
 * Declares static native callbacks for Google or generic login results, login errors, logout
 * success and ShowLanNotice.
 */
package org.cocos2dx.cpp;

public class TridentCallback {

    public static native void GoogleLogin(String subId, String access_token, String platform);

    public static native void GenericLogin();

    public static native void GoogleLoginError(String error);

    public static native void LogoutSuccess();

    public static native void ShowLanNotice();

}
