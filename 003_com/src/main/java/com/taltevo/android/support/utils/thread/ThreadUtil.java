package com.taltevo.android.support.utils.thread;

import android.os.Build;

public class ThreadUtil {
    /**
     * Starting with HONEYCOMB, plain execute runs tasks one at a time, so a thread pool is
     * requested explicitly.
     */
    public static <Params, Progress, Result, WeakTarget> void executeAsyncTask(WeakAsyncTask<Params, Progress, Result, WeakTarget> asyncTask, Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(WeakAsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }
}
