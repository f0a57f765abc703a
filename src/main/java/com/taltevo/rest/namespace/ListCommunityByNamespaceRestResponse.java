/*
 * Adds a ListCommunityByNamespaceCommandResponse payload to the inherited RestResponseBase fields;
 * response stays null until it is set.
 */
package com.taltevo.rest.namespace;

import com.taltevo.rest.RestResponseBase;

public class ListCommunityByNamespaceRestResponse extends RestResponseBase {

    private ListCommunityByNamespaceCommandResponse response;

    public ListCommunityByNamespaceCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListCommunityByNamespaceCommandResponse response) {
        this.response = response;
    }
}
