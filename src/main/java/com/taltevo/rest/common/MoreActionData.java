/*
 * Action payload naming an item location and item group, serializable through
 * java.io.Serializable.
 */
package com.taltevo.rest.common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing its
 * fields changes that id.
 */
public class MoreActionData implements Serializable {

    private String itemLocation;
    private String itemGroup;

    public String getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(String itemLocation) {
        this.itemLocation = itemLocation;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }
}
