/*
 * Envelope with a ListMemberCommandResponse payload that callers read through the getter but
 * cannot set.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ListMemberCommandResponse;

public class ListMembersInRoleRestResponse extends RestResponseBase {

    private ListMemberCommandResponse response;

    public ListMemberCommandResponse getResponse() {
        return response;
    }
}
