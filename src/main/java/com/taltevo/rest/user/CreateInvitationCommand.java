/*
 * Requests an invitation from a single identifiers string, a Byte invite type and a target entity
 * type string.
 */
package com.taltevo.rest.user;

public class CreateInvitationCommand {

    /**
     * This is one String despite the plural name; how several identifiers are packed into it is
     * left to whoever reads it.
     */
    private String identifiers;
    private Byte inviteType;
    private String targetEntityType;

    public String getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(String identifiers) {
        this.identifiers = identifiers;
    }

    public Byte getInviteType() {
        return inviteType;
    }

    public void setInviteType(Byte inviteType) {
        this.inviteType = inviteType;
    }

    public String getTargetEntityType() {
        return targetEntityType;
    }

    public void setTargetEntityType(String targetEntityType) {
        this.targetEntityType = targetEntityType;
    }
}
