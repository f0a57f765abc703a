/*
 * Sends a remote door-open command for the hardware id found in the action payload. action checks
 * the JSON payload and shows a toast when the data is empty or the id is missing. openDoor then
 * shows a progress dialog, posts the request, and closes the dialog with a success or failure
 * toast when the request answers. The context must be a BaseFragmentActivity, because openDoor
 * casts it to show and hide progress.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkRemoteOpenByHardwareIdRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkRemoteOpenByHardwareIdCommand;
import com.taltevo.rest.common.AccessControlActionData;

public class ActionWifiAccessControl extends ActionBase {

    public ActionWifiAccessControl(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    public void action() {
        if (TextUtils.isEmpty(actionData)) {
            ToastManager.showToastShort(context, "数据为空");
            return;
        }

        AccessControlActionData data = GsonHelper.fromJson(actionData, AccessControlActionData.class);
        // A null parse result and a blank hardware id are reported with the same toast.
        if (data == null || TextUtils.isEmpty(data.getHardwareId())) {
            ToastManager.showToastShort(context, "门禁为空");
            return;
        }

        openDoor(data.getHardwareId());
    }

    /**
     * This method is public and checks the id itself, so a direct call with a null or empty id
     * returns before any dialog is shown.
     */
    public void openDoor(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        ((BaseFragmentActivity) context).showProgress("正在开门");

        AclinkRemoteOpenByHardwareIdCommand cmd = new AclinkRemoteOpenByHardwareIdCommand();
        cmd.setHardwareId(uuid);
        AclinkRemoteOpenByHardwareIdRequest request = new AclinkRemoteOpenByHardwareIdRequest(context, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if (request == null || response == null) {
                    return false;
                }

                // Success here means only that the request completed, since the response content
                // is not read. The toast is shown before the dialog is hidden.
                ToastManager.showToastShort(context, "开门指令发送成功");
                ((BaseFragmentActivity) context).hideProgress();
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int error, String exception) {
                ((BaseFragmentActivity) context).hideProgress();
                ToastManager.showToastShort(context, "开门请求失败");
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase requestBase, RestRequestBase.RestState state) {

            }
        });
        // The activity is registered as the second argument here, while the authority checks pass
        // the action object.
        RestRequestManager.addRequest(request.call(), context);
    }
}
