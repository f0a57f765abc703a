/*
 * Starts an AsyncTask with the given params. From Honeycomb on it runs on the shared
 * THREAD_POOL_EXECUTOR, and before that it uses plain execute.
 */
package com.taltevo.android.support.utils.thread;

import android.os.AsyncTask;
import android.os.Build;

public class ThreadUtil {
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }
}
