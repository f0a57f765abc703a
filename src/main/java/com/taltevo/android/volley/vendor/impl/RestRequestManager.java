/*
 * Holds one request queue for the whole process, built lazily with a 5 MB disk cache under
 * external storage and a HurlStack network. Requests are tagged on entry, so a screen can cancel
 * its own batch.
 */
package com.taltevo.android.volley.vendor.impl;

import android.os.Environment;

import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.RequestQueue;
import com.taltevo.android.volley.framwork.toolbox.BasicNetwork;
import com.taltevo.android.volley.framwork.toolbox.DiskBasedCache;
import com.taltevo.android.volley.framwork.toolbox.HurlStack;
import com.taltevo.android.volley.vendor.tools.Preferences;

import java.io.File;

/**
 * REST 请求的队列，第一次 addRequest 时创建；结果在主线程交付。
 */
public class RestRequestManager {

	/**
	 * 5 * 1024 * 1024 = 5242880 bytes for the disk cache.
	 */
	private static final int DISK_CACHE_SIZE = 5 * 1024 * 1024;

	private static RequestQueue sRequestQueue;

	/**
	 * Synchronized so two first callers cannot build and start two queues; start() runs before the
	 * queue is handed out, so added requests get processed.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			// With no cache dir configured, the cache lands in a volley folder at the root of
			// external storage.
			String cacheDir = Preferences.getCacheDir() == null ? "" : Preferences.getCacheDir();
			File cache = new File(new File(Environment.getExternalStorageDirectory(), cacheDir), "volley");
			sRequestQueue = new RequestQueue(new DiskBasedCache(cache, DISK_CACHE_SIZE),
					new BasicNetwork(new HurlStack()));
			sRequestQueue.start();
		}
		return sRequestQueue;
	}

	/** 加入队列；request 为 null（例如没有网络时 call() 的返回）时什么也不做。 */
	@SuppressWarnings("rawtypes")
	public static void addRequest(Request request, Object tag) {
		if (request == null) {
			return;
		}
		if (tag != null) {
			// A null tag leaves any tag the request already had.
			request.setTag(tag);
		}
		getRequestQueue().add(request);
	}

	public static void cancelAll(Object tag) {
		// Calling this before any request builds and starts the queue only to cancel nothing.
		getRequestQueue().cancelAll(tag);
	}
}
