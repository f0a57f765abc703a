/*
 * Groups launchpad items under one category: the category's id, display name, icon URL, alignment
 * code and the list of LaunchPadItemDTO entries it holds. Every field has a getter and a setter.
 */
package com.taltevo.rest.launchpad;

import java.util.List;

public class CategryItemDTO {

    private Long categryId;
    private String categryName;
    private String categryIconUrl;
    /**
     * Alignment code that ItemServiceCategryAlign.fromCode maps: 0 is LEFT, 1 is CENTER, and any
     * other value gives null.
     */
    private Byte categryAlign;
    /**
     * The setter stores the list reference as given, without copying it.
     */
    private List<LaunchPadItemDTO> launchPadItems;

    public Long getCategryId() {
        return categryId;
    }

    public void setCategryId(Long categryId) {
        this.categryId = categryId;
    }

    public String getCategryName() {
        return categryName;
    }

    public void setCategryName(String categryName) {
        this.categryName = categryName;
    }

    public String getCategryIconUrl() {
        return categryIconUrl;
    }

    public void setCategryIconUrl(String categryIconUrl) {
        this.categryIconUrl = categryIconUrl;
    }

    public Byte getCategryAlign() {
        return categryAlign;
    }

    public void setCategryAlign(Byte categryAlign) {
        this.categryAlign = categryAlign;
    }

    public List<LaunchPadItemDTO> getLaunchPadItems() {
        return launchPadItems;
    }

    public void setLaunchPadItems(List<LaunchPadItemDTO> launchPadItems) {
        this.launchPadItems = launchPadItems;
    }
}
