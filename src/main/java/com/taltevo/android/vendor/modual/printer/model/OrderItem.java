/*
 * Holds one order line: a product name, a quantity and an amount, all stored as strings. Because
 * quantity and money are text, values such as "2" and "18.00" are kept exactly as given and are
 * never multiplied or totalled here. Each accessor marks a JaCoCo probe slot.
 */
package com.taltevo.android.vendor.modual.printer.model;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class OrderItem {
    private static transient boolean[] $jacocoData = null;
    /** 商品名 */
    private String content;
    /** 数量 */
    private String amount;
    /** 金额 */
    private String money;

    /**
     * All three fields begin null.
     */
    public OrderItem() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getContent() {
        boolean[] probes = $jacocoInit();
        String content = this.content;
        probes[1] = true;
        return content;
    }

    public void setContent(String content) {
        boolean[] probes = $jacocoInit();
        this.content = content;
        probes[2] = true;
    }

    /**
     * Returns the quantity text as it was set, or null; nothing checks that it is numeric.
     */
    public String getAmount() {
        boolean[] probes = $jacocoInit();
        String amount = this.amount;
        probes[3] = true;
        return amount;
    }

    public void setAmount(String amount) {
        boolean[] probes = $jacocoInit();
        this.amount = amount;
        probes[4] = true;
    }

    public String getMoney() {
        boolean[] probes = $jacocoInit();
        String money = this.money;
        probes[5] = true;
        return money;
    }

    public void setMoney(String money) {
        boolean[] probes = $jacocoInit();
        this.money = money;
        probes[6] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Seven slots cover probes 0 to 6.
            probes = Offline.getProbes(-9188735285720808929L, "com/taltevo/android/vendor/modual/printer/model/OrderItem",
                    7);
            $jacocoData = probes;
        }
        return probes;
    }
}
