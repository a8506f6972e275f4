/*
 * Describes the device and app for the collector's UA header and for GrowthyClientInfo.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

class DeviceInfos {

    /** "Android;os version;model;package;app version;sdk version;terminal id;network type". */
    static String getGrowthyUa(GrowthyContext context) {
        Context appContext = context.getApplicationContext();
        // UUIDManager and NetworkReachability are asked again on every call; nothing here caches
        // their results.
        return deviceAndApp(appContext) + ";" + Constants.getVersion() + ";" + UUIDManager.get(appContext) + ";"
                + NetworkReachability.getCurrentNetworkType();
    }

    static GrowthyClientInfo getClientInfo(Context context, String appId, String terminalId, String userId,
                                           int loginTypeCode, String marketCode) {
        GrowthyClientInfo info = new GrowthyClientInfo();
        info.appId = appId;
        info.terminalId = terminalId;
        // A null user id is stored as an empty string; the other strings are stored as given, null
        // included.
        info.userId = userId == null ? "" : userId;
        info.loginType = loginTypeCode;
        info.marketCode = marketCode;
        // The client info gets only the short prefix, without SDK version, terminal id or network
        // type.
        info.ua = deviceAndApp(context);
        return info;
    }

    /** "Android;os version;model;package;app version". */
    private static String deviceAndApp(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure leaves the version empty, so the string ends in a bare
            // separator, as in Android;<release>;<model>;<package>;
            version = "";
        }
        return "Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + context.getPackageName() + ";" + version;
    }
}
