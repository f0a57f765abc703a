/*
 * Envelope with a list of GroupMemberDTO; the list is null, not empty, when the reply omits it.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupMemberDTO;
import java.util.List;

public class ListGroupWaitingAcceptancesRestResponse extends RestResponseBase {

    private List<GroupMemberDTO> response;

    public List<GroupMemberDTO> getResponse() {
        return response;
    }
}
