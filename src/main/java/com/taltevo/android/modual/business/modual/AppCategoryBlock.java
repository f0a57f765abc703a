/*
 * Holds one launchpad category taken from a CategryItemDTO. The constructor copies the id, name,
 * icon URL, alignment and item list out of the DTO once, and the getters and setters then work on
 * those copies. Changing a field does not write back to the DTO. Replacing the DTO through its
 * setter does not refresh the other fields.
 */
package com.taltevo.android.modual.business.modual;

import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.rest.launchpad.CategryItemDTO;

import java.util.List;

/**
 * 业务应用数据模型
 */
public class AppCategoryBlock {

    private CategryItemDTO categryItemDTO;
    private Long categryId;  //分类Id
    private String categryName;  //分类名称
    private String categryIconUrl; //分类图标地址
    private Byte categryAlign;  //分类对齐方式
    private List<LaunchpadItem> launchpadItems;

    public AppCategoryBlock(CategryItemDTO categryItemDTO) {

        // A null DTO leaves every field null, including the item list, so callers of the getters
        // must handle null.
        if (categryItemDTO == null) {
            return;
        }

        this.categryItemDTO = categryItemDTO;
        this.categryId = categryItemDTO.getCategryId();
        this.categryName = categryItemDTO.getCategryName();
        this.categryIconUrl = categryItemDTO.getCategryIconUrl();
        this.categryAlign = categryItemDTO.getCategryAlign();
        // The DTO's raw items are converted here with LaunchpadItem.wrap, so getLaunchpadItems
        // returns LaunchpadItem objects rather than the DTO's own item type.
        this.launchpadItems = LaunchpadItem.wrap(categryItemDTO.getLaunchPadItems());
    }

    public CategryItemDTO getCategryItemDTO() {
        return categryItemDTO;
    }

    public void setCategryItemDTO(CategryItemDTO categryItemDTO) {
        this.categryItemDTO = categryItemDTO;
    }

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

    public List<LaunchpadItem> getLaunchpadItems() {
        return launchpadItems;
    }

    public void setLaunchpadItems(List<LaunchpadItem> launchpadItems) {
        this.launchpadItems = launchpadItems;
    }
}
