/*
 * Reuses ListCommunityByNamespaceCommandResponse from the namespace package as its payload, so it
 * carries the same community list and nextPageAnchor. Any change to that class changes this
 * response too.
 */
package com.taltevo.rest.organization;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommandResponse;

public class ListCommunitiesByOrganizationIdRestResponse extends RestResponseBase {

    private ListCommunityByNamespaceCommandResponse response;

    public ListCommunityByNamespaceCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListCommunityByNamespaceCommandResponse response) {
        this.response = response;
    }
}
