/*
 * Carries one nullable Long organizationId, assigned through its single method, setOrganizationId.
 */
package com.taltevo.rest.contract;

public class ListContractsByOraganizationIdCommand {

    private Long organizationId;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }
}
