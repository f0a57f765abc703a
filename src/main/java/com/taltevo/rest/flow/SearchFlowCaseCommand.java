/*
 * Mutable search request for flow cases. It holds a search-type byte, a status byte, a keyword, a
 * paging anchor, a module id, and an owner given as a type string plus an id. Every field is boxed
 * and stays null until set, so at this level each filter is optional.
 */
package com.taltevo.rest.flow;

public class SearchFlowCaseCommand {
    /**
     * FlowCaseSearchType.fromCode can read this byte code; it returns null for a null code or any
     * code outside 0 to 3.
     */
    private Byte flowCaseSearchType;
    private Byte flowCaseStatus;
    private String keyword;
    private Long pageAnchor;
    private Long moduleId;
    private String ownerType;
    private Long ownerId;

    public Byte getFlowCaseSearchType() {
        return flowCaseSearchType;
    }

    public void setFlowCaseSearchType(Byte flowCaseSearchType) {
        this.flowCaseSearchType = flowCaseSearchType;
    }

    public Byte getFlowCaseStatus() {
        return flowCaseStatus;
    }

    public void setFlowCaseStatus(Byte flowCaseStatus) {
        this.flowCaseStatus = flowCaseStatus;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
