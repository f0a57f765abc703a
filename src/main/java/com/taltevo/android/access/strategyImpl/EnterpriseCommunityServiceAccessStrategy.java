/*
 * Decides from the user's group member status whether they may enter an enterprise community
 * service, and returns true only for ACTIVE. A missing or inactive status asks the user to apply
 * for certification. A pending status offers to leave the pending enterprise and apply again. The
 * dialogs act after verify has already returned false, so the caller learns the user's choice only
 * through the screens they open. The leave request reports back to this object as its
 * RestCallback, which drives the progress dialog and opens the certificate application screen once
 * the request completes.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;
import android.app.ProgressDialog;

import com.taltevo.android.access.AccessStrategy;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.contact.LeaveEnterpriseRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.LeaveEnterpriseCommand;
import com.taltevo.rest.group.GroupMemberStatus;

public class EnterpriseCommunityServiceAccessStrategy extends AccessStrategy implements RestCallback{

    /**
     * Identifies the leave-enterprise request sent from the pending-status dialog, so
     * onRestComplete can tell it apart.
     */
    private static final int REST_ID_LEAVE = 1;

    protected ProgressDialog mProgressDialog;

    public EnterpriseCommunityServiceAccessStrategy(Activity context, String redundancy) {
        super(context, redundancy);
    }

    @Override
    public boolean verify() {
        boolean verify = false;
        GroupMemberStatus status = EntityHelper.getGroupMemberStatus();
        // Status is compared by code, and the null check comes first so getCode is never called on
        // null.
        if (status == null || status.getCode() == GroupMemberStatus.INACTIVE.getCode()) {
            ConfirmDialog cfm = new ConfirmDialog(context, context.getString(Res.string(context, "prompt_dialog_title")),
                    context.getString(Res.string(context, "access_need_verify")),
                    new ConfirmDialog.OnConfirmClickedListener() {
                        @Override
                        public void onCancelClicked() {
                        }

                        @Override
                        public void onConfirmClicked() {
                            EnterpriseCertificateApplicationActivity.actionActivity(context);
                        }
                    });
            cfm.setConfirmHint(context.getString(Res.string(context, "button_confirm")), true);
            cfm.setCancelHint(context.getString(Res.string(context, "button_cancel")), false);
            cfm.show();

        } else {
            // Reached only with a non-null, non-inactive status, so switching on the enum cannot
            // throw on null here.
            switch (status) {
                case WAITING_FOR_APPROVAL:
                case WAITING_FOR_ACCEPTANCE:

                    ConfirmDialog cfm2 = new ConfirmDialog(context,
                            context.getString(Res.string(context, "prompt_dialog_title")),
                            context.getString(Res.string(context, "access_verify_need_waiting")),
                            new ConfirmDialog.OnConfirmClickedListener() {
                                @Override
                                public void onCancelClicked() {

                                    // The cancel button, labelled with the certify menu text,
                                    // leaves the enterprise whose id is the current entity
                                    // context. Example with WAITING_FOR_APPROVAL: verify returns
                                    // false, the user taps that button, and the request runs with
                                    // id REST_ID_LEAVE. RUNNING shows the progress dialog, DONE
                                    // hides it, and onRestComplete opens the certificate
                                    // application.
                                    LeaveEnterpriseCommand cmd = new LeaveEnterpriseCommand();
                                    cmd.setEnterpriseId(EntityHelper.getEntityContextId());

                                    LeaveEnterpriseRequest request = new LeaveEnterpriseRequest(context, cmd);
                                    request.setId(REST_ID_LEAVE);
                                    request.setRestCallback(EnterpriseCommunityServiceAccessStrategy.this);

                                    RestRequestManager.addRequest(request.call(), "");
                                }

                                @Override
                                public void onConfirmClicked() {
                                }
                            });
                    cfm2.setConfirmHint(context.getString(Res.string(context, "button_confirm")), true);
                    cfm2.setCancelHint(context.getString(Res.string(context, "menu_enterprise_certify")), true);

                    cfm2.show();
                    break;

                case ACTIVE:
                    verify = true;
                    break;

                // Any status not listed above leaves verify false without showing a dialog.
                default:
                    break;
            }
        }

        return verify;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Any other request id is ignored; true is returned for every id.
        switch (request.getId()) {
            case REST_ID_LEAVE:
                EnterpriseCertificateApplicationActivity.actionActivity(context);
                break;
        }

        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    public void showProgress() {
        showProgress(context.getString(Res.string(context, "waiting")));
    }

    public void showProgress(String msg) {

        // Skipped for a null message or a finishing activity; the dialog is built once and reused
        // on later calls.
        if(null != msg && !this.context.isFinishing()) {
            if(mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
            }

            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
