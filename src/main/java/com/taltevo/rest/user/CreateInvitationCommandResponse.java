/*
 * Returns a single invite code string, null until set; no other details of the invitation are
 * carried.
 */
package com.taltevo.rest.user;

public class CreateInvitationCommandResponse {

    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
