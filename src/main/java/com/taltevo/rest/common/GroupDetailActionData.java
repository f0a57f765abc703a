/*
 * Action payload for a group: a group id, a byte private flag and an inviter id, rendered as JSON
 * by toString.
 */
package com.taltevo.rest.common;

import com.google.gson.Gson;

public class GroupDetailActionData {

    private Long groupId;
    private Byte privateFlag;
    private Long inviterId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Byte getPrivateFlag() {
        return privateFlag;
    }

    public void setPrivateFlag(Byte privateFlag) {
        this.privateFlag = privateFlag;
    }

    public Long getInviterId() {
        return inviterId;
    }

    public void setInviterId(Long inviterId) {
        this.inviterId = inviterId;
    }

    /** The JSON form, as the server and the QR codes carry it. */
    @Override
    public String toString() {
        // Gson writes the Byte flag as a number and skips null fields; with groupId 5 and
        // privateFlag 1 set and inviterId unset, the output holds those two keys and no inviterId
        // key.
        return new Gson().toJson(this);
    }
}
