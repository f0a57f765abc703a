/*
 * Wraps a PostApprovalFormCommand in a RestRequestBase that targets the general_approval
 * form-posting endpoint.
 */
package com.taltevo.android.vendor.modual.approval.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.general_approval.PostApprovalFormCommand;
import com.taltevo.rest.general_approval.PostApprovalFormRestResponse;

public class PostApprovalFormRequest extends RestRequestBase {
    public PostApprovalFormRequest(Context context, PostApprovalFormCommand cmd) {
        super(context, cmd);
        setApi("/general_approval/postApprovalForm");
        // The reply type must be kept in step with the endpoint set above.
        setResponseClazz(PostApprovalFormRestResponse.class);
    }
}
