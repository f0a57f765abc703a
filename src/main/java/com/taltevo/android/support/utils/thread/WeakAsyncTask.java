/*
 * AsyncTask that holds its target only through a weak reference, so a pending task does not keep
 * the target alive. Each final lifecycle callback reads the reference again and forwards to its
 * target-taking overload only while the target still exists; subclasses implement the background
 * overload and may override the pre and post hooks.
 */
package com.taltevo.android.support.utils.thread;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {
    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (null != target) {
            onPreExecute(target);
        }
    }

    protected void onPreExecute(WeakTarget target) {
    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    @Override
    protected final Result doInBackground(Params... params) {
        // If the target is already collected, no work runs and null is returned; onPostExecute
        // then checks the target again before forwarding it.
        WeakTarget target = mTarget.get();
        if (null != target) {
            return doInBackground(target, params);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (null != target) {
            onPostExecute(target, result);
        }
    }

    protected void onPostExecute(WeakTarget target, Result result) {
    }

}
