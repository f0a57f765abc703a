/*
 * Reply for the contacts of one enterprise, wrapping the list command's response object instead of
 * a bare list under response.
 */
package com.taltevo.enterprise;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommandResponse;

public class ListContactsByEnterpriseIdRestResponse extends RestResponseBase {

    private ListContactsByEnterpriseIdCommandResponse response;

    public ListContactsByEnterpriseIdCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListContactsByEnterpriseIdCommandResponse response) {
        this.response = response;
    }
}
