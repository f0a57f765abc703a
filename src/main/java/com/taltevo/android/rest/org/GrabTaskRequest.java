/*
 * Posts a ProcessingTaskCommand to the organisation grab task API; no response class is set, so
 * only the base handling applies.
 */
package com.taltevo.android.rest.org;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.organization.ProcessingTaskCommand;

/**
 * Takes a task from the grab pool for the current user.
 */
public class GrabTaskRequest extends RestRequestBase {

    public GrabTaskRequest(Context context, ProcessingTaskCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_ORG_GRABTASK_URL);
    }
}
