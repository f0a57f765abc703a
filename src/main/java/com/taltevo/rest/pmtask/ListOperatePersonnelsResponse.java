/*
 * Holds a list of OrganizationMemberDTO entries, returned by reference as stored and null until
 * populated.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.organization.OrganizationMemberDTO;
import java.util.List;

public class ListOperatePersonnelsResponse {

    private List<OrganizationMemberDTO> members;

    public List<OrganizationMemberDTO> getMembers() {
        return members;
    }
}
