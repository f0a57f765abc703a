/*
 * RestResponseBase subclass that exposes a SearchFlowCasesResponse through a getter only; no
 * setter exists.
 */
package com.taltevo.rest.flow;

import com.taltevo.rest.RestResponseBase;

public class SearchFlowCasesRestResponse extends RestResponseBase {
    private SearchFlowCasesResponse response;

    public SearchFlowCasesResponse getResponse() {
        return response;
    }
}
