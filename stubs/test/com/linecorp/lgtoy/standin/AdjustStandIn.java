/*
 * Stand-in for Adjust's backend (an ad service, not rebuilt), on HTTPS like the real one. Every
 * package the SDK sends (session, sdk_click, attribution) is answered with the adid of the
 * device that sent it, made from the install's id in the package (android_uuid; the advertising
 * id where that is missing).
 */
package com.linecorp.lgtoy.standin;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AdjustStandIn extends StandInServer {

    @Override
    protected Answer answer(Request request) throws Exception {
        String params = request.body.isEmpty() ? String.valueOf(request.query) : request.body;
        String device = "";
        for (String pair : params.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && (kv[0].equals("android_uuid") || kv[0].equals("gps_adid") && device.isEmpty())) {
                device = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(device.getBytes(StandardCharsets.UTF_8));
        StringBuilder adid = new StringBuilder();
        for (byte b : digest) {
            adid.append(String.format("%02x", b));
        }
        return new Answer(200, new JSONObject().put("adid", adid.toString()).put("message", "ok")
                .put("timestamp", "2026-01-01T00:00:00.000Z+0000").toString());
    }
}
