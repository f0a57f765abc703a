/*
 * Sends a GetHotlineListCommand to /hotline/getHotlineList through RestRequestBase, and registers
 * GetHotlineListRestResponse as the type the reply is read into, all within the constructor.
 */
package com.taltevo.android.rest.hotline;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.servicehotline.GetHotlineListCommand;
import com.taltevo.rest.servicehotline.GetHotlineListRestResponse;

/**
 * 服务热线
 */
public class GetHotlineListRequest extends RestRequestBase {

    public GetHotlineListRequest(Context context, GetHotlineListCommand command) {
        super(context, command);
        setApi("/hotline/getHotlineList");
        setResponseClazz(GetHotlineListRestResponse.class);
    }
}
