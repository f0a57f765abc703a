/*
 * Root of the order data model: it gathers shop and order identification strings and a free-text
 * note, two lists (order contents and discounts), and three single nested objects for the delivery
 * fee, payment and buyer. Times and amounts stay strings, so no parsing, summing or ordering
 * happens here. Nested objects and lists are stored by reference, so changes made through any
 * getter's result show up in this order. Every accessor marks its own JaCoCo probe slot before
 * returning.
 */
package com.taltevo.android.vendor.modual.printer.model;

import com.taltevo.discover.ItemType;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class OrderInfo {
    /**
     * Probe array shared by all instances, null until $jacocoInit first runs.
     */
    private static transient boolean[] $jacocoData = null;
    /** 商家名称 */
    private String shopName;
    /** 客服电话 */
    private String shopContact;
    /** 订单号 */
    private String orderNo;
    /** 下单时间 */
    private String orderTime;
    /** 订单内容列表 */
    @ItemType(OrderDetails.class)
    private List<OrderDetails> orderContent;
    /** 配送费 */
    private DeliverFee deliverFee;
    /** 优惠详情列表 */
    @ItemType(DiscountDetails.class)
    private List<DiscountDetails> discounts;
    /** 支付详情 */
    private PaymentMethod payment;
    /** 买家信息 */
    private BuyerInfo buyer;
    /** 备注 */
    private String note;

    /**
     * Every reference field, including both lists and the three nested objects, starts null and
     * nothing is created eagerly, so a fresh instance yields null from every getter.
     */
    public OrderInfo() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    public String getShopName() {
        boolean[] probes = $jacocoInit();
        String shopName = this.shopName;
        probes[1] = true;
        return shopName;
    }

    public void setShopName(String shopName) {
        boolean[] probes = $jacocoInit();
        this.shopName = shopName;
        probes[2] = true;
    }

    public String getShopContact() {
        boolean[] probes = $jacocoInit();
        String shopContact = this.shopContact;
        probes[3] = true;
        return shopContact;
    }

    public void setShopContact(String shopContact) {
        boolean[] probes = $jacocoInit();
        this.shopContact = shopContact;
        probes[4] = true;
    }

    public String getOrderNo() {
        boolean[] probes = $jacocoInit();
        String orderNo = this.orderNo;
        probes[5] = true;
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        boolean[] probes = $jacocoInit();
        this.orderNo = orderNo;
        probes[6] = true;
    }

    public String getOrderTime() {
        boolean[] probes = $jacocoInit();
        String orderTime = this.orderTime;
        probes[7] = true;
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        boolean[] probes = $jacocoInit();
        this.orderTime = orderTime;
        probes[8] = true;
    }

    /**
     * Returns the stored list itself with no copy, so adding to it changes this order; the result
     * is null if the list was never set.
     */
    public List<OrderDetails> getOrderContent() {
        boolean[] probes = $jacocoInit();
        List<OrderDetails> list = this.orderContent;
        probes[9] = true;
        return list;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setOrderContent(List<OrderDetails> orderContent) {
        boolean[] probes = $jacocoInit();
        this.orderContent = orderContent;
        probes[10] = true;
    }

    /**
     * Null unless setDeliverFee was called; the fee object is shared, not copied.
     */
    public DeliverFee getDeliverFee() {
        boolean[] probes = $jacocoInit();
        DeliverFee deliverFee = this.deliverFee;
        probes[11] = true;
        return deliverFee;
    }

    public void setDeliverFee(DeliverFee deliverFee) {
        boolean[] probes = $jacocoInit();
        this.deliverFee = deliverFee;
        probes[12] = true;
    }

    /**
     * Same reference behaviour as getOrderContent: the live list, or null.
     */
    public List<DiscountDetails> getDiscounts() {
        boolean[] probes = $jacocoInit();
        List<DiscountDetails> list = this.discounts;
        probes[13] = true;
        return list;
    }

    public void setDiscounts(List<DiscountDetails> discounts) {
        boolean[] probes = $jacocoInit();
        this.discounts = discounts;
        probes[14] = true;
    }

    public PaymentMethod getPayment() {
        boolean[] probes = $jacocoInit();
        PaymentMethod paymentMethod = this.payment;
        probes[15] = true;
        return paymentMethod;
    }

    public void setPayment(PaymentMethod payment) {
        boolean[] probes = $jacocoInit();
        this.payment = payment;
        probes[16] = true;
    }

    /**
     * Returns the shared BuyerInfo, so setters called on it change this order's buyer data.
     */
    public BuyerInfo getBuyer() {
        boolean[] probes = $jacocoInit();
        BuyerInfo buyerInfo = this.buyer;
        probes[17] = true;
        return buyerInfo;
    }

    public void setBuyer(BuyerInfo buyer) {
        boolean[] probes = $jacocoInit();
        this.buyer = buyer;
        probes[18] = true;
    }

    public String getNote() {
        boolean[] probes = $jacocoInit();
        String note = this.note;
        probes[19] = true;
        return note;
    }

    public void setNote(String note) {
        boolean[] probes = $jacocoInit();
        this.note = note;
        probes[20] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // 21 slots: the constructor takes probe 0 and the twenty accessors take 1 through 20,
            // with getters on odd indices and setters on even ones.
            probes = Offline.getProbes(-4876153453275751085L, "com/taltevo/android/vendor/modual/printer/model/OrderInfo",
                    21);
            $jacocoData = probes;
        }
        return probes;
    }
}
