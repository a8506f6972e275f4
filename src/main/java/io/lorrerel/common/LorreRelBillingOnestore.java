/*
 * Connects the game SDK's purchase API to the Onestore in-app billing client. The constructor
 * builds a PurchaseClient, connects, loads product details for the item ids in LorreRel's
 * initialize data, and then queries purchases that are still pending. Store results come in
 * through onPurchasesUpdated, where each signature is checked. doPurchase then reports the
 * purchase to the LorreRel server, consumeAsync consumes it once the server answers, and
 * sendChargeInfo passes the final result to the listener. isServiceConnected gates every store
 * request through executeServiceRequest, mInventory supplies prices and titles, mTokenToBe blocks
 * duplicate consumes, and createPurchase405Error carries a server 405 across the asynchronous
 * consume.
 */
package io.lorrerel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.gaa.sdk.auth.OnAuthListener;
import com.gaa.sdk.auth.SignInResult;
import com.gaa.sdk.base.Logger;
import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.gaa.sdk.iap.QueryPurchasesListener;

import io.lorrerel.billing.onestore.AuthManager;
import io.lorrerel.billing.onestore.Security;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because the constructor registers this object with the
 * PurchaseClient, which delivers purchase results to onPurchasesUpdated.
 */
public class LorreRelBillingOnestore implements LorreRelBillingInterface, PurchasesUpdatedListener {

    final private String TAG = "LorreRelBillingOnestore";

    private static final int LOGIN_REQUEST_CODE = 1001;
    private static final int PURCHASE_REQUEST_CODE = 2001;

    /**
     * Passed unchanged as the version argument of LorreRel.doPurchase for every receipt sent from
     * this class.
     */
    private final static int INAPP_VERSION = 6;

    private AuthManager mAuthManager;
    private PurchaseClient mPurchaseClient;
    private Activity mActivity;
    /**
     * Set to true only in the successful startConnection callback and to false when the service
     * disconnects. purchase, executeServiceRequest and getDetails read it.
     */
    private boolean isServiceConnected;
    /**
     * Purchase tokens whose consume has been requested but has not yet succeeded. It is created
     * lazily by consumeAsync, and a token leaves it only when its consume succeeds with a matching
     * token.
     */
    private Set<String> mTokenToBe;
    /**
     * Product details from the last successful, non-empty detail query. It is null until then, and
     * getDetails, doPurchase and sendChargeInfo read it for price, currency and title.
     */
    private List<ProductDetail> mInventory;
    /**
     * The LorreRel-facing copy of mInventory returned by getDetails. It is rebuilt only when its
     * size differs from mInventory.
     */
    private LorreRelPurchaseDetailList mDetailList;
    private LorreRelPurchaseListener mListener;
    /**
     * Holds a server 405 error between doPurchase and sendChargeInfo, which reports it in place of
     * success and then clears it.
     */
    private LorreRelError createPurchase405Error;


    public LorreRelBillingOnestore(Activity activity, String pubKey, LorreRelPurchaseListener listener) {
        // If either class is missing, the constructor returns with every field left null. A null
        // mPurchaseClient then makes purchase and getDetailsAsync report a failure, and makes
        // onDestroy do nothing.
        if( !LorreRelUtils.hasClass("io.lorrerel.billing.onestore.Security")
                || !LorreRelUtils.hasClass("com.gaa.sdk.iap.PurchaseClient")) {
            LorreRelLog.w("Not found Onestore library. Did you import AAR? or using external payment?");
            LorreRel.getInstance().safetyToast("Not found Onestore library. Did you import a billing-onestore.arr file?");
            return;
        }

        Logger.setLogLevel(Log.VERBOSE);
        mActivity = activity;
        mListener = listener;

        mAuthManager = new AuthManager(mActivity);

        // The same public key goes to the PurchaseClient here and to Security below. Security uses
        // it in doPurchaseUpdated to verify each purchase signature locally.
        mPurchaseClient = PurchaseClient.newBuilder(mActivity).setListener(this)
                .setBase64PublicKey(pubKey).build();

        mDetailList = new LorreRelPurchaseDetailList();

        Security.setPublicKey(pubKey);


        LorreRelLog.d("startConnection");
        // This runnable runs only after the connection succeeds. If setup fails, handleErrorCode
        // decides between the login flow, the update flow, a cancel or a failure.
        startConnection(new Runnable() {
            @Override
            public void run() {
                onPurchaseClientSetupFinished();
                LorreRelLog.d("Setup successful. Querying inventory.");
                final List<String> productsList = new ArrayList<>();

                // Product ids are the store_item_id of every item in the initialize data, so the
                // store is asked only about items known to the LorreRel server.
                final List<InitializeV2Query.One> itemList = LorreRel.getInstance().initializeData.initializeV2().itemlist().one();
                for (InitializeV2Query.One item : itemList) {
                    productsList.add(item.store_item_id());
                }

                LorreRelLog.d("productsList - " + productsList.toString());
                queryProductDetailAsync(productsList, "inapp", new ProductDetailsListener() {
                    @Override
                    public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails) {
                        // Only a successful, non-empty result fills mInventory and then starts
                        // queryPurchasesAsync. Pending purchases are therefore processed after
                        // prices are known.
                        if (iapResult.isSuccess()) {
                            if (productDetails.isEmpty()) {
                                if (mListener != null)
                                    mListener.onFailure(new LorreRelError(5000, "PurchaseClient is not initialized"));
                            } else {
                                mInventory = new ArrayList<>(productDetails);
                                queryPurchasesAsync();
                                LorreRelLog.d(mInventory.toString());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        LorreRelLog.d("onDestroy");

        // Ends the connection and clears the client, so later purchase or getDetailsAsync calls
        // fail early with an error instead of using a closed client.
        if (mPurchaseClient != null) {
            mPurchaseClient.endConnection();
            mPurchaseClient = null;
        }
    }

    /**
     * Connects the PurchaseClient and runs executeOnSuccess only when setup succeeds. A null
     * runnable just connects.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(final IapResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleErrorCode(result);
                        }
                    }, 300);
                } else {
                    // The flag is set before the runnable runs, so store requests made inside it
                    // go straight through executeServiceRequest instead of starting another
                    // connection.
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
                // After a disconnect, the next request through executeServiceRequest reconnects
                // before it runs.
                isServiceConnected = false;
            }
        });
    }

    /**
     * 스토어에 결제 요청 준비
     *
     * @param productId 상품 ID
     * @param uniqueId  고유 ID
     * @param serverId  서버 ID
     * @param playerId  게임유저 ID
     * @param etc       참고자료
     */
    @Override
    public void purchase(String productId, String uniqueId, String serverId, String playerId, String etc) {
        Log.d(TAG, "purchase() - productId:" + productId + " uniqueId: " + uniqueId);

        // The checks run in order: SDK context, then client, then connection. Only the last two
        // notify the listener; the first only logs.
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        if (mPurchaseClient == null) {
            LorreRelLog.d("PurchaseClient is not initialized");
            if (mListener != null)
                mListener.onFailure(new LorreRelError(5000, "PurchaseClient is not initialized"));
            return;
        }

        // Unlike launchPurchaseFlow, this path does not reconnect. The caller receives error 5005
        // and must try the purchase again.
        if (!isServiceConnected) {
            if (mListener != null) {
                mListener.onFailure(new LorreRelError(5005
                        , LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_get_billinginfo)));
            }
            LorreRelLog.w("one store is not standby yet. ignore");
            return;
        }

        // The developer payload packs uniqueId, serverId, playerId and etc. doPurchase and
        // sendChargeInfo decode it again with LorreRelPurchaseExtraBuilder to recover these ids
        // from the returned PurchaseData.
        String extra = new LorreRelPurchaseExtraBuilder(uniqueId, serverId, playerId, etc).build();
        LorreRelLog.d("LorreRelPurchaseExtraBuilder built value - " + extra);
        Security.generatePayload();
        // The purchase result is not returned here. It arrives later in onPurchasesUpdated, which
        // the PurchaseClient calls because this object was set as its listener.
        launchPurchaseFlow(PurchaseFlowParams.newBuilder()
                .setProductId(productId).setProductType("inapp")
                .setDeveloperPayload(extra)
                .setProductName("")
                .setGameUserId(playerId)
                .setPromotionApplicable(false)
                .build());
    }

    /**
     * 아직 유효한 (지급되지 않은) 영수증이 있으면 지급처리
     */
    @Override
    public void queryPurchases() {
        // Runs the inapp and auto queries and feeds the combined list through onPurchasesUpdated,
        // so each pending purchase is verified, sent to the server and consumed like a new one.
        queryPurchasesAsync();
    }

    @Override
    public boolean isBilling() {
        return false;
    }

    @Override
    public void setBilling(boolean billing) {

    }

    @Override
    public void setPurchaseVoidedListener(LorreRelPurchaseListener listener) {

    }

    @Override
    public void setAuthCode(String authCode) {

    }

    @Override
    public void purchaseVoided(String deviceId, String osName) {

    }

    /**
     * 서비스 활성화 되었는지 체크 후 실행
     */
    private void executeServiceRequest(Runnable runnable) {
        // When disconnected, the runnable waits until a reconnect succeeds. If that reconnect
        // fails, the runnable is dropped and handleErrorCode handles the setup result instead.
        if (isServiceConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Error 전용 처리
     * 10: 로그인 필요, 11: 업데이트 필요, 1: 사용자 취소
     */
    private void handleErrorCode(IapResult result) {
        // The login flow gets a null runnable, so after a successful sign-in nothing is retried
        // until another request is made.
        if (result.getResponseCode() == 10) {
            Log.w(TAG, "handleErrorCode() RESULT_NEED_LOGIN");
            loginLoginFlow(null);
        } else if (result.getResponseCode() == 11) {
            Log.w(TAG, "handleErrorCode() RESULT_NEED_UPDATE");
            // After a successful update or install, the client reconnects and queries pending
            // purchases again, so purchases left from before the update are still delivered.
            launchUpdateOrInstall(new IapResultListener() {
                @Override
                public void onResponse(IapResult result) {
                    if (result.isSuccess()) {
                        startConnection(new Runnable() {
                            @Override
                            public void run() {
                                onPurchaseClientSetupFinished();
                                queryPurchasesAsync();
                            }
                        });
                    } else {
                        Log.w(TAG, "launchUpdateOrInstall() got an error response code: " + result.getResponseCode());
                    }
                }
            });
        } else if (result.getResponseCode() == 1) {
            if (mListener != null) {
                mListener.onCancel();
            }
        } else {
            // For example, a message "Service unavailable" with response code 3 becomes "Service
            // unavailable(3)" and is reported under LorreRel error code 5000.
            String message = result.getMessage() + "(" + result.getResponseCode() + ")";
            LorreRelLog.e("handleErrorCode() error: " + message);
            if (mListener != null) {
                mListener.onFailure(new LorreRelError(5000, message));
            }
        }
    }

    /**
     * Runs after each successful setup, from the constructor and from the update path. It only
     * logs.
     */
    public void onPurchaseClientSetupFinished() {
        LorreRelLog.d("onPurchaseClientSetupFinished");
    }

    /**
     * Shows a yes/no dialog and starts sign-in only when yes is pressed. Pressing no closes the
     * dialog and notifies no listener.
     */
    private void loginLoginFlow(final Runnable executeOnSuccess) {
        LorreRelLog.d("loadLoginFlow()");

        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        if (mPurchaseClient == null) {
            LorreRelLog.d("PurchaseClient is not initialized");
            return;
        }

        alertDecision(LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_one_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                launchLoginFlow(new OnAuthListener() {
                    @Override
                    public void onResponse(SignInResult signInResult) {
                        if (signInResult.isSuccessful()) {
                            if (executeOnSuccess != null) {
                                executeOnSuccess.run();
                            }
                        } else {
                            Log.w(TAG, "launchLoginFlow() got an error response code: " + signInResult.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the dialog through runOnUiThread, so callers may be on any thread. The negative
     * button has no listener, so it only dismisses the dialog.
     */
    public void alertDecision(final String message, final DialogInterface.OnClickListener posListener) {
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity).setMessage(message)
                        .setPositiveButton(LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.common_yes), posListener)
                        .setNegativeButton(LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.common_no), null)
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {

        // Called both by the PurchaseClient after a purchase flow and by queryPurchasesAsync with
        // its combined query results.
        if (result.isSuccess()) {
            doPurchaseUpdated(purchases);
        } else {
            // Handle any other error codes.
            handleErrorCode(result);
        }
    }

    public void doPurchaseUpdated(List<PurchaseData> purchases) {
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return;
        }

        // Each purchase is handled on its own. A bad signature reports one failure to the
        // listener, and the loop goes on with the remaining purchases.
        for (PurchaseData purchase : purchases) {
            // Checks the original JSON against its signature with the public key that the
            // constructor gave to Security.
            boolean verifyResult = Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
            if (verifyResult) {
                if (purchase.getProductId().equals(purchase.getProductId())) {
                    Log.d(TAG, "doPurchaseUpdated() - doPurchase: " + purchase.toString());
                    doPurchase(purchase);
                }
            } else {
                if (mListener != null) {
                    mListener.onFailure(new LorreRelError(5000,
                            LorreRelUtils.getStringByRes(LorreRel.getInstance().getApplicationContext(), R.string.purchase_one_invalid_signature)));
                }
            }
        }
    }

    /**
     * 로그인 Flow 생성
     */
    public void launchLoginFlow(OnAuthListener listener) {
        // Delegates sign-in to AuthManager, which was created with mActivity in the constructor.
        mAuthManager.launchSignInFlow(listener);
    }

    public void launchUpdateOrInstall(IapResultListener listener) {
        // The listener receives the result. handleErrorCode reconnects on success.
        mPurchaseClient.launchUpdateOrInstallFlow(mActivity, listener);
    }

    /**
     * 원스토어 결제 시작
     */
    public void launchPurchaseFlow(final PurchaseFlowParams param) {
        // Goes through executeServiceRequest, so a purchase started after a disconnect reconnects
        // first and runs only if that reconnect succeeds.
        LorreRelLog.e("launchPurchaseFlow");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mPurchaseClient.launchPurchaseFlow(mActivity, param);
            }
        });
    }

    /**
     * 인앱 상품 정보 가져오기
     */
    public void queryProductDetailAsync(final List<String> productIdList, final String productType, final ProductDetailsListener listener) {
        // Builds the parameters inside the runnable, so they are created only once the service is
        // connected.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                final ProductDetailsParams params = ProductDetailsParams.newBuilder()
                        .setProductIdList(productIdList)
                        .setProductType(productType)
                        .build();

                mPurchaseClient.queryProductDetailsAsync(params, listener);
            }
        });

    }


    /**
     * Alert Dialog
     */
    private void showDialog(CharSequence message) {
        // Reached only through onError, which the consume callback calls when the tokens do not
        // match.
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * 소모 후 Callback
     */
    public void onConsumeFinished(PurchaseData purchaseData, IapResult iapResult) {
        // A successful consume leads to sendChargeInfo, the last step, where the listener receives
        // the purchase info or a stashed 405.
        if (iapResult.isSuccess()) {
            sendChargeInfo(purchaseData);
        } else {
            mListener.onFailure(new LorreRelError(-90, "consume is failed"));
        }
    }

    public void onError(String message) {
        showDialog(message);
    }

    /**
     * 비동기 방식 상품 소모
     */
    public void consumeAsync(final PurchaseData data) {
        // This is an ASYNC call that will complete asynchronously.
        if (mTokenToBe == null) {
            // The set is created on the first call. The duplicate check therefore applies only
            // from the second consume onward.
            mTokenToBe = new HashSet<String>();
        } else if (mTokenToBe.contains(data.getPurchaseToken())) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // Mark this token as pending transaction
        mTokenToBe.add(data.getPurchaseToken());
        // The token is recorded before the asynchronous call, so a second consumeAsync for the
        // same purchase made while the first is still in flight is skipped.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                LorreRelLog.d("consumeAsync");
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseData(data).build();
                mPurchaseClient.consumeAsync(consumeParams, new ConsumeListener() {
                    @Override
                    public void onConsumeResponse(IapResult result, PurchaseData purchaseData) {
                        if (result.isSuccess()) {
                            // Only a response whose token matches the requested one clears the
                            // pending token and continues to onConsumeFinished. A mismatch shows a
                            // dialog instead.
                            if (!purchaseData.getPurchaseToken().equals(data.getPurchaseToken())) {
                                onError("purchaseToken not equal");
                            } else {
                                mTokenToBe.remove(data.getPurchaseToken());
                                onConsumeFinished(purchaseData, result);
                            }
                        } else {
                            handleErrorCode(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the two purchase queries one after the other and collects both into result. Only the
     * IapResult of the later auto query reaches onPurchasesUpdated, so the combined list is
     * processed only when that query succeeded.
     */
    public void queryPurchasesAsync() {
        final List<PurchaseData> result = new ArrayList<>();
        // Both elapsed times are measured from this one start. The auto figure therefore includes
        // the time the inapp query took.
        final long t0 = System.currentTimeMillis();

        // Defined here but started only from the inapp callback. The auto query runs after the
        // inapp response and without its own connection check.
        final Runnable auto = new Runnable() {
            @Override
            public void run() {
                // 자동 결제된 상품 목록 확인을 비동기 방식으로 푸는 코드
                // queryPurchasesAsync() 비동기 API는 조회하는 결과를 onPurchasesResponse() callback 으로 받게 됩니다.
                mPurchaseClient.queryPurchasesAsync("auto", new QueryPurchasesListener() {
                    @Override
                    public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchaseDataList) {
                        Log.i(TAG, "AUTO - Querying purchases elapsed time: " + (System.currentTimeMillis() - t0) + "ms");
                        if (iapResult.isSuccess()) {
                            result.addAll(purchaseDataList);
                        } else {
                            Log.w(TAG, "AUTO - queryPurchasesAsync() got an error response code: " + iapResult.getResponseCode());
                        }
                        onPurchasesUpdated(iapResult, result);
                    }
                });
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // 인앱 결제된 상품 목록 확인을 비동기 방식으로 푸는 코드
                // queryPurchasesAsync() 비동기 API는 조회하는 결과를 onPurchasesResponse() callback 으로 받게 됩니다.
                mPurchaseClient.queryPurchasesAsync("inapp", new QueryPurchasesListener() {
                    @Override
                    public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchaseDataList) {
                        Log.i(TAG, "INAPP - Querying purchases elapsed time: " + (System.currentTimeMillis() - t0) + "ms");
                        if (iapResult.isSuccess()) {
                            result.addAll(purchaseDataList);
                        } else {
                            Log.w(TAG, "INAPP - queryPurchasesAsync() got an error response code: " + iapResult.getResponseCode());
                        }
                        // Chains to the auto query whether or not the inapp query succeeded. A
                        // failed inapp query only leaves its purchases out of result.
                        auto.run();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only logs. Login and purchase results arrive through the store listeners, not through
        // this callback.
        LorreRelLog.d("onActivityResult resultCode " + resultCode);
    }

    @Override
    public void getDetailsAsync(final LorreRelListener listener) {
        // Each missing precondition has its own negative code, from -90 for the client to -96 for
        // an empty product list. Any exception is reported as -99.
        if (listener == null) {
            LorreRelLog.e("listener is required.");
            return;
        }

        if (mPurchaseClient == null) {
            listener.onFailure(new LorreRelError(-90, "mPurchaseClient is null"));
            return;
        }

        try {

            if (!LorreRel.getInstance().isReady()) {
                listener.onFailure(new LorreRelError(-91, "LorreRel is not ready."));
                return;
            }

            if (LorreRel.getInstance().initializeData == null) {
                listener.onFailure(new LorreRelError(-92, "initializeData is null."));
                return;
            }

            if (LorreRel.getInstance().initializeData.initializeV2() == null) {
                listener.onFailure(new LorreRelError(-93, "initializeData.initializeV2() is null."));
                return;
            }

            if (LorreRel.getInstance().initializeData.initializeV2().itemlist() == null) {
                listener.onFailure(new LorreRelError(-94, "initializeData.initializeV2().itemlist() is null."));
                return;
            }

            if (LorreRel.getInstance().initializeData.initializeV2().itemlist().one() == null) {
                listener.onFailure(new LorreRelError(-95, "initializeData.initializeV2().itemlist().one() is null."));
                return;
            }

            final List<String> productsList = new ArrayList<>();
            final List<InitializeV2Query.One> itemList = LorreRel.getInstance().initializeData.initializeV2().itemlist().one();
            for (final InitializeV2Query.One item : itemList) {
                productsList.add(item.store_item_id());
            }

            LorreRelLog.d("productLists - " + productsList.toString());
            if (productsList.isEmpty()) {
                listener.onFailure(new LorreRelError(-96, "productLists is empty."));
                return;
            }
            // On success, mInventory is replaced and the listener gets getDetails(). An empty
            // result goes to mListener, the purchase listener, and not to the listener passed in.
            queryProductDetailAsync(productsList, "inapp", new ProductDetailsListener() {
                @Override
                public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetails) {
                    if (iapResult.isSuccess()) {
                        if (productDetails.isEmpty()) {
                            if (mListener != null)
                                mListener.onFailure(new LorreRelError(5000, "PurchaseClient is not initialized"));
                        } else {
                            mInventory = new ArrayList<>(productDetails);
                            LorreRelLog.d(mInventory.toString());
                            listener.onSuccess(getDetails());
                        }
                    }
                }
            });

        } catch (Exception e) {
            LorreRelLog.e("query productLists error!", e);
            listener.onFailure(new LorreRelError(-99, "query error. please check the log. " + e.getMessage()));
        }

    }

    @Override
    public LorreRelPurchaseDetailList getDetails() {

        // Only logs. The method still returns mDetailList, which may be empty.
        if (!isServiceConnected) {
            LorreRelLog.w("one store is not standby yet. return will null");
        }

        if (mInventory != null) {
            LorreRelLog.i("inventory - " + mInventory.toString());
            // The cache is rebuilt only on a size mismatch. For example, an inventory of 3 items
            // and a detail list of 3 keep the old entries, while 3 against 0 clears the list and
            // adds 3 NChargeItems.
            if (mInventory.size() == mDetailList.size()) {
                LorreRelLog.i("old detailList - " + mDetailList.toString());
            } else {
                mDetailList.clear();
                for (ProductDetail item : mInventory) {
                    mDetailList.add(new LorreRelPurchaseDetailList.NChargeItem(item.getProductId(), item.getType(), item.getPrice(), item.getTitle(), item.getPriceCurrencyCode()));
                }
                LorreRelLog.i("new detailList - " + mDetailList.toString());
            }
        }
        return mDetailList;
    }

    /**
     * Looks up currency and price from mInventory, sends the receipt to the LorreRel server, and
     * consumes the purchase once the server answers with success or 405.
     */
    private void doPurchase(final PurchaseData purchase) {
        String currency = "";
        double price = 0.0;
        LorreRelLog.d("getDeveloperPayload : " + purchase.getDeveloperPayload());
        try {
            boolean inventoryExist = false;

            // Calling getDetails() here also refreshes mDetailList from mInventory before the
            // lookup.
            if (getDetails() != null && mInventory != null) {
                for (ProductDetail product : mInventory) {
                    if (product.getProductId().equals(purchase.getProductId())) {
                        currency = product.getPriceCurrencyCode();
                        // The currency is set before parsing. For a price of "1200", price becomes
                        // 1200.0. A non-numeric price throws, is caught and logged below, and
                        // leaves the currency set with price 0.0.
                        price = Double.parseDouble(product.getPrice());
                        inventoryExist = true;
                        break;
                    }
                }
            }

            // A product missing from the inventory is logged and sent as a custom log. The receipt
            // is still sent, with currency "" and price 0.0.
            if (!inventoryExist) {
                try {
                    LorreRelLog.e("[doPurchase] Not found in inventory");
                    LorreRelSendLog.custom("billing-onestore", "[doPurchase] Not found in inventory");
                } catch (Exception ex2) {
                    LorreRelLog.e("[doPurchase] Not found in inventory");
                }
            }

        } catch (Exception e) {

            LorreRelLog.e("doPurchase error", e);
            try {
                LorreRelSendLog.custom("billing-onestore", "[doPurchase] error - " + e.getMessage());
            } catch (Exception e2) {
                LorreRelLog.e("[doPurchase] error - " + e2.getMessage());
            }
        }

        // The receipt JSON carries the signature, token, original data and states. The builder
        // then adds the ids decoded from the developer payload.
        JSONObject json = new JSONObject();
        try {
            json.put("signature", purchase.getSignature());
            json.put("purchaseToken", purchase.getPurchaseToken());
            json.put("originPurchaseData", purchase.getOriginalJson());
            json.put("recurringState", purchase.getRecurringState());
            json.put("purchaseState", purchase.getPurchaseState());
        } catch (JSONException e) {
        }

        LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(purchase.getDeveloperPayload());
        // The object returned by appendData replaces json, and that object is what gets sent as
        // the final argument.
        json = builder.appendData(json);
        LorreRelLog.d("getUniqueId : " + builder.getUniqueId());
        LorreRelLog.d("getServerId : " + builder.getServerId());
        LorreRelLog.d("getPlayerId : " + builder.getPlayerId());
        LorreRelLog.d("getEtc: " + builder.getEtc());

        LorreRel.getInstance().doPurchase(LorreRelPaymentType.ONE,
                builder.getUniqueId(),
                purchase.getPackageName(),
                purchase.getProductId(),
                purchase.getOriginalJson(),
                "",
                currency,
                price,
                INAPP_VERSION,
                json.toString(),
                new LorreRelListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The purchase is consumed only after the server accepts it. A purchase
                        // the server rejects with another error stays unconsumed, so a later
                        // queryPurchases returns it again.
                        consumeAsync(purchase);
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        // For a 405, the purchase is still consumed, and the error is stashed so
                        // that sendChargeInfo reports it to the listener after the consume instead
                        // of reporting success.
                        if (lorreRelError.getCode() == 405) {
                            LorreRelLog.i("provide item was failed in server." +
                                    " Consume the purchase in client because of processing it in server.");
                            createPurchase405Error = new LorreRelError(lorreRelError.getCode(), lorreRelError.getMessage());
                            consumeAsync(purchase);
                            return;
                        }

                        if (mListener != null) {
                            mListener.onFailure(lorreRelError);
                        }

                    }
                });


    }

    /**
     * Builds a LorreRelPurchaseInfo from the consumed purchase, its decoded payload and the
     * inventory entry. Unlike doPurchase, it keeps the price as the store's string.
     */
    private void sendChargeInfo(final PurchaseData purchase) {
        if (purchase != null && mListener != null) {
            String currency = "";
            String price = "";
            String itemTitle = "";
            try {
                if (getDetails() != null && mInventory != null) {
                    for (ProductDetail product : mInventory) {

                        if (product.getProductId().equals(purchase.getProductId())) {
                            currency = product.getPriceCurrencyCode();
                            itemTitle = product.getTitle();
                            price = product.getPrice();
                            break;
                        }
                    }
                }

            } catch (Exception e) {

                LorreRelLog.e("sendChargeInfo error", e);
            }
            LorreRelPurchaseExtraBuilder builder = new LorreRelPurchaseExtraBuilder(purchase.getDeveloperPayload());
            // The uniqueId, serverId, playerId and etc come from the developer payload that
            // purchase() encoded.
            final LorreRelPurchaseInfo lorreRelPurchaseInfo = new LorreRelPurchaseInfo(builder.getUniqueId(), purchase.getSignature(), purchase.getOriginalJson());
            lorreRelPurchaseInfo.setOrderId(purchase.getOrderId());
            lorreRelPurchaseInfo.setCurrency(currency);
            lorreRelPurchaseInfo.setProductName(itemTitle);
            lorreRelPurchaseInfo.setPrice(price);
            lorreRelPurchaseInfo.setProductId(purchase.getProductId());
            lorreRelPurchaseInfo.setServerId(builder.getServerId());
            lorreRelPurchaseInfo.setPlayerId(builder.getPlayerId());
            lorreRelPurchaseInfo.setEtc(builder.getEtc());
            // A stashed 405 replaces the success callback and is cleared, so the next purchase
            // reports normally.
            if (createPurchase405Error != null) {
                mListener.onFailure(createPurchase405Error);
                createPurchase405Error = null;
                return;
            }

            mListener.onSuccess(lorreRelPurchaseInfo);
        }

    }

}
