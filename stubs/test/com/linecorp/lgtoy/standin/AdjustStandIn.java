/*
 * Stand-in for Adjust's backend (an ad service, not rebuilt), on HTTPS like the real one. Every
 * package the SDK sends (session, sdk_click, attribution) is answered with the adid of the
 * device that sent it: a device is known by any id it has sent (the install's android_uuid, the
 * advertising id), and a new one gets an adid made from its first id.
 */
package com.linecorp.lgtoy.standin;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustStandIn extends StandInServer {

    private final Map<String, String> adidById = new HashMap<>();

    @Override
    protected synchronized Answer answer(Request request) throws Exception {
        String params = request.body.isEmpty() ? String.valueOf(request.query) : request.body;
        List<String> ids = new ArrayList<>();
        String adid = null;
        for (String pair : params.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && (kv[0].equals("android_uuid") || kv[0].equals("gps_adid"))) {
                String id = URLDecoder.decode(kv[1], "UTF-8");
                ids.add(id);
                adid = adid != null ? adid : adidById.get(id);
            }
        }
        if (adid == null) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(ids).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            adid = hex.toString();
        }
        for (String id : ids) {
            adidById.put(id, adid);
        }
        return new Answer(200, new JSONObject().put("adid", adid).put("message", "ok")
                .put("timestamp", "2026-01-01T00:00:00.000Z+0000").toString());
    }
}
