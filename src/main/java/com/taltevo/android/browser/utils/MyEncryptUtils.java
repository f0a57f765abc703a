/*
 * Turns text into MD5 or SHA-256 hex strings for pages, hashing the text's UTF-8 bytes.
 */
package com.taltevo.android.browser.utils;

import com.taltevo.android.tools.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests offered to web pages through the bridge, as lower-case hex.
 */
public class MyEncryptUtils {

    public static String digestMD5(String text) {
        // Delegates wholly to EncryptUtils.
        return EncryptUtils.digestMD5(text);
    }

    public static String digestSHA256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative, so each byte gives two digits: -1
                // becomes "ff" and 10 becomes "0a". The 32 bytes of the digest give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
