/*
 * Describes one invitation recipient by an identifier string, an invite name and a Byte invite
 * type.
 */
package com.taltevo.rest.user;

public class InvitationDTO {

    /**
     * A single identifier, whereas CreateInvitationCommand carries one combined identifiers
     * string.
     */
    private String identifier;
    private String inviteName;
    private Byte inviteType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public Byte getInviteType() {
        return inviteType;
    }

    public void setInviteType(Byte inviteType) {
        this.inviteType = inviteType;
    }
}
