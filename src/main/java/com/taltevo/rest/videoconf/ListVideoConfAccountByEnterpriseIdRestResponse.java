/*
 * Extends RestResponseBase with a response field holding a ListEnterpriseVideoConfAccountResponse,
 * whose list gives the accounts as ConfAccountDTO entries.
 */
package com.taltevo.rest.videoconf;

import com.taltevo.rest.RestResponseBase;

public class ListVideoConfAccountByEnterpriseIdRestResponse extends RestResponseBase {

    private ListEnterpriseVideoConfAccountResponse response;

    public ListEnterpriseVideoConfAccountResponse getResponse() {
        return response;
    }

    public void setResponse(ListEnterpriseVideoConfAccountResponse response) {
        this.response = response;
    }
}
