package com.taltevo.namespace;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommandResponse;

public class ListCommunityByNamespaceRestResponse extends RestResponseBase {

    private ListCommunityByNamespaceCommandResponse response;

    public ListCommunityByNamespaceCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListCommunityByNamespaceCommandResponse response) {
        this.response = response;
    }
}
