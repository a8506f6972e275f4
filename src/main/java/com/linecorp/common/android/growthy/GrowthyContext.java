/*
 * The state Growthy keeps for one process: the app and user ids, the send gates, the event bus to
 * GrowthyOnlineManager, the collector client and its network thread, session times and the queue
 * of collected purchases.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class GrowthyContext {
    private static final String TAG = "GrowthyContext";
    private static final String PREFS = "com.linecorp.growthy.internal.CONTEXT";
    private static final String KEY_FIRST_RUN_DONE = "FIRST_RUN_DONE";
    private static final String KEY_LAST_STOP = "LAST_STOP_TIME";
    /** Manifest meta-data: a collector base URL that replaces the phase's host. */
    static final String COLLECTOR_URL_KEY = "com.linecorp.common.android.growthy.CollectorUrl";

    // Posts come from the main thread, native code and the billing callbacks alike.
    private final Bus mBus = new Bus(ThreadEnforcer.ANY);
    private final ExecutorService mNetworkExecutor = Executors.newSingleThreadExecutor();
    private final String mAppId;
    private final GrowthyManager.GrowthyLoggingOption mLoggingOption;
    private final boolean mFirstExecuted;
    private final ServerCommunicater mServerCommunicater;
    private final List<JSONObject> mPurchaseQueue = new ArrayList<>();
    private Context mAppContext;
    private String mUserId;
    private GrowthyManager.LoginType mLoginType = GrowthyManager.LoginType.BEFORE_LOGIN;
    private AdvertisingInfo mAdvertisingInfo;
    private GrowthyIABEventManager mIabEventManager;
    private long mStartTime;

    GrowthyContext(Context appContext, String appId, GrowthyManager.GrowthyPhase phase, boolean useTable,
                   GrowthyManager.GrowthyLoggingOption loggingOption) {
        mAppContext = appContext;
        mAppId = appId;
        mLoggingOption = loggingOption;
        SharedPreferences prefs = getPreferences();
        mFirstExecuted = !prefs.getBoolean(KEY_FIRST_RUN_DONE, false);
        prefs.edit().putBoolean(KEY_FIRST_RUN_DONE, true).apply();
        mServerCommunicater = new ServerCommunicater(phase, this);
    }

    private SharedPreferences getPreferences() {
        return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void registerGrowthyManager(GrowthyOnlineManager manager) {
        mBus.register(manager);
    }

    /** A start marks the session's start time, and a stop is remembered for the next return time. */
    void postGrowthyEvent(GrowthyEvent event) {
        long now = System.currentTimeMillis();
        if (event instanceof GrowthyStartEvent) {
            mStartTime = now;
        }
        mBus.post(event);
        if (event instanceof GrowthyStopEvent) {
            getPreferences().edit().putLong(KEY_LAST_STOP, now).apply();
        }
    }

    void setApplicationContext(Context context) {
        mAppContext = context;
    }

    Context getApplicationContext() {
        return mAppContext;
    }

    String getAppId() {
        return mAppId;
    }

    String getUserId() {
        return mUserId;
    }

    GrowthyManager.LoginType getLoginType() {
        return mLoginType;
    }

    void setUserId(String userId, GrowthyManager.LoginType loginType) {
        mUserId = userId;
        mLoginType = loginType;
    }

    String getMarketCode() {
        return "gp";
    }

    boolean isFirstExecuted() {
        return mFirstExecuted;
    }

    String getCollectorUrl() {
        try {
            Bundle metaData = mAppContext.getPackageManager()
                    .getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(COLLECTOR_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The logging option decides which types go out at all. */
    boolean canSendLog(GrowthyEvent.Type type) {
        switch (mLoggingOption) {
            case PURCHASE_NONE:
                return type != GrowthyEvent.Type.PURCHASE;
            case PURCHASE_ONLY:
                return type == GrowthyEvent.Type.PURCHASE;
            default:
                return true;
        }
    }

    /** Besides the logging option, kids' and COPPA logins send nothing that profiles the user. */
    boolean canSendLogWithLoginType(GrowthyEvent.Type type) {
        if (!canSendLog(type)) {
            return false;
        }
        boolean child = mLoginType == GrowthyManager.LoginType.KIDS_LOGIN
                || mLoginType == GrowthyManager.LoginType.COPPA_LOGIN;
        return !(child && (type == GrowthyEvent.Type.ADTRACK || type == GrowthyEvent.Type.PROFILE
                || type == GrowthyEvent.Type.EVENT || type == GrowthyEvent.Type.SEQUENCE));
    }

    ServerCommunicater getServerCommunicater() {
        return mServerCommunicater;
    }

    void submitNetworkRequest(Runnable request) {
        mNetworkExecutor.submit(request);
    }

    /** Never null: without advertising info an empty id with tracking off. */
    AdvertisingInfo getAdvertisingInfo() {
        AdvertisingInfo info = mAdvertisingInfo;
        return info != null ? info : new AdvertisingInfo("", false);
    }

    void setAdvertisingInfo(AdvertisingInfo info) {
        mAdvertisingInfo = info;
    }

    void clearAdvertisingInfo() {
        mAdvertisingInfo = null;
    }

    String getAndroidId() {
        String id = Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Seconds between the last stop, of this run or an earlier one, and this session's start. */
    long getReturnTime() {
        long lastStop = getPreferences().getLong(KEY_LAST_STOP, 0L);
        return lastStop == 0L || mStartTime < lastStop ? 0L : (mStartTime - lastStop) / 1000L;
    }

    /** Seconds since this session's start. */
    long getPlayTime() {
        return mStartTime == 0L ? 0L : (System.currentTimeMillis() - mStartTime) / 1000L;
    }

    void trackInAppPurchase() {
        if (mIabEventManager == null) {
            mIabEventManager = new GrowthyIABEventManager(mAppContext);
        }
        mIabEventManager.trackPurchaseData();
    }

    void enquePurchaseObject(JSONObject purchase) {
        synchronized (mPurchaseQueue) {
            mPurchaseQueue.add(purchase);
        }
    }

    /** Sends every queued receipt in one purchase event. */
    void flushPurchaseQueue() {
        JSONArray purchases = new JSONArray();
        synchronized (mPurchaseQueue) {
            if (mPurchaseQueue.isEmpty() || !canSendLog(GrowthyEvent.Type.PURCHASE)) {
                return;
            }
            for (JSONObject purchase : mPurchaseQueue) {
                purchases.put(purchase);
            }
            mPurchaseQueue.clear();
        }
        try {
            postGrowthyEvent(new GrowthyPurchaseEvent(new JSONObject().put("purchases", purchases)));
        } catch (JSONException e) {
            GLog.e(TAG, "JSON exception.", e);
        }
    }
}
