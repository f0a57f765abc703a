/*
 * Binds a CreateDoorVisitorCommand to /aclink/createDoorVistor. The reply is read only as a
 * RestResponseBase, so it reports success or failure but carries no data.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.CreateDoorVisitorCommand;

/** Gives a visitor a door key. */
public class CreateDoorVistorRequest extends RestRequestBase {

    public CreateDoorVistorRequest(Context context, CreateDoorVisitorCommand cmd) {
        super(context, cmd);
        setApi("/aclink/createDoorVistor");
        setResponseClazz(RestResponseBase.class);
    }
}
