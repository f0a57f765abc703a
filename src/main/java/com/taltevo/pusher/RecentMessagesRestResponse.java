/*
 * Envelope with a RecentMessageCommandResponse payload and both accessors; the field is null until
 * setResponse or parsing assigns it.
 */
package com.taltevo.pusher;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pusher.RecentMessageCommandResponse;

public class RecentMessagesRestResponse extends RestResponseBase {

    private RecentMessageCommandResponse response;

    public RecentMessageCommandResponse getResponse() {
        return response;
    }

    public void setResponse(RecentMessageCommandResponse response) {
        this.response = response;
    }
}
