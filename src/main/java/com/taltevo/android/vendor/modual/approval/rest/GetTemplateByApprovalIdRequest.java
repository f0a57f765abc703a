/*
 * Wraps a GetTemplateByApprovalIdCommand in a RestRequestBase aimed at the general_approval
 * template lookup endpoint, with the reply typed as GetTemplateByApprovalIdRestResponse.
 */
package com.taltevo.android.vendor.modual.approval.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdCommand;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdRestResponse;

public class GetTemplateByApprovalIdRequest extends RestRequestBase {
    public GetTemplateByApprovalIdRequest(Context context, GetTemplateByApprovalIdCommand cmd) {
        super(context, cmd);
        setApi("/general_approval/getTemplateByApprovalId");
        // The response class is paired with the endpoint set just above, so changing one without
        // the other gives a mismatched reply type.
        setResponseClazz(GetTemplateByApprovalIdRestResponse.class);
    }
}
