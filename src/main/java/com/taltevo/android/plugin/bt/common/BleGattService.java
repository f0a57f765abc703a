/*
 * Wraps a platform GATT service and exposes only its UUID, so callers of the Bluetooth helper can
 * list a device's services.
 */
package com.taltevo.android.plugin.bt.common;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/** A GATT service that a connected device offers. */
public class BleGattService {

    private final BluetoothGattService service;

    public BleGattService(BluetoothGattService service) {
        this.service = service;
    }

    public UUID getUuid() {
        return service.getUuid();
    }
}
