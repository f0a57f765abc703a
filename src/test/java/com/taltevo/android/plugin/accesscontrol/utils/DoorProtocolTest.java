/*
 * Tests CmdHelper's door-lock protocol through its singleton and static state. sendCmd leaves its
 * Bluetooth packages in CmdHelper.writeData. parseMsg, fed those packages one at a time, returns
 * the joined command. readCmd passes the lock's decrypted answers to the listener registered in
 * setUp. Every test relies on setUp resetting the shared statics in AccessConstants and CmdHelper,
 * because they outlive each test and one send clears the session key.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The door lock protocol as CmdHelper speaks it: commands split into Bluetooth packages and joined
 * again, the lock's encrypted answers read back, and the session key handshake.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoorProtocolTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final byte[] SESSION_KEY = "0123456789abcdef".getBytes();

    /**
     * Each listener call is kept as {type, errorCode, cmd}, so a whole call is compared with
     * assertArrayEquals; the secret version and content are dropped.
     */
    private final List<int[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        CmdHelper.openDoorIsWorking = false;
        AccessConstants.isConnectDevice = true;
        CmdHelper.lastCmdMacAddress = MAC;
        AccessConstants.aesRandomKey = SESSION_KEY;
        CmdHelper.getInstance().setCmdReadResultListener(new CmdHelper.CmdReadResultListener() {
            @Override
            public void cmdReadResult(int type, int errorCode, byte cmd, byte secretVersion, Object content) {
                results.add(new int[]{type, errorCode, cmd});
            }
        });
    }

    /**
     * AES in ECB mode without padding under the session key, so the input length must be a
     * multiple of 16; bodies here are 16 or 48 bytes.
     */
    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(SESSION_KEY, "AES"));
        return cipher.doFinal(data);
    }

    /** A lock's single-package answer: 0xFF, command, secret version, body. */
    private static byte[] answer(int cmd, byte[] body) {
        // Byte 2, the secret version, stays 0, and the body starts at index 3, so a 16-byte body
        // gives a 19-byte answer.
        byte[] data = new byte[body.length + 3];
        data[0] = (byte) 0xFF;
        data[1] = (byte) cmd;
        System.arraycopy(body, 0, data, 3, body.length);
        return data;
    }

    @Test
    public void openDoorCommandTravelsInPackagesAndComesBackWhole() throws Exception {
        byte[] doorKey = new byte[40];
        for (int i = 0; i < doorKey.length; i++) {
            doorKey[i] = (byte) (i * 7);
        }
        // Command 8 with a 40-byte key; the assertions below show it leaves encrypted and padded
        // to 48 bytes behind a 2-byte header.
        CmdHelper.getInstance().sendCmd(MAC, 8, (byte) 0, doorKey);

        // 2 + 48 bytes: a first package of 16 bytes with length and checksum, then 19-byte ones.
        byte[][] packages = CmdHelper.writeData;
        assertEquals(3, packages.length);
        assertEquals(20, packages[0].length);
        // Byte 1 of the first package holds the length 50: the 2-byte header plus 48 encrypted
        // bytes.
        assertEquals(50, packages[0][1] & 0xFF);
        byte[] whole = null;
        // parseMsg returns the joined command only for the final package, so whole keeps the last
        // call's result.
        for (byte[] p : packages) {
            whole = CmdHelper.getInstance().parseMsg(p);
        }
        assertEquals(8, whole[0]);
        // Only the first 40 decrypted bytes are compared, because the last 8 fill the third AES
        // block.
        byte[] body = aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(whole, 2, whole.length));
        assertArrayEquals(doorKey, Arrays.copyOf(body, doorKey.length));
        // The lock was not reachable, so the command waits for a new connection and key.
        assertEquals(false, AccessConstants.isConnectDevice);
        assertNull(AccessConstants.aesRandomKey);
    }

    @Test
    public void queuedDoorMessageOfCommandThreeGoesToTheLock() {
        // Cleared so the loop below reads only this send's packages, not any left by another test.
        CmdHelper.writeData = null;
        CmdHelper.getInstance().sendCmd(MAC, 3, (byte) 0, new byte[20]);

        byte[] whole = null;
        for (byte[] p : CmdHelper.writeData) {
            whole = CmdHelper.getInstance().parseMsg(p);
        }
        assertEquals(3, whole[0]);
    }

    @Test
    public void lockAnswersToOpeningReachTheListener() throws Exception {
        byte[] opened = aes(Cipher.ENCRYPT_MODE, new byte[16]);
        byte[] expired = new byte[16];
        // Body bytes 0x01 0x05 reach the listener as errorCode 261, that is 0x01 * 256 + 0x05.
        expired[0] = 0x01;
        expired[1] = 0x05;
        CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(answer(8, opened)));
        CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(answer(8, aes(Cipher.ENCRYPT_MODE, expired))));

        assertEquals(2, results.size());
        assertArrayEquals(new int[]{0, 0, 8}, results.get(0));
        assertArrayEquals(new int[]{0, 261, 8}, results.get(1));
    }

    @Test
    public void sessionKeyComesEncryptedWithTheUsersPublicKey() throws Exception {
        // With no session key yet and command 8 pending, the answer to command 7 below is read as
        // the key handshake.
        AccessConstants.aesRandomKey = null;
        AccessConstants.curCmd = 8;
        CmdHelper.getInstance().generateRsaUserKey();
        // 32 bytes, used below as a 256-bit RSA modulus.
        assertEquals(32, AccessConstants.userPubKey.length);

        // The lock encrypts the new key with the user's modulus and the common exponent.
        byte[] block = Arrays.copyOf(SESSION_KEY, 32);
        BouncyCastleProvider bc = new BouncyCastleProvider();
        // BigInteger(1, ...) reads the bytes as unsigned, so a top byte of 0x80 or more still
        // gives a positive modulus.
        PublicKey publicKey = KeyFactory.getInstance("RSA", bc).generatePublic(
                new RSAPublicKeySpec(new BigInteger(1, AccessConstants.userPubKey), BigInteger.valueOf(65537)));
        Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding", bc);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Raw RSA of the 32-byte block: the 16-byte session key followed by 16 zero bytes.
        byte[] encrypted = cipher.doFinal(block);

        CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(answer(7, encrypted)));

        // Only the first 16 decrypted bytes become the session key; the zero fill is not kept.
        assertArrayEquals(SESSION_KEY, AccessConstants.aesRandomKey);
        // The pending open-door command is told to go again, now with a key.
        assertArrayEquals(new int[]{0, 16, 8}, results.get(0));
    }
}
