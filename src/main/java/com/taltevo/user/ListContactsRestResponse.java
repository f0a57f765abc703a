/*
 * RestResponseBase envelope for a ListContactsCommandResponse body; response stays null until
 * setResponse is called.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.ListContactsCommandResponse;

public class ListContactsRestResponse extends RestResponseBase {

    private ListContactsCommandResponse response;

    public ListContactsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListContactsCommandResponse response) {
        this.response = response;
    }
}
