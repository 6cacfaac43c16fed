/*
 * Decodes the key from Base64 without line breaks into an X.509 public key, encrypts the text's
 * UTF-8 bytes in a single doFinal, and returns the Base64 result.
 */
package com.ixvoro.android.dcapp.request;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts text for the server with its RSA public key (Base64 X.509), PKCS#1 padding, Base64 out.
 */
public class RsaEncryptor {
    public static String encrypt(String plainText, String base64PublicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A single doFinal with PKCS#1 padding takes at most the key size minus 11 bytes, for
            // example 245 bytes for a 2048-bit key. Longer input throws.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, whether a bad key, null text or oversized input, becomes an unchecked
            // IllegalStateException that carries the cause.
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
