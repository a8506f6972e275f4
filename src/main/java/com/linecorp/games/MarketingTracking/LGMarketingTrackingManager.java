package com.linecorp.games.MarketingTracking;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.linecorp.games.MarketingTracking.callback.MKTInitializeCallback;
import com.linecorp.games.MarketingTracking.callback.MKTInstallReferrerCallback;
import com.linecorp.games.MarketingTracking.callback.MKTSendTrackingDeeplinkCallback;
import com.linecorp.games.MarketingTracking.data.MKTError;
import com.linecorp.games.MarketingTracking.data.MKTErrorCode;
import com.linecorp.games.MarketingTracking.data.MKTErrors;
import com.linecorp.games.MarketingTracking.internal.data.LGMarketingServerInfo;
import com.linecorp.games.MarketingTracking.internal.exception.LibraryNotFoundException;
import com.linecorp.games.MarketingTracking.internal.model.PendingDeeplink;
import com.linecorp.games.MarketingTracking.internal.network.NetworkManager;
import com.linecorp.games.MarketingTracking.internal.network.model.NeloLog;
import com.linecorp.games.MarketingTracking.internal.util.DeviceUtil;
import com.linecorp.games.MarketingTracking.internal.util.JsonUtil;
import com.linecorp.games.MarketingTracking.internal.util.LGMarketingTrackingCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 마케팅 트래킹 서버와 Line Game Marketing 수집 관련 정보를 교환하는 클래스<P/>
 * LG-MKT Server를 사용할 수 있도록 Initialize 과정을 처리한다.
 */
public class LGMarketingTrackingManager {

    private final String TAG = "MKT_M_Manager";
    private static LGMarketingTrackingManager instance = null;

    private String mPhase;

    public static LGMarketingTrackingManager getInstance() {
        if (instance == null) {
            instance = new LGMarketingTrackingManager();
        }
        return instance;
    }

    private LGMarketingTrackingCache mCache;

    /**
     * 초기화에 성공한 경우 true
     */
    private volatile AtomicBoolean isInitialized = new AtomicBoolean(false);
    private MKTInitializeCallback mInitializeCallback = null;
    private MKTSendTrackingDeeplinkCallback mSendTrackingDeeplinkCallback = null;
    // Line Game Marketing 에서 사용할 수 있게 json 형태로 만들어놓는 데이터
    // 각 case 에서 사용하게 될 JsonType 때문에 object 형태
    private ConcurrentHashMap<String, Object> mCollectionData;
    // Install Referrer 를 지속적으로 업데이트 해야 할 경우 여기서 가져왔던 정보를 클리어 해주도록 한다.
    private InstallReferrerClient installReferrerClient;

    // Line Game Marketing 내부에서 발생된 Exception 을 Nelo 로 전송하기 위한 값
    private NeloLog mNeloLog;

    /**
     * Initialize 전이거나 전송 대기 중인 Tracking Link 를 보관하는 Map (key: 임의 UUID)
     */
    private static ConcurrentHashMap<String, PendingDeeplink> pendingDeeplinkMap =
            new ConcurrentHashMap<>();

    public void setTrackitDomain(String domain) {
        LGMarketingServerInfo.getInstance()
                .setDomain(domain);
    }

    /**
     * MKT를 사용하기 위한 초기화 동작을 처리한다.<P/>
     * 한번 초기화에 성공한 이후로 다시 호출되면 캐시 정보만 갱신하고 AlreadyInitialize 에러를 콜백으로 전달한다.<P/>
     * <p>
     * 다시 초기화를 시도하고 싶으면 애플리케이션을 종료한 상태에서 동작해야한다. (또는 App Data 삭제)<P/>
     * 이미 초기화되어있는 상황에서 AppId 가 바뀌었으면 캐시를 갱신하지 않고 초기화에 실패한 것으로 간주한다.
     *
     * @param context
     * @param appId
     * @param phase
     * @param userKey
     * @param appVersion
     * @param collectionMap
     * @param sentrySampleRate
     * @param initializeCallback
     * @param sendTrackingDeeplinkCallback
     * @throws LibraryNotFoundException
     */
    public void initialize(Context context, String appId, String phase, String userKey,
                           String appVersion,
                           Map<String, Object> collectionMap, double sentrySampleRate,
                           MKTInitializeCallback initializeCallback,
                           MKTSendTrackingDeeplinkCallback sendTrackingDeeplinkCallback) throws
                                                                                         LibraryNotFoundException {

        // phase must be non-null. It is stored upper-cased, for example "real" becomes "REAL".
        mPhase = phase.toUpperCase();
        // ConcurrentHashMap rejects null keys and values, so a null entry in collectionMap throws
        // here.
        mCollectionData = new ConcurrentHashMap<>(collectionMap);

        // These puts override any caller entries with the same keys. appVersion must be non-null
        // for the same reason as above.
        mCollectionData.put("appVersion", appVersion);
        mCollectionData.put("MKTVersion", "1.3.1");

        mInitializeCallback = initializeCallback;
        mSendTrackingDeeplinkCallback = sendTrackingDeeplinkCallback;

        mNeloLog = NeloLog.builder()
                .appId(appId)
                .appVersion(appVersion)
                .projectName("PION")
                .projectVersion("MarketingTrackingSDK-Android-1.3.1")
                .logType("MarketingTrackingSDK-Android")
                .platformVersion(Build.VERSION.RELEASE)
                .userKey(userKey)
                .model(DeviceUtil.getInstance()
                        .getDeviceModel())
                .sentryWebapiSampleRate(sentrySampleRate)
                .build();

        mCache = LGMarketingTrackingCache.getInstance();
        String currentAppId = mCache.getAppId(context);
        boolean isFirst = true;
        // The AppId check runs before any cache write, so a rejected AppId change leaves the
        // cached AppId, user key and versions untouched.
        if (isInitialized.get()) {
            if (!currentAppId.equals(appId)) {
                if (mInitializeCallback != null) {
                    mInitializeCallback.onReceived(new MKTError(MKTErrorCode.AlreadyInitialize,
                            "already initialize.\nIt is not allowed to change AppId."));
                }
                return;
            }
        }
        mCache.setAppId(context, appId);
        // The previous user key is read before it is overwritten, so the re-initialization message
        // below can report a user key change.
        String currentUserKey = mCache.getUserKey();
        mCache.setUserKey(userKey);
        mCache.setAppVersion(context, appVersion);
        mCache.setMKTVersion("1.3.1");
        // collectionMap must hold non-null wrapperName and wrapperVersion. A missing entry throws
        // NullPointerException here, after the AppId and user key have already been cached.
        mCache.setWrapperName(mCollectionData.get("wrapperName")
                .toString());
        mCache.setWrapperVersion(mCollectionData.get("wrapperVersion")
                .toString());

        // A repeated call after a successful initialize only refreshes the cache. It never
        // rechecks the referrer or flushes pending links.
        if (isInitialized.get()) {
            if (mInitializeCallback != null) {
                String mktMessage;
                if (!currentUserKey.equals(userKey)) {
                    mktMessage = "already initialized.\nonly userkey has been changed.";
                }
                else {
                    mktMessage = "already initialized.";
                }

                mInitializeCallback.onReceived(new MKTError(MKTErrorCode.AlreadyInitialize, mktMessage));
            }
            return;
        }

        // This check is reached only on the first successful call and after the cache has been
        // written. Without the library, initialize throws and isInitialized stays false.
        try {
            Class.forName("com.android.installreferrer.api.InstallReferrerClient");
        }
        catch (ClassNotFoundException e) {
            Log.d(TAG, "use InstallReferrerReceiver");
            // Install Referrer Library 가 없을 경우
            throw new LibraryNotFoundException("Need android Install Referrer Library");
        }

        // Initialize 가 느려질 수 있으므로, 첫 실행일 경우 InstallReferrerReceiver 에서 얻어온 값 || DeferredDeeplink 를 가져오도록 한다.
        // GAID 사용시 collection 순서를 잘 고려해야 한다. 아직 사용하지 않음.
        if (mCache.isFirstLaunch(context)) {
            isFirst = true;
        }
        else {
            isFirst = false;
        }

        if (isFirst) {
            // The referrer result arrives asynchronously. Every failure path, including a service
            // disconnect, falls back to the server-side deferred deeplink.
            checkInstallReferrer(context, new MKTInstallReferrerCallback() {
                @Override
                public void onReceived(Uri deeplink) {
                    // 정상적인 Tracking Link 값 이외에 다른 값은 들어오지 않으므로
                    // Install Referrer 의 경우 바로 SEND ACK 을 날려준다.
                    sendTrackingLinkAck(context, deeplink);
                    flushPendingDeeplink(context);
                }

                @Override
                public void onFailed(long errorCode) {
                    Log.d(TAG, String.format("Check InstallReferrerReceiver Failed [%d]", errorCode));
                    checkDeferredDeeplink(context);
                }
            });
            // The first-launch flag is cleared as soon as the connection is started, not when a
            // result arrives. If the process dies before a referrer or deferred link is received,
            // the next start takes the non-first path.
            mCache.setFirstLaunch(context, false);
        }

        // isInitialized is set here and never cleared in this class. Links sent before this point
        // stay pending until the flush that follows a referrer or deferred result.
        isInitialized.set(true);
        if (mInitializeCallback != null) {
            mInitializeCallback.onReceived(null);
        }

        if (isFirst) {
            Log.d(TAG, "Checked Deferred Deeplink");
        }
        else {
            // 저장된 Pending Deeplink 가 없다면 Organic Link를 생성하여 전송한다.
            if (pendingDeeplinkMap.isEmpty()) {
                sendTrackingLinkAck(context, makeOrganicTrackingLink(""));
            }
            flushPendingDeeplink(context);

        }

    }

    /**
     * MKT Server로 Tracking Link의 정보를 전송한다.<P/>
     * 전송 결과를 성공, 실패에 상관없이 처리하고, 결과 콜백을 호출한다.<P/>
     * <p>
     * 호출에 성공하였을 경우, 로컬에 저장된 trackingLinkId, trackingId를 변경한다.<P/>
     * 초기화 전이면 Pending 상태로 보관만 한다.
     *
     * @param context
     * @param trackingLink
     */
    public void sendTrackingLinkAck(Context context, Uri trackingLink) {

        if (trackingLink == null) {
            Log.e(TAG, "deeplink is null");
            return;
        }

        Log.d(TAG, String.format("get deeplink : [%s]", trackingLink.toString()));

        // The collection data is appended after validation, so the tracking ids come before the
        // collection parameters in the query.
        Uri finalDeeplink = appendCollectionData(validateTrackingDeeplink(trackingLink));
        // 트래킹링크
        Log.d(TAG, String.format("add tracking link : [%s]", finalDeeplink.toString()));

        // The map key is a random UUID unrelated to the link's trackingId.
        final String key = UUID.randomUUID()
                .toString();
        // The link is parked as it came, so a flush validates and completes it only once.
        pendingDeeplinkMap.put(key, PendingDeeplink.builder()
                .deeplink(trackingLink)
                .isPending(true)
                .build());

        // Before initialization the link is only parked. flushPendingDeeplink sends it once
        // initialize or the first-launch lookup completes.
        if (!isInitialized.get()) {
            pendingDeeplinkMap.get(key)
                    .setPending(true);
            Log.d(TAG, "Not Initialized");
            return;
        }
        else {
            pendingDeeplinkMap.get(key)
                    .setPending(false);
        }


        NetworkManager.OnNetworkResultListener<String> resultListener = new NetworkManager.OnNetworkResultListener<String>() {
            @Override
            public void onResult(String result) {
                // The cached ids are updated on any successful response, even when no callback is
                // registered and before the body is parsed.
                mCache.setTrackingId(finalDeeplink.getQueryParameter("trackingId"));
                mCache.setTrackingLinkId(finalDeeplink.getQueryParameter("trackingLinkId"));
                // 보내진 Tracking Link Map 에서 제거
                pendingDeeplinkMap.remove(key);

                if (mSendTrackingDeeplinkCallback != null) {
                    try {
                        // The response body must be a JSON object. Anything else goes to the error
                        // path with STATUS_INVALID_TRACKING_LINK_RESPONSE.
                        JSONObject responseJson = new JSONObject(result);
                        mSendTrackingDeeplinkCallback.onReceived(JsonUtil.jsonToMap(responseJson), null);
                    }
                    catch (Throwable e) {
                        // SendDeeplink 에 대한 Reponse 를 받았는데 예상하지 못한 값이 왔을 경우(Null Key, Json Parsing Error)
                        onReceiveSendDeeplinkError(finalDeeplink.toString(), e,
                                MKTErrors.STATUS_INVALID_TRACKING_LINK_RESPONSE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                onReceiveSendDeeplinkError(finalDeeplink.toString(), e,
                        MKTErrors.STATUS_INVALID_TRACKING_LINK);
            }
        };

        NetworkManager.getInstance()
                .sendTrackingDeeplink(context, mPhase, mCache, finalDeeplink, resultListener);
    }

    public Uri validateTrackingDeeplink(Uri trackingLink) {

        if ("https".equals(trackingLink.getScheme())) {
            // Non-greedy groups with find(): for a path ending in
            // /tracking/v1.0/link/abc/xyz/click, group 2 is "abc" and group 3 is "xyz", so
            // trackingLinkId becomes "xyz". The "." in "v1.0" matches any character.
            Pattern pattern = Pattern.compile("(.*?)/tracking/v1.0/link/(.*?)/(.*?)/click");
            Matcher matcher = pattern.matcher(trackingLink.toString());

            if (matcher.find()) {
                String trackingLinkId = matcher.group(3);
                // A fresh trackingId is generated on every call, so sending the same click link
                // twice yields two different trackingIds.
                String trackingId = UUID.randomUUID()
                        .toString();
                return trackingLink.buildUpon()
                        .appendQueryParameter("trackingLinkId", trackingLinkId)
                        .appendQueryParameter("trackingId", trackingId)
                        .build();
            }
            else {
                // An https link without the click path is not used as a tracking link; its full
                // text becomes the organic link's source.
                return makeOrganicTrackingLink(trackingLink.toString());
            }
        }

        Set<String> queryParam = trackingLink.getQueryParameterNames();

        // Line Game Platform 을 통해서 생성된 Tracking Link 인 경우 그대로 사용
        if (queryParam.contains("trackingId") && queryParam.contains("trackingLinkId")) {
            return trackingLink;
        }
        // ORGANIC 링크 생성
        else {
            Log.d(TAG,
                    String.format("Not Line Game Platform Tracking Link uri :%s from deeplink",
                            trackingLink.toString()));
            return makeOrganicTrackingLink(trackingLink.toString());
        }
    }

    /**
     * CollectionData 에 있는 전체 데이터를 Deeplink 에 appendQueryParameter 해준다.
     * 실제 MKT 서버에 사용자 정보들은 Deeplink 에 있다.
     *
     * @param deeplink
     * @return CollectionData 가 추가된 Uri
     */
    public Uri appendCollectionData(Uri deeplink) {
        // Before the first initialize there is no collection data, and the link is returned
        // unchanged.
        if (mCollectionData == null) {
            return deeplink;
        }

        // Parameters follow ConcurrentHashMap iteration order, not insertion order. Every value
        // must have a usable toString().
        Iterator<String> iterator = mCollectionData.keySet()
                .iterator();
        Uri.Builder tmpUriBuilder = deeplink.buildUpon();

        while (iterator.hasNext()) {
            String key = iterator.next();
            tmpUriBuilder.appendQueryParameter(key, mCollectionData.get(key)
                    .toString());
        }

        return tmpUriBuilder.build();
    }

    /**
     * The user followed an organic link. (Without a Line Game Platform tracking link)
     */
    public Uri makeOrganicTrackingLink(String paramSource) {
        // The result has no scheme or host, only a query:
        // trackingId=<uuid>&trackingLinkId=ORGANIC&source=<paramSource>. An empty source still
        // appears as "source=".
        return new Uri.Builder().appendQueryParameter("trackingId",
                UUID.randomUUID()
                        .toString())
                .appendQueryParameter("trackingLinkId", "ORGANIC")
                .appendQueryParameter("source", paramSource)
                .build();
    }

    /**
     * Initialize 되기 전 전송되지 못한 Pending 상태의 Tracking Link 들을 전송하고 Map 을 비운다.
     * 초기화를 완료하면 무조건 호출
     */
    private void flushPendingDeeplink(Context context) {

        // key 정렬해서 넣어야하는 문제가 있긴한데... 이경우는 마지막 링크만 존재하니까 일단 무시

        for (ConcurrentHashMap.Entry<String, PendingDeeplink> entrySet : pendingDeeplinkMap.entrySet()) {
            PendingDeeplink deeplink = entrySet.getValue();
            Log.d(TAG, "tracking link exist sending after initialized! " + deeplink.isPending());
            // Only links parked before initialization are resent. Each resend adds a new entry
            // with a fresh key that is already marked not pending, so this loop never sends it a
            // second time.
            if(deeplink.isPending()) {
                sendTrackingLinkAck(context, deeplink.getDeeplink());
            }
        }

        // Clearing removes every entry, including the ones added by the resends above.
        pendingDeeplinkMap.clear();
    }

    /**
     * SendDeeplink 단계에서 Error 가 발생했을 때 처리
     * Nelo Log 전송 및 콜백 전송
     *
     * @param trackingLink
     * @param exception
     * @param error
     */
    private void onReceiveSendDeeplinkError(String trackingLink, Throwable exception,
                                            MKTError error) {

        Log.d(TAG, "ERROR IN SEND DEEPLINK ERROR : " + error);
        // Every send failure is reported to Nelo before the callback is invoked.
        NetworkManager.getInstance()
                .sendNeloLog(mPhase, mNeloLog, NeloLog.Level.ERROR.toString(), error.getCode()
                        .getValue(), error.getMessage() + " ( " + trackingLink + " : Exception : " +
                                     exception + " ) ", null);

        if (mSendTrackingDeeplinkCallback != null) {
            // Failures always reach the callback with an empty map, never null, together with the
            // error.
            mSendTrackingDeeplinkCallback.onReceived(new HashMap<String, Object>(), error);
        }

    }

    private void checkInstallReferrer(Context context, MKTInstallReferrerCallback callback) {

        installReferrerClient = InstallReferrerClient.newBuilder(context)
                .build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        // Install Referrer API 를 통해 Tracking Link 정보를 처리할 경우
                        // 기타 WebRTC 처리를 하지 않는다.
                        try {
                            ReferrerDetails response = installReferrerClient.getInstallReferrer();
                            Log.d(TAG,
                                    "install referrer : " + response.getInstallReferrer());

                            // 설치하기 까지 선생으로 추정되는값
                            Log.d(TAG,
                                    "referrer click timestamp seconds : "
                                    + response.getReferrerClickTimestampSeconds());
                            // 설치 시작한 시간으로 추정되는 값
                            Log.d(TAG,
                                    "getInstallBegin timestamp seconds : "
                                    + response.getInstallBeginTimestampSeconds());

                            // 이 부분에서 처음 발생된 Tracking Link 의 값을 변경시켜 주어야 한다.
                            Uri rawInstallReferrer = Uri.parse(response.getInstallReferrer());
                            Uri.Builder tmpUriBuilder = rawInstallReferrer.buildUpon();
                            // The raw referrer is kept whole under installReferrer, next to its
                            // own parsed parameters, along with both timestamps.
                            tmpUriBuilder.appendQueryParameter("installReferrer",
                                    response.getInstallReferrer());
                            tmpUriBuilder.appendQueryParameter("clickTimestampSeconds",
                                    String.valueOf(response.getReferrerClickTimestampSeconds()));
                            tmpUriBuilder.appendQueryParameter("installBeginTimestampSeconds",
                                    String.valueOf(response.getInstallBeginTimestampSeconds()));

                            // trackingLinkId 가 없는 Install Referrer 는 사용할 수 없다.
                            if(rawInstallReferrer.getQueryParameterNames().contains("trackingLinkId")) {
                                callback.onReceived(tmpUriBuilder.build());
                            } else {
                                // A referrer without trackingLinkId is rejected, and the caller
                                // falls back to the deferred deeplink.
                                callback.onFailed(MKTErrorCode.CannotUseInstallReferrer.getValue());
                            }

                        }
                        catch (Exception e) {
                            // 저장된 값이 존재하지 않으면 실행됨.
                            Log.e(TAG, "get install referrer failed. try web RTC");
                            callback.onFailed(MKTErrorCode.InvalidParameter.getValue());
                        }
                        break;
                    default:
                        // Connection couldn't be established
                        // IR 로부터 유효한 정보를 가져오지 못한것.
                        // 가져오지 못한 이유 판단 처리 필요.
                        NetworkManager.getInstance()
                                .sendNeloLog(mPhase, mNeloLog, NeloLog.Level.WARN.toString(), responseCode,
                                        String.format(Locale.US,
                                                "onInstallReferrerSetupFinished, ErrorCode : [%d]"
                                                , responseCode), null);
                        // Any response other than OK is forwarded unchanged as the failure code.
                        callback.onFailed(responseCode);
                        break;
                }
                // The referrer is read once, so the service binding is released here.
                installReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // gms 가 없는 디바이스에서 IRserviceDisconnect 됨.
                // 호출부에서 삽입한 웹에서 콜백으로 성공 여부를 체크하는 로직이 실행되도록 분기 처리한다.
                NetworkManager.getInstance()
                        .sendNeloLog(mPhase, mNeloLog, NeloLog.Level.ERROR.toString(),
                                MKTErrorCode.NetworkUnavailable.getValue(),
                                String.format(Locale.US,
                                        "onInstallReferrerSetupFinished, ErrorCode : [%d]",
                                        MKTErrorCode.NetworkUnavailable.getValue()), null);
                // A disconnect is reported with the NetworkUnavailable code and also triggers the
                // deferred deeplink fallback.
                callback.onFailed(MKTErrorCode.NetworkUnavailable.getValue());
            }
        });
    }


    /**
     * 서버에서 DeferredDeeplink 를 가져와 전송한다.
     * 가져오지 못한 경우 Organic Link 를 생성하여 전송한다.
     */
    private void checkDeferredDeeplink(Context context) {

        NetworkManager.OnNetworkResultListener<String> networkResultListener = new NetworkManager.OnNetworkResultListener<String>() {
            @Override
            public void onResult(String deeplink) {
                // The server's deferred deeplink text goes through the same validation, so an
                // unrecognised value becomes an organic link.
                sendTrackingLinkAck(context, Uri.parse(deeplink));
                flushPendingDeeplink(context);
            }

            @Override
            public void onFail(Exception e) {
                // On failure, an organic link with an empty source is sent so that the first
                // launch still reports one link.
                sendTrackingLinkAck(context, makeOrganicTrackingLink(""));
                flushPendingDeeplink(context);
            }
        };
        // IR 이후에 위 함수를 전혀 호출하지 않은경우 손실될 수 있는 링크를 대비해서 저장된 값이 있다면 전송시켜준다.
        // gms 가 없는 디바이스에서도 이 부분을 통해 처리하도록 한다.
        NetworkManager.getInstance()
                .getDeferredDeeplink(context, mPhase, mCache, networkResultListener);
    }

}
