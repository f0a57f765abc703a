/*
 * Request carrying only a community id, set through its setter.
 */
package com.taltevo.rest.techpark.park;

public class RechargeRecordListCommand {

    private Long communityId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }
}
