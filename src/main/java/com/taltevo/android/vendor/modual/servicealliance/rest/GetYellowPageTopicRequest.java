/*
 * Describes one REST call: the yellow page topic command is sent to the getYellowPageTopic API
 * path, and the reply is parsed into GetYellowPageTopicRestResponse.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.yellowPage.GetYellowPageTopicCommand;
import com.taltevo.yellowPage.GetYellowPageTopicRestResponse;

public class GetYellowPageTopicRequest extends RestRequestBase{
    public GetYellowPageTopicRequest(Context context, GetYellowPageTopicCommand command) {
        super(context,command);
        setApi("/yellowPage/getYellowPageTopic");
        setResponseClazz(GetYellowPageTopicRestResponse.class);
    }

}
