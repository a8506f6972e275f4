/*
 * Stand-in for the Growthy collector (a server that can't be had), on HTTPS like the real one.
 * It decodes each request's X-Growthy-UA header and body with the protocol's key (from the app
 * id and timestamp headers), keeps them, and answers 200.
 */
package com.linecorp.lgtoy.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CollectorStandIn extends StandInServer {

    @Override
    protected Answer answer(Request request) {
        decode(request, request.header("X-Growthy-UA"));
        decode(request, request.body);
        return new Answer(200, "{}");
    }

    /** The plain text of one encoded value of the request. */
    public static String decode(Request request, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (request.header("X-Growthy-App-ID") + ":" + request.header("X-Growthy-TS")).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("undecodable: " + encoded, e);
        }
    }
}
