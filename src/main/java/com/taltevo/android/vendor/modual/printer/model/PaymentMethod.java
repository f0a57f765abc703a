/*
 * Holds how an order was paid and the amount paid, as two strings stored and returned unchanged,
 * and OrderInfo holds one instance as its payment. Each accessor marks its own JaCoCo probe slot.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class PaymentMethod {
    private static transient boolean[] $jacocoData = null;
    /** 支付方式 */
    private String method;
    /** 金额 */
    private String money;

    /**
     * Method and amount start null.
     */
    public PaymentMethod() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getMethod() {
        boolean[] probes = $jacocoInit();
        String method = this.method;
        probes[1] = true;
        return method;
    }

    public void setMethod(String method) {
        boolean[] probes = $jacocoInit();
        this.method = method;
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

    /**
     * Fetches the probe array on the first call and caches it in $jacocoData, and later calls
     * return the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Five slots cover indices 0 to 4.
            probes = Offline.getProbes(-28674732033775632L,
                    "com/taltevo/android/vendor/modual/printer/model/PaymentMethod", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
