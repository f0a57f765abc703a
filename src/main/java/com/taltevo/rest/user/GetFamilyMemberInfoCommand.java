/*
 * Holds only the uid of the member to look up.
 */
package com.taltevo.rest.user;

public class GetFamilyMemberInfoCommand {

    private Long uid;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
