package com.taltevo.rest.rentalv2;

public class SiteItemDTO {

    private String itemName;
    private Integer counts;

    public String getItemName() {
        return itemName;
    }

    public Integer getCounts() {
        return counts;
    }
}
