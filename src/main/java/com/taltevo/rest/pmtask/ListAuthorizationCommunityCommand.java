/*
 * Request parameters of an organization id and a search keyword; each starts null and has its own
 * setter.
 */
package com.taltevo.rest.pmtask;

public class ListAuthorizationCommunityCommand {

    private Long organizationId;
    private String keyword;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
