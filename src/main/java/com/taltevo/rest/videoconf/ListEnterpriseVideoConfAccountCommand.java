/*
 * Selects the enterprise, by a boxed Long id, whose video conference accounts are listed.
 */
package com.taltevo.rest.videoconf;

public class ListEnterpriseVideoConfAccountCommand {

    private Long enterpriseId;

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
