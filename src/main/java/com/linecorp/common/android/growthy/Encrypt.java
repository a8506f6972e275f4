/*
 * The collector protocol's body encoding (X-Encrypt-Version 1): AES-128/CBC/PKCS5 under a key and
 * IV taken from SHA-256 of "appId:ts", then Base64 without line breaks.
 */
package com.linecorp.common.android.growthy;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Encrypt {
    static String getEncrypt(String appId, String plain, String ts) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + ":" + ts).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            GLog.e("Encrypt", "encrypt failed", e);
            return "";
        }
    }
}
