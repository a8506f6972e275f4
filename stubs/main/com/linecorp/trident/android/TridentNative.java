/*
 * Stand-in for the Trident game SDK's native bridge (part of the engine host, not rebuilt here).
 * It keeps the activity and logs what the app forwards; there are no native modules to load, so
 * loading them succeeds.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TridentNative {
    private static final String TAG = "TridentNative";
    private static Activity sActivity;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static boolean loadNativeModules() {
        return true;
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory " + level);
    }
}
