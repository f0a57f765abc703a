/*
 * Body of UpdateAndQueryQRResquest. The key's authId and the new floor are boxed values, so either
 * one may be left null and omitted from the request.
 */
package com.taltevo.android.plugin.accesscontrol.rest.temporary;

/** The floor a QR key is to call the lift to. */
public class UpdateAndQueryQRCmd {

    private Long authId;
    private Integer newStorey;

    public Long getAuthId() {
        return authId;
    }

    public void setAuthId(Long authId) {
        this.authId = authId;
    }

    public Integer getNewStorey() {
        return newStorey;
    }

    public void setNewStorey(Integer newStorey) {
        this.newStorey = newStorey;
    }
}
