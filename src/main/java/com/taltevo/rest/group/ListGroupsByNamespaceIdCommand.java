/*
 * Gathers filters for listing groups: namespace id, community id, a privacy flag byte, keywords
 * and a category id, plus a Long page anchor. Every setter stores its value unchecked, so any
 * filter may be null.
 */
package com.taltevo.rest.group;

public class ListGroupsByNamespaceIdCommand {

    private Long pageAnchor;
    private Long communityId;
    private Integer namespaceId;
    /**
     * Byte that GroupPrivacy.fromCode reads as 0 for PUBLIC or 1 for PRIVATE, and any other value
     * as null.
     */
    private Byte privateFlag;
    private String keywords;
    private Long categoryId;

    /**
     * pageAnchor is the only field here that also has a getter.
     */
    public Long getPageAnchor() {
        return pageAnchor;
    }

    public void setPageAnchor(Long pageAnchor) {
        this.pageAnchor = pageAnchor;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
