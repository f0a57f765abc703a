package com.taltevo.android.nirvana.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

public abstract class BaseFragment extends Fragment implements NetHelper.NetStateListener, TaltevoApp.OnContextChangedListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getSupportActionBar returns null when the host activity has no action bar, so the
        // elevation step is skipped.
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setElevation(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaltevoApp.bindContext(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared NetHelper state is refreshed on each resume before listening starts. onPause
        // removes the listener again, so a paused fragment gets no onStateChange calls.
        updateNetworkState();
        TaltevoApp.getNetHelper().addWeakListener(this);
    }

    @Override
    public void onPause() {
        TaltevoApp.getNetHelper().removeWeakListener(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // This uses the same tag that executeRequest passes, so every request started by this
        // fragment is cancelled before its view is torn down.
        RestRequestManager.cancelAll(this);
        super.onDestroyView();
    }

    public abstract void todoWhileReconnect();
    public abstract void todoWhileNetworkBlocked();
    public abstract void todoWhileSceneChanged();

    public void Waiting() {
        Waiting(true, "");
    }

    /**
     * An unattached fragment has no activity to host the dialog, so the call returns without
     * showing anything. The single dialog is created on first use, and each call resets its
     * cancelability and message before showing it.
     */
    public void Waiting(boolean cancelable, String msg) {
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();

    }

    public void CancelWaiting() {
        // Nothing happens if Waiting never created a dialog. Otherwise the shared dialog is
        // dismissed and can be shown again by a later Waiting call.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.dismiss();
    }

    // --------------------------------------------------------------------------------------------
    // : 网络变化
    // --------------------------------------------------------------------------------------------
    @Override
    public void onStateChange(boolean isConnected) {
        if (getActivity().isFinishing()) {
            return;
        }

        if (isConnected) {
            todoWhileReconnect();
        } else {
            todoWhileNetworkBlocked();
        }
    }

    // --------------------------------------------------------------------------------------------
    // : 情景变化
    // --------------------------------------------------------------------------------------------
    @Override
    public void onContextChanged() {
        todoWhileSceneChanged();
    }


    // --------------------------------------------------------------------------------------------
    // : tools
    // --------------------------------------------------------------------------------------------
    public void updateNetworkState() {
        TaltevoApp.getNetHelper().updateState();
    }

    public ActionBar getSupportActionBar() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected final View findViewById(int id) {
        // A negative id, or a fragment that has no view (before onCreateView or after
        // onDestroyView), gives null instead of throwing.
        return id < 0 || getView() == null ? null : getView().findViewById(id);
    }

    protected boolean isFinishing() {
        return getActivity().isFinishing();
    }

    protected void executeRequest(Request request) {
        RestRequestManager.addRequest(request, this);
    }

    // --------------------------------------------------------------------------------------------
    // : private
    // --------------------------------------------------------------------------------------------
    private ProgressDialog mProgressDialog;

}
