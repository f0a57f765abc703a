/*
 * Extends RestResponseBase with one response field of type ListContractsResponse, which stays null
 * until setResponse stores a value.
 */
package com.taltevo.rest.contract;

import com.taltevo.rest.RestResponseBase;

public class ListContractsByOraganizationIdRestResponse extends RestResponseBase {

    private ListContractsResponse response;

    public ListContractsResponse getResponse() {
        return response;
    }

    public void setResponse(ListContractsResponse response) {
        this.response = response;
    }
}
