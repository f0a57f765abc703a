/*
 * Adds one response property typed as ListSearchTypesBySceneReponse to RestResponseBase; the
 * envelope holds this payload and nothing else.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.RestResponseBase;

public class UserListSearchTypesBySceneRestResponse extends RestResponseBase {

    private ListSearchTypesBySceneReponse response;

    public ListSearchTypesBySceneReponse getResponse() {
        return response;
    }

    public void setResponse(ListSearchTypesBySceneReponse response) {
        this.response = response;
    }
}
