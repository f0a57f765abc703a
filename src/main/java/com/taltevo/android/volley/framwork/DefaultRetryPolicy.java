/*
 * Counts retries and grows the timeout on each one. Once the count exceeds the limit, it throws
 * the error it was given.
 */
package com.taltevo.android.volley.framwork;

/**
 * 默认的重试策略：每次重试超时时间乘以 backoffMultiplier，重试 maxNumRetries 次后放弃。
 */
public class DefaultRetryPolicy implements RetryPolicy {

	public static final int DEFAULT_TIMEOUT_MS = 2500;
	public static final int DEFAULT_MAX_RETRIES = 1;
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private int mCurrentTimeoutMs;
	private int mCurrentRetryCount;
	private final int mMaxNumRetries;
	private final float mBackoffMultiplier;

	public DefaultRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		mCurrentRetryCount++;
		// The timeout grows by itself times the multiplier: 2500 ms with multiplier 1 becomes 5000
		// ms, then 10000 ms. With the defaults one retry is allowed, and the second call to retry
		// throws.
		mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
		if (mCurrentRetryCount > mMaxNumRetries) {
			throw error;
		}
	}
}
