/*
 * Opens the property repair feature. After an optional access check, it requests the communities
 * for the organization id from EntityHelper.getEntityContextId(), then either opens a community
 * chooser or, for a single community, fetches its privilege codes and opens task management when
 * allowed. Both requests report to the same callback, which routes them by the id set on each
 * request. Results go into static fields of ConstantPR for later screens, and the progress
 * indicator shown before the community request is hidden on completion or error.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.ChooseCommunityActivity;
import com.taltevo.android.plugin.propertyrepair.TaskManageActivity;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.plugin.propertyrepair.rest.GetPrivilegesRequest;
import com.taltevo.android.plugin.propertyrepair.rest.ListAuthorizationCommunityRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityCommand;
import com.taltevo.rest.pmtask.PmTaskPrivilege;

import java.util.List;

/**
 * Acts as its own RestCallback, so every request it sends reports back into onRestComplete,
 * onRestError and onRestStateChanged below.
 */
@Deprecated
public class ActionPropertyRepair extends ActionBase implements RestCallback{

    /**
     * Ids set on each outgoing request and switched on in onRestComplete, so the two values must
     * stay distinct.
     */
    public final int REQUEST_COMMUNITIES = 0;
    public final int REQUEST_PRIVILEGE = 1;

    /**
     * Passes every argument straight to ActionBase; needVerify decides in action() whether access
     * is checked first.
     */
    public ActionPropertyRepair(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }


    /**
     * Entry point of the flow; it always starts with the community list, and privileges are
     * fetched only later from onRestComplete.
     */
    @Override
    void action() {
        // When verification is needed and fails, no request is sent.
        if (needVerify) {//验证机构和权限。
            if (!AccessController.verify(context, new Access[]{Access.AUTH, Access.SERVICE})) {
                return;
            }
        }
        loadCommunities();
    }

    /*获取权限编码*/
    private void loadPrivilege(long communityId, String communityName) {
        GetPrivilegesCommand command = new GetPrivilegesCommand();
        // Privileges are scoped to both the organization and the chosen community.
        command.setOrganizationId(EntityHelper.getEntityContextId());
        command.setCommunityId(communityId);
        GetPrivilegesRequest request = new GetPrivilegesRequest(context, command);
        request.setId(REQUEST_PRIVILEGE);
        request.setCommunityId(communityId);//设置上小区的数据
        request.setCommunityName(communityName);
        request.setRestCallback(this);
        // Requests are tagged with this action, and onRestComplete tells them apart by the id set
        // here.
        RestRequestManager.addRequest(request.call(), this);
    }

    private void loadCommunities() {
        // The progress indicator appears only when the context is a BaseFragmentActivity; other
        // activities get none.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)context).showProgress();
        }
        ListAuthorizationCommunityCommand cmd = new ListAuthorizationCommunityCommand();
        // Only the organization id is set on this command.
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        ListAuthorizationCommunityRequest request = new ListAuthorizationCommunityRequest(context,cmd);
        request.setId(REQUEST_COMMUNITIES);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }



    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // The progress dialog shown by loadCommunities is not hidden on this early return.
        if (request == null || response == null) {
            return false;
        }
        // Progress is hidden for both request types, although only loadCommunities shows it.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)context).hideProgress();
        }

        switch (request.getId()) {
            case REQUEST_COMMUNITIES:
                // The cast assumes a response with id REQUEST_COMMUNITIES is a
                // ListAuthorizationCommunityByUserRestResponse, as sent by loadCommunities.
                ListAuthorizationCommunityByUserResponse resp = ((ListAuthorizationCommunityByUserRestResponse)response).getResponse();
                // A missing body or community list ends handling with no screen and no message.
                if(resp == null) {
                    break;
                }
                if (resp.getCommunities() == null) {
                    break;
                }
                List<CommunityDTO> list = resp.getCommunities();
                // With exactly one community, selection is skipped and its privileges are
                // requested directly. Zero or several communities open the chooser.
                if (list.size()==1) { //管理的小区只有一个，请求权限编码并跳过选择小区界面
                    // Shared static state read by the property repair screens.
                    ConstantPR.chooseCommunityId = list.get(0).getId();
                    loadPrivilege(list.get(0).getId(), list.get(0).getName());

                }else {
                    // The whole response, not just the list, is serialized to JSON and handed to
                    // the chooser as a string.
                    String communities = GsonHelper.toJson(resp);
                    ChooseCommunityActivity.actionActivity(context, communities);
                }
                break;
            case REQUEST_PRIVILEGE:
                if (((GetPrivilegesRestResponse) response).getResponse() != null) {
                    // The privilege list is stored before it is checked, so ConstantPR holds it
                    // even when access is then refused.
                    ConstantPR.permissionsList = ((GetPrivilegesRestResponse) response).getResponse().getPrivileges();
                    if(ConstantPR.permissionsList != null && ConstantPR.permissionsList.size() > 0){
                        // Codes are compared case-insensitively and the first match wins; for
                        // example, with two codes where only the second is the user-task code,
                        // task management opens on the second pass.
                        for (int i = 0; i < ConstantPR.permissionsList.size(); i++) {
                            //有查看全部或个人任务的权限即进入任务管理
                            if(ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTALLTASK.getCode()) || ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTUSERTASK.getCode())){
                                // The community id and name were stored on the request in
                                // loadPrivilege, so they are read back from it here.
                                GetPrivilegesRequest requestActual = (GetPrivilegesRequest)request;
                                TaskManageActivity.actionActivity(context, requestActual.getCommunityName(), requestActual.getCommunityId());
                                return true;
                            }
                        }
                    }
                }
                // Reached whenever the privileges are empty or hold neither the all-task nor the
                // user-task code.
                ToastManager.showToastShort(context, "您没有该权限!");
                break;
        }
        // Each handled id returns true, including the empty and refused cases; only null input
        // returns false.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // On error the progress is hidden and false is returned; no toast or navigation follows.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)context).hideProgress();
        }
        return false;
    }

    /**
     * State changes are ignored.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
