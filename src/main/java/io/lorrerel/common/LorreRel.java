/*
 * The LorreRel platform on the device. setup reads the project id, store id and server addresses
 * from the manifest, keeps the device's Firebase Cloud Messaging token and sends the InitializeV2
 * query; its answer fills the country and config and makes isReady true, and the chat client is
 * set up with it. Logins (LorreRelChannel) hand their member id and token here. Push settings
 * and the member calls go to the platform server as JSON POSTs. Listeners are answered on the
 * main thread.
 */
package io.lorrerel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apollographql.apollo.api.Response;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * There is a single process-wide instance, and setup must run before the other calls. Without it,
 * context is null, so request and setPushEnable fail and the push getters return false.
 */
public class LorreRel {
    /** Manifest meta-data read by setup. */
    public static final String PROJECT_ID_KEY = "io.lorrerel.ProjectId";
    public static final String STORE_ID_KEY = "io.lorrerel.StoreId";
    public static final String SERVER_URL_KEY = "io.lorrerel.ServerUrl";
    public static final String CHAT_URL_KEY = "io.lorrerel.ChatUrl";

    /**
     * One private preferences file holds the install's deviceId and the push, night and ad flags
     * the server last confirmed.
     */
    private static final String PREFS = "io.lorrerel.common";
    /**
     * Both the GraphQL initialize body and the request bodies are sent with this JSON content
     * type.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * The instance is created eagerly, so getInstance never returns null. Its fields stay at their
     * empty defaults until setup.
     */
    private static final LorreRel instance = new LorreRel();

    /**
     * One OkHttp client serves every call. Its enqueue callbacks run off the main thread, which is
     * why results are posted through mainHandler.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * An empty string stands for an unset manifest value. An empty serverUrl makes request fail at
     * once, and it makes initialize's URL "/graphql", which OkHttp rejects for having no scheme.
     */
    private String projectId = "";
    private String storeId = "";
    private String serverUrl = "";
    private String chatUrl = "";
    /**
     * The flag is volatile because isReady may be read from any thread, while it is written by
     * setup and by onInitialized on the main thread.
     */
    private volatile boolean ready;
    private InitializeV2Query.InitializeV2 initializeData;
    private String country = "";
    private String memberId = "";
    private String token = "";
    private String fcmToken = "";
    private boolean foregroundPush = true;

    public static LorreRel getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setup(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        Bundle metaData = null;
        try {
            metaData = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LorreRelLog.e("no package info", e);
        }
        // Both a NameNotFoundException and an app without meta-data leave metaData null. The empty
        // Bundle lets the four reads fall back to "".
        if (metaData == null) {
            metaData = new Bundle();
        }
        projectId = metaData.getString(PROJECT_ID_KEY, "");
        storeId = metaData.getString(STORE_ID_KEY, "");
        serverUrl = metaData.getString(SERVER_URL_KEY, "");
        chatUrl = metaData.getString(CHAT_URL_KEY, "");
        // A repeated setup clears readiness, so isReady stays false until the new InitializeV2
        // reply arrives.
        ready = false;
        // The messaging token arrives asynchronously, so getFCMToken returns "" until this
        // listener runs.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> fcmToken = token);
        initialize();
    }

    /**
     * Failures here are only logged and leave ready false. The query is not sent again unless
     * setup runs again.
     */
    private void initialize() {
        final InitializeV2Query query = new InitializeV2Query(projectId, storeId);
        Request request;
        try {
            request = new Request.Builder().url(serverUrl + "/graphql")
                    .post(RequestBody.create(query.composeRequestBody(), JSON)).build();
        } catch (IllegalArgumentException e) {
            // An unusable serverUrl stops initialization here, before any network call is made.
            LorreRelLog.e("initialize: bad server url " + serverUrl, e);
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LorreRelLog.e("initialize failed", e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        LorreRelLog.e("initialize failed: HTTP " + response.code());
                        return;
                    }
                    Response<InitializeV2Query.Data> parsed = query.parse(response.body().source());
                    InitializeV2Query.Data data = parsed.getData();
                    // A reply counts as failed if it has GraphQL errors, no data, or data without
                    // the initializeV2 field, even when the HTTP status was successful.
                    if (parsed.hasErrors() || data == null || data.initializeV2() == null) {
                        LorreRelLog.e("initialize failed: " + parsed.getErrors());
                        return;
                    }
                    // The parsed result is handed to the main thread, so onInitialized's field
                    // writes and the chat setup run there.
                    mainHandler.post(() -> onInitialized(data.initializeV2()));
                } catch (IOException | RuntimeException e) {
                    LorreRelLog.e("initialize reply unreadable", e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // returns above.
                    response.close();
                }
            }
        });
    }

    private void onInitialized(InitializeV2Query.InitializeV2 data) {
        initializeData = data;
        // A null country is stored as "", so getCountry never returns null after initialization.
        country = data.country() == null ? "" : data.country();
        // Readiness is set before the chat setup, so setSession calls that run after this point
        // also set the chat up again.
        ready = true;
        LorreRelLog.i("initialized: country " + country);
        LorreRelChat.getInstance().setup(projectId, storeId, chatUrl);
    }

    public boolean isReady() {
        return ready;
    }

    public void setForegroundPush(boolean foregroundPush) {
        this.foregroundPush = foregroundPush;
    }

    public String getCountry() {
        return country;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getFCMToken() {
        return fcmToken;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStoreId() {
        return storeId;
    }

    /** A login's member id and token; the chat joins again under them. Empty ids end the session. */
    public void setSession(String memberId, String token) {
        this.memberId = memberId;
        this.token = token;
        // Before the InitializeV2 reply, the chat is not touched here; onInitialized sets it up
        // once the SDK is ready.
        if (ready) {
            LorreRelChat.getInstance().setup(projectId, storeId, chatUrl);
        }
    }

    /** This install's id, kept across launches. */
    public String getDeviceId() {
        // This needs setup to have run, since it reads context. apply updates the in-memory
        // preferences at once, so later calls return the same id even before the disk write
        // finishes.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * POSTs body as JSON to the platform server's path; a 200 reply without "error" is a success.
     */
    public void request(String path, JSONObject body, final LorreRelListener<JSONObject> listener) {
        // This precondition failure is answered immediately on the caller's thread, not posted to
        // the main thread like the other answers.
        if (context == null || TextUtils.isEmpty(serverUrl)) {
            listener.onFailure(new LorreRelError("LorreRel SDK not initialized"));
            return;
        }
        // The path is appended as given. For example, "/v1/push" becomes serverUrl + "/v1/push".
        Request request = new Request.Builder().url(serverUrl + path)
                .post(RequestBody.create(body.toString(), JSON)).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onFailure(new LorreRelError(e.toString())));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text = "";
                try {
                    text = response.body().string();
                    JSONObject json = new JSONObject(text);
                    // Success needs both status 200 and no "error" key. For example, 200 with
                    // {"error":"x"} fails with "x", and 500 with {} fails with "HTTP 500".
                    if (response.code() == 200 && !json.has("error")) {
                        mainHandler.post(() -> listener.onSuccess(json));
                    } else {
                        String message = json.optString("error", "HTTP " + response.code());
                        mainHandler.post(() -> listener.onFailure(new LorreRelError(message)));
                    }
                } catch (IOException | JSONException e) {
                    // A body that is not JSON, such as an HTML error page, fails with the status
                    // code plus the raw text. If reading the body itself threw, the text stays "".
                    String message = "HTTP " + response.code() + " " + text;
                    mainHandler.post(() -> listener.onFailure(new LorreRelError(message)));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The three lifecycle hooks below only write debug log lines.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LorreRelLog.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onStart(Activity activity) {
        LorreRelLog.d("onStart " + activity.getLocalClassName());
    }

    public void onDestroy() {
        LorreRelLog.d("onDestroy");
    }

    /**
     * All three flags are sent together with projectId, deviceId and memberId. The listener is
     * answered on the main thread, except for the not-initialized failure, which is answered at
     * once.
     */
    public void setPushEnable(boolean push, boolean night, boolean ad, LorreRelCommonListener listener) {
        if (context == null) {
            listener.onFailure(new LorreRelError("LorreRel SDK not initialized"));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("projectId", projectId).put("deviceId", getDeviceId()).put("memberId", memberId)
                    .put("push", push).put("night", night).put("ad", ad);
        } catch (JSONException e) {
            listener.onFailure(new LorreRelError(e.toString()));
            return;
        }
        request("/v1/push", body, new LorreRelListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The stored flags are the ones the server echoes back, not the values requested.
                // A key missing from the reply is stored as false.
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean("push", result.optBoolean("push"))
                        .putBoolean("night", result.optBoolean("night"))
                        .putBoolean("ad", result.optBoolean("ad")).apply();
                listener.onSuccess();
            }

            @Override
            public void onFailure(LorreRelError error) {
                listener.onFailure(error);
            }
        });
    }

    public void setNightPushEnable(boolean night, LorreRelCommonListener listener) {
        // The currently stored push and ad flags are resent unchanged, so only night changes. For
        // example, stored push true and ad false give setPushEnable(true, night, false).
        setPushEnable(getPushEnable(), night, getPreference("ad"), listener);
    }

    public boolean getPushEnable() {
        return getPreference("push");
    }

    public boolean getNightPushEnable() {
        return getPreference("night");
    }

    private boolean getPreference(String key) {
        // This returns false before setup and for any flag the server has never confirmed.
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Maintenance: one button that closes the game. An update: a button that opens the store page
     * and closes the game, and, when the update is optional, one that goes on.
     */
    public void showAppStatusPopup(final Activity activity, final LorreRelAppStatus status,
                                   final LorreRelAppCloseListener listener) {
        boolean maintenance = status.getType() == LorreRelAppStatus.Type.MAINTENANCE;
        // The popup cannot be dismissed by back or by an outside tap, so the listener is always
        // answered through one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(maintenance ? R.string.lorrerel_maintenance_title : R.string.lorrerel_update_title)
                .setMessage(status.getMessage());
        if (maintenance) {
            builder.setPositiveButton(R.string.lorrerel_close, (dialog, which) -> listener.onClose());
        } else {
            // onClose follows whether or not a store page was opened. An empty URL just skips
            // opening the page.
            builder.setPositiveButton(R.string.lorrerel_update, (dialog, which) -> {
                if (!TextUtils.isEmpty(status.getUrl())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(status.getUrl())));
                }
                listener.onClose();
            });
            // Only an optional update gets the second button, which passes the status's next value
            // on through onNext.
            if (!status.isForce()) {
                builder.setNegativeButton(R.string.lorrerel_later, (dialog, which) -> listener.onNext(status.getNext()));
            }
        }
        builder.show();
    }

    /**
     * The two required terms and the push options the builder asks for, each a check box. Agree
     * answers with what was checked; cancel answers a failure.
     */
    public void showAgreeDialog(final Activity activity, final LorreRelAgreeBuilder agreeBuilder,
                                final LorreRelListener<LorreRelAgreeInfo> listener) {
        final List<String> items = new ArrayList<>();
        // The two required terms always take positions 0 and 1, and the positive button reads
        // checked[0] and checked[1] for them.
        items.add(agreeBuilder.termMessage != null ? agreeBuilder.termMessage : activity.getString(R.string.lorrerel_agree_term));
        items.add(agreeBuilder.privacyMessage != null ? agreeBuilder.privacyMessage : activity.getString(R.string.lorrerel_agree_privacy));
        // Each optional index is taken as the list size just before its item is added, or -1 when
        // the item is hidden. For example, push hidden and night shown gives pushIndex -1 and
        // nightIndex 2.
        final int pushIndex = agreeBuilder.showPush ? items.size() : -1;
        if (agreeBuilder.showPush) {
            items.add(activity.getString(R.string.lorrerel_agree_push));
        }
        final int nightIndex = agreeBuilder.showNightPush ? items.size() : -1;
        if (agreeBuilder.showNightPush) {
            items.add(activity.getString(R.string.lorrerel_agree_night));
        }
        // All boxes start unchecked. The dialog's multi-choice callback writes each change back
        // into this array, which the positive button then reads.
        final boolean[] checked = new boolean[items.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.lorrerel_agree_title)
                .setMultiChoiceItems(items.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.lorrerel_agree_ok, (dialog, which) -> listener.onSuccess(new LorreRelAgreeInfo(
                        checked[0] && checked[1],
                        pushIndex >= 0 && checked[pushIndex],
                        nightIndex >= 0 && checked[nightIndex])))
                .setNegativeButton(R.string.lorrerel_agree_cancel,
                        (dialog, which) -> listener.onFailure(new LorreRelError("terms were not agreed")));
        // The details button appears only when a privacy page URL was set. Pressing it opens that
        // page in a viewer.
        if (!TextUtils.isEmpty(agreeBuilder.privacyDetailUrl)) {
            builder.setNeutralButton(R.string.lorrerel_details, (dialog, which) -> activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(agreeBuilder.privacyDetailUrl))));
        }
        builder.show();
    }
}
