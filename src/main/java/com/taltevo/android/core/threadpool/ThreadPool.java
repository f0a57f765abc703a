/*
 * Runs jobs on at most four low-priority threads fed by a priority queue, and wraps each job in a
 * Worker. The Worker is at once the Runnable, the caller's Future and the JobContext handed to the
 * job. A Worker runs its job unless it is cancelled, stores the result under its own monitor,
 * wakes threads blocked in get and then calls the listener. addFlag and removeFlag take a waiting
 * job out of the queue and put it back, so the queue reorders it.
 */
package com.taltevo.android.core.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.taltevo.android.developer.ELog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's pool of worker threads. A job runs on a worker; its listener is told on the worker,
 * or on the main thread when submitted with onMainThread true. Waiting jobs with a higher
 * priority run first, equal ones in submission order.
 */
public class ThreadPool {

    private static final String TAG = ThreadPool.class.getSimpleName();
    /**
     * Core and maximum size are both 4, and with an unbounded queue the pool never grows past the
     * core size.
     */
    private static final int CORE_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_SECONDS = 10;

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();
    }

    private final ThreadPoolExecutor mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gives every Worker a unique, increasing number, so jobs of equal priority leave the queue in
     * submission order.
     */
    private final AtomicLong mSequence = new AtomicLong();

    public ThreadPool() {
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "thread-pool-" + mCount.incrementAndGet());
                        // Workers run at the lowest thread priority.
                        thread.setPriority(Thread.MIN_PRIORITY);
                        return thread;
                    }
                });
        // Idle threads, core ones included, end after 10 seconds, so a pool with no work holds no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        return submit(job, listener, false);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, boolean onMainThread) {
        return submit(job, listener, onMainThread, 0);
    }

    /**
     * Higher priority values run first. The shorter overloads use no listener, the worker thread
     * and priority 0.
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, boolean onMainThread, int priority) {
        Worker<T> worker = new Worker<>(job, listener, onMainThread, priority, mSequence.getAndIncrement());
        // While fewer than four threads exist, the executor starts the job on a new thread at
        // once, so priority order only applies to jobs that have to wait.
        mExecutor.execute(worker);
        return worker;
    }

    private class Worker<T> implements Runnable, Future<T>, JobContext, Comparable<Worker<?>> {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        private final boolean mOnMainThread;
        /**
         * volatile because addFlag and removeFlag may change it from another thread while the
         * queue compares Workers.
         */
        private volatile int mPriority;
        private final long mSequence;
        /**
         * volatile so a cancel from another thread is seen by run and by a job polling
         * isCancelled.
         */
        private volatile boolean mCancelled;
        /**
         * mDone and mResult are read and written only under this Worker's monitor.
         */
        private boolean mDone;
        private T mResult;

        Worker(Job<T> job, FutureListener<T> listener, boolean onMainThread, int priority, long sequence) {
            mJob = job;
            mListener = listener;
            mOnMainThread = onMainThread;
            mPriority = priority;
            mSequence = sequence;
        }

        @Override
        public void run() {
            T result = null;
            // A job cancelled before it starts never runs. One already running keeps going, and
            // may poll isCancelled through the JobContext.
            if (!mCancelled) {
                try {
                    result = mJob.run(this);
                } catch (Throwable t) {
                    ELog.e(TAG, "Exception in running a job", t);
                }
            }
            synchronized (this) {
                // A cancel that arrives while the job runs discards its result, so get gives null.
                mResult = mCancelled ? null : result;
                mDone = true;
                notifyAll();
            }
            // The listener is called for cancelled and failed jobs too, after mDone is set, so
            // isDone is already true inside it.
            if (mListener != null) {
                if (mOnMainThread) {
                    // With onMainThread, the call is posted to the main looper and happens after
                    // run returns.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFutureDone(Worker.this);
                        }
                    });
                } else {
                    mListener.onFutureDone(this);
                }
            }
        }

        @Override
        public void addFlag(int flag) {
            setPriority(mPriority | flag);
        }

        @Override
        public void removeFlag(int flag) {
            setPriority(mPriority & ~flag);
        }

        /** A job still waiting is queued again, so its new priority takes effect. */
        private void setPriority(int priority) {
            // Priority changes are serialised on the executor object, so one Worker's remove and
            // re-add can't interleave with another's.
            synchronized (mExecutor) {
                // The priority is changed only while the Worker is out of the queue, because a
                // PriorityBlockingQueue places elements when they are inserted. remove is false
                // when the job is already running or done, and then only the stored value changes.
                boolean waiting = mExecutor.getQueue().remove(this);
                mPriority = priority;
                if (waiting) {
                    // execute puts the job back in the queue, or onto a new thread if the pool has
                    // fewer than four.
                    mExecutor.execute(this);
                }
            }
        }

        @Override
        public synchronized void cancel() {
            mCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return mDone;
        }

        @Override
        public synchronized T get() {
            // Loops because wait can return spuriously, and returns once run has set mDone.
            while (!mDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt restores the flag and gives null without waiting any longer,
                    // while the job keeps running.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return mResult;
        }

        @Override
        public int compareTo(Worker<?> other) {
            if (mPriority != other.mPriority) {
                // A larger priority sorts first; for example, priority 2 comes before 1 and 0.
                return mPriority > other.mPriority ? -1 : 1;
            }
            // Equal priorities fall back to the sequence number, so the earlier submission comes
            // first.
            return Long.compare(mSequence, other.mSequence);
        }
    }
}
