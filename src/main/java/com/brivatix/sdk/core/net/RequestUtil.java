/*
 * Builds query text and, for signed requests, the auth headers. getSafeHeaders sorts the
 * parameters and joins them with the method, a timestamp and a fresh nonce; sign then turns that
 * text into a Base64 HMAC-SHA1. Nothing is stored between calls.
 */
package com.brivatix.sdk.core.net;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Query strings and the signed headers of the live service's requests. */
public class RequestUtil {

    /** The base followed by the encoded parameters: ("", {a=1, b=2}) gives "a=1&b=2". */
    public static String assembleUrlWithParams(String base, Map<String, String> params) {
        // The base is copied as is, so a caller that wants a query must end it in "?" or "&".
        // Pairs follow the map's own iteration order.
        StringBuilder sb = new StringBuilder(base);
        if (params != null) {
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                // Uri.encode escapes reserved characters in keys and values, so "a b" becomes
                // "a%20b".
                sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Headers that name the key and sign the request: an HMAC-SHA1 with the secret over the method,
     * the parameters in key order, a timestamp and a nonce, so the service can check who sent it.
     */
    public static Map<String, String> getSafeHeaders(String method, Map<String, String> params, String key, String secret) {
        // Seconds since the epoch, not milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString();
        // The TreeMap sorts by key, so the signed text does not depend on the caller's map order:
        // {b=2, a=1} is signed as "a=1&b=2".
        String content = method + "\n" + assembleUrlWithParams("", params == null ? null : new TreeMap<>(params))
                + "\n" + timestamp + "\n" + nonce;
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Key", key);
        headers.put("X-Auth-Timestamp", timestamp);
        headers.put("X-Auth-Nonce", nonce);
        headers.put("X-Auth-Signature", sign(content, secret));
        return headers;
    }

    private static String sign(String content, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // An empty secret is not a valid HMAC key; the signature then covers a one-byte zero key.
            byte[] keyBytes = secret == null || secret.isEmpty() ? new byte[1] : secret.getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
            // NO_WRAP keeps the Base64 on one line, as a header value needs.
            return Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any crypto failure reaches the caller of getSafeHeaders as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
