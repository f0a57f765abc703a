/*
 * Reply to signing up for an activity, with the activity as an ActivityDTO in response, which is
 * null if absent.
 */
package com.taltevo.activity;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;

public class SignupRestResponse extends RestResponseBase {

    private ActivityDTO response;

    public ActivityDTO getResponse() {
        return response;
    }
}
