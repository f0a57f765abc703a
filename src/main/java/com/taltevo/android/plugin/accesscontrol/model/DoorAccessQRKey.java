/*
 * A mutable record describing one QR door key, with no logic beyond its getters and setters. Its
 * keys, authLevel and linglingId fields have the same names as fields in QrKeyExtra. No code here
 * copies values between the two classes. Numeric fields start at 0 and references start at null
 * until a setter runs.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import java.util.List;

public class DoorAccessQRKey {
    private long authId;
    private String qrType;
    private String qrCode;
    private String doorName;
    /**
     * The setters store the caller's list object itself and the getters return that same object,
     * so any change to it outside this class shows up here too. The same holds for floors.
     */
    private List<String> keys;
    private List<Integer> floors;
    /**
     * No check ties this value to the floors list, so it can be set to a floor that the list does
     * not contain.
     */
    private int choosenFloor;
    private int authLevel;
    /**
     * The value is stored as given with no unit conversion or range check.
     */
    private long qrTimeout;
    private String linglingId;

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<Integer> getFloors() {
        return floors;
    }

    public void setFloors(List<Integer> floors) {
        this.floors = floors;
    }

    public int getChoosenFloor() {
        return choosenFloor;
    }

    public void setChoosenFloor(int choosenFloor) {
        this.choosenFloor = choosenFloor;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public long getQrTimeout() {
        return qrTimeout;
    }

    public void setQrTimeout(long qrTimeout) {
        this.qrTimeout = qrTimeout;
    }

    public String getLinglingId() {
        return linglingId;
    }

    public void setLinglingId(String linglingId) {
        this.linglingId = linglingId;
    }
}
