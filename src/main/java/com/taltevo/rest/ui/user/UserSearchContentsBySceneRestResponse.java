/*
 * Places a SearchContentsBySceneReponse, the paged scene search result, into the response field of
 * the RestResponseBase envelope.
 */
package com.taltevo.rest.ui.user;

import com.taltevo.rest.RestResponseBase;

public class UserSearchContentsBySceneRestResponse extends RestResponseBase {

    private SearchContentsBySceneReponse response;

    public SearchContentsBySceneReponse getResponse() {
        return response;
    }

    public void setResponse(SearchContentsBySceneReponse response) {
        this.response = response;
    }
}
