/*
 * Request searching for buildings in one communityId by keyword. Both are mutable fields with no
 * validation, so a null keyword is held as it is.
 */
package com.taltevo.rest.address;

public class ListBuildingByKeywordCommand {

    private Long communityId;
    private String keyword;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
