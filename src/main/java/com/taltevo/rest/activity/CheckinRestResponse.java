/*
 * Carries an ActivityDTO payload on RestResponseBase, readable through getResponse only.
 */
package com.taltevo.rest.activity;

import com.taltevo.rest.RestResponseBase;

public class CheckinRestResponse extends RestResponseBase {

    private ActivityDTO response;

    public ActivityDTO getResponse() {
        return response;
    }
}
