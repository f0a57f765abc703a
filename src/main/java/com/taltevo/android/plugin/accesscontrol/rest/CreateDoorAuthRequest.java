/*
 * Binds a CreateDoorAuthCommand to /aclink/createAuth. The reply is read only as a
 * RestResponseBase, so it carries success or failure but no data.
 */
package com.taltevo.android.plugin.accesscontrol.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.CreateDoorAuthCommand;

/** Gives a user a door key. */
public class CreateDoorAuthRequest extends RestRequestBase {

    public CreateDoorAuthRequest(Context context, CreateDoorAuthCommand cmd) {
        super(context, cmd);
        setApi("/aclink/createAuth");
        setResponseClazz(RestResponseBase.class);
    }
}
