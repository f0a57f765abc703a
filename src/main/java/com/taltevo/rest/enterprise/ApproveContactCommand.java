/*
 * Pairs an enterpriseId with a userId, both nullable Longs. RejectContactCommand has the same two
 * fields and accessors.
 */
package com.taltevo.rest.enterprise;

public class ApproveContactCommand {

    private Long enterpriseId;
    private Long userId;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
