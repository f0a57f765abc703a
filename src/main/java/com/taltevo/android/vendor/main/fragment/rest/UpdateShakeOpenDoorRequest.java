/*
 * Wraps an UpdateShakeOpenDoorCommand as a REST request to the /user/updateShakeOpenDoor endpoint.
 */
package com.taltevo.android.vendor.main.fragment.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UpdateShakeOpenDoorCommand;

public class UpdateShakeOpenDoorRequest extends RestRequestBase {
    public UpdateShakeOpenDoorRequest(Context context, UpdateShakeOpenDoorCommand request) {
        super(context, request);
        setApi("/user/updateShakeOpenDoor");
        // The plain RestResponseBase class is given as the response type, so no payload beyond the
        // base response fields is parsed. Background result handling is left to the base class.
        setResponseClazz(RestResponseBase.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
