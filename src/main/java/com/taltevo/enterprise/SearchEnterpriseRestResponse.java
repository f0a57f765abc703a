/*
 * Enterprise search reply that wraps the search command's response object under response, the same
 * type as the by-community listing.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.SearchEnterpriseCommandResponse;

public class SearchEnterpriseRestResponse extends RestResponseBase {

    private SearchEnterpriseCommandResponse response;

    public SearchEnterpriseCommandResponse getResponse() {
        return response;
    }

    public void setResponse(SearchEnterpriseCommandResponse response) {
        this.response = response;
    }
}
