/*
 * Reads the user's notification setting: the constructor passes the
 * GetUserNotificationSettingCommand to RestRequestBase, points it at
 * /user/getUserNotificationSetting and sets GetUserNotificationSettingRestResponse as the class
 * the reply is read into.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetUserNotificationSettingCommand;
import com.taltevo.rest.user.GetUserNotificationSettingRestResponse;

public class GetUserNotificationSettingRequest extends RestRequestBase {

    public GetUserNotificationSettingRequest(Context context, GetUserNotificationSettingCommand request) {
        super(context, request);
        setApi("/user/getUserNotificationSetting");
        setResponseClazz(GetUserNotificationSettingRestResponse.class);
    }

}
