/*
 * Holds a buyer's consignee name, mobile number and address as three strings that are stored and
 * returned unchanged, with no validation. Each constructor and accessor call first fetches the
 * shared JaCoCo probe array and marks its own slot.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class BuyerInfo {
    /**
     * Null until $jacocoInit first runs, then shared by every instance of the class.
     */
    private static transient boolean[] $jacocoData = null;
    /** 收货人 */
    private String name;
    /** 手机 */
    private String phone;
    /** 地址 */
    private String address;

    /**
     * All three fields start null, so each getter returns null until its setter runs.
     */
    public BuyerInfo() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getName() {
        boolean[] probes = $jacocoInit();
        String name = this.name;
        probes[1] = true;
        return name;
    }

    public void setName(String name) {
        boolean[] probes = $jacocoInit();
        this.name = name;
        probes[2] = true;
    }

    public String getPhone() {
        boolean[] probes = $jacocoInit();
        String phone = this.phone;
        probes[3] = true;
        return phone;
    }

    public void setPhone(String phone) {
        boolean[] probes = $jacocoInit();
        this.phone = phone;
        probes[4] = true;
    }

    public String getAddress() {
        boolean[] probes = $jacocoInit();
        String address = this.address;
        probes[5] = true;
        return address;
    }

    public void setAddress(String address) {
        boolean[] probes = $jacocoInit();
        this.address = address;
        probes[6] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Seven slots are requested because the class marks probes 0 through 6: one for the
            // constructor and one for each accessor.
            probes = Offline.getProbes(44421587178584913L, "com/taltevo/android/vendor/modual/printer/model/BuyerInfo", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
