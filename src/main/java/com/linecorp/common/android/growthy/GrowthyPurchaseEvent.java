/*
 * Carries one JSON object; flushPurchaseQueue puts every queued receipt into its purchases array.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

class GrowthyPurchaseEvent extends GrowthyEvent {
    private final JSONObject mPurchase;

    GrowthyPurchaseEvent(JSONObject purchase) {
        mPurchase = purchase;
    }

    JSONObject getPurchase() {
        return mPurchase;
    }
}
