package com.taltevo.android.core.threadpool;

/**
 * The handle of a job submitted to {@link ThreadPool}.
 */
public interface Future<T> {

    /** Cancels the job; a job that has not started yet will not run. */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job and gives its result, or null when it was cancelled or failed. */
    T get();
}
