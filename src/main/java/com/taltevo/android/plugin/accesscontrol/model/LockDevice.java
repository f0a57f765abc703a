/*
 * A mutable holder for one scanned lock: its name, address, signal strength, permissions, firmware
 * versions and key data, all set and read through getters and setters. Identity rests only on the
 * address, which equals and hashCode share, so devices with the same address count as duplicates
 * in sets and lists. Sorting is a separate concern that reads only the type byte and the RSSI.
 * Code that fills these objects should set the address before any equality check and the type
 * before sorting.
 */
package com.taltevo.android.plugin.accesscontrol.model;

/**
 * A scanned lock plus its key data. Equality uses deviceAddress only. Ordering uses deviceType and
 * deviceRssi, so compareTo is not consistent with equals.
 */
public class LockDevice implements Comparable {

    /**
     * The TYPE_ values are the intended contents of deviceType, and the sort places lower values
     * first. Renumbering them changes the display order.
     */
    public static final byte TYPE_HAVE_PERMISSIONS_NO_ACTIVED = 1;
    public static final byte TYPE_KEY_FOREVER = 2;
    public static final byte TYPE_KEY_TEMPORARY = 3;
    public static final byte TYPE_HAVE_PERMISSIONS_NO_KEY = 4;
    public static final byte TYPE_UNKOWN_PERMISSIONS_ACTIVE = 5;
    public static final byte TYPE_UNKOWN_PERMISSIONS_NO_ACTIVE = 6;
    public static final byte TYPE_NO_PERMISSIONS_NO_KEY = 7;
    public static final byte TYPE_NO_PERMISSIONS_NO_ACTIVE = 8;

    private String deviceName;
    /**
     * This is the identity key. Changing it after the object is placed in a hash set or map leaves
     * the entry under its old hash.
     */
    private String deviceAddress;
    private boolean isConnectNet;
    private byte role;//查看管理权限
    private byte upgradePermissions;//0无锁升级权限，1有锁升级权限
    private String lockVersion;
    private String newVersion;
    private boolean isOpening;
    private byte keyType;//查看key是一次性还是永久的
    private long startTimeMills;
    private long endTimeMills;
    /**
     * This is the primary sort key, compared numerically against the TYPE_ constants. A field left
     * unset stays 0, which sorts ahead of every defined type.
     */
    private byte deviceType;
    /**
     * This is the secondary sort key, used only when two devices share a deviceType.
     */
    private int deviceRssi;
    private String deviceKey;
    private long doorId;//门禁设备的ID
    private long authId;//每个key都有的ID
    private long keyId;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public boolean isConnectNet() {
        return isConnectNet;
    }

    public byte getRole() {
        return role;
    }

    public void setRole(byte role) {
        this.role = role;
    }

    public byte getUpgradePermissions() {
        return upgradePermissions;
    }

    public void setUpgradePermissions(byte upgradePermissions) {
        this.upgradePermissions = upgradePermissions;
    }

    public String getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(String lockVersion) {
        this.lockVersion = lockVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setConnectNet(boolean connectNet) {
        isConnectNet = connectNet;
    }

    public boolean isOpening() {
        return isOpening;
    }

    public void setOpening(boolean opening) {
        isOpening = opening;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public long getDoorId() {
        return doorId;
    }

    public void setDoorId(long doorId) {
        this.doorId = doorId;
    }

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LockDevice) {
            LockDevice object = (LockDevice)obj;
            // This dereferences this.deviceAddress, so it must be set first. The argument's
            // address may be null, which simply yields false.
            return this.deviceAddress.equals(object.getDeviceAddress());
        } else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0. Otherwise it uses the string's hash, so two devices with
        // equal addresses get equal hashes, as equals requires.
        return deviceAddress == null ? 0 : deviceAddress.hashCode();
    }

    @Override
    public int compareTo(Object another) {
        // The interface is raw, so this Object overload is the one sorting calls. It casts and
        // delegates to the typed overload, and any argument that is not a LockDevice throws
        // ClassCastException.
        return compareTo((LockDevice)another);
    }

    // Lower device type first; within the same type, stronger signal first.
    public int compareTo(LockDevice another) {
        // Returns 0 when the argument is null, so null sorts as equal rather than failing.
        int retVal = 0;
        if (another == null)
            return retVal;
        // Type decides first. For example, TYPE_KEY_FOREVER (2) against TYPE_KEY_TEMPORARY (3)
        // returns -1, so the permanent key is listed ahead of the temporary one.
        if (this.deviceType != another.getDeviceType()) {
            if (this.deviceType < another.getDeviceType())
                return -1;
            else if (this.deviceType > another.getDeviceType())
                return 1;
        } else {
            // Higher RSSI sorts first. For example, -40 comes before -70 because -40 > -70 returns
            // -1.
            if (this.deviceRssi < another.getDeviceRssi())
                return 1;
            else if (this.deviceRssi > another.getDeviceRssi())
                return -1;
        }
        // This line is reached when the types and RSSI values both match, or when the argument is
        // null. Two devices with different addresses can therefore compare as 0, and their
        // relative order is left to the sort being used.
        return retVal;
    }
}
