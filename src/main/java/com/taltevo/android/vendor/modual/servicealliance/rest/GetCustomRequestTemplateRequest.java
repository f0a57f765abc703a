/*
 * Posts a GetCustomRequestTemplateCommand to /user/getCustomRequestTemplate. The caller attaches a
 * callback, executes call() and casts the reply to the class named below.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetCustomRequestTemplateCommand;
import com.taltevo.rest.user.GetCustomRequestTemplateRestResponse;

/**
 * Request to /user/getCustomRequestTemplate; the body is the given command and the reply is parsed as GetCustomRequestTemplateRestResponse.
 */
public class GetCustomRequestTemplateRequest extends RestRequestBase {
    public GetCustomRequestTemplateRequest(Context context, GetCustomRequestTemplateCommand cmd) {
        super(context, cmd);
        setApi("/user/getCustomRequestTemplate");
        setResponseClazz(GetCustomRequestTemplateRestResponse.class);
    }
}
