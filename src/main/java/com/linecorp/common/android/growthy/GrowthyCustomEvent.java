/*
 * Holds a named custom event; its time is fixed when constructed, so toJsonObject writes the same
 * eventTime however late it runs, and org.json drops params when they are null.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

class GrowthyCustomEvent extends GrowthyEvent {
    private final String mName;
    private final JSONObject mParams;
    private final long mTime = System.currentTimeMillis();

    GrowthyCustomEvent(String name, JSONObject params) {
        mName = name;
        mParams = params;
    }

    JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("eventName", mName).put("params", mParams).put("eventTime", mTime);
    }
}
