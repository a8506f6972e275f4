/*
 * Stand-in for the Mobile Ads SDK (an ad service, not rebuilt): initialize has no mediation
 * adapters to start and answers on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static boolean sInitialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        sInitialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
