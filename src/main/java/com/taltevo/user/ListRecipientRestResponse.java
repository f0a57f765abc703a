/*
 * RestResponseBase envelope holding a ListRecipientCommandResponse body, which the getter returns
 * unchanged.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.ListRecipientCommandResponse;

public class ListRecipientRestResponse extends RestResponseBase {

    private ListRecipientCommandResponse response;

    public ListRecipientCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListRecipientCommandResponse response) {
        this.response = response;
    }
}
