/*
 * Sends a FetchRecentToPastMessageCommand to /user/fetchRecentToPastMessages and has the reply
 * parsed as a FetchRecentToPastMessagesRestResponse, with no result handling of its own.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.FetchRecentToPastMessageCommand;
import com.taltevo.user.FetchRecentToPastMessagesRestResponse;

public class FetchRecentToPastMessagesRequest extends RestRequestBase{

    public FetchRecentToPastMessagesRequest(Context context, FetchRecentToPastMessageCommand cmd) {
        super(context, cmd);
        setApi("/user/fetchRecentToPastMessages");
        setResponseClazz(FetchRecentToPastMessagesRestResponse.class);
    }

}
