/*
 * Bundles the fields of one address event: a kind code, the address id and text, an extra string,
 * and independent flags for new address, refresh and create. Each getter and setter touches one
 * field and marks a coverage probe. The kind is a plain int compared against the two constants,
 * and nothing ties the flags to each other or to the kind.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class EventAddressData {
    private static transient boolean[] $jacocoData = null;
    /**
     * TYPE_NORMAL is 1 and TYPE_CONTACT is 2; these are the only kind codes defined here.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CONTACT = 2;
    /**
     * Starts at 0, which equals neither constant, so a reader testing for 1 or 2 matches neither
     * until setType runs; setType accepts any int without checking it.
     */
    private int type;
    /**
     * This and the refresh and create flags start false and are set independently, so a caller can
     * set create and refresh to true at the same time.
     */
    private boolean isNewAddress;
    /**
     * Starts at 0 until setAddressId is called, even if the new-address flag is set.
     */
    private long addressId;
    private String address;
    /**
     * Free-form text with no format enforced here; null until setExtra is called.
     */
    private String extra;
    private boolean isRefresh;
    private boolean isCreate;

    public EventAddressData() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public int getType() {
        boolean[] $jacocoInit = $jacocoInit();
        int type = this.type;
        $jacocoInit[1] = true;
        return type;
    }

    public void setType(int type) {
        boolean[] $jacocoInit = $jacocoInit();
        this.type = type;
        $jacocoInit[2] = true;
    }

    public boolean isNewAddress() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isNewAddress = this.isNewAddress;
        $jacocoInit[3] = true;
        return isNewAddress;
    }

    public void setNewAddress(boolean newAddress) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isNewAddress = newAddress;
        $jacocoInit[4] = true;
    }

    public long getAddressId() {
        boolean[] $jacocoInit = $jacocoInit();
        long addressId = this.addressId;
        $jacocoInit[5] = true;
        return addressId;
    }

    public void setAddressId(long addressId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.addressId = addressId;
        $jacocoInit[6] = true;
    }

    public String getAddress() {
        boolean[] $jacocoInit = $jacocoInit();
        String address = this.address;
        $jacocoInit[7] = true;
        return address;
    }

    public void setAddress(String address) {
        boolean[] $jacocoInit = $jacocoInit();
        this.address = address;
        $jacocoInit[8] = true;
    }

    public String getExtra() {
        boolean[] $jacocoInit = $jacocoInit();
        String extra = this.extra;
        $jacocoInit[9] = true;
        return extra;
    }

    public void setExtra(String extra) {
        boolean[] $jacocoInit = $jacocoInit();
        this.extra = extra;
        $jacocoInit[10] = true;
    }

    public void setRefresh(boolean refresh) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isRefresh = refresh;
        $jacocoInit[11] = true;
    }

    public boolean isRefresh() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isRefresh = this.isRefresh;
        $jacocoInit[12] = true;
        return isRefresh;
    }

    public boolean isCreate() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isCreate = this.isCreate;
        $jacocoInit[13] = true;
        return isCreate;
    }

    public void setCreate(boolean create) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isCreate = create;
        $jacocoInit[14] = true;
    }

    /**
     * Fifteen slots: index 0 for the constructor and 1 to 14 for the fourteen accessors, where the
     * refresh setter takes 11 and its getter 12.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(8883332736355113852L, "com/taltevo/android/vendor/modual/propertyrepairflow/model/EventAddressData", 15);
        $jacocoData = probes;
        return probes;
    }
}
