/*
 * Holds one nullable Long enterpriseId, set and read through plain accessors.
 */
package com.taltevo.rest.enterprise;

public class ListContactsByEnterpriseIdCommand {

    private Long enterpriseId;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
