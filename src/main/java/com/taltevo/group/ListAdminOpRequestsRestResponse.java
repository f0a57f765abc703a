/*
 * Envelope with a ListAdminOpRequestCommandResponse payload; there is no setter, so the field is
 * filled only when the reply is parsed.
 */
package com.taltevo.group;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ListAdminOpRequestCommandResponse;

public class ListAdminOpRequestsRestResponse extends RestResponseBase {

    private ListAdminOpRequestCommandResponse response;

    public ListAdminOpRequestCommandResponse getResponse() {
        return response;
    }
}
