/*
 * Plain holder for one printable order: shop, recipient, time, total and the list of goods. All of
 * it is read and written through getters and setters with no checks.
 */
package com.taltevo.android.browser.app.zlprinter.print.modual;

import java.util.List;

/**
 * An order to print, parsed from the web page's JSON.
 */
public class Order {

    /**
     * Every value but the goods is text, so numbers such as amount keep the exact form the page
     * sent and need no parsing here.
     */
    private String orderNo;
    private String time;
    private String recipient_name;
    private String recipient_phone;
    private String recipient_address;
    private String amount;
    private String shopName;
    private String shopContact;
    /**
     * Null until setGoodList runs; the setter stores the very list it is given.
     */
    private List<Good> goodList;

    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getRecipient_name() { return recipient_name; }
    public void setRecipient_name(String recipient_name) { this.recipient_name = recipient_name; }
    public String getRecipient_phone() { return recipient_phone; }
    public void setRecipient_phone(String recipient_phone) { this.recipient_phone = recipient_phone; }
    public String getRecipient_address() { return recipient_address; }
    public void setRecipient_address(String recipient_address) { this.recipient_address = recipient_address; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopContact() { return shopContact; }
    public void setShopContact(String shopContact) { this.shopContact = shopContact; }
    /**
     * Gives back the stored list itself, so changes made through it change the order.
     */
    public List<Good> getGoodList() { return goodList; }
    public void setGoodList(List<Good> goodList) { this.goodList = goodList; }
}
