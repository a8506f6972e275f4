/*
 * Declares static JNI entry points that the Android Java layer calls to pass events to the native
 * game code. The events include permission state, app quit and restart, login, logout, account
 * deletion, terms consent, deep links, the ad id and purchase and product-detail results. Only the
 * signatures are declared here, and each body must be supplied by a loaded native library.
 */
package org.cocos2dx.cpp;

/**
 * JNI binds each method by package, class and method name, so renaming or moving any of these
 * breaks the link to the native code.
 */
public class AppCallback {
    public static native void setPermissionAllGranted();
    public static native void showPermissionNeed(boolean update);
    public static native void quit();
    public static native void restart();

    public static native void nativeReceiveLogin();
    public static native void nativeReceiveGameClose();
    public static native void nativeSendDeepLink(String url);

    public static native void nativeOnAdId(String adId);

    public static native void nativeGetPurchaseResponse();
    public static native void nativeGetPurchaseError(String str);
    public static native void nativeGetPurchaseCancel(String str);
    public static native void nativeOnProductDetailsComplete();
    /**
     * The six strings are positional, so their order must match the parameters of the native
     * implementation.
     */
    public static native void nativeOnProductDetailsResponse(
            String productName, String productId, String formattedPrice, String priceCurrencyCode, String priceAmount, String currencyCode);

    public static native void nativeOnProductDetailsError(String result);

    public static native void nativeReceiveLoginError(String result);
    public static native void nativeReceiveLoginCancel();
    public static native void nativeReceiveLogout();
    public static native void nativeReceiveLogoutError(String result);
    public static native void nativeReceiveDeleteAccount();
    public static native void nativeReceiveDeleteAccountError(String result);
    public static native void nativeReceiveTerms(boolean marketing, boolean transfer, boolean personalInfo);
    public static native void nativeReceiveTermsError(String result);
}
