/*
 * Posts a PollVoteCommand to the vote endpoint and reads the reply as VoteRestResponse.
 */
package com.taltevo.android.rest.poll;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.poll.VoteRestResponse;
import com.taltevo.rest.poll.PollVoteCommand;

public class VoteRequest extends RestRequestBase {
    public VoteRequest(Context context, PollVoteCommand command) {
        super(context, command);
        setApi("/poll/vote");
        setResponseClazz(VoteRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // Only delegates to the base class and adds no handling of its own.
        super.onBackgroundResult();
    }
}
