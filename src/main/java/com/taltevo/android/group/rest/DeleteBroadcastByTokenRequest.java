/*
 * Binds a DeleteBroadcastByTokenCommand to the /group/deleteBroadcastByToken endpoint and expects
 * only a plain RestResponseBase in reply.
 */
package com.taltevo.android.group.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

public class DeleteBroadcastByTokenRequest extends RestRequestBase {

    public DeleteBroadcastByTokenRequest(Context context, DeleteBroadcastByTokenCommand command) {
        super(context, command);

        setApi("/group/deleteBroadcastByToken");

        setResponseClazz(RestResponseBase.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }


}
