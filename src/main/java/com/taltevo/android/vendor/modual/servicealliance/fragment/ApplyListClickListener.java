/*
 * Handles a click on one apply list entry by reading the entry's id and template type and doing
 * nothing when the id is null or negative. A "flowCase" entry opens the workflow detail route by
 * URL. Any other entry launches ServiceAllianceApplyDetailFragment, with the id and template type
 * in a Bundle. The adapter is held only to reach its fragment's activity.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.os.Bundle;
import android.view.View;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.rest.flow.FlowUserType;
import com.taltevo.rest.yellowPage.RequestInfoDTO;

class ApplyListClickListener extends MildClickListener {

    final ServiceAllianceApplyListFragment.ApplyListAdapter adapter;
    final RequestInfoDTO requestInfoDTO;

    ApplyListClickListener(ServiceAllianceApplyListFragment.ApplyListAdapter adapter,
                           RequestInfoDTO requestInfoDTO) {
        this.adapter = adapter;
        this.requestInfoDTO = requestInfoDTO;
    }

    @Override
    public void onMildClick(View view) {
        Bundle bundle = new Bundle();
        Long requestInfoId = requestInfoDTO.getId();
        String moduleId = requestInfoDTO.getTemplateType();
        if (requestInfoId == null) {
            return;
        }
        if (requestInfoId >= 0) {
            // The match ignores case, so "FlowCase" also takes this route. The URL always carries
            // moduleId 0 and the applier code, and only the flow case id varies.
            if ("flowCase".equalsIgnoreCase(moduleId)) { // 工作流模型
                Router.open(adapter.fragment.mActivity,
                        "zl://workflow/detail?flowCaseId=" + requestInfoDTO.getFlowCaseId()
                                + "&moduleId=0&flowUserType=" + FlowUserType.APPLIER.getCode());
            } else {
                // These keys are the ones ServiceAllianceApplyDetailFragment.parseArgument reads
                // back.
                bundle.putLong(ServiceAllianceApplyDetailFragment.ID, requestInfoId);
                bundle.putString(ServiceAllianceApplyDetailFragment.TEMPLATE_TYPE, moduleId);
                FragmentLaunch.launch(adapter.fragment.mActivity,
                        ServiceAllianceApplyDetailFragment.class.getName(), bundle);
            }
        }
    }
}
