/*
 * Wraps one UserNotificationSettingDTO as the response payload of the RestResponseBase envelope,
 * null until set.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.RestResponseBase;

public class GetUserNotificationSettingRestResponse extends RestResponseBase {

    private UserNotificationSettingDTO response;

    public UserNotificationSettingDTO getResponse() {
        return response;
    }

    public void setResponse(UserNotificationSettingDTO response) {
        this.response = response;
    }
}
