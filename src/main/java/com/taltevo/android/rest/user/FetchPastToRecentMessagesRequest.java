/*
 * Sends a FetchPastToRecentMessageCommand to /user/fetchPastToRecentMessages and has the reply
 * parsed as a FetchPastToRecentMessagesRestResponse, with no result handling of its own.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.FetchPastToRecentMessageCommand;
import com.taltevo.user.FetchPastToRecentMessagesRestResponse;

public class FetchPastToRecentMessagesRequest extends RestRequestBase{

    public FetchPastToRecentMessagesRequest(Context context, FetchPastToRecentMessageCommand cmd) {
        super(context, cmd);
        setApi("/user/fetchPastToRecentMessages");
        setResponseClazz(FetchPastToRecentMessagesRestResponse.class);
    }

}
