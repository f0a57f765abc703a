/*
 * Extends RestResponseBase with a list response of GetNamespaceListResponse entries, each giving a
 * namespace id, an enterprise id and a name.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;
import java.util.List;

public class GetConferenceNamespaceIdListRestResponse extends RestResponseBase {

    private List<GetNamespaceListResponse> response;

    public List<GetNamespaceListResponse> getResponse() {
        return response;
    }

    public void setResponse(List<GetNamespaceListResponse> response) {
        this.response = response;
    }
}
