/*
 * Sends a ProcessingTaskCommand through the base request to the UI_ORG_PROCESSINGTASK_URL
 * endpoint. Only the API is set here; unlike the request classes that read a typed reply, this one
 * names no response class.
 */
package com.taltevo.android.rest.org;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.organization.OrganizationTaskDTO;
import com.taltevo.rest.ui.organization.ProcessingTaskCommand;

/**
 * Hands a task to a person, or changes its status or category.
 */
public class ProcessingTaskRequest extends RestRequestBase {

    public ProcessingTaskRequest(Context context, ProcessingTaskCommand cmd, OrganizationTaskDTO organizationTaskDTO) {
        super(context, cmd);
        setApi(ApiConstants.UI_ORG_PROCESSINGTASK_URL);
    }
}
