/*
 * Sends a PollShowResultCommand to the poll result endpoint and reads the reply as
 * ShowResultRestResponse, with no extra handling.
 */
package com.taltevo.android.rest.poll;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.poll.ShowResultRestResponse;
import com.taltevo.rest.poll.PollShowResultCommand;

public class ShowPollResultRequest extends RestRequestBase {
    public ShowPollResultRequest(Context context, PollShowResultCommand command) {
        super(context, command);
        setApi("/poll/showResult");
        setResponseClazz(ShowResultRestResponse.class);
    }
}
