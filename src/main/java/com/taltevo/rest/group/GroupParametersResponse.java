/*
 * Exposes three Byte flags, for member posting, group creation and admin broadcasting, that can
 * only be read here and may each be null.
 */
package com.taltevo.rest.group;

public class GroupParametersResponse {

    private Byte memberPostFlag;
    private Byte createFlag;
    private Byte adminBroadcastFlag;

    public Byte getMemberPostFlag() {
        return memberPostFlag;
    }

    public Byte getCreateFlag() {
        return createFlag;
    }

    public Byte getAdminBroadcastFlag() {
        return adminBroadcastFlag;
    }
}
