/*
 * Bridges the LorreRel purchase flow to the NowGG in-app billing helper. The constructor wires a
 * helper callback chain: once the helper initializes, the product ids from the LorreRel initialize
 * data are loaded, the returned prices fill mDetailList, and billing is marked ready. purchase()
 * saves the caller's extra data under a per-product shared-preference key and then starts the
 * store purchase. When the store reports success, that data is read back and sent with the receipt
 * to LorreRel.doPurchase; after the server replies, sendChargeInfo notifies the listener and the
 * purchase token is consumed. queryPurchases replays the same server step for purchases that are
 * still open.
 */
package io.lorrerel.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import io.lorrerel.billing.nowgg.NowGGIapHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LorreRelBillingNowgg implements LorreRelBillingInterface {

    private static final String TAG = "LorreRelBillingNowgg";
    /**
     * Sent as the version argument of every doPurchase call in this class.
     */
    private static final int INAPP_VERSION = 1;

    private Activity mActivity;
    private NowGGIapHelper mIapHelper;
    private List<NowGGIapHelper.ProductInfo> mInventory;
    private LorreRelPurchaseListener mListener;
    private LorreRelPurchaseDetailList mDetailList;
    /**
     * Set true when the store reports a successful purchase and cleared on each failure path and
     * in sendChargeInfo, so it covers the server verification step that follows.
     */
    private boolean isBilling = false;
    /**
     * Becomes true only after the first product load, even when that load returns null, and false
     * again in onDestroy; purchase() refuses to run while it is false.
     */
    private boolean isServiceConnected = false;
    /**
     * Keys are this prefix plus the product id, so each product keeps a single saved extra-data
     * entry and a newer purchase() of the same product overwrites it.
     */
    private final String SHARED_PREFIX = "iap_";
    /**
     * Holds a server error with code 405 from either purchase flow until sendChargeInfo reports it
     * as a failure in place of success and clears it; queryPurchases sets it without calling
     * sendChargeInfo.
     */
    private LorreRelError createPurchase405Error;

    public LorreRelBillingNowgg(final Activity activity, String appId, final LorreRelPurchaseListener listener) {
        mActivity = activity;
        mListener = listener;
        mDetailList = new LorreRelPurchaseDetailList();

        // The callbacks run in a fixed order: onInitialized requests products, onProductsLoaded
        // enables purchasing, and the purchase callbacks fire only after purchase() has called the
        // helper.
        mIapHelper = new NowGGIapHelper(activity, appId, new NowGGIapHelper.IapHelperListener() {
            @Override
            public void onInitialized() {
                List<String> productIds = new ArrayList<>();
                // Product ids come from the NowGG section of the item list in LorreRel's initialize
                // data, so that data must already be loaded when the helper finishes initializing.
                for (InitializeV2Query.Nowgg item : LorreRel.getInstance().initializeData.initializeV2().itemlist().nowgg()) {
                    productIds.add(item.store_item_id());
                    Log.d(TAG, "Adding NowGG product: " + item.store_item_id());
                }

                Log.d(TAG, "Total NowGG products: " + productIds.size());
                mIapHelper.initializeProducts(productIds);
            }

            @Override
            public void onProductsLoaded(List<NowGGIapHelper.ProductInfo> products) {
                mInventory = products;
                if (mInventory != null) {
                    // The list is cleared before it is refilled so a second load replaces the
                    // entries instead of appending duplicates.
                    mDetailList.clear();
                    for (NowGGIapHelper.ProductInfo productInfo : mInventory) {
                        // The product id is passed both as the first and the last argument, and
                        // the micros value is stored as a double for the price lookups below.
                        mDetailList.add(new LorreRelPurchaseDetailList.NChargeItem(
                                productInfo.getProductId(),
                                "inapp",
                                productInfo.getPrice(),
                                productInfo.getPriceAmountMicros().doubleValue(),
                                productInfo.getCurrencyCode(),
                                productInfo.getTitle(),
                                productInfo.getProductId()
                        ));
                    }
                }
                // Set outside the null check, so purchasing is enabled even when the store returns
                // no products; the price lookups then fall back to their defaults.
                isServiceConnected = true;
                LorreRelLog.d("Products loaded: " + (products != null ? products.size() : 0));
            }

            @Override
            public void onPurchaseSuccess(String purchaseData, String signature, String purchaseId) {
                // Without an application context the shared preferences below can't be read, so
                // the purchase is reported as failed before any server call.
                if (LorreRel.getInstance().getApplicationContext() == null) {
                    LorreRelLog.e("LorreRel SDK not initialized");
                    listener.onFailure(new LorreRelError(1, "LorreRel SDK not initialized"));
                    return;
                }

                LorreRelLog.d("Purchase success - data: " + purchaseData);
                isBilling = true;

                try {
                    JSONObject jsonData = new JSONObject(purchaseData);
                    String productId = jsonData.optString("productId");

                    // These defaults are used when the product is missing from mDetailList, for
                    // example if the product load returned null.
                    String currencyCode = "USD";
                    double price = 0;
                    if (mDetailList != null) {
                        for (Object o : mDetailList) {
                            LorreRelPurchaseDetailList.NChargeItem item = (LorreRelPurchaseDetailList.NChargeItem) o;
                            if (item.getProductId().equals(productId)) {
                                currencyCode = item.getPrice_currency_code();
                                // Micros are millionths of the currency unit: 1,990,000 micros
                                // gives a price of 1.99.
                                price = item.getPrice_amount_micros() / 1000000.0;
                                break;
                            }
                        }
                    }

                    // Reads the extra data that purchase() saved for this product; an empty string
                    // is passed when nothing was saved.
                    String lastPurchaseInfo = LorreRelSharedPref.get(LorreRel.getInstance().getApplicationContext(),
                            "name_gamepotcommon",
                            SHARED_PREFIX + productId, "");

                    LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(lastPurchaseInfo);

                    JSONObject additionalData = new JSONObject();
                    additionalData.put("signature", signature);
                    additionalData.put("orderId", builder.getUniqueId());
                    additionalData.put("purchaseData", purchaseData);
                    // appendData combines the saved extra data with the signature, unique id and
                    // raw receipt into the extra JSON sent to the server.
                    JSONObject jsonObject = builder.appendData(additionalData);

                    LorreRelListener<String> gpListener = new LorreRelListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // sendChargeInfo notifies the listener first; the token is
                                // consumed afterwards, and a missing purchaseToken in the receipt
                                // skips consumption.
                                sendChargeInfo(purchaseData, signature, builder.getUniqueId(), builder);

                                JSONObject json = new JSONObject(purchaseData);
                                String purchaseToken = json.optString("purchaseToken");
                                if (!purchaseToken.isEmpty()) {
                                    mIapHelper.consumePurchase(purchaseToken);
                                }
                            } catch (Exception e) {
                                LorreRelLog.e("Failed to consume purchase", e);
                            }
                        }

                        @Override
                        public void onFailure(LorreRelError lorreRelError) {
                            // A 405 is handled like success, with the charge reported and the
                            // purchase consumed, except that createPurchase405Error makes
                            // sendChargeInfo report this error to the listener instead of success.
                            if(lorreRelError.getCode() == 405){

                                try{
                                    createPurchase405Error = lorreRelError;
                                    sendChargeInfo(purchaseData, signature, builder.getUniqueId(), builder);

                                    JSONObject json = new JSONObject(purchaseData);
                                    String purchaseToken = json.optString("purchaseToken");
                                    if (!purchaseToken.isEmpty()) {
                                        mIapHelper.consumePurchase(purchaseToken);
                                    }
                                } catch (Exception e) {
                                    LorreRelLog.e("Failed to consume purchase on 405 error", e);
                                }

                                // Returning here stops the general failure path below, which would
                                // otherwise call the listener a second time.
                                return;
                            }

                            // For any other server error the purchase is left unconsumed, so it
                            // can come back through queryPurchases.
                            isBilling = false;
                            if (mListener != null) {
                                mListener.onFailure(lorreRelError);
                            }
                        }
                    };

                    // The country argument is always "US"; currency and price come from the lookup
                    // above.
                    LorreRel.getInstance().doPurchase(
                            LorreRelPaymentType.NOWGG,
                            builder.getUniqueId(),
                            signature,
                            productId,
                            purchaseData,
                            "US",
                            currencyCode,
                            price,
                            INAPP_VERSION,
                            jsonObject.toString(),
                            gpListener
                    );
                } catch (Exception e) {
                    // A malformed receipt or a JSON error lands here and is reported with code
                    // 5000.
                    LorreRelLog.e("Purchase process error", e);
                    isBilling = false;
                    if (mListener != null) {
                        mListener.onFailure(new LorreRelError(5000, e.getMessage()));
                    }
                }
            }

            @Override
            public void onPurchaseFail(int responseCode, String message) {
                isBilling = false;
                // The helper's response code 5000 is reported to the listener as a cancel; every
                // other code becomes a failure carrying that code and message.
                if (responseCode == 5000) {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailure(new LorreRelError(responseCode, message));
                    }
                }
            }
        });
    }

    @Override
    public void purchase(String productId, String serverId, String playerId, String etc, String playerName) {
        // Returns without calling the listener, so the caller gets no callback in this case.
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        // Fails with code 5005 until onProductsLoaded has run at least once.
        if (!isServiceConnected) {
            if (mListener != null) {
                mListener.onFailure(new LorreRelError(5005,
                        LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_get_billinginfo)));
            }
            return;
        }

        LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(serverId, playerId, etc, playerName);
        String jsonResult = builder.build();
        LorreRelLog.d("LorreRelPurchaseExtraBuilder built value - " + jsonResult);

        // Must be written before the store purchase starts, because onPurchaseSuccess reads this
        // entry back to build the server request.
        LorreRelSharedPref.set(LorreRel.getInstance().getApplicationContext(), "name_gamepotcommon", SHARED_PREFIX + productId, jsonResult);

        mIapHelper.purchase(productId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // After destroy the helper is null; getDetailsAsync and the purchase callbacks use it
        // without a null check, while queryPurchases checks it.
        if (mIapHelper != null) {
            mIapHelper.destroy();
            mIapHelper = null;
        }
        isServiceConnected = false;
    }

    @Override
    public boolean isBilling() {
        return isBilling;
    }

    @Override
    public void setBilling(boolean billing) {
        isBilling = billing;
    }

    @Override
    public LorreRelPurchaseDetailList getDetails() {
        // The field is set in the constructor and never reassigned, so in practice the live list
        // is returned and callers see later reloads.
        if (mDetailList != null) {
            return mDetailList;
        } else {
            return new LorreRelPurchaseDetailList();
        }
    }

    @Override
    public void getDetailsAsync(final LorreRelListener listener) {
        // A cached non-empty list is returned at once without contacting the store.
        if (mDetailList != null && !mDetailList.isEmpty()) {
            listener.onSuccess(mDetailList);
            return;
        }

        List<String> productIds = new ArrayList<>();
        for (InitializeV2Query.Nowgg item : LorreRel.getInstance().initializeData.initializeV2().itemlist().nowgg()) {
            productIds.add(item.store_item_id());
        }

        // The reload runs in the background and fills mDetailList through onProductsLoaded, while
        // the listener receives an empty list straight away.
        mIapHelper.initializeProducts(productIds);
        listener.onSuccess(new LorreRelPurchaseDetailList());
    }

    @Override
    public void queryPurchases() {
        if (mIapHelper == null) {
            return;
        }

        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        mIapHelper.queryPurchases(new NowGGIapHelper.QueryPurchasesListener() {
            @Override
            public void onQueryPurchasesSuccess(List<JSONObject> purchases) {
                // A null or empty result ends the query without any listener callback.
                if (purchases == null || purchases.isEmpty()) {
                    return;
                }

                for (final JSONObject purchaseData : purchases) {
                    try {
                        final String purchaseToken = purchaseData.optString("purchaseToken");
                        final String productId = purchaseData.optString("productId");
                        String orderId = purchaseData.optString("orderId");

                        Log.e(TAG, "json?? " + purchaseData);

                        // Entries without a purchase token are skipped, since there would be
                        // nothing to consume after the server call.
                        if (purchaseToken.isEmpty()) {
                            continue;
                        }

                        // Uses the same per-product extra-data entry as the live purchase flow, so
                        // it holds whatever purchase() last saved for that product.
                        String lastPurchaseInfo = LorreRelSharedPref.get(LorreRel.getInstance().getApplicationContext(),
                                "name_gamepotcommon",
                                SHARED_PREFIX + productId, "");

                        LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(lastPurchaseInfo);

                        String currencyCode = "USD";
                        double price = 0;

                        if (mDetailList != null) {
                            for (Object o : mDetailList) {
                                LorreRelPurchaseDetailList.NChargeItem item = (LorreRelPurchaseDetailList.NChargeItem) o;
                                if (item.getProductId().equals(productId)) {
                                    currencyCode = item.getPrice_currency_code();
                                    price = item.getPrice_amount_micros() / 1000000.0;
                                    break;
                                }
                            }
                        }

                        LorreRelListener<String> gpListener = new LorreRelListener<String>() {
                            @Override
                            public void onSuccess(String response) {
                                // Only the token is consumed here; the purchase listener isn't
                                // called and isBilling isn't changed for replayed purchases.
                                mIapHelper.consumePurchase(purchaseToken);
                            }

                            @Override
                            public void onFailure(LorreRelError lorreRelError) {
                                // A 405 also consumes the purchase; any other error leaves it open
                                // to be retried on the next query.
                                if(lorreRelError.getCode() == 405){
                                    createPurchase405Error = lorreRelError;
                                    mIapHelper.consumePurchase(purchaseToken);
                                }
                            }
                        };

                        // The signature is sent empty, the full purchase JSON stands in for the
                        // receipt, and the extra data is the saved builder as JSON rather than the
                        // appended form used in onPurchaseSuccess.
                        LorreRel.getInstance().doPurchase(
                                LorreRelPaymentType.NOWGG,
                                builder.getUniqueId(),
                                "",
                                productId,
                                purchaseData.toString(),
                                "US",
                                currencyCode,
                                price,
                                INAPP_VERSION,
                                builder.toJSONString(),
                                gpListener
                        );

                    } catch (Exception e) {
                        LorreRelLog.e("Failed to process purchase", e);
                    }
                }
            }

            @Override
            public void onQueryPurchasesFailed(String errorMessage) {
                LorreRelLog.e("Failed to query purchases: " + errorMessage);
            }
        });
    }

    @Override
    public void purchaseVoided(String sku, String unique) {
        // no implementation needed
    }

    @Override
    public void setPurchaseVoidedListener(LorreRelPurchaseListener listener) {
        // no implementation needed
    }

    @Override
    public void setAuthCode(String authCode) {
        // no implementation needed
    }

    /**
     * Builds the LorreRelPurchaseInfo the listener receives, taking the product id from the receipt
     * and currency, title and price from mDetailList; a receipt without productId throws and is
     * reported as error 5000.
     */
    private void sendChargeInfo(String purchaseData, String signature, String orderId, LorreRelPurchaseExtraBuilder builder) {
        try {
            JSONObject chargeInfoJson = new JSONObject(purchaseData);
            String productId = chargeInfoJson.getString("productId");

            String currencyCode = "USD";
            String productName = "";
            double price = 0;

            // getDetails never returns null, so this check always passes and the loop walks
            // mDetailList directly.
            if (getDetails() != null) {
                for (LorreRelPurchaseDetailList.NChargeItem item : mDetailList) {
                    if (item.getProductId().equals(productId)) {
                        currencyCode = item.getPrice_currency_code();
                        productName = item.getTitle();
                        // Unlike the doPurchase calls, this uses getPrice_amount rather than
                        // dividing the micros value.
                        price = item.getPrice_amount();
                        break;
                    }
                }
            }

            LorreRelPurchaseInfo purchaseInfo = new LorreRelPurchaseInfo(builder.getUniqueId(), signature, purchaseData);
            purchaseInfo.setOrderId(orderId);
            purchaseInfo.setCurrency(currencyCode);
            purchaseInfo.setProductName(productName);
            purchaseInfo.setPrice(String.valueOf(price));
            purchaseInfo.setProductId(productId);
            purchaseInfo.setServerId(builder.getServerId());
            purchaseInfo.setPlayerId(builder.getPlayerId());
            purchaseInfo.setEtc(builder.getEtc());

            // Cleared before notifying so that a listener starting a new purchase sees billing as
            // finished.
            isBilling = false;

            // A pending 405 error is reported once and cleared, so the next charge reports success
            // again.
            if(createPurchase405Error != null){
                mListener.onFailure(createPurchase405Error);
                createPurchase405Error = null;

            } else {
                mListener.onSuccess(purchaseInfo);
            }

        } catch (Exception e) {
            LorreRelLog.e("sendChargeInfo error", e);
            isBilling = false;
            if (mListener != null) {
                mListener.onFailure(new LorreRelError(5000, e.getMessage()));
            }
        }
    }
}
