/*
 * Logs the player in to the LorreRel platform through a channel. GOOGLE and APPLE sign in through
 * the modules added with addChannel; GUEST uses this install's id and THIRDPARTYSDK the id it is
 * given, without a module. The platform server answers a member id and token, or the app status
 * (an update that is needed, maintenance). The last channel and its user id are kept across
 * launches, so a THIRDPARTYSDK login can be made again with the id it was given.
 */
package io.lorrerel.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

import io.lorrerel.common.LorreRel;
import io.lorrerel.common.LorreRelAppStatus;
import io.lorrerel.common.LorreRelCommonListener;
import io.lorrerel.common.LorreRelError;
import io.lorrerel.common.LorreRelListener;

public class LorreRelChannel {
    private static final String PREFS = "io.lorrerel.channel";
    private static final String LAST_LOGIN_TYPE = "lastLoginType";
    private static final String LAST_USER_ID = "lastUserId";
    /**
     * One eager process-wide instance; modules and pendingModule are shared by every getInstance
     * caller without any locking.
     */
    private static final LorreRelChannel instance = new LorreRelChannel();

    /**
     * Adding a module for a type already present replaces the earlier module.
     */
    private final Map<LorreRelChannelType, LorreRelChannelModule> modules = new EnumMap<>(LorreRelChannelType.class);
    /**
     * The module whose sign-in is under way, so onActivityResult can route results to it; each of
     * the three module outcomes clears it.
     */
    private LorreRelChannelModule pendingModule;

    public static LorreRelChannel getInstance() {
        return instance;
    }

    public void addChannel(Activity activity, LorreRelChannelType type, LorreRelChannelModule module) {
        modules.put(type, module);
    }

    public void login(final Activity activity, final LorreRelChannelType type,
                      final LorreRelAppStatusChannelListener<LorreRelUserInfo> listener) {
        // GUEST is checked first, so it reaches the platform with the device id whether or not a
        // module was added for it.
        if (type == LorreRelChannelType.GUEST) {
            loginToPlatform(activity, type, LorreRel.getInstance().getDeviceId(), listener);
            return;
        }
        // A stored id is reused only when the last login was also THIRDPARTYSDK, defaulting to
        // empty if none was saved; otherwise THIRDPARTYSDK falls through and fails unless a module
        // was added for it.
        if (type == LorreRelChannelType.THIRDPARTYSDK && type == getLastLoginType()) {
            loginToPlatform(activity, type, getPreferences(activity).getString(LAST_USER_ID, ""), listener);
            return;
        }
        final LorreRelChannelModule module = modules.get(type);
        // Without a module the listener fails at once, on the calling thread, and no sign-in
        // starts.
        if (module == null) {
            listener.onFailure(new LorreRelError("channel " + type + " is not added"));
            return;
        }
        // Set before module.login so a result delivered during sign-in reaches this module; a
        // second login started before the first ends overwrites it.
        pendingModule = module;
        module.login(activity, new LorreRelChannelModule.Listener() {
            @Override
            public void onSuccess(String channelUserId) {
                // Cleared before the platform request, so later activity results are no longer
                // forwarded.
                pendingModule = null;
                loginToPlatform(activity, type, channelUserId, listener);
            }

            @Override
            public void onCancel() {
                pendingModule = null;
                listener.onCancel();
            }

            @Override
            public void onFailure(LorreRelError error) {
                pendingModule = null;
                listener.onFailure(error);
            }
        });
    }

    /**
     * The id is remembered as the last user id only once the platform answers with a member, so a
     * later login(THIRDPARTYSDK) can reuse it.
     */
    public void loginByThirdPartySDK(Activity activity, String userId,
                                     LorreRelAppStatusChannelListener<LorreRelUserInfo> listener) {
        loginToPlatform(activity, LorreRelChannelType.THIRDPARTYSDK, userId, listener);
    }

    private void loginToPlatform(final Activity activity, final LorreRelChannelType type, final String channelUserId,
                                 final LorreRelAppStatusChannelListener<LorreRelUserInfo> listener) {
        final LorreRel lorreRel = LorreRel.getInstance();
        JSONObject body = new JSONObject();
        try {
            // The body sends projectId, storeId, the channel name and the channel user id; a JSON
            // error reaches onFailure before any request.
            body.put("projectId", lorreRel.getProjectId()).put("storeId", lorreRel.getStoreId())
                    .put("channel", type.name()).put("channelUserId", channelUserId);
        } catch (JSONException e) {
            listener.onFailure(new LorreRelError(e.toString()));
            return;
        }
        lorreRel.request("/v1/login", body, new LorreRelListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A response without status counts as OK.
                String status = result.optString("status", "OK");
                LorreRelUserInfo userInfo = null;
                // Session and last channel are saved whenever memberId is present, whatever the
                // status; e.g. NEED_UPDATE with memberId saves both and hands the user info to
                // onNeedUpdate.
                if (result.has("memberId")) {
                    userInfo = new LorreRelUserInfo(result.optString("memberId"), result.optString("token"), type, channelUserId);
                    lorreRel.setSession(userInfo.getMemberId(), userInfo.getToken());
                    getPreferences(activity).edit().putString(LAST_LOGIN_TYPE, type.name())
                            .putString(LAST_USER_ID, channelUserId).apply();
                }
                // Checks run MAINTENANCE, then NEED_UPDATE, then a missing member as failure; any
                // other status with a member, even an unknown one, ends in onSuccess.
                if ("MAINTENANCE".equals(status)) {
                    // Maintenance carries no user info, even when one was built above.
                    listener.onMainternance(new LorreRelAppStatus(LorreRelAppStatus.Type.MAINTENANCE,
                            result.optString("message"), result.optString("url"), true, null));
                } else if ("NEED_UPDATE".equals(status)) {
                    // A missing isForce counts as true.
                    boolean force = result.optBoolean("isForce", true);
                    listener.onNeedUpdate(new LorreRelAppStatus(LorreRelAppStatus.Type.NEED_UPDATE,
                            result.optString("message"), result.optString("url"), force, userInfo));
                } else if (userInfo == null) {
                    listener.onFailure(new LorreRelError("login answered no member"));
                } else {
                    listener.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(LorreRelError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Reads through LorreRel's application context, so no activity is needed; without that context
     * it returns NONE.
     */
    public LorreRelChannelType getLastLoginType() {
        Context context = LorreRel.getInstance().getApplicationContext();
        if (context == null) {
            return LorreRelChannelType.NONE;
        }
        // valueOf throws IllegalArgumentException when the stored name matches no constant.
        return LorreRelChannelType.valueOf(getPreferences(context).getString(LAST_LOGIN_TYPE, LorreRelChannelType.NONE.name()));
    }

    public void logout(final Activity activity, final LorreRelCommonListener listener) {
        endSession(activity, "/v1/logout", listener);
    }

    public void deleteMember(final Activity activity, final LorreRelCommonListener listener) {
        endSession(activity, "/v1/member/delete", listener);
    }

    /** Logout and deletion both end the session, sign the channel out and forget the last channel. */
    private void endSession(final Activity activity, String path, final LorreRelCommonListener listener) {
        final LorreRel lorreRel = LorreRel.getInstance();
        JSONObject body = new JSONObject();
        try {
            // The current member id and token identify the session to end.
            body.put("memberId", lorreRel.getMemberId()).put("token", lorreRel.getToken());
        } catch (JSONException e) {
            listener.onFailure(new LorreRelError(e.toString()));
            return;
        }
        lorreRel.request(path, body, new LorreRelListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The module is found from the stored channel; a type with no module added signs
                // nothing out.
                LorreRelChannelModule module = modules.get(getLastLoginType());
                if (module != null) {
                    module.logout(activity);
                }
                // These keys are removed only after the lookup above, which would otherwise always
                // see NONE.
                getPreferences(activity).edit().remove(LAST_LOGIN_TYPE).remove(LAST_USER_ID).apply();
                // The session held by LorreRel is reset to an empty member id and token.
                lorreRel.setSession("", "");
                listener.onSuccess();
            }

            // On failure nothing local changes: session, stored channel and channel sign-in stay
            // as they were.
            @Override
            public void onFailure(LorreRelError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Activity results reach a module only through this method and only while its sign-in is
     * pending; otherwise they are dropped.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pendingModule != null) {
            pendingModule.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
