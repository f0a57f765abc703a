/*
 * Carries only the uid whose snapshot info is requested.
 */
package com.taltevo.rest.user;

public class GetUserSnapshotInfoCommand {

    private Long uid;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
