/*
 * Response envelope that extends RestResponseBase and carries a ListMemberCommandResponse payload,
 * readable through getResponse.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class ListMembersInStatusRestResponse extends RestResponseBase {

    private ListMemberCommandResponse response;

    public ListMemberCommandResponse getResponse() {
        return response;
    }
}
