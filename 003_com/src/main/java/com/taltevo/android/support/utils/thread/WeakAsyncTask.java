package com.taltevo.android.support.utils.thread;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Holds its target only weakly. Once the target is collected, the hooks are skipped and
 * doInBackground returns null.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {
    protected WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    /**
     * Marked final so that subclasses override the target-taking variant, which is only called
     * while the target is still alive.
     */
    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    protected void onPreExecute(WeakTarget target) {
    }

    @Override
    protected final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            return doInBackground(target, params);
        }
        return null;
    }

    /**
     * Runs off the main thread, and receives a strong target reference that lasts only for this
     * call.
     */
    protected abstract Result doInBackground(WeakTarget target, Params... params);

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

    protected void onPostExecute(WeakTarget target, Result result) {

    }
}
