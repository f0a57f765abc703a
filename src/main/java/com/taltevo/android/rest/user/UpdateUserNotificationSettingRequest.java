/*
 * Builds the call that updates a user's notification setting at
 * /user/updateUserNotificationSetting, and carries an extra session identifier string alongside
 * the request.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.UpdateUserNotificationSettingCommand;
import com.taltevo.rest.user.UpdateUserNotificationSettingRestResponse;

public class UpdateUserNotificationSettingRequest extends RestRequestBase {

    /**
     * Nothing in this class reads it except the getter; it stays null until setSessionIdentifier
     * is called.
     */
    private String mSessionIdentifier;

    public UpdateUserNotificationSettingRequest(Context context, UpdateUserNotificationSettingCommand request) {
        super(context, request);
        setApi("/user/updateUserNotificationSetting");
        setResponseClazz(UpdateUserNotificationSettingRestResponse.class);
    }

    public String getSessionIdentifier() {
        return mSessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.mSessionIdentifier = sessionIdentifier;
    }
}
