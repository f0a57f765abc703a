/*
 * Called once per job, on the worker thread or the main thread.
 */
package com.taltevo.android.core.threadpool;

/**
 * Told when a job submitted to {@link ThreadPool} has finished or was cancelled.
 */
public interface FutureListener<T> {
    void onFutureDone(Future<T> future);
}
