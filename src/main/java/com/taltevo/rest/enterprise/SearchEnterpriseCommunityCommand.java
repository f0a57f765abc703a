/*
 * Holds a keyword and two Integers, pageOffset and pageSize, all nullable and stored without range
 * checks. Where SearchEnterpriseCommand has a Long pageAnchor, this class has an Integer
 * pageOffset.
 */
package com.taltevo.rest.enterprise;

public class SearchEnterpriseCommunityCommand {

    private String keyword;
    private Integer pageOffset;
    private Integer pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(Integer pageOffset) {
        this.pageOffset = pageOffset;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
