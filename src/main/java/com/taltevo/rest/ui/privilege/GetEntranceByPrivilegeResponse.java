/*
 * Carries the entrance privilege as a plain string, which EntrancePrivilege.fromCode can turn back
 * into a constant or null.
 */
package com.taltevo.rest.ui.privilege;

public class GetEntranceByPrivilegeResponse {

    private String entrancePrivilege;

    public String getEntrancePrivilege() {
        return entrancePrivilege;
    }

    public void setEntrancePrivilege(String entrancePrivilege) {
        this.entrancePrivilege = entrancePrivilege;
    }
}
