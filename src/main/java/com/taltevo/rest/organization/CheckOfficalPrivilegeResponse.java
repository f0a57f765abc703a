/*
 * Holds one nullable Byte, officialFlag. OfficialFlag.fromCode maps 1 to YES and every other value
 * to null.
 */
package com.taltevo.rest.organization;

public class CheckOfficalPrivilegeResponse {

    private Byte officialFlag;

    public Byte getOfficialFlag() {
        return officialFlag;
    }

    public void setOfficialFlag(Byte officialFlag) {
        this.officialFlag = officialFlag;
    }
}
