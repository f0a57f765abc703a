/*
 * Request pairing a community id with an email string. Both are nullable and are stored without
 * format checks.
 */
package com.taltevo.rest.organization;

public class ListOrganizationsByEmailCommand {

    private Long communityId;
    private String email;

    public Long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
