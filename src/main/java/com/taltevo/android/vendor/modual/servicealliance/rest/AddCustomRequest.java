/*
 * Posts the given AddRequestCommand to /user/addCustomRequest. Unlike its neighbours, it sets no
 * response class here.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.AddRequestCommand;

/**
 * Request to /user/addCustomRequest; the body is the given command.
 */
public class AddCustomRequest extends RestRequestBase {
    public AddCustomRequest(Context context, AddRequestCommand cmd) {
        super(context, cmd);
        setApi("/user/addCustomRequest");
    }
}
