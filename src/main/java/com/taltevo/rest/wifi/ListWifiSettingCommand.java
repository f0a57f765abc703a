/*
 * Requests one page of Wi-Fi settings for an owner, identified by an id and a type string.
 */
package com.taltevo.rest.wifi;

public class ListWifiSettingCommand {

    private Long ownerId;
    private String ownerType;
    /**
     * The paging anchor is a nullable Long, the same type as nextPageAnchor in
     * ListWifiSettingResponse.
     */
    private Long pageAnchor;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
