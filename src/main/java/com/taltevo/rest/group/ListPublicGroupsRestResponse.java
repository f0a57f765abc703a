/*
 * Response envelope extending RestResponseBase whose payload is a plain list of GroupDTO entries.
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class ListPublicGroupsRestResponse extends RestResponseBase {

    private List<GroupDTO> response;

    public List<GroupDTO> getResponse() {
        return response;
    }
}
