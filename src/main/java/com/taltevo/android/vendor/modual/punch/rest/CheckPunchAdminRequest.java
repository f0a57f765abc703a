/*
 * Builds the request for the "/techpark/punch/checkPunchAdmin" API: it passes the given command
 * object to the base class and sets PunchCheckPunchAdminRestResponse as the response type.
 */
package com.taltevo.android.vendor.modual.punch.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.punch.PunchCheckPunchAdminRestResponse;

public class CheckPunchAdminRequest extends RestRequestBase {
    public CheckPunchAdminRequest(Context context, Object checkPunchAdminCommand) {
        super(context, checkPunchAdminCommand);
        setApi("/techpark/punch/checkPunchAdmin");
        setResponseClazz(PunchCheckPunchAdminRestResponse.class);
    }
}
