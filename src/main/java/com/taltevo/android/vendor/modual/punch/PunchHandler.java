/*
 * Lets a screen withdraw a submitted approval request: cancelApply asks the user to confirm, the
 * confirm button sends a cancel-by-scene REST request, and this object is that request's callback.
 * Outcomes go to the inherited onComplete and onError, and request state changes show or hide the
 * progress indicator.
 */
package com.taltevo.android.vendor.modual.punch;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.taltevo.android.R;
import com.taltevo.android.rest.approval.CancelApprovalRequestBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.BriefApprovalRequestDTO;
import com.taltevo.rest.approval.CancelApprovalRequestBySceneCommand;

public abstract class PunchHandler extends RequestHandler implements RestCallback {

    /** 撤销申请*/
    public static final int REST_ID_CANCEL_APPROVAL_REQUEST = 1;

    public PunchHandler(Activity activity) {
        super(activity);
    }

    /**
     * The message names overtime or leave by the request's approval type; the negative button has
     * no listener, so it only closes the dialog and nothing is sent.
     */
    public void cancelApply(final BriefApprovalRequestDTO briefApprovalRequestDTO){
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(PunchUtils.getCancelApplyMessageByApprovalType(context, briefApprovalRequestDTO.getApprovalType()))
                .setNegativeButton(R.string.punch_not_now, null)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelApprovalRequest(briefApprovalRequestDTO);
                    }
                })
                .create();
        alertDialog.show();
    }

    private void cancelApprovalRequest(BriefApprovalRequestDTO briefApprovalRequestDTO) {
        CancelApprovalRequestBySceneCommand cmd = new CancelApprovalRequestBySceneCommand();
        // The command carries the current scene token together with the token of the request being
        // withdrawn.
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setRequestToken(briefApprovalRequestDTO.getRequestToken());
        CancelApprovalRequestBySceneRequest request = new CancelApprovalRequestBySceneRequest(context, cmd);
        request.setRestCallback(this);
        request.setId(REST_ID_CANCEL_APPROVAL_REQUEST);
        call(request.call());
    }

    //回调
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {//异步请求,成功回调
        onComplete(request, response);
        // Success is always reported as handled, whatever onComplete does.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {//异步请求,失败回调
        // Whether an error counts as handled is left to onError's return value.
        return onError(request, errorCode, message);
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {//状态改变回调
        // States other than RUNNING, DONE and QUIT leave the indicator unchanged; DONE and QUIT
        // both hide it.
        switch (state) {
            case RUNNING:
                progressShow();
                break;
            case DONE:
            case QUIT:
                progressHide();
                break;
        }
    }
}
