/*
 * Stand-in for the Play Store's billing service (a billing service, not rebuilt): what the real
 * billing library's BillingClient talks to. Products and prices come from its catalogue file,
 * play-store-catalogue.json. The device owns no purchases at first, and the purchase screen ends
 * unpaid, as if the user backed out; only code among the tests can make it pay. A purchase
 * token is "tok.<product id, Base64url>.<nonce>", which the billing gateway stand-in reads.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public class PlayStoreStandIn extends BillingClient {
    /** Whether the purchase screen ends paid; set only by the tests. */
    static volatile boolean paid = false;
    /** The device's owned purchases, kept across clients like the store's. */
    static final List<Purchase> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    PlayStoreStandIn(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    static List<ProductDetails> catalogue() {
        List<ProductDetails> products = new ArrayList<>();
        try (InputStream in = PlayStoreStandIn.class.getResourceAsStream("/play-store-catalogue.json")) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                products.add(new ProductDetails(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("catalogue unreadable", e);
        }
        return products;
    }

    /** Records a paid purchase of the product on this device. */
    static synchronized Purchase buy(Context context, ProductDetails product, String profileId, String accountId) {
        try {
            String productKey = Base64.encodeToString(product.getProductId().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + nonce.substring(0, 16))
                    .put("packageName", context.getPackageName())
                    .put("productId", product.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "tok." + productKey + "." + nonce)
                    .put("acknowledged", false)
                    .put("quantity", 1);
            if (profileId != null) json.put("obfuscatedProfileId", profileId);
            if (accountId != null) json.put("obfuscatedAccountId", accountId);
            Purchase purchase = new Purchase(json.toString(), "signature");
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Purchase findOwned(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // This stub is ready at once and always reports OK; the real client binds to the Play
        // Store service and can report failures such as BILLING_UNAVAILABLE.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void endConnection() {
        // This only clears ready, so the state reads DISCONNECTED and startConnection works again;
        // the real client moves to CLOSED and cannot be reconnected.
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // There is no ready check, so queries answer OK even before startConnection, where the
        // real client reports SERVICE_DISCONNECTED.
        List<ProductDetails> found = new ArrayList<>();
        for (Object item : params.zza()) {
            QueryProductDetailsParams.Product wanted = (QueryProductDetailsParams.Product) item;
            for (ProductDetails product : catalogue()) {
                if (product.getProductId().equals(wanted.zza()) && product.getProductType().equals(wanted.zzb())) {
                    found.add(product);
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.zza(), responseListener);
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (PlayStoreStandIn.class) {
            for (Purchase purchase : owned) {
                // A purchase of a product no longer listed stays owned, as an in-app one.
                String type = ProductType.INAPP;
                for (ProductDetails product : catalogue()) {
                    if (purchase.getProducts().contains(product.getProductId())) {
                        type = product.getProductType();
                    }
                }
                if (type.equals(productType)) {
                    found.add(purchase);
                }
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** The purchase screen: unpaid, it ends as the user backing out. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = ((BillingFlowParams.ProductDetailsParams) params.zzh().get(0)).zza();
        // No screen is shown and ready is not checked. Unless paid is set, the flow always ends as
        // USER_CANCELED, while the real flow depends on what the user does.
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        Purchase purchase = buy(context, product, params.zzd(), params.zzc());
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = findOwned(params.getPurchaseToken());
        synchronized (PlayStoreStandIn.class) {
            owned.remove(purchase);
        }
        int code = purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        main.post(() -> responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken()));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findOwned(params.getPurchaseToken());
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (purchase != null) {
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                synchronized (PlayStoreStandIn.class) {
                    owned.set(owned.indexOf(purchase), new Purchase(json.toString(), purchase.getSignature()));
                }
                code = BillingResponseCode.OK;
            } catch (JSONException e) {
                code = BillingResponseCode.ERROR;
            }
        }
        int answer = code;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(answer, "")));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature);
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        // From here on each call answers FEATURE_NOT_SUPPORTED at once, on the calling thread,
        // where the real client asks the Play Store and answers later.
        l.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        l.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        l.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        l.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""));
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        l.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""));
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        // Purchase history and SKU details never return results in this stub, unlike the real
        // client, which queries the store.
        l.onPurchaseHistoryResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }

    @Override
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener l) {
        l.onPurchaseHistoryResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        l.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, ""), null);
    }
}
