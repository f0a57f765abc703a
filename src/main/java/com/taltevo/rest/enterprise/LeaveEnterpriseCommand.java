/*
 * Carries one nullable Long enterpriseId through a plain getter and setter.
 */
package com.taltevo.rest.enterprise;

public class LeaveEnterpriseCommand {

    private Long enterpriseId;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
