/*
 * Request carrying one nullable familyId, which the setter stores without checks.
 */
package com.taltevo.rest.organization.pm;

public class ListFamilyBillsAndPaysByFamilyIdCommand {

    private Long familyId;

    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
    }
}
