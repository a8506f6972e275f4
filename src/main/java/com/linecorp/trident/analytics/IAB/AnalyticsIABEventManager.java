/*
 * Mirrors in-app purchases from the device's billing library into native purchase logs, reaching
 * every billing class only through reflection, so the library is needed only at run time. The
 * constructor builds a billing client, connects it and wraps each callback interface in a dynamic
 * proxy. Once setup has reported success, trackPurchaseData queries owned in-app purchases, keeps
 * those that are recent and not yet reported, and looks up their product details from a timed
 * cache or the billing library. It then passes each purchase to the native side. Two private
 * SharedPreferences stores hold state across runs: timestamped product-detail JSON, and the last
 * reported purchase token per product.
 */
package com.linecorp.trident.analytics.IAB;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AnalyticsIABEventManager {

  private static final String TAG = AnalyticsIABEventManager.class.getSimpleName();

  /**
   * Purchases whose purchaseTime is more than 86,400 seconds (24 hours) older than now are dropped
   * by filterPurchases.
   */
  private static final int PURCHASE_EXPIRE_TIME_SEC = 86400;
  private static final int PURCHASE_STOP_QUERY_TIME_SEC = 1200;
  private static final int MAX_QUERY_PURCHASE_NUM = 30;
  /**
   * Cached product details older than 43,200 seconds (12 hours) are ignored by
   * readSkuDetailsFromCache and fetched again.
   */
  private static final int SKU_DETAIL_EXPIRE_TIME_SEC = 43200;
  /**
   * clearSkuDetailsCache wipes the product-detail store once more than 604,800 seconds (7 days)
   * have passed since its stamp.
   */
  private static final int CACHE_CLEAR_TIME_LIMIT_SEC = 604800;

  private static final String SKU_DETAILS_STORE = "com.linecorp.growthy.internal.SKU_DETAILS";

  private static final String PURCHASE_INAPP_STORE =
      "com.linecorp.growthy.internal.PURCHASE";

  /**
   * Static, so resolved methods are shared by every instance; keyed by class name plus method
   * name, with parameter types not part of the key.
   */
  private static final HashMap<String, Method> methodMap = new HashMap<String, Method>();

  /**
   * Static cache of classes loaded by name through the context's class loader.
   */
  private static final HashMap<String, Class<?>> classMap = new HashMap<String, Class<?>>();

  private static final String LAST_CLEARED_TIME = "LAST_CLEARED_TIME";

  // Whether the billing client has finished setup successfully
  private Boolean mHasBillingService = false;

  /**
   * Built once in the constructor; it stays null if any builder step fails, and every later
   * reflective call on it then returns null.
   */
  private Object mBillingClient = null;

  /**
   * Proxy for the client state listener, kept so the same listener is passed again whenever the
   * connection is retried.
   */
  private Object mProxyInstance = null;

  private final Context mAppContext;
  private final long mCtx;

  /**
   * Product id to detail JSON for the current purchase batch; it is replaced on each cache update
   * and read when logs are sent.
   */
  private Map<String, String> mProductDetails;

  /**
   * Allows one reconnect after a disconnect; set back to true whenever setup succeeds, so a
   * connection that keeps failing is not retried in a loop.
   */
  private Boolean mShouldRetryConnect = true;

  private static final String BILLING_CLIENT_V5 = "com.android.billingclient.api.BillingClient";
  private static final String BILLING_CLIENT_BUILDER_V5 = "com.android.billingclient.api.BillingClient$Builder";
  private static final String NEW_BUILDER_V5 = "newBuilder";
  private static final String ENABLE_PENDING_PURCHASES_V5 = "enablePendingPurchases";
  private static final String BUILD_V5 = "build";
  private static final String SET_LISTENER_V5 = "setListener";
  private static final String PURCHASES_UPDATED_LISTENER_V5 = "com.android.billingclient.api.PurchasesUpdatedListener";
  private static final String BILLING_CLIENT_STATE_LISTENER_V5 = "com.android.billingclient.api.BillingClientStateListener";
  private static final String BILLING_RESULT_V5 = "com.android.billingclient.api.BillingResult";
  private static final String GET_RESPONSE_CODE_V5 = "getResponseCode";
  private static final String START_CONNECTION_V5 = "startConnection";
  private static final String IS_READY_V5 = "isReady";
  private static final String PURCHASE_V5 = "com.android.billingclient.api.Purchase";
  private static final String GET_ORIGINAL_JSON_V5 = "getOriginalJson";
  private static final String QUERY_PURCHASES_PARAMS_V5 = "com.android.billingclient.api.QueryPurchasesParams";
  private static final String QUERY_PURCHASES_PARAMS_BUILDER_V5 = "com.android.billingclient.api.QueryPurchasesParams$Builder";
  private static final String SET_PRODUCT_TYPE = "setProductType";
  private static final String PURCHASES_RESPONSE_LISTENER_V5 = "com.android.billingclient.api.PurchasesResponseListener";
  private static final String QUERY_PURCHASES_ASYNC_V5 = "queryPurchasesAsync";
  private static final String PRODUCT_DETAILS_V5 = "com.android.billingclient.api.ProductDetails";
  private static final String QUERY_PRODUCT_DETAILS_PARAMS_V5 = "com.android.billingclient.api.QueryProductDetailsParams";
  private static final String QUERY_PRODUCT_DETAILS_PARAMS_BUILDER_V5 = "com.android.billingclient.api.QueryProductDetailsParams$Builder";
  private static final String QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_V5 = "com.android.billingclient.api.QueryProductDetailsParams$Product";
  private static final String QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_BUILDER_V5 = "com.android.billingclient.api.QueryProductDetailsParams$Product$Builder";
  private static final String SET_PRODUCT_ID = "setProductId";
  private static final String SET_PRODUCT_LIST = "setProductList";
  private static final String PRODUCT_DETAILS_RESPONSE_LISTENER_V5 = "com.android.billingclient.api.ProductDetailsResponseListener";
  private static final String QUERY_PRODUCT_DETAILS_ASYNC_V5 = "queryProductDetailsAsync";
  private static final String GET_PRODUCT_TYPE = "getProductType";
  private static final String GET_PRODUCT_ID = "getProductId";
  private static final String GET_TILE = "getTitle";
  private static final String GET_DESCRIPTION = "getDescription";
  private static final String GET_ONE_TIME_PURCHASE_OFFER_DETAILS = "getOneTimePurchaseOfferDetails";
  private static final String PRODUCT_DETAILS_ONE_TIME_PURCHASE_OFFER_DETAILS_V5 = "com.android.billingclient.api.ProductDetails$OneTimePurchaseOfferDetails";
  private static final String GET_PRICE_AMOUNT_MICROS = "getPriceAmountMicros";
  private static final String GET_PRICE_CURRENCY_CODE = "getPriceCurrencyCode";
  private static final String INAPP = "inapp";
  private static final String SUBSCRIPTION = "subs";


  /**
   * The steps run in a fixed order: builder, pending purchases, purchase listener, build, state
   * listener, connect. A missing listener class ends construction early, leaving the client
   * unconnected and trackPurchaseData inert.
   */
  public AnalyticsIABEventManager(Context context, long ctx) {
    mAppContext = context;
    mCtx = ctx;

    // mBillingClient is still null here, so newBuilder is called as a static method with the
    // context.
    Object builder = invokeMethod(context, BILLING_CLIENT_V5, NEW_BUILDER_V5, mBillingClient,
        new Object[]{context}, new Class[] {Context.class});
    builder = invokeMethod(context,BILLING_CLIENT_BUILDER_V5,ENABLE_PENDING_PURCHASES_V5, builder, null, null);

    Class PurchasesUpdatedListener;
    Class BillingClientStateListener;

    try {
      PurchasesUpdatedListener = Class.forName(PURCHASES_UPDATED_LISTENER_V5);
      BillingClientStateListener = Class.forName(BILLING_CLIENT_STATE_LISTENER_V5);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, e.toString());
      return;
    }

    InvocationHandler PurchasesUpdatedListenerHandler = new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onPurchasesUpdated")) {
            }
            return null;
          }
    };
    Object PurchasesUpdatedListenerProxyInstance = Proxy.newProxyInstance(
        PurchasesUpdatedListener.getClassLoader(),
        new Class[]{PurchasesUpdatedListener},
        PurchasesUpdatedListenerHandler);
    builder = invokeMethod(context, BILLING_CLIENT_BUILDER_V5,
        SET_LISTENER_V5, builder, new Object[]{PurchasesUpdatedListenerProxyInstance},
        new Class[]{PurchasesUpdatedListener});
    // A client must have its purchase listener set before build; the proxy handler returns null
    // for every method and does nothing with updates.
    mBillingClient = invokeMethod(context, BILLING_CLIENT_BUILDER_V5, BUILD_V5, builder, null, null);

    InvocationHandler BillingClientStateListenerHandler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The first argument is a BillingResult; only response code 0 marks the service usable and
        // re-arms the reconnect allowance.
        if (method.getName().equals("onBillingSetupFinished")) {
          Object billingResult = args[0];
          Integer resultCode = (Integer) invokeMethod(context, BILLING_RESULT_V5,
              GET_RESPONSE_CODE_V5, billingResult, null, null);
          if (resultCode != null && resultCode == 0) {
            mHasBillingService = true;
            mShouldRetryConnect = true;
          }
        } else if (method.getName().equals("onBillingServiceDisconnected")) {
          // Marks the service unusable right away, so trackPurchaseData stops until a later setup
          // succeeds.
          mHasBillingService = false;
          // The flag is cleared before reconnecting, so a second disconnect without a successful
          // setup in between does not reconnect again.
          if (mShouldRetryConnect) {
            mShouldRetryConnect = false;
            tryConnectBillingServiceV3(context);
          }
        }
        return null;
      }
    };
    mProxyInstance = Proxy.newProxyInstance(
        BillingClientStateListener.getClassLoader(), new Class[]{BillingClientStateListener},
        BillingClientStateListenerHandler);

    // Connection is asynchronous; mHasBillingService becomes true only when onBillingSetupFinished
    // later reports code 0.
    tryConnectBillingServiceV3(context);

  }

  /**
   * Reuses mProxyInstance, so every attempt reports to the same handler that sets
   * mHasBillingService.
   */
  private void tryConnectBillingServiceV3(Context context) {
    Class BillingClientStateListener;
    try {
      BillingClientStateListener = Class.forName(BILLING_CLIENT_STATE_LISTENER_V5);
    } catch (ClassNotFoundException e){
      return;
    }

    invokeMethod(context, BILLING_CLIENT_V5, START_CONNECTION_V5, mBillingClient,
        new Object[]{mProxyInstance}, new Class[]{BillingClientStateListener});
  }

  private final SharedPreferences getSkuDetailSharedPrefs(Context ctx) {
    return ctx.getApplicationContext().getSharedPreferences(SKU_DETAILS_STORE, Context.MODE_PRIVATE);
  }

  private final SharedPreferences getPurchaseInappSharedPrefs(Context ctx) {
    return ctx.getApplicationContext().getSharedPreferences(PURCHASE_INAPP_STORE, Context.MODE_PRIVATE);
  }

  interface UpdateProductDetailsCacheListener {
    void onUpdated();
  }

  interface queryProductDetailsFromGoogleListener {
    void onResponse(Map<String, String> productDetail);
  }

  /**
   * An entry without a productId is logged and skipped, so the result can be shorter than the
   * input.
   */
  private ArrayList<String> getProductIdListByPurchaseJsonList(ArrayList<JSONObject> purchasesList){
    ArrayList<String> productIds = new ArrayList<>();
    for(JSONObject purchases : purchasesList){
      try {
        String productId = purchases.getString("productId");
        productIds.add(productId);
      } catch (JSONException e) {
        Log.e(TAG, "product id fetch error.");
      }
    }
    return productIds;
  }

  /**
   * The listener runs only once every id has details, either from the cache or after the query
   * answers; it never runs for an empty list or when the query fails.
   */
  private void updateProductDetailsCache(final Context context, ArrayList<JSONObject> purchasesList, boolean isSubscription, UpdateProductDetailsCacheListener updateCacheListener) {
    ArrayList<String> productIds = getProductIdListByPurchaseJsonList(purchasesList);

    // No usable product ids means nothing to log, so the listener is never called.
    if (productIds.isEmpty()) {
      return;
    }

    // Starts from the still-fresh cache entries; only ids absent from it are asked of the billing
    // library below.
    mProductDetails = readSkuDetailsFromCache(context, productIds);

    final ArrayList<String> listToQuery = new ArrayList<>();
    for (String id : productIds) {
      if (!mProductDetails.containsKey(id)) {
        listToQuery.add(id);
      }
    }
    if (listToQuery.isEmpty()) {
      updateCacheListener.onUpdated();
      return;
    }

    // Fresh details go both to the persistent cache with a new timestamp and to mProductDetails,
    // which sendPurchaseLogByJsonList reads.
    queryProductDetailsFromGoogle(context, listToQuery, isSubscription, new queryProductDetailsFromGoogleListener() {
      @Override
      public void onResponse(Map<String, String> productDetails) {
        writeSkuDetailsToCache(context, productDetails);
        mProductDetails.putAll(productDetails);
        updateCacheListener.onUpdated();
      }
    });
  }

  /**
   * Builds one QueryProductDetailsParams.Product per id, all with the same product type, then
   * queries them in one async call; the listener gets a map of product id to JSON from
   * convertToJsonStr.
   */
  private void queryProductDetailsFromGoogle(final Context context,
                                             ArrayList<String> productIds,
                                             boolean isSubscription,
                                             queryProductDetailsFromGoogleListener updateListener) {
    Class QueryProductDetailsParams;
    Class ProductDetailsResponseListener;
    try {
      QueryProductDetailsParams = Class.forName(QUERY_PRODUCT_DETAILS_PARAMS_V5);
      ProductDetailsResponseListener = Class.forName(PRODUCT_DETAILS_RESPONSE_LISTENER_V5);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, e.toString());
      return;
    }

    List<Object> productList = new ArrayList<>();
    for(String productId: productIds){
      Object product = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_V5, NEW_BUILDER_V5, null, null, null);
      product = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_BUILDER_V5, SET_PRODUCT_ID, product, new Object[] { productId }, new Class[] { String.class});
      // The flag picks "subs" or "inapp"; trackPurchasesDataImpl always passes false, so purchases
      // are looked up as "inapp".
      product = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_BUILDER_V5, SET_PRODUCT_TYPE, product, new Object[] { isSubscription?SUBSCRIPTION:INAPP }, new Class[] { String.class });
      product = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_PRODUCT_BUILDER_V5, BUILD_V5, product, null, null);
      productList.add(product);
    }

    // newBuilder is static on the params class, so the target object is null.
    Object productDetailsParams = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_V5, NEW_BUILDER_V5, null, null, null);
    productDetailsParams = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_BUILDER_V5, SET_PRODUCT_LIST, productDetailsParams, new Object[]{productList}, new Class[] {List.class });
    productDetailsParams = invokeMethod(context, QUERY_PRODUCT_DETAILS_PARAMS_BUILDER_V5, BUILD_V5, productDetailsParams, null, null);

    InvocationHandler productDetailsListenerHandler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onProductDetailsResponse")) {
          // A null detail list means the query failed; the response code is only logged and the
          // listener is not called, so that batch is not sent.
          if(args[1] == null){
            Object billingResult = args[0];
            Integer resultCode = (Integer) invokeMethod(context, BILLING_RESULT_V5,
                    GET_RESPONSE_CODE_V5, billingResult, null, null);
            Log.e(TAG, "onProductDetailsResponse failed billingResult.getResponseCode() = " + resultCode);
            return null;
          }
          Map<String, String> productDetails = new HashMap<>();
          // A product whose JSON conversion fails is left out of the map, so no entry exists for
          // it in mProductDetails.
          List<Object> detailsList = (List<Object>) args[1];
          for(Object productDetail : detailsList){
            String productId = (String) invokeMethod(context, PRODUCT_DETAILS_V5, GET_PRODUCT_ID, productDetail, null, null);
            try {
              productDetails.put(productId, convertToJsonStr(context, productDetail));
            }catch(JSONException e) {
              Log.e(TAG, "ProductDetails to JsonStr error. productId:" + productId);
            }
          }
          updateListener.onResponse(productDetails);
        }
        return null;
      }
    };
    Object productDetailsResponseListenerProxyInstance = Proxy.newProxyInstance(
        ProductDetailsResponseListener.getClassLoader(),
        new Class[]{ProductDetailsResponseListener},
        productDetailsListenerHandler);

    Object[] args = new Object[]{productDetailsParams, productDetailsResponseListenerProxyInstance};

    // The class array must match the declared signature exactly, because getMethod looks the
    // method up with these types.
    invokeMethod(context, BILLING_CLIENT_V5, QUERY_PRODUCT_DETAILS_ASYNC_V5, mBillingClient,
        args ,new Class[]{QueryProductDetailsParams, ProductDetailsResponseListener});
  }

  /**
   * Writes the five keys that sendPurchaseLog reads back: type, title, description,
   * price_amount_micros and price_currency_code.
   */
  private String convertToJsonStr(Context context,Object productDetails) throws JSONException {
    JSONObject productDetailsJson = new JSONObject();

    String productType =  (String) invokeMethod(context, PRODUCT_DETAILS_V5, GET_PRODUCT_TYPE, productDetails, null, null);
    productDetailsJson.put("type", productType);

    String title =  (String) invokeMethod(context, PRODUCT_DETAILS_V5, GET_TILE, productDetails, null, null);
    productDetailsJson.put("title", title);

    String description =  (String) invokeMethod(context, PRODUCT_DETAILS_V5, GET_DESCRIPTION, productDetails, null, null);
    productDetailsJson.put("description", description);

    Object oneTimePurchaseOfferDetails = invokeMethod(context, PRODUCT_DETAILS_V5, GET_ONE_TIME_PURCHASE_OFFER_DETAILS, productDetails, null, null);

    // Price fields come from the one-time purchase offer, as used for in-app products.
    long price_amount_micros = (long) invokeMethod(context, PRODUCT_DETAILS_ONE_TIME_PURCHASE_OFFER_DETAILS_V5, GET_PRICE_AMOUNT_MICROS,
        oneTimePurchaseOfferDetails, null, null);
    productDetailsJson.put("price_amount_micros", price_amount_micros);

    String price_currency_code = (String) invokeMethod(context, PRODUCT_DETAILS_ONE_TIME_PURCHASE_OFFER_DETAILS_V5, GET_PRICE_CURRENCY_CODE,
        oneTimePurchaseOfferDetails, null, null);
    productDetailsJson.put("price_currency_code", price_currency_code);

    return productDetailsJson.toString();
  }

  /**
   * Looks up each purchase's detail JSON by product id in mProductDetails filled by
   * updateProductDetailsCache; a JSON error on one purchase, or a product without details, skips
   * only that one.
   */
  private void sendPurchaseLogByJsonList(ArrayList<JSONObject> filteredPurchasesList){
    for (JSONObject purchase : filteredPurchasesList) {
      String productId = "";
      try {
        productId = purchase.getString("productId");
        String productDetails = mProductDetails.get(productId);
        if (productDetails == null) {
          Log.e(TAG, "no product details. productId:" + productId);
          continue;
        }
        sendPurchaseLog(purchase, productDetails);
      } catch (JSONException e) {
        Log.e(TAG, "failed to fetch product id.");
      }
    }
  }

  /**
   * Each entry is stored as "<seconds>;<json>". With a stamp of 1000 and a current time of 44000,
   * the age is 43000, under 43200, so the JSON is returned; at 44200 it is left out and will be
   * queried again.
   */
  private Map<String, String> readSkuDetailsFromCache(Context context, ArrayList<String> productIdList) {
    Map<String, String> productDetails = new HashMap<String, String>();
    long curTime = System.currentTimeMillis() / 1000;
    SharedPreferences skuDetailSharedPrefs = getSkuDetailSharedPrefs(context);
    for (String productId : productIdList) {
      String cacheData = skuDetailSharedPrefs.getString(productId, null);
      if (cacheData != null) {
        // The limit of 2 splits only at the first semicolon, so semicolons inside the JSON stay in
        // the second part.
        String[] cacheDataSplit = cacheData.split(";", 2);
        long cachedTime = Long.parseLong(cacheDataSplit[0]);
        if (curTime - cachedTime < SKU_DETAIL_EXPIRE_TIME_SEC) {
          productDetails.put(productId, cacheDataSplit[1]);
        }
      }
    }
    return productDetails;
  }

  /**
   * Stamps every entry with the same current time in seconds, in the format that
   * readSkuDetailsFromCache parses.
   */
  private void writeSkuDetailsToCache(Context context, Map<String, String> productDetails) {
    long curTime = System.currentTimeMillis() / 1000;
    SharedPreferences.Editor editor = getSkuDetailSharedPrefs(context).edit();
    for (Map.Entry<String, String> entry : productDetails.entrySet()) {
      String productId = entry.getKey();
      String productDetail = entry.getValue();
      // Overwrites any earlier entry for the id, which also renews its age.
      editor.putString(productId, curTime + ";" + productDetail);
    }
    editor.apply();
  }

  /**
   * Only in-app purchases are queried; the result is handled on the callback, which filters, fills
   * details and sends logs in that order.
   */
  private void trackPurchasesDataImpl(Context context) {
    // isReady is checked as well as the setup flag, since the connection can drop between setup
    // and this call.
    Boolean isReady = (Boolean) invokeMethod(context, BILLING_CLIENT_V5, IS_READY_V5, mBillingClient, null, null);
    if(isReady == null || !isReady){
      return;
    }
    Class QueryPurchasesParams;
    Class PurchasesResponseListener;
    try {
      QueryPurchasesParams = Class.forName(QUERY_PURCHASES_PARAMS_V5);
      PurchasesResponseListener = Class.forName(PURCHASES_RESPONSE_LISTENER_V5);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, e.toString());
      return;
    }

    Object queryPurchasesParams = invokeMethod(context, QUERY_PURCHASES_PARAMS_V5, NEW_BUILDER_V5, null, null, null);
    queryPurchasesParams = invokeMethod(context, QUERY_PURCHASES_PARAMS_BUILDER_V5, SET_PRODUCT_TYPE, queryPurchasesParams, new Object[]{INAPP}, new Class[] {String.class });
    queryPurchasesParams = invokeMethod(context, QUERY_PURCHASES_PARAMS_BUILDER_V5, BUILD_V5, queryPurchasesParams, null, null);

    InvocationHandler PurchasesResponseListenerHandler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onQueryPurchasesResponse")) {
          Object billingResult = args[0];
          Object purchasesObj = args[1];
          // A null list means the query failed; only the response code is logged.
          if(purchasesObj == null) {
            Integer resultCode = (Integer) invokeMethod(context, BILLING_RESULT_V5,
                    GET_RESPONSE_CODE_V5, billingResult, null, null);
            Log.e(TAG, "onQueryPurchasesResponse args1 is null billingResult.getResponseCode() = " + resultCode);
            return null;
          }
          List<Object> purchaseList = (List<Object>) purchasesObj;
          if (purchaseList == null) {
            return null;
          }
          ArrayList<String> originalJsonList = new ArrayList<>();
          for(Object purchase : purchaseList){
            String originalJson = (String)invokeMethod(context, PURCHASE_V5, GET_ORIGINAL_JSON_V5, purchase, null, null);
            originalJsonList.add(originalJson);
          }
          // filterPurchases runs before any detail lookup, so expired or already reported
          // purchases never trigger a product query.
          final ArrayList<JSONObject> filteredPurchasesList = filterPurchases(context, originalJsonList);

          UpdateProductDetailsCacheListener purchaseListener = new UpdateProductDetailsCacheListener() {
            @Override
            public void onUpdated() {
              sendPurchaseLogByJsonList(filteredPurchasesList);
            }
          };
          // The app context is passed because this callback may outlive the context given to
          // trackPurchasesDataImpl.
          updateProductDetailsCache(mAppContext, filteredPurchasesList, false, purchaseListener);
        }return null;
      }
    };
    Object PurchasesResponseListenerProxyInstance = Proxy.newProxyInstance(
        PurchasesResponseListener.getClassLoader(),
        new Class[]{PurchasesResponseListener},
        PurchasesResponseListenerHandler);

    // Starts the async purchase query; nothing happens until the proxy handler receives
    // onQueryPurchasesResponse.
    invokeMethod(context, BILLING_CLIENT_V5, QUERY_PURCHASES_ASYNC_V5, mBillingClient,
        new Object[]{queryPurchasesParams, PurchasesResponseListenerProxyInstance},
        new Class[]{QueryPurchasesParams, PurchasesResponseListener});
  }

  /**
   * The purchase store maps productId to the last seen purchaseToken. A purchase passes only if it
   * is recent and its token differs from the stored one, and its token is recorded as soon as it
   * passes, before its details are fetched or its log is sent.
   */
  private ArrayList<JSONObject> filterPurchases(Context context, ArrayList<String> purchasesList) {
    SharedPreferences purchasesStore = getPurchaseInappSharedPrefs(context);
    ArrayList<JSONObject> filteredPurchasesList = new ArrayList<>();

    SharedPreferences.Editor editor = purchasesStore.edit();

    long curTime = System.currentTimeMillis() / 1000;
    for (String orignalJson: purchasesList) {
      try {
        JSONObject purchase = new JSONObject(orignalJson);
        String productId = purchase.getString("productId");
        long purchaseTime = purchase.getLong("purchaseTime");
        String purchaseToken = purchase.getString("purchaseToken");
        // purchaseTime is in milliseconds, so it is divided by 1000. With purchaseTime 5,000,000
        // (5000 s) and now 100,000 s, the age is 95,000, over 86,400, so it is skipped.
        if (curTime - purchaseTime/1000 > PURCHASE_EXPIRE_TIME_SEC) {
          continue;
        }
        // A missing entry reads as the empty string, so a first purchase of a product always
        // passes.
        if (purchasesStore.getString(productId, "").equals(purchaseToken)) {
          continue;
        }
        // Storing by productId keeps only one token per product; a new purchase of the same
        // product replaces the old token.
        editor.putString(productId, purchaseToken);
        filteredPurchasesList.add(purchase);
      } catch (JSONException e) {
        Log.e(TAG, "parsing purchase failure: ", e);
      }
    }
    // One apply for the whole batch, after the loop.
    editor.apply();
    return filteredPurchasesList;
  }

  /**
   * getDeclaredMethod sees only methods declared on that class itself, not inherited ones; a
   * lookup miss is not cached, so it is retried on the next call.
   */
  private Method getMethod(Class<?> clazz, String methodName, Class<?> [] types) {
    Method method = null;
    String methodKey = clazz.getName() + methodName;
    method = methodMap.get(methodKey);
    if (method != null) {
      return method;
    }
    try {
      method = clazz.getDeclaredMethod(methodName, types);
      methodMap.put(methodKey, method);
    }
    catch(NoSuchMethodException e) {
      // A missing method is logged and null is returned to the caller.
      Log.e(TAG, clazz.getName() + "." + methodName + " method not found!!!", e);
    }
    return method;
  }

  /**
   * Only successful loads are cached; a missing class is looked up and logged again on every call.
   */
  private Class<?> getClass(Context context, String className) {
    Class<?> clazz = classMap.get(className);
    if (clazz != null) {
      return clazz;
    }
    try {
      clazz = context.getClassLoader().loadClass(className);
      classMap.put(className, clazz);
    }
    catch (ClassNotFoundException e) {
      Log.e(TAG, className + " is not available, please add " + className + " to the project.", e);
    }
    return clazz;
  }

  /**
   * Returns null when the class or method cannot be found or the call throws, so every caller must
   * handle null, including for methods that return primitives.
   */
  private Object invokeMethod(Context context, String className, String methodName, Object obj,
                              Object[] args, Class<?>[] types) {
    Class<?> clazz = getClass(context, className);
    if (clazz == null) {
      return null;
    }
    Method method = getMethod(clazz, methodName, types);
    if (method == null) {
      return null;
    }
    Object ret = null;
    // Class.cast throws ClassCastException if obj is not an instance of the named class; a null
    // obj means a static call.
    if (obj != null) {
      obj = clazz.cast(obj);
    }
    try {
      // Both reflection exceptions are caught and leave ret as null.
      ret = method.invoke(obj, args);
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }
    return ret;
  }

  /**
   * The first call only records a stamp; later calls clear the whole store when more than 604,800
   * seconds have passed. With a stamp of 1000, a call at 605,800 keeps the cache, while one at
   * 605,801 clears it and stamps 605,801.
   */
  private void clearSkuDetailsCache(Context context) {
    long curTime = System.currentTimeMillis() / 1000;
    SharedPreferences skuDetailSharedPrefs = getSkuDetailSharedPrefs(context);

    long lastClearedTime = skuDetailSharedPrefs.getLong(LAST_CLEARED_TIME, 0);
    if(lastClearedTime == 0){
      skuDetailSharedPrefs.edit().putLong(LAST_CLEARED_TIME, curTime).apply();
      return;
    }
    if(curTime - lastClearedTime <= CACHE_CLEAR_TIME_LIMIT_SEC){
      return;
    }
    // clear() also removes LAST_CLEARED_TIME, so the new stamp is written in the same edit.
    skuDetailSharedPrefs.edit().clear().putLong(LAST_CLEARED_TIME, curTime).apply();
  }

  /**
   * Implemented in native code; mCtx from the constructor is passed as the first argument.
   */
  private static native void nativeSendPurchase(long ctx,
                                              String provider,
                                              String transactionId,
                                              String productId,
                                              String currency,
                                              String productName,
                                              String productDesc,
                                              double revenue);

  /**
   * A missing purchase field or detail key ends the send for this purchase with only a log line;
   * its token is already stored by filterPurchases.
   */
  private void sendPurchaseLog(JSONObject purchase, String productDetails) {
    try {
      String transactionId = purchase.getString("orderId");
      String productId = purchase.getString("productId");
      long purchaseTime = purchase.getLong("purchaseTime");
      String purchaseToken = purchase.getString("purchaseToken");

      JSONObject productDetailsJson = new JSONObject(productDetails);
      String type = productDetailsJson.getString("type");
      long price_amount_micros = productDetailsJson.getLong("price_amount_micros");
      String price_currency_code = productDetailsJson.getString("price_currency_code");
      String title = productDetailsJson.getString("title");
      String description = productDetailsJson.getString("description");

      // Micros are millionths of the currency unit: 1,990,000 micros gives a revenue of 1.99.
      double revenue = price_amount_micros / 1000000.0;

      // The type read from the detail JSON and the purchase time and token are not passed on.
      nativeSendPurchase(mCtx, "1", transactionId, productId, price_currency_code,
          title, description, revenue);
    } catch (JSONException e) {
      Log.e(TAG, "purchase info send error.");
    }
  }


  /**
   * Public entry point; it returns without doing anything until billing setup has succeeded, and
   * is never blocked waiting for the connection.
   */
  public void trackPurchaseData() {
    if (!mHasBillingService) {
      return;
    }
    trackPurchasesDataImpl(mAppContext);
  }
}
