/*
 * Checks ThreadPool from the outside, with each test building its own pool. One test submits a job
 * with a listener and the main-thread flag set, waits on its Future, then pumps the Robolectric
 * main looper until the listener has run. The other fills the workers with blocking jobs so that a
 * further job stays queued, cancels that job, and only then releases the blockers.
 */
package com.taltevo.android.core.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A job runs off the main thread; its listener hears of it on the main thread when asked, and a
 * job cancelled before it starts does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolTest {

    @Test
    public void resultReachesTheListenerOnTheMainThread() throws Exception {
        ThreadPool pool = new ThreadPool();
        // One-element arrays let the anonymous job and listener record the thread they ran on,
        // because captured locals must be effectively final.
        final Thread[] ran = new Thread[1];
        final Thread[] told = new Thread[1];
        Future<String> future = pool.submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                ran[0] = Thread.currentThread();
                return "done";
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(Future<String> f) {
                told[0] = Thread.currentThread();
            }
        }, true);

        // get blocks until the job has returned, so the worker's thread is already recorded in
        // ran[0] when the next assertions read it.
        assertEquals("done", future.get());
        assertTrue(future.isDone());
        assertFalse(ran[0] == Looper.getMainLooper().getThread());
        // The listener is posted once the job is done; run the main looper until it has come.
        for (int i = 0; i < 200 && told[0] == null; i++) {
            // The loop is capped at 200 rounds of 10 ms, about two seconds. If the listener never
            // arrives, told[0] stays null and the assertSame below fails instead of the test
            // hanging.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), told[0]);
    }

    @Test
    public void cancelledJobDoesNotRun() throws Exception {
        ThreadPool pool = new ThreadPool();
        final CountDownLatch block = new CountDownLatch(1);
        // Four workers are kept busy, so the next job waits in the queue.
        for (int i = 0; i < 4; i++) {
            pool.submit(new ThreadPool.Job<Void>() {
                @Override
                public Void run(ThreadPool.JobContext jc) {
                    try {
                        // The five-second cap keeps a worker from blocking forever if countDown is
                        // never reached.
                        block.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    return null;
                }
            });
        }
        final boolean[] ran = new boolean[1];
        Future<Integer> waiting = pool.submit(new ThreadPool.Job<Integer>() {
            @Override
            public Integer run(ThreadPool.JobContext jc) {
                ran[0] = true;
                return 1;
            }
        });
        // The cancel must come before countDown: once the latch opens a worker is free and could
        // start the queued job.
        waiting.cancel();
        block.countDown();

        // A cancelled future gives null from get rather than the job's value 1.
        assertNull(waiting.get());
        assertTrue(waiting.isCancelled());
        assertFalse(ran[0]);
    }
}
