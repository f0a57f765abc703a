/*
 * Runs a one-step account sync when its view appears: it fetches the user info and, on success,
 * tells the hosting MainActivity that account initialization is done. If the request fails, it
 * records a sync-failed flag and offers a dialog to try again or to go offline and exit.
 */
package com.taltevo.android.user.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

public class AccountInitialFragment extends BaseFragment implements RestCallback {

    /**
     * Not sent from here; if a request with this id completes, the chain continues by fetching
     * user info.
     */
    private static final int REST_INIT_WORKSPACE = 1;
    private static final int REST_GET_USER_INFO = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(container.getContext(), "fragment_data_initial"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is hidden while the initialization screen is shown.
        getSupportActionBar().hide();
        getUserInfo();
    }

    private void getUserInfo() {
        GetUserInfoRequest request = new GetUserInfoRequest(getActivity());
        request.setId(REST_GET_USER_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void accountInitialDone() {
        // The call is made only when the host is a MainActivity; under any other host, completion
        // is silent.
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onAccountInitializeDone();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_INIT_WORKSPACE:
                getUserInfo();
                break;

            case REST_GET_USER_INFO:
                accountInitialDone();
                break;

            // Any other id also counts as finished.
            default:
                accountInitialDone();
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // The flag is stored before the dialog, so it stays set even if the retry later succeeds.
        LocalPreferences.saveBoolean(getActivity(), "pref_key_initial_sync_failed", true);
        // Exit marks the session offline and closes the activity; try again repeats only the user
        // info request.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), Res.string(getActivity(), "prompt_dialog_title"), Res.string(getActivity(), "account_initial_failed"),
                new ConfirmDialog.OnConfirmClickedListener() {
                    @Override
                    public void onCancelClicked() {
                        LocalPreferences.offLine(getActivity());
                        getActivity().finish();
                    }

                    @Override
                    public void onConfirmClicked() {
                        getUserInfo();
                    }
                });
        confirmDialog.setCancelHint(getActivity().getString(Res.string(getActivity(), "others_activity_exit")), false);
        confirmDialog.setConfirmHint( getActivity().getString(Res.string(getActivity(), "dialog_try_again")), true);
        confirmDialog.show();
        // Returns false, unlike the success path, to report that the error was not fully handled
        // by this callback.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

}
