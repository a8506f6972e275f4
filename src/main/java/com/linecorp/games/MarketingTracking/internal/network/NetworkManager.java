/*
 * Builds and sends the SDK's outgoing HTTP requests: sampled error-log envelopes, deeplink
 * acknowledgements and deferred-deeplink lookups. Each public method builds a URL, a header map
 * and a body or query map. It wraps them in a NetworkTaskInfo and runs a new NetworkTask, so the
 * request happens off the caller's thread. Results come back through a NetworkCallback, which each
 * method passes on to the caller's OnNetworkResultListener; a null listener drops the outcome. The
 * only shared state is the lazily created singleton instance, and the timeout constants give log
 * requests a shorter limit than tracking requests.
 */
package com.linecorp.games.MarketingTracking.internal.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.linecorp.games.MarketingTracking.internal.data.LGMarketingServerInfo;
import com.linecorp.games.MarketingTracking.internal.network.model.NeloLog;
import com.linecorp.games.MarketingTracking.internal.network.model.NetworkTaskInfo;
import com.linecorp.games.MarketingTracking.internal.util.LGMarketingTrackingCache;
import com.linecorp.games.MarketingTracking.internal.util.MKNetworkUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = "PION_NetworkManager";

    private static final String TRACKING_URL = "/tracking";
    private static final String TRACKING_DEEPLINK_ACK = "/v1.0/deeplink/ack";
    private static final String TRACKING_DEFERRED_DEEPLINK = "/v1.0/deeplink/deferred";

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_ACCEPT= "Accept";

    /**
     * TRACKING_DEEPLINK_ACK 관련 REQUEST HEADER
     */

    private static final String HEADER_LGP_TRACKING_ID = "X-LGP-Tracking-Id";
    private static final String HEADER_LGP_TRACKING_LINKID = "X-LGP-Tracking-LinkId";
    private static final String HEADER_LINEGAME_APPID = "X-LINEGame-AppId";

    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no other
     * instance state, so every method works only from its arguments.
     */
    private static NetworkManager instance = null;
    /**
     * Timeouts in milliseconds for the log envelope request: 3000 ms for both connecting and
     * reading, so a slow log endpoint gives up sooner than the tracking calls, which use 10000 ms.
     */
    private static final int NELO_CONNECT_TIIMEOUT = 3000;
    private static final int NELO_READ_TIIMEOUT = 3000;

    private static final int TRACKING_CONNECT_TIIMEOUT = 10000;
    private static final int TRACKING_READ_TIIMEOUT = 10000;


    /**
     * Private so that instances come only from getInstance.
     */
    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (null == instance) {
            instance = new NetworkManager();
        }

        return instance;
    }

    /**
     * Returns true with probability sampleRate, because nextDouble is uniform in [0,1): a rate of
     * 0.25 sends about one call in four, a rate of 0 or below never sends, and 1 or above always
     * sends.
     */
    private boolean shouldExecute(double sampleRate) {
        Random random = new Random();
        if (random.nextDouble() < sampleRate) {
            return true;
        }
        return false;
    }

    /**
     * Collects device and error tags from neloLog and applies the sample rate before anything is
     * serialized; a skipped call only writes a local log line and never reaches the listener.
     */
    public void sendNeloLog(final String environment, final NeloLog neloLog, final String level,
                            final int errorCode,final String message,
                            final OnNetworkResultListener<String> listener) {
        Map<String, String> tags = new HashMap<>();
        tags.put("appId", neloLog.getAppId());
        tags.put("appVersion", neloLog.getAppVersion());
        // Joins the OS name and platform version, e.g. a platform version of "13" yields the tag
        // "Android-13".
        tags.put("platform", String.format("%s-%s", "Android", neloLog.getPlatformVersion()));
        tags.put("model", neloLog.getModel());
        tags.put("code", Integer.toString(errorCode));

        if (shouldExecute(neloLog.getSentryWebapiSampleRate()))   sendNeloLog(environment, level,message, neloLog.getUserKey(), tags, listener);
        else Log.i(TAG, "skip sending log");
    }

    /**
     * Builds a three-line envelope (a header with sdk info, send time and event id; an item header
     * with type and payload length; and the event payload) and POSTs it to the log endpoint. Each
     * JSON block is built in its own try, so a JSONException in one leaves that part as the empty
     * string while the rest is still sent.
     */
    private void sendNeloLog(final String environment,final String level,
                             final String message,final String userKey,
                             final Map<String, String> tags,
                             final OnNetworkResultListener<String> listener) {


        String envelopeHeader = "";
        String itemHeader = "";
        String jsonMessage = "";
        String env = environment;

        try {
            JSONObject jsonObject = new JSONObject();
            //envelop
            JSONObject sdkObj = new JSONObject();
            sdkObj.put("name", "MarketingTrackingSDK-Android");
            sdkObj.put("version", "1.3.1");
            jsonObject.put("sdk", sdkObj);

            Date date = new Date();
            // The literal 'Z' suffix only matches the time because the next line forces the
            // formatter's zone to UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            jsonObject.put("sent_at", sdf.format(date));
            // The event id is a random UUID with its dashes removed, which gives 32 hex
            // characters.
            jsonObject.put("event_id", UUID.randomUUID().toString().replace("-",""));


            envelopeHeader = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "e = " + e.getMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject();


            //data
            JSONObject tagObj = new JSONObject();
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                tagObj.put(entry.getKey(), entry.getValue());
            }
            jsonObject.put("tags", tagObj);

            //sdk
            JSONObject sdkObj = new JSONObject();
            sdkObj.put("name", "MarketingTrackingSDK-Android");
            sdkObj.put("version", "1.3.1");
            jsonObject.put("sdk",  sdkObj);

            JSONObject msgObj = new JSONObject();
            msgObj.put("formatted", message);
            jsonObject.put("message",  msgObj);

            // Seconds since the epoch, whereas sent_at in the header carries millisecond precision
            // as an ISO-style string.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);

            jsonObject.put("level", level);
            jsonObject.put("environment",  env);

            JSONObject userObj = new JSONObject();
            userObj.put("id", userKey);
            jsonObject.put("user",  userObj);

            jsonMessage = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "e = " + e.getMessage());

        }

        // The item header must state the length of the payload that follows. It is taken here,
        // after the payload string is final, in UTF-8 bytes as the payload is sent.
        int jsonMsgLength = jsonMessage.getBytes(StandardCharsets.UTF_8).length;

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("type", "event");
            jsonObject.put("length", jsonMsgLength);
            itemHeader = "\n" + jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "e = " + e.getMessage());

        }

        //envelope: header, item header, item
        String envelope = envelopeHeader + itemHeader + "\n" + jsonMessage;

        //url
        String url = "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID";
        String[] splitUrl = url.split("@");
        String key = splitUrl[0];
        String keyPublic = key.substring((key.indexOf("//")+2));
        String project = splitUrl[1];
        String projectId = project.substring(project.lastIndexOf("/")+1);
        // The request goes to the host root plus /api/<projectId>/envelope/, and the key travels
        // only in the x-sentry-auth header, not in the URL.
        url = "https://sentry.example";
        url += "/api" + "/" + projectId + "/envelope/";

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-sentry-envelope");
        headers.put("x-sentry-auth", "Sentry sentry_version=7,sentry_key=" + keyPublic);

        String neloLogUrl = url;

        // neloLogUrl에 envelope를 요청한다.
        NetworkTaskInfo task = NetworkTaskInfo.builder()
                .url(neloLogUrl)
                .requestString(envelope)
                .headers(headers)
                .readTimeout(NELO_READ_TIIMEOUT)
                .connectionTimeout(NELO_CONNECT_TIIMEOUT)
                .method(NetworkTaskInfo.Method.POST)
                .build();

        // onPostExecute invokes this callback on the main thread; result is the raw response text
        // of a 200 reply.
        new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String result) {

                if(listener != null){
                    listener.onResult(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if(listener != null){
                    listener.onFail(e);
                }
            }
        }).execute(task);            // execute NetWorkTask : PostExecute

    }


    /***
     * deeplink ack api
     */
    public void sendTrackingDeeplink(final Context context,
                                     final String environment,
                                     final LGMarketingTrackingCache config,
                                     final Uri uri,
                                     final OnNetworkResultListener<String> listener){
        // Target is the environment's host plus /tracking/v1.0/deeplink/ack/<appId>; e.g. appId
        // "a1" gives a path ending in /tracking/v1.0/deeplink/ack/a1.
        String url =
                    LGMarketingServerInfo.getInstance().getServerHost(environment) +
                    TRACKING_URL + TRACKING_DEEPLINK_ACK + "/"+ config.getAppId(context);

        Map<String, String> requestBodyMap = new HashMap<>();
        requestBodyMap.put("userKey", config.getUserKey());

        // Copies every query parameter of the opened link into the body except trackingId and
        // trackingLinkId, which are sent as headers instead. For example ?trackingId=t&campaign=c
        // gives a body of userKey, campaign=c and a new accessId, with header X-LGP-Tracking-Id=t.
        Set<String> queryParamNames = uri.getQueryParameterNames();
        for (String name : queryParamNames) {
            switch (name) {
                case "trackingId" :
                case "trackingLinkId" :
                    break;
                default :
                    // 단축 링크에서 도착 했을때 모든 값들을 request body에 넣는다.
                    requestBodyMap.put(name, uri.getQueryParameter(name));
                    break;
            }
        }

        // accessId 값이 없을 경우 generate
        if(!queryParamNames.contains("accessId")){
            // A random accessId is added only when the link has none, so a value from the link is
            // never replaced.
            requestBodyMap.put("accessId", UUID.randomUUID().toString());
        }

        Map<String, String> headersMap = new HashMap<>();
        headersMap.put(CONTENT_TYPE, "application/json");
        headersMap .put(CONTENT_ACCEPT, "application/json");
        headersMap .put(HEADER_LINEGAME_APPID,config.getAppId(context));
        // When the link lacks trackingId or trackingLinkId, getQueryParameter returns null and
        // that null is stored as the header value.
        headersMap .put(HEADER_LGP_TRACKING_ID,uri.getQueryParameter("trackingId"));
        headersMap .put(HEADER_LGP_TRACKING_LINKID,uri.getQueryParameter("trackingLinkId"));

        // requestParams together with POST makes NetworkTask write the map as a JSON object body.
        NetworkTaskInfo task = NetworkTaskInfo.builder()
                .url(url)
                .headers(headersMap)
                .connectionTimeout(TRACKING_CONNECT_TIIMEOUT)
                .requestParams(requestBodyMap)
                .readTimeout(TRACKING_READ_TIIMEOUT)
                .method(NetworkTaskInfo.Method.POST)
                .build();

        new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String result) {
                Log.d(TAG, "sendTrackingDeeplink onResult: " + result);
                if(listener != null){
                    listener.onResult(result);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "sendTrackingDeeplink onError: " + e.getMessage());
                if(listener != null){
                    listener.onFail(e);
                }
            }
        }).execute(task);         // execute NetWorkTask : postexcute
    }


    /***
     * deferred deeplink api
     */
    public void getDeferredDeeplink(final Context context,
                                    final String environment,
                                    final LGMarketingTrackingCache config,
                                    final OnNetworkResultListener<String> listener){
        // Target is the environment's host plus /tracking/v1.0/deeplink/deferred/<appId>.
        String url =
                LGMarketingServerInfo.getInstance().getServerHost(environment) +
                TRACKING_URL + TRACKING_DEFERRED_DEEPLINK + "/"+ config.getAppId(context);

        Map<String, String> requestBodyMap = new HashMap<>();

        String ip = MKNetworkUtil.getIPAddress(true);
        String fingerprint = String.format("%s:%s:%s", "android", Build.VERSION.RELEASE,ip);
        requestBodyMap.put("fingerprintId", fingerprint);
        requestBodyMap.put("advertisingId", config.getAdId(context));
        requestBodyMap.put("MKTVersion", config.getMKTVersion());
        requestBodyMap.put("wrapperName", config.getWrapperName());
        requestBodyMap.put("wrapperVersion", config.getWrapperVersion());
        requestBodyMap.put("userKey", config.getUserKey());

        Log.d(TAG, "ip onResult: " + MKNetworkUtil.getIPAddress(true));


        Map<String, String> headersMap = new HashMap<>();
        headersMap.put(CONTENT_TYPE, "application/json");
        headersMap .put(CONTENT_ACCEPT, "application/json");
        headersMap .put(HEADER_LINEGAME_APPID,config.getAppId(context));

        // With GET, NetworkTask appends requestParams to the URL as an encoded query string
        // instead of writing a body.
        NetworkTaskInfo task = NetworkTaskInfo.builder()
                .url(url)
                .headers(headersMap)
                .connectionTimeout(TRACKING_CONNECT_TIIMEOUT)
                .requestParams(requestBodyMap)
                .readTimeout(TRACKING_READ_TIIMEOUT)
                .method(NetworkTaskInfo.Method.GET)
                .build();

        new NetworkTask(new NetworkCallback<String>() {
            @Override
            public void onResult(String result) {
                Log.d(TAG, "getDeferredDeeplink onResult: " + result);

                // json return, return deeplink
                if(listener != null){
                    try {
                        // The reply must be a JSON object with a string "deeplink" field. A reply
                        // that is not JSON, or lacks the field, makes the listener get onFail with
                        // the JSONException instead of onResult.
                        JSONObject resultJson = new JSONObject(result);
                        String deeplinkResult = resultJson.getString("deeplink");
                        listener.onResult(deeplinkResult);
                    } catch (JSONException e) {
                        listener.onFail(e);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "getDeferredDeeplink onError: " + e.getMessage());
                if(listener != null){
                    listener.onFail(e);
                }
            }
        }).execute(task);        // execute NetWorkTask : postextcute

    }



    /**
     * on result Listener
     */
    public interface  OnNetworkResultListener<T>{
        /**
         * Called from onPostExecute on the main thread, at most once per request; neither method
         * runs when sampling skips a log or the task yields no result.
         */
        void onResult(T result);
        void onFail(Exception e);
    }

}
