package com.taltevo.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;

/**
 * Base fragment of the app's screens. It passes progress, title and requests on to its host
 * (a BaseFragmentActivity), cancels its requests when its view goes, adds its options menu to the
 * host's, and hands option items to onOptionsItemMildSelected.
 */
public class BaseFragment extends Fragment {
    /** The title FragmentLaunch shows, given in the arguments as "displayName". */
    protected String mActionBarTitle;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mActionBarTitle = args == null ? null : args.getString("displayName");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RestRequestManager.cancelAll(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onOptionsItemMildSelected(item);
    }

    public boolean onOptionsItemMildSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public void executeRequest(Request request) {
        RestRequestManager.addRequest(request, this);
    }

    public void setTitle(CharSequence title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(resId);
        }
    }

    public ActionBar getSupportActionBar() {
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity) activity).getSupportActionBar();
        }
        return activity instanceof BaseFragmentActivity ? ((BaseFragmentActivity) activity).getSupportActionBar() : null;
    }

    public android.app.ActionBar getActionBar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getActionBar();
    }

    public void showProgress() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress();
        }
    }

    public void showProgress(String msg) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress(msg);
        }
    }

    public void showProgress(int type) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgressDialog(type);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
    }

    /** True when the fragment is gone or its host activity is finishing. */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || isRemoving() || isDetached();
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
