/*
 * Connects the LorreRel purchase flow to the Samsung in-app purchase helper, so consumable items
 * can be sold through the Galaxy Store. The constructor loads the product catalog into inventory;
 * once it arrives, it sets standby and replays any owned purchases left unconsumed. A purchase
 * first looks for an owned item of the same product, then checks the item type, then starts
 * payment. Every confirmed purchase takes one path: doPurchase reports it to the LorreRel server,
 * doConsume consumes it in the store, and sendChargeInfo passes the result to the listener. All
 * store callbacks are asynchronous and share the inventory, detailList, standby and
 * createPurchase405Error fields.
 */
package io.lorrerel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class LorreRelBillingGalaxystore implements LorreRelBillingInterface {

    private static final int INAPP_VERSION = 1;
    /**
     * Cached conversion of inventory into LorreRel detail items; getDetails rebuilds it only when
     * its size differs from inventory's, and always returns this same instance.
     */
    private LorreRelPurchaseDetailList detailList;
    /**
     * Product catalog from the store, replaced as a whole on each successful details callback;
     * null until the first one succeeds.
     */
    private ArrayList<ProductVo> inventory;
    /**
     * Stays null when the constructor returns early, which is why every store call checks it
     * first.
     */
    private IapHelper mIapHelper;
    /**
     * Receives outcomes from every purchase path, including replays of owned purchases found at
     * startup; it may be null, so each call site checks it.
     */
    private LorreRelPurchaseListener listener;
    /**
     * Used only to show a dialog when a consume succeeds while no listener is set.
     */
    private Activity activity;
    /**
     * Compared with each ConsumeVo status code; only an entry with status 0 counts as consumed and
     * leads to sendChargeInfo.
     */
    private final int CONSUME_STATUS_SUCCESS = 0;
    /**
     * Set when the server answers a purchase report with code 405; the purchase is still consumed,
     * and sendChargeInfo then delivers this error instead of success and clears it.
     */
    private LorreRelError createPurchase405Error;
    /**
     * Becomes true after a successful product details callback and is never reset; purchase
     * refuses to start while it is false.
     */
    private boolean standby = false;

    public LorreRelBillingGalaxystore(final Activity activity,
                                     String appKey,
                                     LorreRelStoreType androidStoreType,
                                     LorreRelGraphQLRequest graph,
                                     LorreRelPurchaseListener listener) {

        // Check Galaxystore lib
        if (!LorreRelUtils.hasClass("com.samsung.android.sdk.iap.lib.helper.IapHelper")) {
            // Without the library the constructor stops here and leaves mIapHelper, listener and
            // activity unset, so later calls stop at their standby or null checks and never reach
            // the store.
            String errMessage = "Not found Galaxystore library. Did you import a billing-galaxystore.arr file?";
            LorreRelLog.w(errMessage);
            LorreRel.getInstance().safetyToast(errMessage);
            return;
        }

        // The application context is needed both for the version resource and for the helper
        // instance below; this failure is reported to the listener parameter because the field is
        // not set yet.
        if (LorreRel.getInstance().getApplicationContext() == null) {
            String errMessage = "LorreRel SDK not initialized";
            LorreRelLog.e(errMessage);
            listener.onFailure(new LorreRelError(1, errMessage));
            return;
        }

        String galaxystoreVersion = LorreRel.getInstance().getApplicationContext().getResources().getString(R.string.lorrerel_galaxystore_version);
        Log.i("version", "LorreRelGalaxyStore : " + galaxystoreVersion);

        this.activity = activity;
        this.listener = listener;
        detailList = new LorreRelPurchaseDetailList();

        // 1. Create an IapHelper instance.
        mIapHelper = IapHelper.getInstance(LorreRel.getInstance().getApplicationContext());

        // 2. Set operation mode.
        mIapHelper.setOperationMode(LorreRel.getInstance().isSandbox() ? HelperDefine.OperationMode.OPERATION_MODE_TEST : HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);

        // 3. Get items details.
        String mItemGroupId = "";
        // The catalog request only starts here, and its callback runs later, so standby is still
        // false when the constructor returns; a purchase made before the callback is refused with
        // 5005.
        mIapHelper.getProductsDetails(mItemGroupId, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo _errorVo, ArrayList<ProductVo> _productList) {
                boolean checkSuccess = true;
                // Success needs an error object that is present and has code 0; a null error
                // object counts as failure, not success.
                if (_errorVo != null && _errorVo.getErrorCode() == 0) {
                    if (_productList != null) {
                        inventory = new ArrayList<>(_productList);
                        for (ProductVo vo : inventory) {
                            LorreRelLog.d("inventory - " + vo.dump());
                        }

                        // Set only after inventory has been stored, so code that checks standby
                        // also finds a non-null catalog.
                        standby = true;

                        // call when is standby
                        getOwnedList();

                    } else {
                        checkSuccess = false;
                    }
                } else {
                    checkSuccess = false;
                }

                // A failure here is only logged: standby stays false and purchases stay blocked
                // until a later getDetailsAsync call succeeds.
                if (!checkSuccess) {
                    // Get item details failure.
                    if (_errorVo != null) {
                        LorreRelLog.e("onGetProducts - _errorVo.getErrorCode() : " + _errorVo.getErrorCode() + ", " + _errorVo.getErrorString() + ", " + _errorVo.getErrorDetailsString());
                    } else {
                        LorreRelLog.e("onGetProducts - _errorVo is null");
                    }
                }
            }
        });
    }

    /**
     * Fetches owned items of type "item" and sends each one through doPurchase. Purchases whose
     * server report or consume did not finish are therefore reported and consumed again. Errors
     * are only logged, so the listener hears nothing from here except what doPurchase produces.
     */
    private void getOwnedList() {
        LorreRelLog.v("getOwnedList");

        if (mIapHelper == null) {
            LorreRelLog.w("mIapHelper is null. ignored");
            return;
        }

        // Get OwnedItems
        mIapHelper.getOwnedList("item", new OnGetOwnedListListener() {
            @Override
            public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> ownedList) {
                if (errorVo != null && errorVo.getErrorCode() == 0) {
                    if (ownedList != null) {
                        for (int i = 0; i < ownedList.size(); i++) {
                            OwnedProductVo product = ownedList.get(i);
                            if (product != null) {
                                // try consume purchase
                                LorreRelLog.v("retry Owned Products");
                                // The owned record's JSON is rebuilt as a PurchaseVo so it takes
                                // exactly the same path as a fresh payment result.
                                PurchaseVo purchase = new PurchaseVo(product.getJsonString());
                                doPurchase(purchase);
                            }
                        }
                    }
                } else if (errorVo != null) {
                    String errorMsg = "getOwnedList: IAP_ERROR code[" + errorVo.getErrorCode() + "], message[" + errorVo.getErrorString() + "]";
                    LorreRelLog.d(errorMsg);
                }
            }
        });
    }

    @Override
    public void queryPurchases() {
        // Re-checks owned items through the same replay path used at startup; results reach the
        // purchase listener, not the caller.
        getOwnedList();
    }

    @Override
    public boolean isBilling() {
        // Always false here; the setters below do nothing, so billing state, auth codes and
        // voided-purchase listeners have no effect with this store.
        return false;
    }

    @Override
    public void setBilling(boolean billing) {
    }

    @Override
    public void setAuthCode(String authCode) {
    }

    @Override
    public void setPurchaseVoidedListener(LorreRelPurchaseListener listener) {
    }

    /**
     * Converts inventory into detailList synchronously, without calling the store. When not in
     * standby it only warns and carries on; with inventory null it returns detailList as it
     * stands, which is empty unless it was filled earlier.
     */
    @Override
    public LorreRelPurchaseDetailList getDetails() {
        if (!standby) {
            LorreRelLog.w("galaxy store is not standby yet. return will null");
        }

        try {
            if (inventory != null) {
                LorreRelLog.i("inventory - " + inventory.toString());

                // Size is the only cache key: with 5 products and 5 cached items the old list
                // comes back unchanged, while 6 products against 5 items trigger a full rebuild.
                if (inventory.size() == detailList.size()) {
                    LorreRelLog.i("old detailList - " + detailList.toString());
                    return detailList;
                }

                // The list is cleared and refilled in place, so callers already holding this
                // detailList see the new contents.
                detailList.clear();
                for (ProductVo vo : inventory) {
                    LorreRelPurchaseDetailList.NChargeItem item = new LorreRelPurchaseDetailList.NChargeItem(
                            vo.getItemId(),
                            vo.getType(),
                            vo.getItemPriceString(),
                            vo.getItemPrice(),
                            vo.getCurrencyCode(),
                            vo.getItemName());
                    detailList.add(item);
                }
                LorreRelLog.i("new detailList - " + detailList.toString());

            } else {
                LorreRelLog.w("inventory is null. maybe store is not initialized yet.");
            }
        } catch (Exception e) {
            // After an exception the method still returns detailList as it stands at that point.
            LorreRelLog.e("getDetails error occurs", e);
        }
        return detailList;
    }

    @Override
    public void getDetailsAsync(final LorreRelListener listener) {
        LorreRelLog.d("getDetailsAsync");

        // With no listener there is nothing to report to, so the store request is not sent at all.
        if (listener == null) {
            LorreRelLog.e("listener is required.");
            return;
        }

        if (mIapHelper == null) {
            listener.onFailure(new LorreRelError(-90, "mIapHelper is null"));
            return;
        }

        // 3. Get items details.
        String mItemGroupId = "";
        mIapHelper.getProductsDetails(mItemGroupId, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo _errorVo, ArrayList<ProductVo> _productList) {
                boolean checkSuccess = true;
                if (_errorVo != null && _errorVo.getErrorCode() == 0) {
                    if (_productList != null) {
                        // Replacing inventory lets the getDetails call below see the new count and
                        // rebuild detailList when it has changed.
                        inventory = new ArrayList<>(_productList);
                        for (ProductVo vo : inventory) {
                            LorreRelLog.d("inventory - " + vo.dump());
                        }

                        // A success here also unblocks purchase if the constructor's own catalog
                        // request failed.
                        standby = true;

                        listener.onSuccess(getDetails());
                    } else {
                        checkSuccess = false;
                    }
                } else {
                    checkSuccess = false;
                }

                // Both a store error and a null product list with code 0 end up here; the second
                // case reports -91 with code 0 in its message.
                if (!checkSuccess) {
                    // Get item details failure.
                    if (_errorVo != null) {
                        String errMessage = "onGetProducts - _errorVo.getErrorCode() : " + _errorVo.getErrorCode();
                        LorreRelLog.e(errMessage);
                        listener.onFailure(new LorreRelError(-91, errMessage));
                    } else {
                        String errMessage = "onGetProducts - _errorVo is null";
                        LorreRelLog.e(errMessage);
                        listener.onFailure(new LorreRelError(-92, errMessage));
                    }
                }
            }
        });
    }

    /**
     * Buys productId for the given player context. The order is: context check, standby check,
     * owned-items lookup, item-type check, then payment. All outcomes reach the listener field
     * asynchronously, except the first context check, which returns with no callback.
     */
    @Override
    public void purchase(final String productId, final String uniqueId, final String serverId, final String playerId, final String etc) {
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        // The purchase is refused with 5005 until a catalog callback has succeeded.
        if (!standby) {
            String errorMessage = LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_get_billinginfo);
            if(listener != null) { listener.onFailure(new LorreRelError(5005, errorMessage)); }

            LorreRelLog.w("galaxy store is not standby yet. ignore");
            return;
        }

        if (mIapHelper == null) {
            String errMessage = "mIapHelper is not initialized";
            LorreRelLog.d(errMessage);
            if(listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
            return;
        }

        // Get OwnedItems
        mIapHelper.getOwnedList("item", new OnGetOwnedListListener() {
            // Runs before every new payment, so a leftover unconsumed purchase of the same product
            // is finished rather than bought a second time.
            @Override
            public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> ownedList) {
                LorreRelLog.v("getOwnedList");
                if (errorVo != null && errorVo.getErrorCode() == 0) {
                    if (ownedList != null) {

                        LorreRelLog.i("onGetOwnedProducts: ");

                        for (int i = 0; i < ownedList.size(); i++) {
                            OwnedProductVo product = ownedList.get(i);
                            // Only a leftover of the requested product stops the new payment;
                            // leftovers of other products are not handled here.
                            if (productId.equals(product.getItemId())) {
                                // try consume purchase
                                LorreRelLog.d("found remained purchase! try to consume");
                                PurchaseVo purchase = new PurchaseVo(product.getJsonString());
                                // Returning here ends this purchase call: the listener hears the
                                // result of the leftover's report and consume, not of a new
                                // payment.
                                doPurchase(purchase);
                                return;
                            }
                        }

                        // Products of any type other than "item" are rejected with 5006 before
                        // payment; if productId is not in the details list, no decision is made
                        // and payment goes ahead.
                        try {
                            LorreRelPurchaseDetailList details = getDetails();
                            for (LorreRelPurchaseDetailList.NChargeItem item : details) {

                                if (item != null && productId.equals(item.getProductId())) {

                                    // check item consumable
                                    String itemType = item.getType();
                                    if (!"item".equals(itemType)) {
                                        // is not consumable item
                                        String errMessage = "This type is not supported. Only supports 'Consumable item'.";
                                        if (listener != null) { listener.onFailure(new LorreRelError(5006, errMessage)); }
                                        return;
                                    }
                                    // The first matching product decides, and the remaining items
                                    // are not examined.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }

                        LorreRelLog.d("don't have remain purchase. try new flow.");

                        // uniqueId, serverId, playerId and etc are packed into one string that
                        // travels with the payment; doPurchase and sendChargeInfo later rebuild
                        // the builder from getPassThroughParam to read them back.
                        LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(
                                uniqueId,
                                serverId,
                                playerId,
                                etc);
                        String extraJsonString = builder.build();
                        LorreRelLog.d("LorreRelPurchaseExtraBuilder built value - " + extraJsonString);

                        // Start payment.
                        mIapHelper.startPayment(productId, extraJsonString, new OnPaymentListener() {
                            @Override
                            public void onPayment(ErrorVo error, PurchaseVo purchaseVo) {
                                if (error != null) {
                                    // Any error object is logged, including one with code 0 that
                                    // means success.
                                    LorreRelLog.e("startPayment - " + error.dump());
                                }

                                boolean checkSuccess = true;
                                if (error != null && error.getErrorCode() == 0) {
                                    try {
                                        if (purchaseVo != null) {
                                            // A successful payment joins the same doPurchase path
                                            // that replayed leftovers use, so reporting and
                                            // consuming happen in only one place.
                                            doPurchase(purchaseVo);
                                        } else {
                                            LorreRelLog.e("_purchaseVo: null");
                                            if (listener != null) {
                                                String errMessage = "_purchaseVo: null";
                                                listener.onFailure(new LorreRelError(5000, errMessage));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // An exception here is logged only; the listener is not
                                        // told.
                                        LorreRelLog.e("onPayment: Exception ", e);
                                    }
                                } else {
                                    checkSuccess = false;
                                }

                                if (!checkSuccess) {

                                    String errMessage = "Fail";
                                    int resultCode = -999;

                                    if (error != null) {
                                        resultCode = error.getErrorCode();
                                        errMessage = "Payment Fail. code (" + resultCode + "), message (" + error.getErrorString() + ")";
                                        // Store error code 1 becomes onCancel instead of a
                                        // failure; any other code, or a null error, becomes 5000
                                        // with the code in the message.
                                        if (error.getErrorCode() == 1) {
                                            // CANCEL
                                            if (listener != null) { listener.onCancel(); }
                                            return;
                                        }
                                    } else {
                                        errMessage = "Payment Fail. error is null";
                                    }

                                    LorreRelLog.e(errMessage);
                                    if (listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
                                }
                            }
                        });
                    } else {
                        // Reached when the owned-list call reports code 0 but sends no list; the
                        // payment is not started.
                        String errMessage = "_ownedList is null. something wrong!";
                        LorreRelLog.e(errMessage);
                        if (listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
                    }
                } else {
                    // An owned-list failure blocks the payment entirely; for example, a null error
                    // object gives "OwnedList Fail. error is null" with code 5000.
                    String errMessage = "Fail";
                    int resultCode = -999;

                    if (errorVo != null) {
                        resultCode = errorVo.getErrorCode();
                        errMessage = "OwnedList Fail. code (" + resultCode + "), message (" + errorVo.getErrorString() + ")";
                    } else {
                        errMessage = "OwnedList Fail. error is null";
                    }

                    LorreRelLog.e(errMessage);
                    if (listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
                }
            }
        });
    }

    /**
     * Reports a store purchase to the LorreRel server, then consumes it only after the server has
     * answered. Non-consumable purchases are logged and dropped here, so they never reach
     * doConsume or the listener.
     */
    private void doPurchase(final PurchaseVo purchase) {
        if (purchase == null) {
            LorreRelLog.e("purchase is null. something wrong.");
            return;
        }

        LorreRelLog.d("purchase - " + purchase.dump());
        if (!purchase.getIsConsumable()) {
            LorreRelLog.w("purchase is not consumable! - " + purchase.dump());
            return;
        }

        // data
        String currency = purchase.getCurrencyCode();
        double price = purchase.getItemPrice();

        // Restores the player context that purchase packed into the payment, so replays of
        // leftovers carry the same ids as the original purchase.
        LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(purchase.getPassThroughParam());
        LorreRelLog.d("getUniqueId : " + builder.getUniqueId());
        LorreRelLog.d("getServerId : " + builder.getServerId());
        LorreRelLog.d("getPlayerId : " + builder.getPlayerId());
        LorreRelLog.d("getEtc: " + builder.getEtc());

        // Sends the item id, the purchase's full JSON, currency, price and the parsed context; the
        // listener below decides whether the store consume follows.
        LorreRel.getInstance().doPurchase(
                LorreRelPaymentType.GALAXY,
                builder.getUniqueId(),
                "",
                purchase.getItemId(),
                purchase.getJsonString(),
                "",
                currency,
                price,
                1,
                builder.toJSONString(),
                new LorreRelListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Consuming only after the server accepts means a failed report leaves the
                        // item owned in the store, where a later getOwnedList replay can pick it
                        // up again.
                        doConsume(purchase);
                    }

                    @Override
                    public void onFailure(LorreRelError e) {
                        // On code 405 the purchase is still consumed, since the log states the
                        // server processes it; the error waits in createPurchase405Error until
                        // sendChargeInfo hands it to the listener after a successful consume.
                        if (e.getCode() == 405) {
                            LorreRelLog.w("provide item was failed in server. Consume the purchase in client because of processing it in server.");
                            createPurchase405Error = new LorreRelError(e.getCode(), e.getMessage());
                            doConsume(purchase);
                        } else {
                            // Any other server failure goes straight to the listener and the
                            // purchase is left unconsumed.
                            if(listener != null) { listener.onFailure(e); }
                        }
                    }
                });
    }

    /**
     * Consumes the purchase in the store by its purchase id; for each consume entry with status 0
     * it calls sendChargeInfo, and for each other entry it reports a 5000 failure.
     */
    private void doConsume(final PurchaseVo purchase) {
        LorreRelLog.d("doConsume");

        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        if (mIapHelper == null) {
            String errMessage = "mIapHelper is not initialized";
            LorreRelLog.d(errMessage);
            if(listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
            return;
        }

        if (purchase == null) {
            LorreRelLog.e("purchase is null");
            return;
        }

        // Only consumable purchases are consumed; any other kind is logged and ignored.
        if (purchase.getIsConsumable()) {
            // case 1. item - consume
            mIapHelper.consumePurchasedItems(purchase.getPurchaseId(), new OnConsumePurchasedItemsListener() {
                @Override
                public void onConsumePurchasedItems(ErrorVo error, ArrayList<ConsumeVo> consumeList) {
                    boolean checkSuccess = true;
                    // As with the other store calls, success needs a non-null error object with
                    // code 0.
                    if (error != null && error.getErrorCode() == 0) {
                        try {
                            if (consumeList != null) {
                                // sendChargeInfo runs once for each successful entry in the list,
                                // not once per consume call.
                                for (ConsumeVo consume : consumeList) {
                                    if (consume.getStatusCode() == CONSUME_STATUS_SUCCESS) {
                                        // Consume success.
                                        if (listener == null
                                                && activity != null) {
                                            // With no listener to report to, the user is told
                                            // through a dialog instead; runOnUiThread moves its
                                            // creation onto the main thread, where Android dialogs
                                            // must be shown.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        new AlertDialog.Builder(activity)
                                                                .setMessage(LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_reconsume))
                                                                .setPositiveButton(LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.common_ok), new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).create().show();
                                                    } catch (Exception e) {
                                                        // A dialog failure is logged and does not stop
                                                        // sendChargeInfo below.
                                                        LorreRelLog.e("", e);
                                                    }
                                                }
                                            });
                                        }

                                        // sendChargeInfo checks the listener as well, so when the
                                        // dialog branch ran, this call does nothing further.
                                        sendChargeInfo(purchase);
                                    } else {
                                        // A non-zero status is reported per entry, so one consume
                                        // call can give several 5000 failures.
                                        LorreRelLog.e("Consume Fail. statuscode - " + consume.getStatusCode());
                                        if (listener != null) {
                                            String errMessage = "consume fail! statuscode - " + consume.getStatusCode();
                                            listener.onFailure(new LorreRelError(5000, errMessage));
                                        }
                                    }
                                }
                            } else {
                                LorreRelLog.e("_consumeList is null. something wrong!");
                                if (listener != null) {
                                    String errMessage = "_consumeList is null. something wrong!";
                                    listener.onFailure(new LorreRelError(5000, errMessage));
                                }
                            }
                        } catch (Exception e) {
                            LorreRelLog.e("onConsumePurchasedItems: Exception ", e);
                        }
                    } else {
                        checkSuccess = false;
                    }

                    // A store error or a null error object is reported as 5000, with the store
                    // code in the message when it is known.
                    if (!checkSuccess) {
                        String errMessage = "Fail";
                        int resultCode = -999;

                        if (null != error) {
                            resultCode = error.getErrorCode();
                            errMessage = "Consume Fail. code (" + resultCode + "), message (" + error.getErrorString() + ")";
                        } else {
                            errMessage = "Consume Fail. error is null";
                        }

                        LorreRelLog.e(errMessage);
                        if (listener != null) { listener.onFailure(new LorreRelError(5000, errMessage)); }
                    }
                }
            });
        } else {
            LorreRelLog.i("only support consume now. ignored.");
        }
    }

    /**
     * Builds a LorreRelPurchaseInfo from the consumed purchase and hands it to the listener, or
     * hands over the pending 405 error instead. With no listener it does nothing, and any pending
     * error stays stored.
     */
    private void sendChargeInfo(final PurchaseVo purchase) {
        LorreRelLog.d("sendChargeInfo");

        if (purchase == null) {
            LorreRelLog.e("purchase is null");
            return;
        }

        if (listener != null) {
            String currencyCode = purchase.getCurrencyCode();
            String itemName = purchase.getItemName();
            double price = purchase.getItemPrice();

            // The player context is parsed again from the pass-through parameter, because only the
            // purchase record is carried this far.
            LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(purchase.getPassThroughParam());
            LorreRelPurchaseInfo info = new LorreRelPurchaseInfo(
                    builder.getUniqueId(),
                    "",
                    purchase.getJsonString());

            // The store's payment id serves as the order id reported to the game.
            info.setOrderId(purchase.getPaymentId());
            info.setCurrency(currencyCode);
            info.setProductName(itemName);
            // String concatenation of the double gives, for example, "1.5" for 1.5 and "1000.0"
            // for 1000.
            info.setPrice(price + "");
            info.setProductId(purchase.getItemId());
            info.setServerId(builder.getServerId());
            info.setPlayerId(builder.getPlayerId());
            info.setEtc(builder.getEtc());

            LorreRelLog.v(info.toString());

            // A pending 405 error replaces the success callback once and is then cleared, so the
            // next consumed purchase reports success normally.
            if(createPurchase405Error != null) {
                listener.onFailure(createPurchase405Error);
                createPurchase405Error = null;
            }else {
                listener.onSuccess(info);
            }
        }
    }

    /**
     * Activity results, destroy and voided purchases need no handling by this store, so these
     * callbacks are left empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void purchaseVoided(String orderId, String etc) {

    }
}
