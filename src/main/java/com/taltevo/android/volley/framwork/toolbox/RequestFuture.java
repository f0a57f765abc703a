/*
 * Blocks a thread until a request delivers a result or an error, acting as both of that request's
 * listeners. onResponse and onErrorResponse record the outcome and wake waiters, and cancel does
 * the same with a cancelled flag. doGet waits on the instance monitor until one of these three has
 * happened, and all state is guarded by that same lock.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 同步等待请求结果的 Future，作为请求的 Listener 和 ErrorListener 传入。
 * 不要在交付响应的线程（主线程）上调用 get。
 */
public class RequestFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {

	private boolean mResultReceived = false;
	private T mResult;
	private VolleyError mException;
	private boolean mCancelled;

	public static <E> RequestFuture<E> newFuture() {
		return new RequestFuture<E>();
	}

	private RequestFuture() {
	}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (isDone()) {
			return false;
		}
		mCancelled = true;
		notifyAll();
		return true;
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		try {
			return doGet(null);
		} catch (TimeoutException e) {
			// Without a timeout, doGet never throws TimeoutException, so this line cannot be
			// reached.
			throw new AssertionError(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
		// end is an absolute deadline, so early wakeups wait only for the time left; for example,
		// a 500 ms request woken after 200 ms waits 300 ms more.
		long end = timeoutMs == null ? 0 : System.currentTimeMillis() + timeoutMs;
		while (!isDone()) {
			if (timeoutMs == null) {
				wait(0);
			} else {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new TimeoutException();
				}
				wait(left);
			}
		}
		// The error is checked before the cancelled flag, so an error that arrived before cancel
		// still surfaces as an ExecutionException.
		if (mException != null) {
			throw new ExecutionException(mException);
		}
		if (mCancelled) {
			throw new InterruptedException("cancelled");
		}
		return mResult;
	}

	@Override
	public synchronized boolean isCancelled() {
		return mCancelled;
	}

	@Override
	public synchronized boolean isDone() {
		return mResultReceived || mException != null || mCancelled;
	}

	@Override
	public synchronized void onResponse(T response) {
		mResultReceived = true;
		mResult = response;
		notifyAll();
	}

	@Override
	public synchronized void onErrorResponse(VolleyError error) {
		mException = error;
		notifyAll();
	}
}
