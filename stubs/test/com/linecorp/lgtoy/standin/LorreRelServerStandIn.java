/*
 * Stand-in for the LorreRel platform server (a sign-in and game-platform service, not rebuilt).
 * It answers the InitializeV2 query for the projects it hosts (lorrerel-projects.json), signs
 * members in by channel and channel user id, ends and deletes their sessions, and keeps each
 * device's push settings. A project's app status (maintenance, an update) is the operator's
 * setting, setAppStatus.
 */
package com.linecorp.lgtoy.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LorreRelServerStandIn extends StandInServer {
    private final JSONObject projects = new JSONObject(Resources.text("/lorrerel-projects.json"));
    /** member id by "project/channel/channel user id". */
    private final Map<String, String> members = new HashMap<>();
    /** member id by token. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> pushSettings = new HashMap<>();
    private final Map<String, JSONObject> appStatus = new HashMap<>();

    public LorreRelServerStandIn() throws Exception {
    }

    /** status: MAINTENANCE or NEED_UPDATE; null clears it. */
    public synchronized void setAppStatus(String projectId, String status, String message, String url, boolean force) throws Exception {
        if (status == null) {
            appStatus.remove(projectId);
        } else {
            appStatus.put(projectId, new JSONObject().put("status", status).put("message", message).put("url", url).put("isForce", force));
        }
    }

    @Override
    protected synchronized Answer answer(Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        switch (request.path) {
            case "/graphql":
                return initialize(body.getJSONObject("variables"));
            case "/v1/login":
                return login(body);
            case "/v1/logout":
            case "/v1/member/delete":
                return endSession(body, request.path.equals("/v1/member/delete"));
            case "/v1/push":
                return push(body);
            default:
                return error(404, "no such path");
        }
    }

    private Answer initialize(JSONObject variables) throws Exception {
        JSONObject project = projects.optJSONObject(variables.getString("projectId"));
        if (project == null || !project.getJSONArray("stores").toString().contains("\"" + variables.getString("storeId") + "\"")) {
            return new Answer(200, new JSONObject().put("data", new JSONObject().put("initializeV2", JSONObject.NULL))
                    .put("errors", new JSONArray().put(new JSONObject().put("message", "unknown project or store"))).toString());
        }
        JSONArray config = new JSONArray();
        JSONObject settings = project.getJSONObject("config");
        for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(new JSONObject().put("__typename", "Config").put("key", key).put("value", settings.getString(key)));
        }
        JSONObject init = new JSONObject().put("__typename", "InitializeV2").put("platform", "android")
                .put("country", project.getString("country")).put("language", project.getString("language"))
                .put("remote_ip", "127.0.0.1").put("sendbox", false).put("config", config);
        return new Answer(200, new JSONObject().put("data", new JSONObject().put("initializeV2", init)).toString());
    }

    private Answer login(JSONObject body) throws Exception {
        String projectId = body.optString("projectId");
        String channelUserId = body.optString("channelUserId");
        if (!projects.has(projectId)) {
            return error(400, "unknown project");
        }
        if (channelUserId.isEmpty()) {
            return error(400, "no channel user id");
        }
        JSONObject status = appStatus.get(projectId);
        if (status != null && status.getString("status").equals("MAINTENANCE")) {
            return new Answer(200, new JSONObject(status.toString()).toString());
        }
        String key = projectId + "/" + body.optString("channel") + "/" + channelUserId;
        String memberId = members.computeIfAbsent(key, LorreRelServerStandIn::memberIdOf);
        String token = "t." + UUID.randomUUID();
        sessions.put(token, memberId);
        JSONObject answer = status == null ? new JSONObject().put("status", "OK") : new JSONObject(status.toString());
        return new Answer(200, answer.put("memberId", memberId).put("token", token).toString());
    }

    private Answer endSession(JSONObject body, boolean delete) throws Exception {
        String memberId = body.optString("memberId");
        if (memberId.isEmpty() || !memberId.equals(sessions.get(body.optString("token")))) {
            return error(401, "invalid session");
        }
        sessions.values().removeIf(memberId::equals);
        if (delete) {
            members.values().removeIf(memberId::equals);
        }
        return new Answer(200, new JSONObject().put("status", "OK").toString());
    }

    /** Night push goes only with push. */
    private Answer push(JSONObject body) throws Exception {
        boolean push = body.optBoolean("push");
        JSONObject settings = new JSONObject().put("push", push).put("night", push && body.optBoolean("night"))
                .put("ad", body.optBoolean("ad"));
        pushSettings.put(body.optString("deviceId"), settings);
        return new Answer(200, settings.toString());
    }

    public synchronized boolean hasMember(String memberId) {
        return members.containsValue(memberId);
    }

    private static String memberIdOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("M");
            for (int i = 0; i < 6; i++) {
                id.append(String.format("%02X", digest[i]));
            }
            return id.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer error(int code, String message) throws Exception {
        return new Answer(code, new JSONObject().put("error", message).toString());
    }
}
