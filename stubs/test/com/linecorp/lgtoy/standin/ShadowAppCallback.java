/*
 * Part of the engine stand-in: runs AppCallback's native methods, which the engine would hold,
 * by recording each call in NativeCalls.
 */
package com.linecorp.lgtoy.standin;

import org.cocos2dx.cpp.AppCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppCallback.class)
public class ShadowAppCallback {

    @Implementation
    protected static void setPermissionAllGranted() {
        NativeCalls.record("setPermissionAllGranted");
    }

    @Implementation
    protected static void showPermissionNeed(boolean update) {
        NativeCalls.record("showPermissionNeed", update);
    }

    @Implementation
    protected static void quit() {
        NativeCalls.record("quit");
    }

    @Implementation
    protected static void restart() {
        NativeCalls.record("restart");
    }

    @Implementation
    protected static void nativeReceiveLogin() {
        NativeCalls.record("nativeReceiveLogin");
    }

    @Implementation
    protected static void nativeReceiveGameClose() {
        NativeCalls.record("nativeReceiveGameClose");
    }

    @Implementation
    protected static void nativeSendDeepLink(String url) {
        NativeCalls.record("nativeSendDeepLink", url);
    }

    @Implementation
    protected static void nativeOnAdId(String adId) {
        NativeCalls.record("nativeOnAdId", adId);
    }

    @Implementation
    protected static void nativeGetPurchaseResponse() {
        NativeCalls.record("nativeGetPurchaseResponse");
    }

    @Implementation
    protected static void nativeGetPurchaseError(String str) {
        NativeCalls.record("nativeGetPurchaseError", str);
    }

    @Implementation
    protected static void nativeGetPurchaseCancel(String str) {
        NativeCalls.record("nativeGetPurchaseCancel", str);
    }

    @Implementation
    protected static void nativeOnProductDetailsComplete() {
        NativeCalls.record("nativeOnProductDetailsComplete");
    }

    @Implementation
    protected static void nativeOnProductDetailsResponse(String productName, String productId, String formattedPrice, String priceCurrencyCode, String priceAmount, String currencyCode) {
        NativeCalls.record("nativeOnProductDetailsResponse", productName, productId, formattedPrice, priceCurrencyCode, priceAmount, currencyCode);
    }

    @Implementation
    protected static void nativeOnProductDetailsError(String result) {
        NativeCalls.record("nativeOnProductDetailsError", result);
    }

    @Implementation
    protected static void nativeReceiveLoginError(String result) {
        NativeCalls.record("nativeReceiveLoginError", result);
    }

    @Implementation
    protected static void nativeReceiveLoginCancel() {
        NativeCalls.record("nativeReceiveLoginCancel");
    }

    @Implementation
    protected static void nativeReceiveLogout() {
        NativeCalls.record("nativeReceiveLogout");
    }

    @Implementation
    protected static void nativeReceiveLogoutError(String result) {
        NativeCalls.record("nativeReceiveLogoutError", result);
    }

    @Implementation
    protected static void nativeReceiveDeleteAccount() {
        NativeCalls.record("nativeReceiveDeleteAccount");
    }

    @Implementation
    protected static void nativeReceiveDeleteAccountError(String result) {
        NativeCalls.record("nativeReceiveDeleteAccountError", result);
    }

    @Implementation
    protected static void nativeReceiveTerms(boolean marketing, boolean transfer, boolean personalInfo) {
        NativeCalls.record("nativeReceiveTerms", marketing, transfer, personalInfo);
    }

    @Implementation
    protected static void nativeReceiveTermsError(String result) {
        NativeCalls.record("nativeReceiveTermsError", result);
    }
}
