/*
 * Posts a CheckOfficalPrivilegeBySceneCommand to the organisation privilege check API and has
 * RestRequestBase parse the reply as a CheckOfficalPrivilegeBySceneRestResponse; the constructor
 * is the whole class.
 */
package com.taltevo.android.rest.org;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneCommand;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneRestResponse;

public class CheckOfficalPrivilegeBySceneRequest extends RestRequestBase {

    public CheckOfficalPrivilegeBySceneRequest(Context context, CheckOfficalPrivilegeBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.ORG_CHECKOFFICALPRIVILEGEBYSCENE_URL);
        setResponseClazz(CheckOfficalPrivilegeBySceneRestResponse.class);
    }
}
