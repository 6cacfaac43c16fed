/*
 * Produces the authorization header value. It is an HMAC-SHA256 over the current millisecond
 * timestamp and a random 16-character alphanumeric nonce, joined in the order SignatureComparator
 * gives and keyed with a fixed key. The result is Base64-encoded.
 */
package com.ixvoro.android.dcapp.request;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;

import org.apache.commons.lang3.RandomStringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SignatureBuilder {

    public static String buildSignature() {

        String originKey = "YOUR_SIGNATURE_KEY";
        String timestamp = Long.toString(System.currentTimeMillis());
        String nonce = RandomStringUtils.randomAlphanumeric(16);

        ArrayList<String> list = new ArrayList<>();
        list.add(timestamp);
        list.add(nonce);

        Collections.sort(list, new SignatureComparator());

        StringBuffer source = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            source.append(list.get(i));
        }

        // getBytes without a charset uses the platform default; both parts here are ASCII digits
        // and letters.
        byte[] hmacSource = source.toString().getBytes();
        byte[] hmacKey = originKey.getBytes();
        String signature = EncodeUtils.base64Encode2String(EncryptUtils.encryptHmacSHA256(hmacSource, hmacKey));

        // The timestamp and nonce go in clear beside the signature, in the form
        // timestamp=...;nonce=...;signature=....
        String authorization = String.format("timestamp=%s;nonce=%s;signature=%s", timestamp, nonce, signature);
        return authorization;
    }
}
