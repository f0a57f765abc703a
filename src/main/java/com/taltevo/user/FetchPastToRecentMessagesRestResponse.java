/*
 * Typed envelope whose FetchMessageCommandResponse body sits beside the RestResponseBase fields;
 * the same body type serves the recent-to-past fetch.
 */
package com.taltevo.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.FetchMessageCommandResponse;

public class FetchPastToRecentMessagesRestResponse extends RestResponseBase {

    private FetchMessageCommandResponse response;

    public FetchMessageCommandResponse getResponse() {
        return response;
    }

    public void setResponse(FetchMessageCommandResponse response) {
        this.response = response;
    }
}
