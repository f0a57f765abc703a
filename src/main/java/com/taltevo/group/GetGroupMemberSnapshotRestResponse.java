/*
 * Envelope with one GroupMemberDTO payload, readable through the getter and filled only by
 * parsing.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupMemberDTO;

public class GetGroupMemberSnapshotRestResponse extends RestResponseBase {

    private GroupMemberDTO response;

    public GroupMemberDTO getResponse() {
        return response;
    }
}
