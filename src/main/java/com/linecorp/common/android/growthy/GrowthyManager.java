/*
 * Exposes a static API that keeps one shared GrowthyManager and turns calls into GrowthyEvent
 * objects posted to its GrowthyContext. init builds that instance on the first call and refreshes
 * its application context on later calls. It then runs any start requested before init and
 * registers the lifecycle monitor on the Application. Most public methods first check that the
 * instance exists, and profile, custom and sequential events also ask the context whether that
 * event type may be sent. Phase and pending-start state are static, so setPhase must run before
 * the first init to affect the context that gets built.
 */
package com.linecorp.common.android.growthy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthyManager {

    public enum LoginType {
        LINE_LOGIN(0),
        GUEST_LOGIN(1),
        OTHER_LOGIN(2),
        BEFORE_LOGIN(3),
        FACEBOOK_LOGIN(4),
        NAVER_LOGIN(5),
        GAMECENTER_LOGIN(6),
        GOOGLE_LOGIN(7),
        B612_EMAIL_LOGIN(8),
        LINE_PLAY_LOGIN(9),
        TWITTER_LOGIN(10),
        WEIBO_LOGIN(11),
        BAND_LOGIN(12),
        COPPA_LOGIN(13),
        YAHOO_JAPAN_LOGIN(14),
        LINE_WITH_FACEBOOK_LOGIN(15),
        VK_LOGIN(16),
        LINE_WITH_FACEBOOK_APPLE_LOGIN(17),
        LINE_WITH_APPLE_LOGIN(18),
        FACEBOOK_WITH_APPLE_LOGIN(19),
        KAKAO_LOGIN(20),
        SIGN_IN_WITH_APPLE(21),
        KIDS_LOGIN(99),
        ;

        private int value;

        LoginType(int value) {
            this.value = value;
        }

        /**
         * Returns the explicit code, not ordinal(); they differ for KIDS_LOGIN (ordinal 22, value
         * 99), and privateGetGrowthyClientInfo passes this code.
         */
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Passed unchanged through init into the GrowthyContext, which decides what each option means.
     */
    public enum GrowthyLoggingOption {
        DEFAULT,
        PURCHASE_ALL,
        PURCHASE_NONE,
        PURCHASE_ONLY
    }

    private static final String TAG = GrowthyManager.class.getSimpleName();

    private static LoginType                        sLoginType      = LoginType.LINE_LOGIN;
    private static GrowthyLoggingOption             sLoggingOption  = GrowthyLoggingOption.DEFAULT;

    /**
     * Only getInstance assigns it, under sInstanceLock; the static API reads it directly and
     * treats null as not yet initialized.
     */
    private static       GrowthyManager sInstance     = null;
    private static final Object         sInstanceLock = new Object();
    /** The one lifecycle monitor that init registers. */
    private static final GrowthyActivityLifecycleMonitor sLifecycleMonitor = new GrowthyActivityLifecycleMonitor();

    private       GrowthyContext mContext;

    /**
     * エンドポイントリスト
     */
    public enum GrowthyPhase {
        SANDBOX,
        ALPHA,
        REAL,

        ;
    }
    /**
     * Read only by the constructor, so changing it after the first init leaves the already built
     * context on the old phase.
     */
    private static GrowthyPhase sPhase = GrowthyPhase.REAL;

    /**
     * Set by start before init, cleared by stop before init, and consumed by init.
     */
    private static boolean sPendingStart = false;

    /**
     * Getter
     */
    @SuppressWarnings("unused")
    protected static final GrowthyContext getGrowthyContext() {
        // Requires init to have run; with sInstance still null this throws NullPointerException.
        return sInstance.mContext;
    }

    /**
     * デバッグログ出力設定<br>
     * リリース版では本設定を行わないか、リリースビルドではoff(false)に設定して下さい。
     *
     * @param enable
     */
    public static final void enableDebuggingLog(final boolean enable) {
        GLog.always(TAG, "growthy log enable : " + enable);
        GLog.enableLogging(enable);
    }

    /**
     * 実際GROWTHYにデータを送信する先を、実動用や検証用（びーた用）等に切替えるために使う。<br>
     * デフォルトは REAL になっている。
     *
     * @param phase
     */
    public static final void setPhase(final GrowthyPhase phase) {
        GLog.always(TAG, "growthy phase : " + phase);
        sPhase = phase;
    }

    /**
     * <b>GROWTHYの機能の初期化（開始ではない）</b><br>
     *
     * @param context
     * @param appID   APP ID
     */
    public static final void init(final Context context, final String appID) {
        init(context, appID, true, GrowthyLoggingOption.DEFAULT);
    }

    /**
     * <b>GROWTHYの機能の初期化（開始ではない）</b><br>
     *
     * @param context
     * @param appID   APP ID
     * @param internalTable 内部に蓄積するか
     * @param loggingOption ログオプション
     */
    public static final void init(final Context context, final String appID, final boolean internalTable, final GrowthyLoggingOption loggingOption) {
        // A null appID throws here; an empty one returns before any instance is created, so a
        // pending start stays pending and no monitor is registered.
        if (appID.isEmpty()) {
            GLog.e(TAG, "GROWTHY SDK initialize failed. (APP ID is empty)");
            return;
        }
        // Only the first call creates the instance; later calls keep the first appID, table flag
        // and logging option and only update the application context.
        GrowthyManager.getInstance(context, appID, internalTable, loggingOption);
        // The instance now exists, so start posts a GrowthyStartEvent instead of setting the flag
        // again.
        if (sPendingStart) {
            sPendingStart = false;
            start();
        }

        // The monitor always goes on the Application, reached directly or through the Activity.
        // Any other Context kind gets no monitor, only a log line. Each init call registers the
        // one monitor again in place of itself, so it is registered once.
        if (context instanceof Application) {
            GLog.d(TAG, "registerActivityLifecycleCallbacks application context");
            ((Application)context).unregisterActivityLifecycleCallbacks(sLifecycleMonitor);
            ((Application)context).registerActivityLifecycleCallbacks(sLifecycleMonitor);
        } else if (context instanceof Activity) {
            GLog.d(TAG, "registerActivityLifecycleCallbacks activity context");
            ((Activity)context).getApplication().unregisterActivityLifecycleCallbacks(sLifecycleMonitor);
            ((Activity)context).getApplication().registerActivityLifecycleCallbacks(sLifecycleMonitor);
        } else {
            GLog.e(TAG, "registerActivityLifecycleCallbacks error @" + context.getClass().getName());
        }
    }

    /**
     * <p>GROWTHYの機能を使う前にGrowthyManager#init(Context, String)でGROWTHYの機能を初期化した上で使うこと。</p><br>
     *
     * @param userID    ユーザーID
     * @param loginType ログインタイプ
     */
    public static final void setUserId(final String userID, final LoginType loginType) {
        // Null or empty IDs are only logged; the stored user and session are left as they were.
        if (TextUtils.isEmpty(userID)) {
            GLog.always(TAG, "user is empty.");
        } else {
            GLog.d(TAG, "set user id : " + userID + " (" + loginType.name() + ")"   );

            // Unlike start, a user ID given before init is not kept; it is logged as an error and
            // dropped.
            if( null != sInstance ) {

                final GrowthyContext gc = sInstance.mContext;

                // 以前のIDと同じ場合は何もしない
                String oldUserID = gc.getUserId();
                LoginType oldLoginType = gc.getLoginType();
                // Once past this return, any non-null oldUserID means the ID or login type
                // differs, so the branch below is taken whenever an old ID exists. For example,
                // old ("a", LINE_LOGIN) and new ("a", GUEST_LOGIN) post stop, store the pair, post
                // start, then post did-user-change. With no old ID it only stores and starts.
                if (oldUserID != null && (userID.equals(oldUserID) && oldLoginType == loginType)) {
                    // 同じユーザーIDかつ同じLogin Typeの場合は何もしない
                    GLog.d(TAG, "User ID is same. return. (" + userID + "," + loginType + ")");
                    return;
                }

                // 送信判断
                if (oldUserID != null && (oldUserID!=userID || oldLoginType!=loginType)) {
                    // セッションを切断する
                    gc.postGrowthyEvent(new GrowthyStopEvent());

                    // user_id/login_typeのセット
                    gc.setUserId(userID, loginType);

                    // セッションを開始する
                    gc.postGrowthyEvent(new GrowthyStartEvent());

                    // did_user_changeイベントを送信する
                    gc.postGrowthyEvent(new GrowthyDidUserChangeEvent());
                } else {
                    // user_id/login_typeのセット
                    gc.setUserId(userID, loginType);

                    // セッションを開始する
                    gc.postGrowthyEvent(new GrowthyStartEvent());
                }
            } else {
                GLog.e(TAG, "Growthy SDK is not Initialized.");
            }
        }
    }

    /**
     * GROWTHYの計測を開始したい時にコールして頂きたいAPI。<br>
     */
    public static final void start() {
        // A start before init is kept until init, and a stop before init drops it.
        if( null != sInstance ){
            // Posts a start on every call; this class does not check whether a session is already
            // running.
            sInstance.mContext.postGrowthyEvent(new GrowthyStartEvent());
        } else {
            sPendingStart = true;
        }
    }

    /**
     * GROWTHYの計測を終了したい時にコールして頂きたいAPI。<br>
     */
    public static final void stop() {
        if( null != sInstance ){
            sInstance.mContext.postGrowthyEvent(new GrowthyStopEvent());
        } else {
            // Before init, stop only cancels a start that init would otherwise run.
            sPendingStart = false;
        }
    }

    /**
     * setAdvertisingInfo 広告IDをセットする。<br>
     *
     * @param info 広告ID情報
     */
    public static final void setAdvertisingInfo(final AdvertisingInfo info) {
        // Requires init; no null check here.
        sInstance.mContext.setAdvertisingInfo(info);
    }

    /**
     * clearAdvertisingInfo 広告IDをクリアする。<br>
     */
    public static final void clearAdvertisingInfo() {
        // Requires init; no null check here.
        sInstance.mContext.clearAdvertisingInfo();
    }

    /**
     * プロフィールデータの送信<br>
     * </br>
     * GROWTHYにユーザーの性別や誕生日など、個人情報データを送る事が出来ます。<br>
     *
     * @param profile プロフィール
     * @param once 1回のみの場合はtrue
     */
    public static final void sendProfile(final String profile, final boolean once) {
        // Dropped silently when not initialized or when the context's canSendLog refuses the
        // PROFILE type.
        if(null != sInstance && sInstance.mContext.canSendLog(GrowthyEvent.Type.PROFILE))  sInstance.privateSendProfile(profile, once);
    }

    /**
     * カスタムイベント記録<br>
     * </br>
     * 引数のparamsをjson化する。ゲーム内のイベントをGROWTHYに送ることが出来ます。<br>
     *
     * @param eventName イベント名
     * @param params イベント詳細
     */
    public static final void trackCustomEvent(final String eventName, final String params) {
        // Same guard as sendProfile, but for the EVENT type.
        if(null != sInstance && sInstance.mContext.canSendLog(GrowthyEvent.Type.EVENT))  sInstance.privateTrackCustomEvent(eventName, params);
    }

    /**
     * カスタムイベントの即時送信<br>
     */
    public static final void flushCustomEvents() {
        // Flushing uses the same EVENT guard as tracking.
        if(null != sInstance && sInstance.mContext.canSendLog(GrowthyEvent.Type.EVENT))  sInstance.privateFlushCustomEvents();
    }

    /**
     * 特定のタイミングのイベント記録<br>
     * (チュートリアルの終了等)<br>
     * </br>
     * 引数のeventNameで特定のタイミングのゲーム内イベントをGROWTHYに送る事ができます。<br>
     *
     * @param eventName イベント名
     */
    public static final void trackSequentialEvent(final String eventName) {
        // Sequential events go through canSendLogWithLoginType rather than canSendLog.
        if(null != sInstance && sInstance.mContext.canSendLogWithLoginType(GrowthyEvent.Type.SEQUENCE))  sInstance.privateTrackSequentialEvent(eventName);
    }

    /**
     * 特定タイミングのイベント(チュートリアル終了等)の送信
     */
    public static final void flushSequentialEvents() {
        if(null != sInstance && sInstance.mContext.canSendLogWithLoginType(GrowthyEvent.Type.SEQUENCE))  sInstance.privateFlushSequentialEvents();
    }

    /**
     * 備忘録に書かれた全ログを送信する<br>
     */
    public static final void flushAllEvents() {
        // Posts the flush with no canSendLog check, only the instance check.
        if(null != sInstance) sInstance.privateFlushAllEvents();
    }

    /**
     * デバッグログに現在の状態を出力する。
     */
    public static final void dumpGrowthyInfo() {
        if( null != sInstance ) {
            GLog.d(TAG, getGrowthyClientInfo().toString());
        }
    }

    /**
     * 記録上のクライアント情報を取得する。<br>
     *
     * @return クライアント情報
     */
    public static final GrowthyClientInfo getGrowthyClientInfo() {
        // Before init a fresh default GrowthyClientInfo is returned, never null.
        if( null != sInstance )  return sInstance.privateGetGrowthyClientInfo();
        return new GrowthyClientInfo();
    }

    /**
     * Requires init; the JSON is queued in the context rather than posted as an event.
     */
    protected static final void enquePurchaseEvent(final JSONObject transactionInfo) {
        GLog.d(TAG, "enqueue purchase data : " + transactionInfo.toString());
        sInstance.mContext.enquePurchaseObject(transactionInfo);
    }

    /**
     * Requires init.
     */
    protected static final void flushPurchaseQueue() {
        sInstance.mContext.flushPurchaseQueue();
    }

    //=========================================================================

    private static final GrowthyManager getInstance(
            final Context context,  final String appID,
            final boolean useTable, final GrowthyLoggingOption logOptions) {

        // Only the application context is stored, so the singleton never keeps a reference to an
        // Activity passed to init.
        final Context applicationContext = context.getApplicationContext();

        synchronized (sInstanceLock) {
            if(sInstance == null) {
                sInstance = new GrowthyManager(applicationContext, appID, useTable, logOptions);
            }
            // Runs on every init, not just the first, so the context's application context follows
            // the latest caller.
            sInstance.setGrowthyManagerInfo(applicationContext);
            return sInstance;
        }
    }

    private GrowthyManager(
                final Context context,  final String appID,
                final boolean useTable, final GrowthyLoggingOption logOptions) {
        GLog.always(TAG, "SDK Version : " + Constants.getVersion());
        GLog.always(TAG, "APP ID      : " + appID    );
        GLog.always(TAG, "Phase       : " + sPhase.name());

        GLog.always(TAG, "Options     : " + useTable + " / " + logOptions.name());

        // The context takes sPhase as it is at this moment.
        this.mContext = new GrowthyContext(context, appID, sPhase, useTable, logOptions);
        this.mContext.registerGrowthyManager(new GrowthyOnlineManager(this.mContext));
    }

    private void setGrowthyManagerInfo(final Context context) {
        this.mContext.setApplicationContext(context);
    }

    private void privateSendProfile(final String profile, final boolean once) {
        JSONObject profileJson;
        // An empty profile becomes an empty JSON object; invalid JSON is logged and nothing is
        // posted.
        if ( TextUtils.isEmpty(profile) ) {
            profileJson = new JSONObject();
        } else {
            try {
                profileJson = new JSONObject(profile);
            } catch (JSONException e) {
                e.printStackTrace();
                GLog.e(TAG, "JSON exception.", e);
                return;
            }
        }
        this.mContext.postGrowthyEvent(new GrowthyProfileEvent(profileJson, once));
    }

    private void privateTrackCustomEvent(final String eventName, final String params) {
        JSONObject eventParams;
        if ( TextUtils.isEmpty(params) ) {
            eventParams = new JSONObject();
        } else {
            try {
                eventParams = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
                GLog.e(TAG, "JSON exception.", e);
                return;
            }
        }
        // Params are parsed first, so invalid JSON is logged even when the name is empty; an empty
        // name drops the event.
        if ( TextUtils.isEmpty(eventName) ) {
            return;
        }
        this.mContext.postGrowthyEvent(new GrowthyCustomEvent(eventName, eventParams));
    }

    private void privateFlushCustomEvents() {
        this.mContext.postGrowthyEvent(new GrowthyFlushCustomEvent());
    }

    private void privateTrackSequentialEvent(final String eventName) {
        // once is 0 while the context reports first execution and 1 afterwards.
        final int once = mContext.isFirstExecuted() ? 0 : 1;
        this.mContext.postGrowthyEvent(new GrowthySequentialEvent(eventName, once, null));
    }

    private void privateFlushSequentialEvents() {
        this.mContext.postGrowthyEvent(new GrowthyFlushSequentialEvent());
    }

    private void privateFlushAllEvents() {
        this.mContext.postGrowthyEvent(new GrowthyFlushAllEvent());
    }

    private GrowthyClientInfo privateGetGrowthyClientInfo() {
        // The login type goes out as its getValue code, and the device UUID comes from
        // UUIDManager.
        return DeviceInfos.getClientInfo(mContext.getApplicationContext(), mContext.getAppId(), UUIDManager.get(mContext.getApplicationContext()), mContext.getUserId(), mContext.getLoginType().getValue(), mContext.getMarketCode());
    }


    /**
     * 現在はこのメソッドを使う必要はありません。<br>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Deprecated
    public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Deprecated overloads only log a warning and do nothing else.
        GLog.alwaysWarning(TAG, "Deprecated. GROWTHY SDK Collects purchase info automatically.");
    }

    /**
     * 現在はこのメソッドを使う必要はありません。<br>
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param analytics
     */
    @Deprecated
    public static final void onActivityResult(int requestCode, int resultCode, Intent data, String analytics) {
        GLog.alwaysWarning(TAG, "Deprecated. GROWTHY SDK Collects purchase info automatically.");
    }


    @Deprecated
    static final void sendPurchase(final JSONObject transactionInfo) {
        GLog.alwaysWarning(TAG, "Deprecated. GROWTHY SDK Collects purchase info automatically.");
    }

    /**
     * 現在はこのメソッドを使う必要はありません。<br>
     *
     * @param itemID アイテムID
     */
    @Deprecated
    public static final void trackPurchase(final String itemID) {
        GLog.alwaysWarning(TAG, "Deprecated. GROWTHY SDK Collects purchase info automatically.");
    }
}
