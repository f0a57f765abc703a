/*
 * Lets a caller cancel, reprioritise, poll or wait on one submitted job; ThreadPool's Worker
 * implements it.
 */
package com.taltevo.android.core.threadpool;

/**
 * The handle of a job submitted to {@link ThreadPool}.
 */
public interface Future<T> {

    /** Cancels the job; a job that has not started yet will not run. */
    void cancel();

    /**
     * True once cancel has been called, even if the job had already finished.
     */
    boolean isCancelled();

    boolean isDone();

    /** Sets bits of the job's priority; a waiting job moves up in the queue. */
    void addFlag(int flag);

    /** Clears bits of the job's priority. */
    void removeFlag(int flag);

    /** Waits for the job and gives its result, or null when it was cancelled or failed. */
    T get();
}
