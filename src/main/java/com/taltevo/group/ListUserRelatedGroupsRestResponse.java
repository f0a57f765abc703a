/*
 * Envelope with a list of GroupDTO that callers can read but not set; it is null when the reply
 * carries none.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import java.util.List;

public class ListUserRelatedGroupsRestResponse extends RestResponseBase {

    private List<GroupDTO> response;

    public List<GroupDTO> getResponse() {
        return response;
    }
}
