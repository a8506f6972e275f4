/*
 * Reports recent in-app purchases as receipt events, reaching the Play Billing Library only
 * through reflection and dynamic proxies built from class and method names. The constructor builds
 * a billing client and starts a connection, and the state-listener proxy sets hasBillingServiceV3
 * once setup reports code 0. trackPurchaseData then queries purchases and drops those older than a
 * day or already seen. It looks up each product's details in a SharedPreferences cache, or fetches
 * the missing ones asynchronously, and finally turns each purchase into a receipt JSON that is
 * enqueued and flushed. mPurchasesV3 and mSkuDetailsV3 carry data from the query to that possibly
 * asynchronous send, while methodMap and classMap are static lookup caches.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;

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

class GrowthyIABEventManager {
    private static final String TAG = "GrowthyIABEventManager";
    /**
     * SharedPreferences file holding one entry per SKU, valued "<epoch seconds>;<details json>",
     * plus the LAST_CLEARED_TIME long.
     */
    private static final String SKU_DETAILS_STORE = "com.linecorp.growthy.internal.SKU_DETAILS";
    /**
     * These names are resolved at runtime by getClass and getMethod, so if the library lacks one
     * of them, invokeMethod returns null instead of failing to compile.
     */
    private static final String SKU_DETAILS_PARAMS_BUILDER_V3 = "com.android.billingclient.api.SkuDetailsParams$Builder";
    private static final String SET_TYPE_V3 = "setType";
    private static final String SET_SKUS_LIST_V3 = "setSkusList";
    private static final String SKU_DETAILS_PARAMS_V3 = "com.android.billingclient.api.SkuDetailsParams";
    private static final String SKU_DETAILS_RESPONSE_LISTENER_V3 = "com.android.billingclient.api.SkuDetailsResponseListener";
    private static final String BILLING_RESULT_V3 = "com.android.billingclient.api.BillingResult";
    private static final String GET_RESPONSE_CODE_V3 = "getResponseCode";
    private static final String GET_SKU_V3 = "getSku";
    private static final String GET_ORIGINAL_JSON_V3 = "getOriginalJson";
    private static final String BILLING_CLIENT_V3 = "com.android.billingclient.api.BillingClient";
    private static final String IS_READY_V3 = "isReady";
    private static final String QUERY_SKU_DETAILS_ASYNC_V3 = "querySkuDetailsAsync";
    private static final String BILLING_CLIENT_BUILDER_V3 = "com.android.billingclient.api.BillingClient$Builder";
    private static final String NEW_BUILDER_V3 = "newBuilder";
    private static final String ENABLE_PENDING_PURCHASES_V3 = "enablePendingPurchases";
    private static final String SET_LISTENER_V3 = "setListener";
    private static final String BUILD_V3 = "build";
    private static final String PURCHASES_UPDATED_LISTENER_V3 = "com.android.billingclient.api.PurchasesUpdatedListener";
    private static final String BILLING_CLIENT_STATE_LISTENER_V3 = "com.android.billingclient.api.BillingClientStateListener";
    private static final String START_CONNECTION_V3 = "startConnection";
    private static final String PURCHASES_RESULT_V3 = "com.android.billingclient.api.Purchase$PurchasesResult";
    private static final String GET_PURCHASES_LIST_V3 = "getPurchasesList";
    private static final String PURCHASE_V3 = "com.android.billingclient.api.Purchase";
    private static final String SKU_DETAILS_V3 = "com.android.billingclient.api.SkuDetails";
    private static final String QUERY_PURCHASES_V3 = "queryPurchases";

    private static final int MAX_QUERY_PURCHASE_NUM = 30;

    private static final String INAPP = "inapp";
    private static final String SUBSCRIPTION = "subs";

    /**
     * SharedPreferences file mapping productId to the last purchase token seen, so the same
     * purchase is queued only once.
     */
    private static final String PURCHASE_INAPP_STORE = "com.linecorp.growthy.internal.PURCHASE";

    // Purchase logs are not sent after this seconds passed since purchasing
    private static final int PURCHASE_EXPIRE_TIME_SEC = 60 * 60 * 24;
    // cached sku details expire after this many seconds
    private static final int SKU_DETAIL_EXPIRE_TIME_SEC = PURCHASE_EXPIRE_TIME_SEC / 2;
    private static final int PURCHASE_STOP_QUERY_TIME_SEC = 60 * 20;

    /**
     * Seven days, 86400 * 7 = 604800 seconds, after which clearSkuDetailsCache wipes the whole SKU
     * store.
     */
    private static final int CACHE_CLEAR_TIME_LIMIT_SEC = PURCHASE_EXPIRE_TIME_SEC * 7;

    private static final String LAST_CLEARED_TIME = "LAST_CLEARED_TIME";

    private final Context appContext;

    /**
     * Held as Object because its type exists only reflectively; it stays null if the constructor
     * returns early.
     */
    private Object mBillingClientV3;
    /**
     * Set by trackPurchaseData and read later by sendPurchaseLogV3Sup, possibly from the SKU
     * details callback.
     */
    private ArrayList<JSONObject> mPurchasesV3;
    /**
     * productId to raw SKU details JSON; replaced on each getSkuDetailsV3 call and extended by the
     * query callback.
     */
    private Map<String, String> mSkuDetailsV3;

    /**
     * Shared by all instances; the key is class name plus method name without parameter types, so
     * a second lookup of the same name returns the first cached Method whatever types are passed.
     */
    private static final HashMap<String, Method> methodMap;
    private static final HashMap<String, Class<?>> classMap;

     static {
        methodMap = new HashMap<>();
        classMap = new HashMap<>();
    }

    /**
     * Becomes true only when onBillingSetupFinished reports code 0, and false on disconnect; until
     * then trackPurchaseData only logs.
     */
    private Boolean hasBillingServiceV3 = false;
    /**
     * Built once in the constructor and passed to every startConnection, including reconnects.
     */
    private Object proxyInstanceV3 = null;

    /**
     * Permits one automatic reconnect per successful setup: cleared when a reconnect is issued,
     * set again on the next code 0.
     */
    private Boolean shouldRetryV3Connect = true;

    public GrowthyIABEventManager(final Context applicationContext) {
        this.appContext = applicationContext;
        GLog.d(TAG, "Start BillingClient Initializing.");
        // newBuilder is static, and mBillingClientV3 is still null here, so the call is made
        // without an instance.
        Object builder = invokeMethod(applicationContext, BILLING_CLIENT_V3, NEW_BUILDER_V3, mBillingClientV3, new Object[]{applicationContext}, new Class<?>[]{Context.class});
        builder = invokeMethod(applicationContext, BILLING_CLIENT_BUILDER_V3, ENABLE_PENDING_PURCHASES_V3, builder, null, null);
        Object paramListener = null;
        Class<?> paramListenerClassV3;
        Class<?> paramStateListenerClassV3;
        // If either listener interface is missing, the constructor stops here, leaving
        // mBillingClientV3 null and hasBillingServiceV3 false.
        try {
        	paramListenerClassV3 = Class.forName(PURCHASES_UPDATED_LISTENER_V3);
            paramStateListenerClassV3 = Class.forName(BILLING_CLIENT_STATE_LISTENER_V3);
        } catch (ClassNotFoundException e) {
            GLog.e(TAG, e.toString());
            return;
        }
        // This listener only logs; purchases are found by polling queryPurchases in
        // trackPurchaseData rather than through this callback.
        paramListener = Proxy.newProxyInstance(paramListenerClassV3.getClassLoader(),
                new Class<?>[]{paramListenerClassV3}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                        String mName = method.getName();

                        if (mName.equals("onPurchasesUpdated")) {
                            GLog.i(TAG, "on Purchases Updated");
                        }
                        return null;
                    }
                });
        // Calls setListener on the builder, then build on the result, giving the client instance.
        mBillingClientV3 = invokeMethod(applicationContext, BILLING_CLIENT_BUILDER_V3, BUILD_V3, invokeMethod(applicationContext, BILLING_CLIENT_BUILDER_V3, SET_LISTENER_V3, builder, new Object[]{paramListener}, new Class<?>[]{paramListenerClassV3}), null, null);
        proxyInstanceV3 = Proxy.newProxyInstance(paramStateListenerClassV3.getClassLoader(),
                new Class<?>[]{paramStateListenerClassV3}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                        String mName = method.getName();
                        if (mName.equals("onBillingSetupFinished")) {
                            // args[0] is the BillingResult; code 0 is the library's OK response,
                            // and any other code leaves the flags unchanged.
                            Integer responseCode = ((Integer) invokeMethod(applicationContext, BILLING_RESULT_V3, GET_RESPONSE_CODE_V3, args[0], null, null));
                            if (responseCode != null && responseCode == 0) {
                                GLog.i(TAG, "Billing Client Connected.");
                                hasBillingServiceV3 = true;
                                shouldRetryV3Connect = true;
                            }
                        } else if (mName.equals("onBillingServiceDisconnected")) {
                            GLog.d(TAG, "Billing Client Disonnected, try to reconnect");
                            hasBillingServiceV3 = false;

                            // reconnect only once until the next successful setup
                            if (shouldRetryV3Connect) {
                                shouldRetryV3Connect = false;
                                tryConnectBillingServiceV3(applicationContext);
                            }
                        }
                        return null;
                    }
                });
        // startConnection completes asynchronously, so a trackPurchaseData call made before setup
        // finishes sends nothing.
        tryConnectBillingServiceV3(applicationContext);
    }

    /**
     * Looks the listener interface up again because its Class is needed as the parameter type when
     * finding startConnection.
     */
    private void tryConnectBillingServiceV3(Context applicationContext) {
    	Class<?> paramStateListenerClassV3;
        try {
        	paramStateListenerClassV3 = Class.forName(BILLING_CLIENT_STATE_LISTENER_V3);
        } catch (ClassNotFoundException e) {
            GLog.e(TAG, e.toString());
            return;
        }
        invokeMethod(applicationContext, BILLING_CLIENT_V3, START_CONNECTION_V3, mBillingClientV3, new Object[]{proxyInstanceV3}, new Class<?>[]{paramStateListenerClassV3});
    }

    /**
     * Goes through getApplicationContext so every caller's context reaches the same preferences
     * file.
     */
    private final SharedPreferences getSkuDetailSharedPrefs(final Context c) {
        return c.getApplicationContext().getSharedPreferences(SKU_DETAILS_STORE,
                Context.MODE_PRIVATE);
    }

    private final SharedPreferences getPurchaseInappSharedPrefs(final Context c) {
        return c.getApplicationContext().getSharedPreferences(PURCHASE_INAPP_STORE,
                Context.MODE_PRIVATE);
    }

    /**
     * First fills mSkuDetailsV3 with fresh cache hits, then queries only the rest; for example,
     * with [a, b] and only a cached, just [b] is fetched. With nothing missing the send happens
     * synchronously; otherwise it happens in the query callback.
     */
    private void getSkuDetailsV3(Context context, ArrayList<String> skuList, boolean isSubscription) {
        mSkuDetailsV3 = readSkuDetailsFromCache(context, skuList);
        ArrayList<String> missingSkuDetails = new ArrayList<>();
        for (String s : skuList) {
            if (!mSkuDetailsV3.containsKey(s)) {
                missingSkuDetails.add(s);
            }
        }

        if (missingSkuDetails.isEmpty() ) {
        	sendPurchaseLogV3Sup();
        } else {
            getSkuDetailsFromGoogleV3(context, missingSkuDetails, isSubscription);
        }
    }

    /**
     * isSubscription only selects the query type, "subs" or "inapp".
     */
    private void getSkuDetailsFromGoogleV3(final Context context, ArrayList<String> skuList, final boolean isSubscription) {
        GLog.d(TAG, "getSkuDetailsFromGoogle");
        Class<?> skuDetailsParamsClassV3;
        Class<?> skuDetailsResponseListenerClass;

        // Static newBuilder on SkuDetailsParams, so no instance is passed.
        Object skuParamsBuilder = invokeMethod(context, SKU_DETAILS_PARAMS_V3, NEW_BUILDER_V3, null, null, null);
        Object[] skuTypeArgsV3 = new Object[1];
        if (isSubscription) {
            skuTypeArgsV3[0] = SUBSCRIPTION;
        } else {
            skuTypeArgsV3[0] = INAPP;
        }
        skuParamsBuilder = invokeMethod(context, SKU_DETAILS_PARAMS_BUILDER_V3, SET_TYPE_V3, skuParamsBuilder, skuTypeArgsV3, new Class<?>[]{String.class});
        skuParamsBuilder = invokeMethod(context, SKU_DETAILS_PARAMS_BUILDER_V3, SET_SKUS_LIST_V3, skuParamsBuilder, new Object[]{skuList}, new Class<?>[]{List.class});
        Object skuParams = null;
        // Both classes are needed as parameter types for querySkuDetailsAsync and for the proxy;
        // without them nothing is queried or sent.
        try {
            skuDetailsParamsClassV3 = Class.forName(SKU_DETAILS_PARAMS_V3);
            skuDetailsResponseListenerClass = Class.forName(SKU_DETAILS_RESPONSE_LISTENER_V3);
        } catch (ClassNotFoundException e) {
            GLog.e(TAG, e.toString());
            return;
        }
        skuParams = invokeMethod(context, SKU_DETAILS_PARAMS_BUILDER_V3, BUILD_V3, skuParamsBuilder, null, null);
        Object skuDetailsResponseListenerProxy = Proxy.newProxyInstance(skuDetailsResponseListenerClass.getClassLoader(),
                new Class<?>[]{skuDetailsResponseListenerClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        String methodName = method.getName();
                        if (methodName.equals("onSkuDetailsResponse")) {
                            // objects[0] is the BillingResult and objects[1] the SkuDetails list;
                            // a null list is logged with its response code and nothing is sent.
                            if (objects[1] == null) {
                                GLog.e(TAG, "onSkuDetailsResponse failed " + "billingResult.getResponseCode() = " + invokeMethod(context, BILLING_RESULT_V3, GET_RESPONSE_CODE_V3, objects[0], null, null));
                                return null;
                            }

                            Map<String, String> mapSkuDetails = new HashMap<>();

                            // Maps each getSku result to its getOriginalJson string.
                            for (Object skuDetails : (List) objects[1]) {
                                 mapSkuDetails.put((String) invokeMethod(context, SKU_DETAILS_V3, GET_SKU_V3, skuDetails, null, null),
                                		 (String) invokeMethod(context, SKU_DETAILS_V3, GET_ORIGINAL_JSON_V3, skuDetails, null, null));
                            }
                            // Cached with a timestamp first, then merged with the earlier cache
                            // hits so the send sees details for both.
                            writeSkuDetailsToCache(context, mapSkuDetails);
                            mSkuDetailsV3.putAll(mapSkuDetails);
                            // Sends for every pending purchase, including those whose details came
                            // from the cache.
                            sendPurchaseLogV3Sup();
                        }
                        return null;
                    }
                });

        GLog.i(TAG, "querySkuDetailsAsync");
        invokeMethod(context, BILLING_CLIENT_V3, QUERY_SKU_DETAILS_ASYNC_V3, mBillingClientV3, new Object[]{skuParams, skuDetailsResponseListenerProxy}, new Class<?>[]{skuDetailsParamsClassV3, skuDetailsResponseListenerClass});
    }

    /**
     * Sends one log per pending purchase, then flushes the queue once. A purchase without a
     * productId, or whose product has no details, is logged as an error and skipped.
     */
    private void sendPurchaseLogV3Sup() {
    	// Depends on mPurchasesV3 and mSkuDetailsV3 both being set, which trackPurchaseData and
    	// getSkuDetailsV3 do before any path reaches here.
    	GLog.i(TAG, "sendPurchaseLogs purchases.size() = " + mPurchasesV3.size());
        for (JSONObject purchase : mPurchasesV3) {
            try {
				String productId = purchase.getString("productId");
				String skuDetails = mSkuDetailsV3.get(productId);
				if (skuDetails == null) {
					GLog.e(TAG, "no sku details for " + productId);
					continue;
				}
				sendPurchaseLog(purchase, skuDetails);
			} catch (JSONException e) {
				GLog.e(TAG, "failed to fetch product id.");
			}
        }
        GrowthyManager.flushPurchaseQueue();
    }

    /**
     * Returns only entries younger than SKU_DETAIL_EXPIRE_TIME_SEC; expired ones are skipped but
     * left in the store.
     */
    private Map<String, String> readSkuDetailsFromCache(Context context, ArrayList<String> skuList) {
        Map<String, String> skuMap = new HashMap<>();
        long currentTime = System.currentTimeMillis() / 1000;
        SharedPreferences cache = getSkuDetailSharedPrefs(context);
        for (String sku: skuList) {
            String value = cache.getString(sku, null);
            if (value != null) {
                // The limit of 2 splits only at the first ';', so a ';' inside the JSON stays in
                // tokens[1].
                String[] tokens = value.split(";", 2);
                long timeSec = Long.parseLong(tokens[0]);
                // The comparison is strict with a limit of 86400 / 2 = 43200: an entry stored at
                // 1000 is kept at 44199 and dropped at 44200.
                if (currentTime - timeSec < SKU_DETAIL_EXPIRE_TIME_SEC) {
                    skuMap.put(sku, tokens[1]);
                }
            }
        }
        return skuMap;
    }

    /**
     * Every entry in one call gets the same timestamp; apply writes in the background, while the
     * in-memory preferences see the change at once.
     */
    private void writeSkuDetailsToCache(Context context, Map<String, String> skuMap) {
        long currentTime = System.currentTimeMillis() / 1000;
        SharedPreferences.Editor editor = getSkuDetailSharedPrefs(context).edit();
        for (Map.Entry<String, String> entry : skuMap.entrySet()) {
            // stored as "<epoch seconds>;<sku details json>"
            String timeValue = "" + currentTime + ";" + entry.getValue();
            editor.putString(entry.getKey(), timeValue);
        }
        editor.apply();
    }

    private ArrayList<JSONObject> getPurchasesInappV3(Context context) {
        ArrayList<String> purchaseJsonList = getPurchasesV3(context, INAPP);
        return filterPurchases(context, purchaseJsonList);
    }

    /**
     * Returns each purchase's original JSON; the list is empty when the client is not ready,
     * isReady cannot be read, or the query result is null.
     */
    private ArrayList<String> getPurchasesV3(Context context, String item) {
        ArrayList<String> purchases = new ArrayList<>();
        Boolean isReady = ((Boolean) invokeMethod(context, BILLING_CLIENT_V3, IS_READY_V3, mBillingClientV3, null, null));
        if (isReady != null && isReady) {
            Object[] purchaseParamV3 = new Object[1];
            purchaseParamV3[0] = INAPP;
            Class<?>[] paramClassV3 = new Class<?>[1];
            paramClassV3[0] = String.class;
            Object purchaseResult = invokeMethod(context, BILLING_CLIENT_V3, QUERY_PURCHASES_V3, mBillingClientV3, purchaseParamV3, paramClassV3);
            if (purchaseResult == null) {
                GLog.i(TAG, "queryPurchases: null purchase result");
                return purchases;
            }
            List<?> purchaseList = (List) invokeMethod(context, PURCHASES_RESULT_V3, GET_PURCHASES_LIST_V3, purchaseResult, null, null);

            if (purchaseList == null) {
                GLog.i(TAG, "queryPurchases: null purchase list");
            } else {

                for (Object iteratorPurchase : purchaseList) {
                    String mOrdJson = ((String) invokeMethod(context, PURCHASE_V3, GET_ORIGINAL_JSON_V3, iteratorPurchase, null, null));

                        purchases.add(mOrdJson);
                        GLog.d(TAG, mOrdJson);
                }
            }
        }
        return purchases;
    }

    /**
     * Keeps purchases that are at most a day old and whose token differs from the one stored for
     * their productId, recording the new token. Entries that fail to parse are logged and skipped
     * individually.
     */
    private ArrayList<JSONObject> filterPurchases(Context context, ArrayList<String> purchaseJsonList) {
        SharedPreferences cache = getPurchaseInappSharedPrefs(context);
        ArrayList<JSONObject> filteredPurchases = new ArrayList<>();
        SharedPreferences.Editor editor = cache.edit();
        long currentTime = System.currentTimeMillis() / 1000;
        for (String purchaseJson : purchaseJsonList) {
            try {
                JSONObject purchase = new JSONObject(purchaseJson);
                String productId = purchase.getString("productId");
                long purchaseTime = purchase.getLong("purchaseTime");
                String token = purchase.getString("purchaseToken");
                // purchaseTime is in milliseconds: at 1,000,000,000 ms (1,000,000 s) and current
                // time 1,086,401 s, the difference 86401 exceeds 86400, so it is dropped; 86400
                // exactly is kept.
                if (currentTime - purchaseTime / 1000 > PURCHASE_EXPIRE_TIME_SEC) {
                    continue;
                }
                // Reads the stored token, not the pending editor, so two purchases of one
                // productId with different tokens in the same list both pass, and the later one's
                // token is kept.
                String prevToken = cache.getString(productId, "");
                if (!prevToken.equals(token)) {
                    editor.putString(productId, token);
                    filteredPurchases.add(purchase);
                }

            } catch (JSONException e) {
                GLog.e(TAG, "parsing purchase failure: ", e);
            }
        }
        editor.apply();
        return filteredPurchases;
    }

    /**
     * getDeclaredMethod finds only methods declared on that exact class, not inherited ones; a
     * failed lookup is logged, not cached, and returns null.
     */
    private Method getMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        GLog.always(TAG, "Enter getMethod~~~~~~~~~~~~~~~~");
        GLog.always(TAG, clazz.getName() + " - " + methodName);
        Method method;
        String key = clazz.getName() + methodName;
        method = methodMap.get(key);
        if (method != null) {
            GLog.always(TAG, "Found in the methodMap and return");
            return method;
        }

        try {
            method = clazz.getDeclaredMethod(methodName, paramTypes);
            methodMap.put(key, method);
        } catch (NoSuchMethodException e) {
            GLog.always(TAG, clazz.getName() + "." + methodName + " method not found!!!", e);
        }
        return method;
    }

    /**
     * Uses the context's class loader; only successful loads are cached, so a missing class is
     * retried and logged on each call.
     */
    private Class<?> getClass(Context context, String className) {
        Class<?> clazz;
        clazz = classMap.get(className);
        if (clazz != null) {
            return clazz;
        }
        try {
            clazz = context.getClassLoader().loadClass(className);
            classMap.put(className, clazz);
        } catch (ClassNotFoundException e) {
            GLog.always(TAG, className + " is not available, please add " + className + " to the project.", e);
        }
        return clazz;
    }

    /**
     * Any failure along the way, whether unknown class, unknown method, access error or an
     * exception thrown inside the target, yields null, so callers must check for null. A null
     * instance invokes the method statically, and a non-null instance must be of className's type,
     * or cast throws ClassCastException, which is not caught here.
     */
    private Object invokeMethod(Context context, String className, String methodName, Object instance, Object[] methodArgs, Class<?>[] methodParamTypes) {
        Class<?> clazz = getClass(context, className);
        if (clazz == null) {
            return null;
        }
        Method method = getMethod(clazz, methodName, methodParamTypes);
        if (method == null) {
            return null;
        }
        if (instance != null) {
            instance = clazz.cast(instance);
        }

        try {
            return method.invoke(instance, methodArgs);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * The first call only records the time. Later calls clear the whole store once more than
     * CACHE_CLEAR_TIME_LIMIT_SEC has passed, and an Editor's clear runs before its puts, so the
     * new timestamp survives.
     */
    private void clearSkuDetailsCache(Context context) {
        long currentTime = System.currentTimeMillis() / 1000;
        SharedPreferences sharedPrefs = getSkuDetailSharedPrefs(context);
        long lastClearedTime = sharedPrefs.getLong(LAST_CLEARED_TIME, 0);
        if (lastClearedTime == 0) {
            sharedPrefs.edit().putLong(LAST_CLEARED_TIME, currentTime).apply();
        } else {
            if (currentTime - lastClearedTime > CACHE_CLEAR_TIME_LIMIT_SEC) {
                sharedPrefs.edit().clear().putLong(LAST_CLEARED_TIME, currentTime).apply();
            }
        }
    }

    /**
     * Builds the receipt from purchase and SKU fields; if any field is missing, a JSONException
     * drops this purchase without enqueuing it.
     */
    private void sendPurchaseLog(JSONObject json, String skuDetails) {
        try {
            JSONObject skuDetailsJson = new JSONObject(skuDetails);
            GLog.d(TAG, json.toString() + " This is the final sent purchase log");
            GLog.d(TAG, skuDetails.toString() + " This is the final sent product info");
            String orderId = json.getString("orderId");
            String sku = json.getString("productId");
            long purchaseTime = json.getLong("purchaseTime");
            String purchaseToken = json.getString("purchaseToken");
            String skuType = skuDetailsJson.getString("type");
            long priceValue = skuDetailsJson.getLong("price_amount_micros");
            String currKey = skuDetailsJson.getString("price_currency_code");
            String skuName = skuDetailsJson.getString("title");
            String skuDescription = skuDetailsJson.getString("description");

            JSONObject receiptJson = new JSONObject();
            receiptJson.put("store", "gp");
            receiptJson.put("status", "1");
            receiptJson.put("order_no", orderId);
            receiptJson.put("product_id", sku);
            // "1" when the details' type is "inapp", "2" for any other type.
            receiptJson.put("product_type", (skuType.equals(INAPP)) ? "1" : "2");
            // price_amount_micros is divided by one million: 1,990,000 becomes 1.99.
            receiptJson.put("price", priceValue / 1e6);
            receiptJson.put("currency", currKey);
            receiptJson.put("product_name", skuName);
            receiptJson.put("product_desc", skuDescription);
            receiptJson.put("txn_time", purchaseTime);
            receiptJson.put("receipt", purchaseToken);
            receiptJson.put("__sdk_collected__", true);

            GrowthyManager.enquePurchaseEvent(receiptJson);
        } catch (JSONException e) {
            GLog.e(TAG, "purchase info send error.");
        }
    }

    /**
     * Entry point, effective only after a successful connection. A null isReady from a failed
     * reflective call passes this check, but getPurchasesV3 then finds the client not ready and
     * returns an empty list.
     */
    public void trackPurchaseData() {
        GLog.d(TAG, "track purchase data.");

        GLog.d(TAG, "hasBillingServiceV3 = " + hasBillingServiceV3.toString());
        if (hasBillingServiceV3) {
        	GLog.d(TAG, "track purchase data in Billing Client V3.");

        	Boolean isReady = ((Boolean) invokeMethod(appContext, BILLING_CLIENT_V3, IS_READY_V3, mBillingClientV3, null, null));
            if (isReady != null && !isReady) {
                GLog.d(TAG, "In App Billing Client is not ready.");
                return;
            }

            // Tokens are recorded in the purchase store here, before any log for them is sent.
            mPurchasesV3 = getPurchasesInappV3(appContext);
            GLog.i(TAG, ">>> trackPurchaseData mPurchases.size() = " + mPurchasesV3.size());
            ArrayList<String> productIds = new ArrayList<>();

            for (JSONObject json : mPurchasesV3) {
                try {
                    productIds.add(json.getString("productId"));
                } catch (JSONException e) {
                    GLog.e(TAG, "product id fetch error.");
                }
            }
            if (!(productIds.isEmpty())) {
                GLog.d(TAG, "fetch sku details v3.");
                // Always queries as in-app, matching the purchases fetched with the "inapp" type.
                getSkuDetailsV3(appContext, productIds, false);
            } else {
                GLog.d(TAG, "no purchase data.");
            }
        } else {
            GLog.d(TAG, "No any App Billing Service.");
        }
    }
}
