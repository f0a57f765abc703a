/*
 * Sends a ForwardTopicCommand to /forum/forwardTopic and expects a LongRestResponse reply; the
 * class adds no result handling of its own.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.response.LongRestResponse;
import com.taltevo.rest.forum.ForwardTopicCommand;

public class ForwardTopicRequest extends RestRequestBase {

    public ForwardTopicRequest(Context context, ForwardTopicCommand cmd){
        super(context, cmd);
        
        setApi("/forum/forwardTopic");
        
        setResponseClazz(LongRestResponse.class);
    }
}
