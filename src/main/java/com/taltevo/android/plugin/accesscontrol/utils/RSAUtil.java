/*
 * Creates RSA key pairs and decrypts Base64 data with a Base64 PKCS#8 private key. Every
 * getInstance call here is handed the one shared BouncyCastle provider object directly, so the
 * provider does not have to be registered with Security.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import android.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The user's RSA key pair, whose private key opens the session key that a lock sends back. The
 * locks use 256-bit keys, which only BouncyCastle's provider makes and uses.
 */
public class RSAUtil {

    private static final Provider BC = new BouncyCastleProvider();

    public static KeyPair generateKey(int keySize) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", BC);
        generator.initialize(keySize);
        return generator.generateKeyPair();
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP leaves out line breaks, so the text reads back through decode with the same
        // flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Raw RSA decryption of the Base64 data with the Base64 PKCS#8 private key. */
    public static byte[] decryptBCByPrivateKey1(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA", BC)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
        // No padding is checked or removed, so the caller gets the whole decrypted block as it is.
        Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding", BC);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
    }
}
