/*
 * Stand-in for the LINE billing gateway (a server that can't be had). It confirms purchases of
 * the items the game server sells (billing-gateway-items.json): the product is read from the
 * Play store stand-in's purchase token, as the real gateway asks Play. It checks reservations
 * against the same prices and takes the client's diagnostic logs.
 */
package com.linecorp.lgtoy.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingGatewayStandIn extends StandInServer {
    private static final Pattern CONFIRM = Pattern.compile("/(purchase|subscription)/([^/]+)/confirm");
    private static final Pattern VERIFY = Pattern.compile("/reservations/([^/]+)/verify");
    private final JSONObject items = new JSONObject(Resources.text("/billing-gateway-items.json"));

    public BillingGatewayStandIn() throws Exception {
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        Matcher confirm = CONFIRM.matcher(request.path);
        if (confirm.matches()) {
            String token = new JSONObject(request.body).optString("receipt");
            String productId = productOf(token);
            if (productId == null || !items.has(productId)) {
                return status("1", "ITEM_NOT_FOR_SALE", "not sold by this game: " + productId);
            }
            return new Answer(200, new JSONObject().put("status", "0").put("msg", "confirmed")
                    .put("returnParam", confirm.group(2)).put("retriable", false).toString());
        }
        Matcher verify = VERIFY.matcher(request.path);
        if (verify.matches()) {
            JSONObject body = new JSONObject(request.body);
            JSONObject item = items.optJSONObject(body.optString("productId"));
            boolean matches = item != null && item.getString("price").equals(body.optString("price"))
                    && item.getString("currency").equals(body.optString("currency"));
            return matches ? status("0", "", "reserved") : status("1", "PRICE_MISMATCH", "reservation does not match");
        }
        if (request.path.equals("/register/log")) {
            new JSONObject(request.body);
            return status("0", "", "logged");
        }
        return new Answer(404, "{\"status\":\"1\",\"msg\":\"no such path\"}");
    }

    /** A store stand-in token is "tok.<product id, Base64url>.<nonce>". */
    static String productOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[0].equals("tok")) {
            return null;
        }
        try {
            return new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Answer status(String status, String errorCode, String msg) throws Exception {
        return new Answer(200, new JSONObject().put("status", status).put("errorCode", errorCode).put("msg", msg).toString());
    }
}
