/*
 * Tests the smart access screen by feeding it Bluetooth scan broadcasts and by calling its
 * fragment directly. found builds a scan record, where a lock is told apart by its reversed
 * service uuid, and broadcasts it, then runs the main looper. The server tests set the static
 * AccessConstants and CmdHelper fields that the fragment reads, call queryMessages, openDoor or
 * cmdReadResult in order, and wait on those fields or on flags set by the server handlers. Each of
 * those tests starts its own server and stops it in a finally block.
 */
package com.taltevo.android.plugin.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.fragment.SmartAccessFragment;
import com.taltevo.android.plugin.accesscontrol.model.LockDevice;
import com.taltevo.android.plugin.accesscontrol.utils.AESUtil;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The smart access screen lists the door locks that the Bluetooth scan finds, and nothing else, and
 * relays the server's messages for a lock to it and the lock's answers back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAccessTest {

    /** An advertising record: the lock service's uuid (little-endian), then manufacturer data. */
    private static byte[] record(boolean lock) {
        // A lock's record carries these bytes in reverse order. Any other device gets the bytes 0
        // to 15, which do not match.
        byte[] uuid = {(byte) 0x8D, (byte) 0x96, (byte) 0xA0, 0x06, 0x00, 0x01, 0x64, (byte) 0xC2,
                0x00, 0x01, (byte) 0x9A, (byte) 0xCC, 0x48, 0x38, 0x52, (byte) 0x1C};
        // Two fields, each led by a length that counts its type byte and its payload: 17 is 1 type
        // byte plus 16 uuid bytes, and 5 is 1 type byte plus 4 data bytes, which fills the 24
        // bytes.
        byte[] data = new byte[24];
        data[0] = 17;
        data[1] = 0x07;
        for (int i = 0; i < 16; i++) {
            data[2 + i] = lock ? uuid[15 - i] : (byte) i;
        }
        data[18] = 5;
        data[19] = (byte) 0xFF;
        data[20] = 1;
        data[21] = 2;
        data[22] = 3;
        data[23] = 4;
        return data;
    }

    /**
     * Broadcasts one device-found intent with the device, an RSSI of -60 and the record, then
     * idles the main looper so receivers handle it before the caller checks the list.
     */
    private static void found(AccesscontrolActivity activity, String address, boolean lock) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        activity.sendBroadcast(new Intent(BleConstants.ACTION_DEVICE_FOUND)
                .putExtra(BleConstants.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, -60)
                .putExtra(BleConstants.EXTRA_SCAN_RECORD, record(lock)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedLocksAreListed() {
        AccesscontrolActivity activity = Robolectric.buildActivity(AccesscontrolActivity.class).setup().get();
        // Runs the work posted during startup before any scan result arrives.
        shadowOf(Looper.getMainLooper()).idle();

        found(activity, "00:11:22:33:44:55", true);
        // The same address twice and one device that is not a lock still give one row, so
        // duplicates are merged and other devices are dropped. Header views are left out of the
        // count.
        found(activity, "00:11:22:33:44:55", true);
        found(activity, "66:77:88:99:AA:BB", false);

        ListView list = (ListView) activity.findViewById(R.id.lv_nearbykey);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        LockDevice lock = (LockDevice) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("00:11:22:33:44:55", lock.getDeviceAddress());
        assertEquals("1.2.3.4", lock.getLockVersion());
    }

    @Test
    public void eachBatchOfDoorMessagesIsAnsweredBackToTheServer() throws Exception {
        StandInServer server = StandInSession.start();
        try {
            StandInSession.logOn(server, "13800000001");
            // The server answers the first query with a message for the lock, the upload of the
            // lock's answer with one more, and the next upload with none.
            AtomicInteger uploads = new AtomicInteger();
            // Requests without an encrypted input get a message for door 1. Uploads, which carry
            // one, are counted: the first upload gets one more message and the second gets none,
            // so uploads reaches exactly 2.
            server.on("/aclink/queryMessages", call -> {
                if (call.param("inputs[0].body.encrypted") != null && uploads.incrementAndGet() > 1) {
                    return Collections.singletonMap("outputs", Collections.emptyList());
                }
                Map<String, Object> body = Map.of("cmd", 3, "secretVersion", 0, "encrypted", "AAAA");
                return Collections.singletonMap("outputs", List.of(Map.of("doorId", 1, "body", body)));
            });
            AccesscontrolActivity activity = Robolectric.buildActivity(AccesscontrolActivity.class).setup().get();
            SmartAccessFragment fragment = activity.getIntelligenceAccessFragment();
            byte[] key = "0123456789abcdef".getBytes();
            // The fragment reads this shared static state, so it is set as connected with a known
            // key. curCmd is reset to 0, so reaching 3 proves a message was sent.
            AccessConstants.isConnectDevice = true;
            AccessConstants.aesRandomKey = key;
            AccessConstants.curCmd = 0;

            // Each message sent to the lock makes its command the pending one. No lock is in
            // reach, so each write drops the session key; the lock answers under a new one.
            fragment.queryMessages("00:11:22:33:44:55", (byte) 0, null);
            // After each send the test restores the key and clears curCmd, because the write drops
            // the key; without this the next answer could not be read and the next wait would pass
            // at once.
            StandInSession.await(() -> AccessConstants.curCmd == 3);
            AccessConstants.curCmd = 0;
            AccessConstants.aesRandomKey = key;
            // The lock's answer to command 3 is 16 zero bytes encrypted under the restored key.
            fragment.cmdReadResult(0, 0, (byte) 3, (byte) 0, AESUtil.encrypt(new byte[16], key));
            StandInSession.await(() -> AccessConstants.curCmd == 3);
            AccessConstants.aesRandomKey = key;
            fragment.cmdReadResult(0, 0, (byte) 3, (byte) 0, AESUtil.encrypt(new byte[16], key));
            // Two uploads show that each batch's answer went back to the server.
            StandInSession.await(() -> uploads.get() == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void doorAccessLookupWithoutABodyLeavesTheLocksListed() throws Exception {
        StandInServer server = StandInSession.start();
        try {
            StandInSession.logOn(server, "13800000001");
            AtomicBoolean asked = new AtomicBoolean();
            // The handler gives no body; the flag only shows the screen asked about the lock.
            server.on("/aclink/getDoorAccessByHardwareId", call -> {
                asked.set(true);
                return null;
            });
            // An earlier screen's Bluetooth service stops, as at its end, and this one starts its own.
            BleHelper.getInstance().stopBleService(RuntimeEnvironment.getApplication());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            AccesscontrolActivity activity = Robolectric.buildActivity(AccesscontrolActivity.class).setup().get();
            found(activity, "00:11:22:33:44:55", true);
            // The scan ends, and the screen asks the server about the lock it found.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AccessConstants.COMMON_SCAN_PERIOD));
            StandInSession.await(asked::get);
            // Waits one more real second so the empty answer can be handled before the list is
            // checked; the found lock must still be its one row.
            long answered = System.currentTimeMillis() + 1000;
            StandInSession.await(() -> System.currentTimeMillis() > answered);

            ListView list = (ListView) activity.findViewById(R.id.lv_nearbykey);
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void timeOfAnExpiredKeysLockIsSetOnThatLock() throws Exception {
        StandInServer server = StandInSession.start();
        try {
            StandInSession.logOn(server, "13800000001");
            AtomicBoolean queried = new AtomicBoolean();
            // The query gets no messages and only sets a flag. syncTimer returns a command 5
            // message for door 1.
            server.on("/aclink/queryMessages", call -> {
                queried.set(true);
                return Collections.singletonMap("outputs", Collections.emptyList());
            });
            Map<String, Object> body = Map.of("cmd", 5, "secretVersion", 0, "encrypted", "AAAA");
            server.on("/aclink/syncTimer", call -> Collections.singletonMap("outputs", List.of(Map.of("doorId", 1, "body", body))));
            AccesscontrolActivity activity = Robolectric.buildActivity(AccesscontrolActivity.class).setup().get();
            SmartAccessFragment fragment = activity.getIntelligenceAccessFragment();
            // Both flags are cleared before the door is opened, and curCmd is cleared so that
            // reaching 5 shows the time message was sent.
            CmdHelper.openDoorIsWorking = false;
            AccessConstants.curCmd = 0;

            // The scan's queries asked about another lock; then the one opened says its key
            // expired, and gives its time.
            fragment.queryMessages("66:77:88:99:AA:BB", (byte) 0, null);
            StandInSession.await(queried::get);
            LockDevice lock = new LockDevice();
            lock.setDeviceAddress("00:11:22:33:44:55");
            fragment.openDoor(lock);
            // Following the test's comment, the first result is the lock reporting its expired
            // key, and the second gives its time as the value 1700000000.
            fragment.cmdReadResult(0, 261, (byte) 8, (byte) 0, null);
            fragment.cmdReadResult(0, 0, (byte) 14, (byte) 0, 1700000000);
            // The time message must go to the opened lock, not to the one the earlier query asked
            // about.
            StandInSession.await(() -> AccessConstants.curCmd == 5);
            assertEquals("00:11:22:33:44:55", CmdHelper.lastCmdMacAddress);
        } finally {
            server.stop();
        }
    }
}
