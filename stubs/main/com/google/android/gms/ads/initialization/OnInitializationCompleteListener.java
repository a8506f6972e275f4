/*
 * Stand-in for the Mobile Ads SDK (play-services-ads is not served).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
