/*
 * Holds a delivery fee as a charging-method label and an amount, both kept as strings, so the
 * amount is neither parsed nor checked here. Each accessor marks its own JaCoCo probe slot through
 * $jacocoInit.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class DeliverFee {
    private static transient boolean[] $jacocoData = null;
    /** 收费方式 */
    private String name;
    /** 金额 */
    private String money;

    /**
     * Both fields stay null until they are set.
     */
    public DeliverFee() {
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
        // The array is fetched once and cached, and later calls reuse it.
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Five slots cover probes 0 through 4: the constructor plus four accessors.
            probes = Offline.getProbes(-7006166267937977177L,
                    "com/taltevo/android/vendor/modual/printer/model/DeliverFee", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
