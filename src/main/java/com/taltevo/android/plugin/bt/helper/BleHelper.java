/*
 * Keeps one process-wide helper that owns the Bluetooth adapter, a scan with a timed stop, and one
 * GATT connection per device address. startBleService must run first: it stores the application
 * context and the adapter, and without them scanning does nothing, connecting fails and every
 * broadcast is dropped. Results never come back as return values. Platform callbacks become
 * broadcasts limited to the app's own package, so a caller sends a command and waits for the
 * matching action. A connection enters the map when connectGatt returns and leaves it on
 * disconnect or in stopBleService, which also ends the scan.
 */
package com.taltevo.android.plugin.bt.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.bt.common.BleGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth LE through the platform's API: scans, connects to devices by address, writes to and
 * listens on their characteristics, and reports each event as a broadcast of {@link BleConstants}.
 */
public class BleHelper {

    private static final String TAG = BleHelper.class.getSimpleName();
    /** The client characteristic configuration descriptor, which turns indications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** True between startBleService and stopBleService. */
    public static boolean mIsBound = false;

    private static BleHelper instance;

    public interface StartBtServiceListener {
        /** 1: started; 0: the phone has no Bluetooth adapter. */
        void startBtServiceResult(int code);
    }

    public interface BleScanListener {
        /** 1: scan started; 2: scan ended. */
        void bleScanStateResult(int code);
    }

    private Context context;
    private BluetoothAdapter adapter;
    /**
     * A concurrent map, because the GATT callback removes entries from a platform callback thread
     * while commands read it. Keys are address strings as passed in.
     */
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    /**
     * A main-thread handler that runs the timed stop of the scan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StartBtServiceListener startBtServiceListener;
    private BleScanListener bleScanListener;
    /**
     * Prevents a second scan from starting and a stop from running when no scan is active.
     */
    private boolean scanning;

    public static BleHelper getInstance() {
        return instance == null ? (instance = new BleHelper()) : instance;
    }

    public void setStartBtServiceListener(StartBtServiceListener listener) {
        startBtServiceListener = listener;
    }

    public void setBleScanListener(BleScanListener listener) {
        bleScanListener = listener;
    }

    public void startBleService(Context context) {
        // Stores the application context, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            // context is already set by this point, so this broadcast is delivered.
            broadcast(new Intent(BleConstants.ACTION_NO_BT_ADAPTER));
            if (startBtServiceListener != null) {
                startBtServiceListener.startBtServiceResult(0);
            }
            return;
        }
        mIsBound = true;
        if (startBtServiceListener != null) {
            startBtServiceListener.startBtServiceResult(1);
        }
    }

    public void stopBleService(Context context) {
        // Ends a running scan before the connections are closed.
        scanDevice(false, 0, null);
        for (BluetoothGatt gatt : gatts.values()) {
            // close releases each connection at once without a disconnect, and it stops that
            // connection's callbacks, so no gatt_disconnected is broadcast for these.
            gatt.close();
        }
        gatts.clear();
        mIsBound = false;
    }

    public boolean isEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth(Activity activity, int requestCode) {
        // Only asks the user. The answer arrives in the activity's onActivityResult with
        // requestCode.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Starts a scan of period milliseconds (only for devices offering serviceUuids, when given), or
     * ends the running one; each device seen is broadcast as device_found.
     */
    public void scanDevice(boolean enable, int period, UUID[] serviceUuids) {
        if (adapter == null) {
            return;
        }
        if (enable) {
            // A repeated enable restarts the timer. A 10000 ms scan asked for again after 4000 ms
            // ends 10000 ms after the second call, and the second call's filter is ignored because
            // the first scan is still running.
            handler.removeCallbacks(stopScan);
            if (!scanning) {
                scanning = true;
                adapter.startLeScan(serviceUuids, scanCallback);
                if (bleScanListener != null) {
                    bleScanListener.bleScanStateResult(1);
                }
            }
            // Posted even when a scan was already running, so period counts from the latest call.
            handler.postDelayed(stopScan, period);
        } else if (scanning) {
            handler.removeCallbacks(stopScan);
            // Runs the stop at once on this thread instead of waiting for the timer.
            stopScan.run();
        }
    }

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanning = false;
            // stopLeScan needs the same callback instance that started the scan, which is why
            // scanCallback is a single field.
            adapter.stopLeScan(scanCallback);
            if (bleScanListener != null) {
                bleScanListener.bleScanStateResult(2);
            }
        }
    };

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Each callback becomes its own broadcast. Nothing here filters out a device that has
            // already been seen.
            Intent intent = new Intent(BleConstants.ACTION_DEVICE_FOUND);
            intent.putExtra(BleConstants.EXTRA_DEVICE, device);
            intent.putExtra(BluetoothDevice.EXTRA_RSSI, rssi);
            // The raw advertising record as the platform passed it, for the receiver to parse.
            intent.putExtra(BleConstants.EXTRA_SCAN_RECORD, scanRecord);
            broadcast(intent);
        }
    };

    public void connectBleDevice(String macAddress) {
        // An address that fails the platform's format check fails at once with result -1.
        if (adapter == null || context == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            sendConnectResult(macAddress, -1);
            return;
        }
        // A second connect to the same address closes the earlier connection first, which keeps
        // one connection per address and silences the old one's callbacks.
        BluetoothGatt old = gatts.remove(macAddress);
        if (old != null) {
            old.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        // autoConnect false asks for a direct attempt. Success or failure arrives later in
        // onConnectionStateChange, not here.
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            sendConnectResult(macAddress, -1);
            return;
        }
        // Stored before the connection completes, so a write made before services are discovered
        // throws because the characteristic is missing.
        gatts.put(macAddress, gatt);
    }

    public void disconnectBleDevice(String macAddress) {
        BluetoothGatt gatt = gatts.get(macAddress);
        if (gatt != null) {
            // Only starts the disconnect. The entry is removed and closed in
            // onConnectionStateChange.
            gatt.disconnect();
        }
    }

    public List<BleGattService> getServices(String macAddress) {
        BluetoothGatt gatt = gatts.get(macAddress);
        if (gatt == null) {
            // null means there is no connection for this address. An empty list means services
            // have not been discovered yet.
            return null;
        }
        List<BleGattService> services = new ArrayList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            services.add(new BleGattService(service));
        }
        return services;
    }

    /** Writes one package; throws when the device is not connected or refuses the write. */
    public void writeData(byte[] data, String macAddress, String serviceUuid, String characteristicUuid) {
        // Throws IllegalStateException when there is no connection, no such service or no such
        // characteristic.
        BluetoothGattCharacteristic characteristic = characteristic(macAddress, serviceUuid, characteristicUuid);
        characteristic.setValue(data);
        // writeCharacteristic also returns false while an earlier GATT operation on this
        // connection is unfinished, so packages go out one at a time, each after
        // characteristic_write.
        if (!gatts.get(macAddress).writeCharacteristic(characteristic)) {
            throw new IllegalStateException("write refused by " + macAddress);
        }
    }

    /** Turns on the indications of a characteristic, which arrive as characteristic_changed. */
    public void listenIndicationChange(String macAddress, String serviceUuid, String characteristicUuid) {
        try {
            BluetoothGattCharacteristic characteristic = characteristic(macAddress, serviceUuid, characteristicUuid);
            BluetoothGatt gatt = gatts.get(macAddress);
            // Turns on local delivery only. The device starts sending indications once the
            // descriptor write below reaches it.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                // The descriptor write is asynchronous. Its result goes to onDescriptorWrite,
                // which this callback does not override, so no broadcast marks it done.
                gatt.writeDescriptor(descriptor);
            }
        } catch (IllegalStateException e) {
            // Lookup failures are logged here instead of thrown, unlike in writeData.
            ELog.e(TAG, "listenIndicationChange.." + e.getMessage());
        }
    }

    private BluetoothGattCharacteristic characteristic(String macAddress, String serviceUuid, String characteristicUuid) {
        BluetoothGatt gatt = gatts.get(macAddress);
        if (gatt == null) {
            throw new IllegalStateException("not connected to " + macAddress);
        }
        // UUID.fromString throws IllegalArgumentException for a malformed string, and that
        // exception passes on to the caller.
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            throw new IllegalStateException(macAddress + " has no " + characteristicUuid);
        }
        return characteristic;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Result 0 goes out as soon as the link is up, before services are discovered;
                // writes have to wait for service_discovered.
                sendConnectResult(address, 0);
                broadcast(new Intent(BleConstants.ACTION_GATT_CONNECTED));
                // Discovery starts on every connection and ends in service_discovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A normal disconnect reports no connect result. A failed connect or a dropped
                // link reports its GATT status as the result.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    sendConnectResult(address, status);
                }
                // Removes the entry only if it is still this connection, so a connection that a
                // newer connect to the same address has replaced is not dropped from the map.
                if (gatts.get(address) == gatt) {
                    gatts.remove(address);
                }
                // The connection is closed and forgotten, so any later write needs a new
                // connectBleDevice.
                gatt.close();
                broadcast(new Intent(BleConstants.ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Sent whatever the status is. The status is not passed on, so receivers cannot tell a
            // failed discovery apart.
            broadcast(new Intent(BleConstants.ACTION_SERVICE_DISCOVERED));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Carries no value or status; it only marks that the previous write finished.
            broadcast(new Intent(BleConstants.ACTION_CHARACTERISTIC_WRITE));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            broadcast(new Intent(BleConstants.ACTION_CHARACTERISTIC_READ)
                    .putExtra(BleConstants.EXTRA_VALUE, characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value of each indication arrives under EXTRA_VALUE. Like the other GATT
            // broadcasts here, it carries no device address.
            broadcast(new Intent(BleConstants.ACTION_CHARACTERISTIC_CHANGED)
                    .putExtra(BleConstants.EXTRA_VALUE, characteristic.getValue()));
        }
    };

    private void sendConnectResult(String macAddress, int result) {
        broadcast(new Intent(AccessConstants.BLE_DEVICE_CONNECTRESULT)
                .putExtra(BleConstants.EXTRA_DEVICE_ADDRESS, macAddress)
                .putExtra(BleConstants.EXTRA_CONNECT_RESULT, result));
    }

    private void broadcast(Intent intent) {
        // Before startBleService the context is null and every event is dropped.
        if (context == null) {
            return;
        }
        // Limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
