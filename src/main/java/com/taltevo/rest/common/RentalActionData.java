/*
 * Holds a resource type id and three Byte codes, pageType, communityFilterFlag and payMode, all
 * nullable, and implements Serializable.
 */
package com.taltevo.rest.common;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java computes one from the class structure, so adding or
 * removing a field changes the serialized identity.
 */
public class RentalActionData implements Serializable {

    private Long resourceTypeId;
    private Byte pageType;
    private Byte communityFilterFlag;
    private Byte payMode;

    public Long getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(Long resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public Byte getPageType() {
        return pageType;
    }

    public void setPageType(Byte pageType) {
        this.pageType = pageType;
    }

    public Byte getCommunityFilterFlag() {
        return communityFilterFlag;
    }

    public void setCommunityFilterFlag(Byte communityFilterFlag) {
        this.communityFilterFlag = communityFilterFlag;
    }

    public Byte getPayMode() {
        return payMode;
    }

    public void setPayMode(Byte payMode) {
        this.payMode = payMode;
    }
}
