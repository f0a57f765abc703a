/*
 * A mutable record for one key entry, grouping a key string with its MAC address, type code,
 * related ids and a start and end time. Setters store values unchanged and do no validation.
 * UserKey holds these in a list.
 */
package com.taltevo.android.plugin.accesscontrol.model;

public class KeyItem {
    private String macAddress;
    private String key;
    /**
     * A byte holds only -128 to 127, so a type code above 127 passed through an int cast wraps to
     * a negative value.
     */
    private byte keyType;
    private long doorId;
    private long authId;
    private long keyId;
    /**
     * Nothing here enforces that startTimeMills is at or before endTimeMills. Both fields read as
     * 0 until they are set.
     */
    private long endTimeMills;
    private long startTimeMills;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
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

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }
}
