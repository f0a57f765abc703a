/*
 * Encrypts and decrypts raw blocks with AES in ECB mode and no cipher padding. encrypt zero-pads
 * its input itself, while decrypt needs input whose length is a multiple of 16, or the cipher
 * throws.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB) of the door protocol under the random session key; data is zero-padded to whole
 * 16-byte blocks, so a decrypted reply may end in zeros.
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // Rounds up to whole 16-byte blocks, so 20 bytes become 32. The max with 16 turns an empty
        // array into one block of zeros.
        int length = (data.length + 15) / 16 * 16;
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(Arrays.copyOf(data, Math.max(length, 16)));
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
