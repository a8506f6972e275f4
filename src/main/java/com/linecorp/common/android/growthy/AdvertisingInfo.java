/*
 * The device's advertising id and whether ad tracking is allowed for it.
 */
package com.linecorp.common.android.growthy;

public class AdvertisingInfo {
    private final String mAdvertisingId;
    private final boolean mIsAdIdentifierEnabled;

    public AdvertisingInfo(String advertisingId, boolean isAdIdentifierEnabled) {
        mAdvertisingId = advertisingId;
        mIsAdIdentifierEnabled = isAdIdentifierEnabled;
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public boolean getIsAdIdentifierEnabled() {
        return mIsAdIdentifierEnabled;
    }
}
