/*
 * Extends the common RestResponseBase envelope with one response field holding a
 * ListContactBySceneRespose payload, which is null until set.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.RestResponseBase;

public class UserListContactsBySceneRestResponse extends RestResponseBase {

    private ListContactBySceneRespose response;

    public ListContactBySceneRespose getResponse() {
        return response;
    }

    public void setResponse(ListContactBySceneRespose response) {
        this.response = response;
    }
}
