/*
 * Supplies the SDK version string that DeviceInfos writes into the UA.
 */
package com.linecorp.common.android.growthy;

class Constants {
    private static final String VERSION = "1.0.0";

    static String getVersion() {
        return VERSION;
    }
}
