/*
 * Groups a product name with its list of OrderItem lines, and OrderInfo keeps a list of these as
 * its order content. The list is held by reference, so the getter returns the very list passed to
 * setItems, and edits through either handle affect both.
 */
package com.taltevo.android.vendor.modual.printer.model;

import com.taltevo.discover.ItemType;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class OrderDetails {
    private static transient boolean[] $jacocoData = null;
    /** 商品名 */
    private String name;
    /** 商品详情列表 */
    @ItemType(OrderItem.class)
    private List<OrderItem> items;

    public OrderDetails() {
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

    /**
     * Returns null when setItems was never called, so callers that iterate the items must check
     * for null first.
     */
    public List<OrderItem> getItems() {
        boolean[] probes = $jacocoInit();
        List<OrderItem> list = this.items;
        probes[3] = true;
        return list;
    }

    public void setItems(List<OrderItem> items) {
        boolean[] probes = $jacocoInit();
        this.items = items;
        probes[4] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Five probe slots cover indices 0 to 4.
            probes = Offline.getProbes(-2538931441004938431L,
                    "com/taltevo/android/vendor/modual/printer/model/OrderDetails", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
