/*
 * Activity details reply; the body is parsed into an ActivityListResponse, and it is null when
 * absent.
 */
package com.taltevo.activity;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityListResponse;

public class FindActivityDetailsRestResponse extends RestResponseBase {

    private ActivityListResponse response;

    public ActivityListResponse getResponse() {
        return response;
    }
}
