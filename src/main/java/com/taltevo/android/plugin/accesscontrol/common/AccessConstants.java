package com.taltevo.android.plugin.accesscontrol.common;

public class AccessConstants {
    /**
     * BLE 锁通信所用到的 gatt service 的uuid
     */
    public static final String LOCK_SERVICE_UUID = "8D96A006-0001-64C2-0001-9ACC4838521C";
    /**
     * BLE 锁通信所用到的 写特征值的 uuid
     */
    public static final String LOCK_WRITE_CHARACTERISTIC_UUID = "8D96B001-0001-64C2-0001-9ACC4838521C";
    /**
     * BLE 锁通信所用到的 通知特征值的 uuid
     */
    public static final String LOCK_NOTIFY_CHARACTERISTIC_UUID = "8D96B002-0001-64C2-0001-9ACC4838521C";
    /**
     * 摇一摇方式扫描的时长
     */
    public static int SHAKE_SCAN_PERIOD = 800;
    /**
     * 普通方式扫描的时长
     */
    public static int COMMON_SCAN_PERIOD = 1500;
    /**
     * 用户的私钥
     */
    public static byte[] userPriKey;
    /**
     * 用户的公钥
     */
    public static byte[] userPubKey;
    /**
     * AES 随机数
     */
    public static byte[] aesRandomKey;

    /**
     * Initial advertised name of a device; kept mutable like the other scan and session values
     * below.
     */
    public static String DEVICE_INITTIAL_NAME = "aclink";

    public static String LOG_TAG = "access";

    /**
     * Shared mutable state across the plugin; nothing here guards concurrent access, so readers
     * see whatever was last written.
     */
    public static boolean isConnectDevice = false;
    
    /**
     * Starts at 0 and is mutable; any change is visible to every user of this class.
     */
    public static int curCmd = 0;

    /**
     * Broadcast of the outcome of a connection to a lock, with its address and result (0 when
     * connected).
     */
    public static final String BLE_DEVICE_CONNECTRESULT = "com.taltevo.android.plugin.bt.connect_result";

}
