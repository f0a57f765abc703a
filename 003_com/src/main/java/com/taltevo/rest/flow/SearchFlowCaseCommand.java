package com.taltevo.rest.flow;

public class SearchFlowCaseCommand {
    private Byte flowCaseSearchType;
    private Byte flowCaseStatus;
    private String keyword;
    private Long pageAnchor;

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
}
