/*
 * Response envelope extending RestResponseBase whose payload is a single GroupMemberDTO.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class UpdateGroupMemberRestResponse extends RestResponseBase {

    private GroupMemberDTO response;

    public GroupMemberDTO getResponse() {
        return response;
    }
}
