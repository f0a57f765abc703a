/*
 * Pairs an ownerType String with an entityTag String. Both start null and are stored and returned
 * as given, with no trimming or checks.
 */
package com.taltevo.rest.common;

public class ServiceOrderActionData {

    private String ownerType;
    private String entityTag;

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }
}
