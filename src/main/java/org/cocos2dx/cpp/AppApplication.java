/*
 * Sets up app-wide services when the process starts: the billing manager receives the application
 * first, then Adjust is configured from manifest metadata and started. Memory-trim events from the
 * system are also passed on to the native Trident layer.
 */
package org.cocos2dx.cpp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.linecorp.trident.android.TridentNative;

import java.util.Collections;

public class AppApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Billing is initialised before Adjust, so it is set up even when Adjust setup returns
        // early.
        BillingLibraryManager.INSTANCE.init(this);
        initAdjust();
    }

    /**
     * Starts Adjust with the app token and environment of the manifest; a com.adjust.sdk.Domain
     * entry sends its traffic to that host instead of Adjust's.
     */
    private void initAdjust() {
        Bundle metaData;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppApplication", "no package info", e);
            // Without package info there is no metadata, so Adjust is never started.
            return;
        }
        AdjustConfig config = new AdjustConfig(this, metaData.getString("com.adjust.sdk.AppToken"),
                metaData.getString("com.adjust.sdk.Environment"));
        String domain = metaData.getString("com.adjust.sdk.Domain");
        // With no domain entry, Adjust keeps its default endpoints.
        if (domain != null) {
            config.setUrlStrategy(Collections.singletonList(domain), false, false);
        }
        Adjust.initSdk(config);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level unchanged to native code.
        TridentNative.onTrimMemory(level);
    }
}
