/*
 * Exposes the support package's weak-target async task under the vendor thread package; the
 * constructor only forwards the target upward.
 */
package com.taltevo.android.volley.vendor.thread;

/**
 * 与 com.taltevo.android.support.utils.thread.WeakAsyncTask 相同：只弱引用目标。
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends com.taltevo.android.support.utils.thread.WeakAsyncTask<Params, Progress, Result, WeakTarget> {

	public WeakAsyncTask(WeakTarget target) {
		super(target);
	}
}
