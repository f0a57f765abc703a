/*
 * Runs shake-to-open for Bluetooth door locks. initialize, given a logged-in context, fetches the
 * user's keys from the server and caches them, starts the BLE service and listens for shakes. A
 * shake either scans for devices advertising the lock service UUID or reuses the current
 * connection; filterKey then matches devices to cached keys by MAC address and sends command 8 to
 * the only match, or opens AccesscontrolActivity when several match. Two receivers, registered in
 * onResume and removed in onPause, feed scan results, connection events and characteristic data
 * back in. Lock replies reach cmdReadResult, and resetState shows the outcome and re-arms shaking;
 * connection and write state is shared through static fields of AccessConstants and CmdHelper.
 */
package com.taltevo.android.plugin.accesscontrol.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.AccesscontrolActivity;
import com.taltevo.android.plugin.accesscontrol.cache.SyncLogHelper;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.model.KeyItem;
import com.taltevo.android.plugin.accesscontrol.model.LockDevice;
import com.taltevo.android.plugin.accesscontrol.model.UserKey;
import com.taltevo.android.plugin.accesscontrol.rest.ListAesUserKeyRequest;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.DataUtil;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.accesscontrol.utils.ShakeListener;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AesUserKeyDTO;
import com.taltevo.rest.aclink.ListAesUserKeyByUserResponse;
import com.taltevo.rest.aclink.ListAesUserKeyRestResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShakeController implements CmdHelper.CmdReadResultListener {
    private static ShakeController shakeController;
    Context mContext;
    /**
     * Address of the device openDoor last targeted; the receiver uses it to look up services,
     * enable indications and write packets, and onDestroy disconnects it.
     */
    String mDeviceAddress;
    private UserKey mUserKey;
    /**
     * Device of the last openDoor call, reused for the retry on eCode 16, after service discovery
     * and for syncing the log on success.
     */
    LockDevice mLockDevice;
    //蓝牙关闭时的提示框
    AlertDialog mAlertDialog;
    /**
     * Scan results added by bleScanResult and filtered in place by filterKey; created in
     * startListenVibrator, so it is null until initialize has run for a logged-in user.
     */
    ArrayList<LockDevice> nearbyData;
    private ShakeListener mShakeListener = null;
    private Vibrator mVibrator;

    private boolean isInit;

    //蓝牙服务广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Each action below is tested with its own if, but an intent carries one action, so at
            // most one branch does work.
            if ("com.taltevo.android.plugin.bt.not_supported".equals(action)) {
                ToastManager.showToastShort(mContext, "您的手机不支持Ble");
                return;
            }
            if ("com.taltevo.android.plugin.bt.no_bt_adapter".equals(action)) {
                ToastManager.showToastShort(mContext, "您的手机没有蓝牙模块");
                return;
            }
            //发现一个设备data
            if ("com.taltevo.android.plugin.bt.device_found".equals(action)) {
                Bundle bundle = intent.getExtras();
                BluetoothDevice device = bundle.getParcelable("DEVICE");
                int rssi = bundle.getInt(BluetoothDevice.EXTRA_RSSI);
                byte[] scanRecord = bundle.getByteArray("SCAN_RECORD");
                bleScanResult(device, scanRecord, rssi);
            }
            if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
                //连接成功
                ELog.i("device...", "Device connected...");
                // A fresh connection clears aesRandomKey, so the next exchange with the lock does
                // not reuse a key from an earlier connection.
                AccessConstants.isConnectDevice = true;
                AccessConstants.aesRandomKey = null;
            }
            if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {
                //发现服务
                ELog.i("device...", "Device serviceDiscovered...");
                List<BleGattService> gattServiceList = null;
                if (mDeviceAddress != null) {
                    gattServiceList = BleHelper.getInstance().getServices(mDeviceAddress);
                }
                if(gattServiceList != null) {
                    for (BleGattService gattService : gattServiceList) {
                        // Only the lock service enables indications on characteristic B002, and
                        // the loop stops at the first match; characteristic B001 of the same
                        // service is the one packets are written to.
                        if (gattService.getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")) {
                            if (mDeviceAddress != null) {
                                BleHelper.getInstance().listenIndicationChange(mDeviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B002-0001-64C2-0001-9ACC4838521C");
                            } else {
                                Toast.makeText(mContext, "listenIndicationChange.....MAC地址为空", Toast.LENGTH_SHORT).show();
                            }


                            ELog.i("device...", "Device serviceDiscovered..." + AccessConstants.curCmd);
                            // If the pending command is 8, the open-door command is sent again
                            // once the service is ready; sendCmd was already called before the
                            // connection was up.
                            if (AccessConstants.curCmd == 8) {
                                openDoor(mLockDevice);
                            }
                            break;
                        }
                    }
                }
            }
            if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {
                //清空其他占用，设置为空闲状态  //清空外部读取状态
                AccessConstants.isConnectDevice = false;
                CmdHelper.openDoorIsWorking = false;
                ELog.i("device...", "Device disconnected...");
                // A null message means resetState shows no toast; it still hides the progress and
                // restarts shake listening.
                resetState(null);
            }
            // Each confirmed write sends the next packet of CmdHelper.writeData. Example: with 3
            // packets and nextWritePackageIndex 1, packet 1 is written and the index becomes 2;
            // after packet 2 is confirmed the index is 3, so the check below returns and nothing
            // more is sent.
            if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {
                if (CmdHelper.writeData == null) {
                    return;
                }
                if (CmdHelper.nextWritePackageIndex >= CmdHelper.writeData.length) {
                    return;
                }
                try {
                    BleHelper.getInstance().writeData(CmdHelper.writeData[CmdHelper.nextWritePackageIndex], mDeviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
                    CmdHelper.nextWritePackageIndex++;
                } catch (Exception ex) {
                    // If a write throws, the connection flags are cleared and the current command
                    // is sent again with null data, so CmdHelper starts the exchange over.
                    AccessConstants.isConnectDevice = false;
                    AccessConstants.aesRandomKey = null;
                    CmdHelper.getInstance().sendCmd(mDeviceAddress, AccessConstants.curCmd, (byte) 0, null);
                }
            }
            if ("com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {
                Bundle bundle = intent.getExtras();
                byte[] data = bundle.getByteArray("VALUE");
                PrintUtil.printArray("read..rr...", data);
                // Indicated and read values go the same way: CmdHelper parses the bytes and
                // readCmd passes the result on, ending in cmdReadResult once openDoor has set this
                // object as listener.
                CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(data));
            }
            if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action)) {
                Bundle bundle = intent.getExtras();
                byte[] data = bundle.getByteArray("VALUE");
                PrintUtil.printArray("read..rr...", data);
                CmdHelper.getInstance().readCmd(CmdHelper.getInstance().parseMsg(data));
            }
        }
    };
    private BroadcastReceiver btStateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    // The dialog is built once and shown again on every later STATE_OFF. Both
                    // buttons dismiss it; the positive one also asks the system to turn Bluetooth
                    // on.
                    if (mAlertDialog == null) {
                        mAlertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("若要使用门禁功能，请先打开蓝牙")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent mBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        mContext.startActivity(mBluetoothIntent);//请求打开蓝牙
                                    }
                                }).create();
                    }
                    mAlertDialog.show();
                    break;
                case BluetoothAdapter.STATE_ON:
                    // Devices found before Bluetooth went off are discarded so the next shake's scan
                    // starts from an empty list.
                    if (nearbyData != null) {
                        nearbyData.clear();
                    }
                    break;
            }
        }
    };

    /**
     * Public, so instances other than the one returned by getInstance can also be created.
     */
    public ShakeController() {

    }

    /**
     * 返回实例
     */
    public static ShakeController getInstance() {
        // Created lazily on first call and kept in a static field, so later calls return the same
        // object and the context given to initialize.
        if (shakeController == null) {
            shakeController = new ShakeController();
        }
        return shakeController;
    }

    /**
     * mContext is stored before the login check, but when the user is logged out the shake
     * listener, vibrator and nearbyData stay null, so later calls that use them need a logged-in
     * initialize first.
     */
    public void initialize(Context mContext) {
        this.mContext = mContext;
        if (!LocalPreferences.isLoggedIn(mContext)) {//未登录不初始化
            return;
        }
        //1.加载钥匙
        loadUserKey();
        //2.启动蓝牙服务
        if(!BleHelper.mIsBound){
            startBtService();
        }
        //3.摇动接口
        startListenVibrator();
    }

    /**
     * The result is only cached here; filterKey reads keys back from CacheDoorKey, not from
     * mUserKey.
     */
    private void loadUserKey() {
        //获取用户已授权门禁钥匙列表
        ListAesUserKeyRequest request = new ListAesUserKeyRequest(mContext);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                ListAesUserKeyRestResponse kys = (ListAesUserKeyRestResponse) response;
                if (kys == null) {
                    return false;
                }
                ListAesUserKeyByUserResponse key = kys.getResponse();
                if (key == null) {
                    return false;
                }

                List<AesUserKeyDTO> keyList = key.getAesUserKeys();
                if (keyList == null) {
                    return false;
                }
                UserKey userKey = new UserKey();
                ArrayList<KeyItem> itemList = new ArrayList<>();
                //keyItems
                for (AesUserKeyDTO dto : keyList) {
                    String macAddress = dto.getHardwareId();
                    String sKey = dto.getSecret();
                    // Null numeric fields become 0. keyType is later cast to byte, so only its low
                    // 8 bits remain: 300 becomes 44.
                    long keyType = dto.getKeyType() == null ? 0 : dto.getKeyType();
                    long validFrom = dto.getExpireTimeMs() == null ? 0 : dto.getExpireTimeMs();
                    long doorId = dto.getDoorId() == null ? 0 : dto.getDoorId();
                    long authId = dto.getAuthId() == null ? 0 : dto.getAuthId();
                    long keyId = dto.getId() == null ? 0 : dto.getId();
                    // Entries with no hardware id or no secret are skipped, since filterKey
                    // matches by MAC address and openDoor needs the key.
                    if (macAddress == null) {
                        continue;
                    }
                    if (sKey == null) {
                        continue;
                    }
                    KeyItem item = new KeyItem();
                    item.setMacAddress(macAddress);
                    item.setKey(sKey);
                    item.setKeyType((byte) keyType);
                    item.setDoorId(doorId);
                    item.setAuthId(authId);
                    item.setKeyId(keyId);
                    item.setEndTimeMills(validFrom);
                    itemList.add(item);
                }
                userKey.setKeyItems(itemList);
                //userId
                long userId = keyList.size() > 0 ? keyList.get(0).getUserId() : 0;
                userKey.setUserId(userId);
                mUserKey = userKey;
                CacheDoorKey.cacheDoorkey(mContext, userKey);
                return false;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                ((BaseFragmentActivity) mContext).hideProgress();
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });
        RestRequestManager.addRequest(request.call(), this);
    }

    private void startBtService() {
        BleHelper.getInstance().startBleService(mContext);
    }

    //发现蓝牙设备回调
    final void bleScanResult(BluetoothDevice device, byte[] scanRecord, int rssi) {
        if (device == null) {
            return;
        }
        if (scanRecord == null)
            return;

        // DataUtil turns the scan record into a string, and the device is kept only if that string
        // contains the lock service UUID with its dashes removed.
        String rere = DataUtil.reverseByteArrayToString(scanRecord);
        String uuid = "8D96A006-0001-64C2-0001-9ACC4838521C".replace("-", "");
        if (rere == null) {
            return;
        }
        if (!rere.contains(uuid)) {
            return;
        }
        LockDevice lockDevice = new LockDevice();
        lockDevice.setDeviceName(device.getName());
        lockDevice.setDeviceAddress(device.getAddress());
        // 200 is added to the RSSI: a reading of -70 dBm is stored as 130.
        lockDevice.setDeviceRssi(rssi + 200);
        // Duplicates are detected with LockDevice's equality, so a device reported many times
        // during one scan is listed once.
        if (nearbyData.contains(lockDevice)) {
            return;
        }
        nearbyData.add(lockDevice);
    }

    //检查定位权限，然后扫描设备
    public void checkScan() {
        // The permission request does not block; scanDevice runs right away without waiting for
        // the user's answer.
        if (!PermissionUtils.hasPermissionForLocation(mContext)) {
            PermissionUtils.requestPermissions((Activity) mContext, PermissionUtils.PERMISSION_LOCATION, null, null, 1);
        }
        scanDevice();
    }

    //设备扫描，扫描停止后过滤钥匙
    private void scanDevice() {
        // Each call replaces the scan listener; only callback type 2 runs filterKey, other types
        // are ignored.
        BleHelper.getInstance().setBleScanListener(new BleHelper.BleScanListener() {
            @Override
            public void bleScanStateResult(int type) {
                if (type == 2) {
                    filterKey();
                }
            }
        });
        BleHelper.getInstance().scanDevice(true, AccessConstants.SHAKE_SCAN_PERIOD, null);
    }

    //检查键
    private void filterKey() {
        // This is the only early exit that also calls hideProgress directly; resetState hides it
        // again anyway.
        if (nearbyData.size() == 0) {
            ((BaseFragmentActivity) mContext).hideProgress();
            resetState("未搜索到门禁设备");
            return;
        }
        mUserKey = CacheDoorKey.loadCacheDoorkey(mContext);
        if (mUserKey == null) {
            resetState("您没有门禁钥匙");
            return;
        }
        if (mUserKey.getKeyItems() == null) {
            resetState("您没有门禁钥匙");
            return;
        }
        if (mUserKey.getKeyItems().size() == 0) {
            resetState("您没有门禁钥匙");
            return;
        }
        //过滤有钥匙的门禁
        for (Iterator<LockDevice> iterator = nearbyData.iterator(); iterator.hasNext(); ) {
            LockDevice device = iterator.next();
            for (int i = 0, length = mUserKey.getKeyItems().size(); i < length; i++) {
                if (device.getDeviceAddress().equalsIgnoreCase(mUserKey.getKeyItems().get(i).getMacAddress())) {
                    device.setDeviceKey(mUserKey.getKeyItems().get(i).getKey());
                    device.setDoorId(mUserKey.getKeyItems().get(i).getDoorId());
                    device.setAuthId(mUserKey.getKeyItems().get(i).getAuthId());
                    device.setKeyId(mUserKey.getKeyItems().get(i).getKeyId());
                    device.setKeyType(mUserKey.getKeyItems().get(i).getKeyType());
                }
            }
            if (device.getDeviceKey() == null) {
                iterator.remove();
            }
        }
        if (nearbyData.size() == 0) {
            resetState("没有本门禁钥匙");
            return;
        }
        // One match opens the door directly; several open AccesscontrolActivity for the user to
        // choose, and shaking is re-armed at once.
        if (nearbyData.size() == 1) {
            openDoor(nearbyData.get(0));
        } else {
            AccesscontrolActivity.actionActivity(mContext, "", 2, 1);
            resetState(null);
        }
    }

    /**
     * 开门
     */
    public void openDoor(LockDevice device) {
        if (device == null) {
            return;
        }

        String address = device.getDeviceAddress();
        String key = device.getDeviceKey();

        if (address == null) {
            return;
        }
        // Switching to a different address clears isConnectDevice, so the next shake scans again
        // instead of reusing the old connection.
        if (mDeviceAddress != null) {
            if (!address.equals(mDeviceAddress)) {
                AccessConstants.isConnectDevice = false;
            }
        }
        mLockDevice = device;
        mDeviceAddress = address;
        ELog.i("sendCmd.cmd_open_door.", mDeviceAddress + "...." + key);
        // Command 8 carries the Base64-decoded key as its payload; the listener is set after
        // sending, so replies go to cmdReadResult.
        CmdHelper.getInstance().sendCmd(address, 8, (byte) 0, Base64.decode(key, Base64.DEFAULT));
        CmdHelper.getInstance().setCmdReadResultListener(this);

    }

    private void startListenVibrator() {
        nearbyData = new ArrayList<>();
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        //手机摇一摇触发开门
        mShakeListener = new ShakeListener(mContext);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            // Nothing happens unless the shake switch is on in SharedPreferenceManager.
            public void onShake() {
                if (SharedPreferenceManager.getShakeConfig(mContext)) {//摇一摇开关控制
                    ((BaseFragmentActivity) mContext).showProgress("正在开门");
                    // Without a connection the old list is cleared and a new scan runs; with one,
                    // filterKey works on the devices already in nearbyData.
                    if (!AccessConstants.isConnectDevice) {//未连接蓝牙
                        nearbyData.clear();
                        checkScan();
                    } else {//已连接蓝牙，打开key
                        filterKey();
                    }
                    // The listener is stopped so further shakes are ignored until resetState
                    // starts it again.
                    mShakeListener.stop();//停止监听
                    // Pattern with repeat -1: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate
                    // 200 ms, then stop.
                    mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);// 震动提示
                }
            }
        });
    }

    /**
     * Ends every attempt: shows json as a toast when it is not null, hides the progress, stops
     * vibration and restarts shake listening.
     */
    final void resetState(String json) {
        if (json == null) {
        } else {
            ToastManager.showToastShort(mContext, json);
        }
        ((BaseFragmentActivity) mContext).hideProgress();
        mVibrator.cancel();
        mShakeListener.start();// 不管有没有扫描到设备值，摇动继续
    }

    /**
     * The flag is only stored and returned here; this class itself does not read it.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void onResume() {
        // Must be paired with onPause: unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered.
        mContext.registerReceiver(btStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        mContext.registerReceiver(broadcastReceiver, BleConstants.getIntentFilter());
        if (mShakeListener == null) {

        } else {
            mShakeListener.start();
        }

    }

    public void onPause() {
        mContext.unregisterReceiver(btStateBroadcastReceiver);
        mContext.unregisterReceiver(broadcastReceiver);
        if (mShakeListener == null) {

        } else {
            mShakeListener.stop();
        }
    }

    /**
     * Stops listening, marks the connection as closed and disconnects the last device if openDoor
     * ever ran, then stops the BLE service.
     */
    public void onDestroy() {
        if (mShakeListener == null) {

        } else {
            mShakeListener.stop();
        }
        if (mDeviceAddress == null) {

        } else {
            AccessConstants.isConnectDevice = false;
            BleHelper.getInstance().disconnectBleDevice(mDeviceAddress);
        }
        BleHelper.getInstance().stopBleService(mContext);
    }

    @Override
    public void cmdReadResult(int sCode, int eCode, byte cmd, byte index, Object obj) {
        // Replies with a non-zero sCode are ignored, and only command 8 is handled. eCode values
        // not listed leave the progress shown and shaking stopped.
        if (sCode != 0) {
            return;
        }
        switch (cmd) {
            case 8:
                switch (eCode) {
                    case 261:
                        resetState("开门失败,钥匙过期");
                        break;
                    case 16:
                        // eCode 16 sends the open-door command to the same device again instead of
                        // ending the attempt.
                        openDoor(mLockDevice);//重新获取随机码，连接开门
                        break;
                    case 1024:
                        resetState("开门失败，钥匙非法");
                        break;
                    case 1025:
                        resetState("开门失败，钥匙类型非法");
                        break;
                    case 1026:
                        resetState("开门失败，kid非法");
                        break;
                    case 1027:
                        resetState("开门失败，校验失败");
                        break;
                    case 0:
                        // On success a toast is shown, the opendoor sound is played once and the
                        // open is logged for mLockDevice through SyncLogHelper.
                        resetState("开门成功");
                        MediaPlayer mp = MediaPlayer.create(mContext, R.raw.opendoor);
                        mp.setLooping(false);//不循环播放
                        mp.start();//开始播放
                        new SyncLogHelper(mContext).syncLog(mLockDevice);
                        break;
                }
                break;
        }
    }

}
