/*
 * Lets every caller through at once, because verify returns true with no checks. As a RestCallback
 * it shows a reused progress dialog while a request runs and hides it when the request quits or
 * finishes. When a request tagged REST_ID_LEAVE completes, it opens the enterprise certificate
 * application screen.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;
import android.app.ProgressDialog;

import com.taltevo.android.access.AccessStrategy;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

public class EnterpriseCommunityForumAccessStrategy extends AccessStrategy implements RestCallback{

    /**
     * Request id matched in onRestComplete; only a request given this id through setId leads to
     * the certificate screen.
     */
    private static final int REST_ID_LEAVE = 1;

    /**
     * Created on the first showProgress and kept for later calls, so hideProgress does nothing if
     * no dialog was ever shown.
     */
    protected ProgressDialog mProgressDialog;

    public EnterpriseCommunityForumAccessStrategy(Activity context, String redundancy) {
        super(context, redundancy);
    }

    @Override
    public boolean verify() {
        return true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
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

        // A null message shows nothing. A finishing activity is skipped because Android can throw
        // when a dialog is shown on it.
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
