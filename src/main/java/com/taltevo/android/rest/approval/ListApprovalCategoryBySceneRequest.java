/*
 * Posts a ListApprovalCategoryBySceneCommand to the scene approval category API and has
 * RestRequestBase parse the reply as an ApprovalListApprovalCategoryBySceneRestResponse; the
 * constructor is the whole class.
 */
package com.taltevo.android.rest.approval;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.approval.ListApprovalCategoryBySceneCommand;
import com.taltevo.rest.ui.approval.ApprovalListApprovalCategoryBySceneRestResponse;

public class ListApprovalCategoryBySceneRequest extends RestRequestBase {

    public ListApprovalCategoryBySceneRequest(Context context, ListApprovalCategoryBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_APPROVAL_LISTAPPROVALCATEGORYBYSCENE_URL);
        setResponseClazz(ApprovalListApprovalCategoryBySceneRestResponse.class);
    }
}
