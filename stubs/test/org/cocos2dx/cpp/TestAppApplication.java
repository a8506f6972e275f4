/*
 * Part of the Android host under Robolectric: a device grants an app its normal permissions
 * (INTERNET, ACCESS_NETWORK_STATE, VIBRATE) at install, before the app starts; Robolectric grants
 * none, so this Application, which Robolectric runs in place of AppApplication, grants them first.
 */
package org.cocos2dx.cpp;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
