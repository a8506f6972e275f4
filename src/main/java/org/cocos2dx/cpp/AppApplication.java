package org.cocos2dx.cpp;

import androidx.multidex.MultiDexApplication;

import com.linecorp.trident.android.TridentNative;

public class AppApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process before any activity, so billing is ready first.
        BillingLibraryManager.INSTANCE.init(this);
    }


    @Override
    public void onTrimMemory(int level) {
        TridentNative.onTrimMemory(level);
    }
}
