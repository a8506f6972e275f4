/*
 * Logs the app's activity lifecycle for Growthy. Sessions start and stop through GrowthyManager's
 * start and stop, which the app calls itself, so this posts no events.
 */
package com.linecorp.common.android.growthy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class GrowthyActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "GrowthyLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GLog.d(TAG, "created " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GLog.d(TAG, "resumed " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        GLog.d(TAG, "paused " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
