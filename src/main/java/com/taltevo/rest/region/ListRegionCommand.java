/*
 * Region query filters: a keyword, a parent id, a scope byte and a status byte, each a nullable
 * bean property with no checks.
 */
package com.taltevo.rest.region;

public class ListRegionCommand {

    private String keyword;
    private Long parentId;
    /**
     * RegionScope.fromCode turns this byte into a constant: 1 gives CITY, 2 gives AREA and
     * anything else gives null.
     */
    private Byte scope;
    private Byte status;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Byte getScope() {
        return scope;
    }

    public void setScope(Byte scope) {
        this.scope = scope;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
