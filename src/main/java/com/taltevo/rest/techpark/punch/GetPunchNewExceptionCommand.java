/*
 * Request carrying only an enterprise id, written through its setter.
 */
package com.taltevo.rest.techpark.punch;

public class GetPunchNewExceptionCommand {

    private Long enterpriseId;

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
