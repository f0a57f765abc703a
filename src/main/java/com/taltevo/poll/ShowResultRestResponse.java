/*
 * Envelope with a PollShowResultResponse payload, readable through the getter and filled only by
 * parsing.
 */
package com.taltevo.poll;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.poll.PollShowResultResponse;

public class ShowResultRestResponse extends RestResponseBase {

    private PollShowResultResponse response;

    public PollShowResultResponse getResponse() {
        return response;
    }
}
