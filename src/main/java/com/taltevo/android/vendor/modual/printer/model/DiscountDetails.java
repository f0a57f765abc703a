/*
 * Holds one discount as a rule description and an amount, both plain strings that the accessors
 * store and return unchanged. Instances are collected in the discounts list of OrderInfo, and each
 * accessor marks its own JaCoCo probe slot.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class DiscountDetails {
    private static transient boolean[] $jacocoData = null;
    /** 优惠规则 */
    private String discountContent;
    /** 金额 */
    private String money;

    /**
     * Leaves the rule text and amount null, and callers fill them through the setters.
     */
    public DiscountDetails() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getDiscountContent() {
        boolean[] probes = $jacocoInit();
        String discountContent = this.discountContent;
        probes[1] = true;
        return discountContent;
    }

    public void setDiscountContent(String discountContent) {
        boolean[] probes = $jacocoInit();
        this.discountContent = discountContent;
        probes[2] = true;
    }

    public String getMoney() {
        boolean[] probes = $jacocoInit();
        String money = this.money;
        probes[3] = true;
        return money;
    }

    public void setMoney(String money) {
        boolean[] probes = $jacocoInit();
        this.money = money;
        probes[4] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Requests five probe slots, matching indices 0 through 4 used by the constructor and
            // the four accessors.
            probes = Offline.getProbes(5922769404974046796L,
                    "com/taltevo/android/vendor/modual/printer/model/DiscountDetails", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
