/*
 * Requests a page of yellow page entries for an owner id, narrowed by a byte type and continued by
 * a page anchor.
 */
package com.taltevo.rest.yellowPage;

public class GetYellowPageListCommand {

    private Long ownerId;
    /**
     * This type is a byte code, not the Long type used by the service alliance commands.
     */
    private Byte type;
    private Long pageAnchor;

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }
}
