/*
 * Names the broadcast actions that the helper sends, all under one prefix, and the extra keys they
 * carry. getIntentFilter gathers all of these actions together with the platform's bond-state
 * action and the connect-result action, so a single receiver can hear every one of them. A
 * receiver registered with this filter gets no action that is left out of it.
 */
package com.taltevo.android.plugin.bt.helper;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;

/** The broadcasts of {@link BleHelper} and their extras. */
public class BleConstants {

    public static final String ACTION_PREFIX = "com.taltevo.android.plugin.bt.";
    public static final String ACTION_NOT_SUPPORTED = ACTION_PREFIX + "not_supported";
    public static final String ACTION_NO_BT_ADAPTER = ACTION_PREFIX + "no_bt_adapter";
    public static final String ACTION_DEVICE_FOUND = ACTION_PREFIX + "device_found";
    public static final String ACTION_GATT_CONNECTED = ACTION_PREFIX + "gatt_connected";
    public static final String ACTION_GATT_DISCONNECTED = ACTION_PREFIX + "gatt_disconnected";
    public static final String ACTION_SERVICE_DISCOVERED = ACTION_PREFIX + "service_discovered";
    public static final String ACTION_CHARACTERISTIC_READ = ACTION_PREFIX + "characteristic_read";
    public static final String ACTION_CHARACTERISTIC_CHANGED = ACTION_PREFIX + "characteristic_changed";
    public static final String ACTION_CHARACTERISTIC_WRITE = ACTION_PREFIX + "characteristic_write";
    /**
     * The platform's own action, without the prefix, so a receiver using this filter also hears
     * bond changes of any device.
     */
    public static final String BOND_STATE_CHANGE = BluetoothDevice.ACTION_BOND_STATE_CHANGED;

    public static final String EXTRA_DEVICE = "DEVICE";
    public static final String EXTRA_SCAN_RECORD = "SCAN_RECORD";
    public static final String EXTRA_VALUE = "VALUE";
    /**
     * Keys of the connect-result broadcast: the address exactly as given to connectBleDevice, and
     * an int result. The result is 0 on connect, -1 when the connect could not start, or the GATT
     * status of a disconnect that was not a success.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "ADDRESS";
    public static final String EXTRA_CONNECT_RESULT = "CONNECT_RESULT";

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOT_SUPPORTED);
        filter.addAction(ACTION_NO_BT_ADAPTER);
        filter.addAction(ACTION_DEVICE_FOUND);
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_SERVICE_DISCOVERED);
        filter.addAction(ACTION_CHARACTERISTIC_READ);
        filter.addAction(ACTION_CHARACTERISTIC_CHANGED);
        filter.addAction(ACTION_CHARACTERISTIC_WRITE);
        filter.addAction(BOND_STATE_CHANGE);
        filter.addAction(AccessConstants.BLE_DEVICE_CONNECTRESULT);
        return filter;
    }
}
