/*
 * One selectable site item with an id, name, BigDecimal price, count and default order. Every
 * field except defaultOrder has a setter.
 */
package com.taltevo.rest.rentalv2;

public class SiteItemDTO {
    private Long id;
    private java.math.BigDecimal itemPrice;
    /**
     * Has no setter, so only reflection can fill it.
     */
    private Integer defaultOrder;

    private String itemName;
    /**
     * Unlike the Double counts on bills and rules, this count is a whole Integer.
     */
    private Integer counts;

    public String getItemName() {
        return itemName;
    }

    public Integer getCounts() {
        return counts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public java.math.BigDecimal getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(java.math.BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }

    public Integer getDefaultOrder() {
        return defaultOrder;
    }
}
