/*
 * Read-only list of privilege names held as plain strings.
 */
package com.taltevo.rest.pmtask;

import java.util.List;

public class GetPrivilegesResponse {

    private List<String> privileges;

    public List<String> getPrivileges() {
        return privileges;
    }
}
