/*
 * Request searching communities by keyword, with a communityType filter, paged by pageOffset.
 */
package com.taltevo.rest.address;

public class SearchCommunityCommand {

    private Byte communityType;
    private String keyword;
    /**
     * Paging here uses an Integer offset, not the Long anchors that
     * ListNearbyMixCommunitiesCommand and the activity commands use.
     */
    private Integer pageOffset;

    public Byte getCommunityType() {
        return communityType;
    }

    public void setCommunityType(Byte communityType) {
        this.communityType = communityType;
    }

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
}
