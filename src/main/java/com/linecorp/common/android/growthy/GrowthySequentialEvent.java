/*
 * Holds a named sequence event, its once flag and optional params, with the time fixed at
 * construction so repeated serialization gives one eventTime.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

class GrowthySequentialEvent extends GrowthyEvent {
    private final String mName;
    private final int mOnce;
    private final JSONObject mParams;
    private final long mTime = System.currentTimeMillis();

    /** once: 0 on the app's first run, 1 after it; params may be null. */
    GrowthySequentialEvent(String name, int once, JSONObject params) {
        mName = name;
        mOnce = once;
        mParams = params;
    }

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject().put("eventName", mName).put("once", mOnce).put("eventTime", mTime);
        // With null params the JSON holds only eventName, once and eventTime.
        return mParams == null ? json : json.put("params", mParams);
    }
}
