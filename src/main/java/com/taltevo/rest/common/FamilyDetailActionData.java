/*
 * Action payload that names a family and an inviter by id; toString gives its JSON form.
 */
package com.taltevo.rest.common;

import com.google.gson.Gson;

public class FamilyDetailActionData {

    private Long familyId;
    private Long inviterId;

    public Long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(Long familyId) {
        this.familyId = familyId;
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
        // Builds a fresh Gson on each call; null fields are left out, so an unset inviterId leaves
        // only the familyId key in the output.
        return new Gson().toJson(this);
    }
}
