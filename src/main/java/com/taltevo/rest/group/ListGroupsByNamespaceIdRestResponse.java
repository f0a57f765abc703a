/*
 * Wraps ListGroupCommandResponse, so a page is read as getResponse().getGroups() and
 * getResponse().getNextPageAnchor().
 */
package com.taltevo.rest.group;

import com.taltevo.rest.RestResponseBase;

public class ListGroupsByNamespaceIdRestResponse extends RestResponseBase {

    private ListGroupCommandResponse response;

    public ListGroupCommandResponse getResponse() {
        return response;
    }
}
