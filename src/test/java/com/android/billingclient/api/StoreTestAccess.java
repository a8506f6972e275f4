package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The tests' hold on the Play store stand-in: they alone make its purchase screen pay. */
public final class StoreTestAccess {

    public static void setPaid(boolean paid) {
        PlayStoreStandIn.paid = paid;
    }

    /** A new device: unpaid, owning nothing. */
    public static void reset() {
        PlayStoreStandIn.paid = false;
        PlayStoreStandIn.owned.clear();
    }

    /** A paid purchase of a catalogue product, made outside the app's own flow. */
    public static Purchase buy(Context context, String productId, String profileId) {
        for (ProductDetails product : PlayStoreStandIn.catalogue()) {
            if (product.getProductId().equals(productId)) {
                return PlayStoreStandIn.buy(context, product, profileId, null);
            }
        }
        throw new IllegalArgumentException(productId);
    }

    /** A paid purchase of a product that the store no longer lists. */
    public static Purchase buyDelisted(Context context, String productId) throws JSONException {
        return PlayStoreStandIn.buy(context, new ProductDetails(
                new JSONObject().put("productId", productId).put("type", "inapp").toString()), null, null);
    }

    /** The device's owned purchases, as the store holds them. */
    public static List<Purchase> owned(Context context) {
        List<Purchase> owned = new ArrayList<>();
        BillingClient client = BillingClient.newBuilder(context).setListener((result, purchases) -> { }).build();
        client.queryPurchasesAsync(BillingClient.ProductType.INAPP, (result, purchases) -> owned.addAll(purchases));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return owned;
    }
}
