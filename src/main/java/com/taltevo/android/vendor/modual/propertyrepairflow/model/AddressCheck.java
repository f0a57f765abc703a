/*
 * Holds one address entry for a selection list: an address id, an organization id, the address
 * text and whether the entry is currently chosen. Each getter and setter reads or writes one field
 * and marks its own JaCoCo coverage probe. The probe array comes from the static helper at the
 * bottom, which every method calls first. No method checks or links the fields, so callers keep
 * them consistent.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class AddressCheck {
    private static transient boolean[] $jacocoData = null;
    /**
     * Starts false, so a new entry is unselected until setChoosen(true) is called.
     */
    private boolean isChoosen;
    /**
     * Both ids start at 0 until their setters run, so 0 here means the id was never set rather
     * than a value from the caller.
     */
    private long addressId;
    private long organizationId;
    /**
     * Null until setAddress is called, so code reading getAddress must handle null.
     */
    private String address;

    public AddressCheck() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public boolean isChoosen() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean isChoosen = this.isChoosen;
        $jacocoInit[1] = true;
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        boolean[] $jacocoInit = $jacocoInit();
        this.isChoosen = choosen;
        $jacocoInit[2] = true;
    }

    public long getAddressId() {
        boolean[] $jacocoInit = $jacocoInit();
        long addressId = this.addressId;
        $jacocoInit[3] = true;
        return addressId;
    }

    public void setAddressId(long addressId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.addressId = addressId;
        $jacocoInit[4] = true;
    }

    public long getOrganizationId() {
        boolean[] $jacocoInit = $jacocoInit();
        long organizationId = this.organizationId;
        $jacocoInit[5] = true;
        return organizationId;
    }

    public void setOrganizationId(long organizationId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.organizationId = organizationId;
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

    /**
     * Returns the cached array, or on the first call requests 9 probe slots, one for each index 0
     * through 8 used by the constructor and the eight accessors; a new method that marks index 9
     * would fail with ArrayIndexOutOfBoundsException unless this count grows too.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-2834710940107699252L, "com/taltevo/android/vendor/modual/propertyrepairflow/model/AddressCheck", 9);
        $jacocoData = probes;
        return probes;
    }
}
