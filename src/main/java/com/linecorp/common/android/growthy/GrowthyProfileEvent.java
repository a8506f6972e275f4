package com.linecorp.common.android.growthy;

import org.json.JSONObject;

class GrowthyProfileEvent extends GrowthyEvent {
    private final JSONObject mProfile;
    private final boolean mOnce;

    /** once: the profile is set only if the server has none yet, so it is not an update. */
    GrowthyProfileEvent(JSONObject profile, boolean once) {
        mProfile = profile;
        mOnce = once;
    }

    JSONObject getProfile() {
        return mProfile;
    }

    boolean isUpdate() {
        return !mOnce;
    }
}
