/*
 * Holds an authority check for a parking clearance action: organization, community and an action
 * type byte, each set through a setter.
 */
package com.taltevo.rest.parking.clearance;

public class CheckAuthorityCommand {

    private Long organizationId;
    private Long communityId;
    private Byte actionType;

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setActionType(Byte actionType) {
        this.actionType = actionType;
    }
}
