/*
 * Opens the vehicle-release screen only after a permission check for the current organization and
 * community. action sends a check request tagged with the parking-clearance action type. The
 * callback opens the screen when the returned status is 1, and otherwise shows the server's
 * message or a default no-permission toast. Nothing opens at once: the screen appears, if at all,
 * when the request completes.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.vehiclerelease.VehicleReleaseActivity;
import com.taltevo.android.vendor.modual.vehiclerelease.rest.CheckAuthorityRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.parking.clearance.CheckAuthorityCommand;
import com.taltevo.rest.parking.clearance.CheckAuthorityResponse;
import com.taltevo.rest.parking.clearance.CheckAuthorityRestResponse;

public class ActionVehicleRelease extends ActionBase {

    public ActionVehicleRelease(Activity activity, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(activity, actionType, actionData, actionName, needVerify);
    }

    @Override
    public void action() {
        loadAuthority();
    }

    private void loadAuthority() {
        CheckAuthorityCommand cmd = new CheckAuthorityCommand();
        // Both ids are read from EntityHelper when the action fires, so the check uses whichever
        // organization and community are current at that moment.
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());

        byte code = ActionType.PARKING_CLEARANCE.getCode();
        cmd.setActionType(code);
        CheckAuthorityRequest request = new CheckAuthorityRequest(context, cmd);
        request.setRestCallback(new RestCallback(){
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // A null request or response returns false, with no toast and nothing opened.
                if(request == null || response == null){
                    return false;
                }
                CheckAuthorityResponse checkAuthorityResponse = ((CheckAuthorityRestResponse)response).getResponse();
                if(checkAuthorityResponse != null){
                    // A null status counts as 0, so only an explicit 1 grants access. For example,
                    // a status of 2 and a null status both fall to the message branch.
                    byte flag = checkAuthorityResponse.getStatus() == null ? 0 : checkAuthorityResponse.getStatus();
                    if(flag == 1){
                        VehicleReleaseActivity.actionActivity(context);
                        return true;

                    }else{
                        String msg = checkAuthorityResponse.getMessage() == null ? "您没有权限" : checkAuthorityResponse.getMessage();
                        ToastManager.showToastShort(context, msg);
                        return true;
                    }
                }
                // Reached when the wrapped response is null, which is handled as a denial with the
                // default toast.
                ToastManager.showToastShort(context, "您没有权限");
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int error, String exception) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase requestBase, RestRequestBase.RestState state) {

            }
        });
        RestRequestManager.addRequest(request.call(), this);
    }
}
