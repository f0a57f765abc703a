package com.taltevo.android.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;

/**
 * What a page's features may ask of the screen that hosts the page.
 */
public abstract class ActivityProxy {

    public abstract Activity getActivity();

    public abstract Context getContext();

    /** Starts the request's intent; the screen hands the result to requestResult.setResultData. */
    public abstract void startActivityForResult(RequestProxy.RequestResult requestResult);

    public abstract void startActivity(Intent intent);

    public abstract void setDataForResult(int resultCode, Intent intent);

    public abstract void finish();

    public abstract void setTitle(String title);

    public abstract void showTitleBar(boolean visible);

    public abstract void showWaitingDialog(String text);

    public abstract void dismissWaitingDialog();

    public abstract void invalidateOptionsMenu(MenuFeature menuFeature);

    public abstract <T> Future<T> proxyJob(ThreadPool.Job<T> job, FutureListener<T> listener, boolean preload, int priority);

    /** A back press the page did not keep: leaves the screen. */
    public void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
