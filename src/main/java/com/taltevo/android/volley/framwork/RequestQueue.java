/*
 * Runs requests on a fixed set of daemon threads that share one blocking queue. add records a
 * request in the current set and queues it. A worker takes it and serves it from cache when a
 * fresh entry parses; otherwise it goes to the network, stores the parsed cache entry and posts
 * the result through the delivery. The request's finish, called after delivery, removes it from
 * the current set that cancelAll walks. start must be called before queued requests are processed.
 */
package com.taltevo.android.volley.framwork;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求队列：几个网络调度线程取出请求，先查缓存，再走网络，解析后经 ResponseDelivery 交付。
 */
public class RequestQueue {

	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
	private final BlockingQueue<Request<?>> mNetworkQueue = new LinkedBlockingQueue<Request<?>>();
	private final Cache mCache;
	private final Network mNetwork;
	private final ResponseDelivery mDelivery;
	private final Thread[] mDispatchers;
	private boolean mCacheInitialized;

	public RequestQueue(Cache cache, Network network) {
		this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE,
				new ExecutorDelivery(new Handler(Looper.getMainLooper())));
	}

	public RequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
		mCache = cache;
		mNetwork = network;
		mDelivery = delivery;
		mDispatchers = new Thread[threadPoolSize];
	}

	/** 启动调度线程。 */
	public void start() {
		for (int i = 0; i < mDispatchers.length; i++) {
			// Slots that already hold a thread are skipped, so a second call to start adds no
			// threads.
			if (mDispatchers[i] != null) {
				continue;
			}
			mDispatchers[i] = new Thread("Volley-NetworkDispatcher-" + i) {
				@Override
				public void run() {
					while (true) {
						try {
							process(mNetworkQueue.take());
						} catch (InterruptedException e) {
							// An interrupt while waiting ends that worker for good.
							return;
						}
					}
				}
			};
			// Daemon threads do not keep the process alive.
			mDispatchers[i].setDaemon(true);
			mDispatchers[i].start();
		}
	}

	public <T> Request<T> add(Request<T> request) {
		request.setRequestQueue(this);
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		mNetworkQueue.add(request);
		return request;
	}

	/** 取消所有 tag 相同的请求。 */
	public void cancelAll(Object tag) {
		if (tag == null) {
			return;
		}
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				// Tags are compared by identity, so an equal but distinct tag object cancels
				// nothing.
				if (request.getTag() == tag) {
					request.cancel();
				}
			}
		}
	}

	public Cache getCache() {
		return mCache;
	}

	void finish(Request<?> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
	}

	private void process(Request<?> request) {
		if (request.isCanceled()) {
			request.finish();
			return;
		}
		try {
			Cache.Entry entry = null;
			if (!request.isIgnoreHistory() && mCache != null) {
				// The cache is initialized lazily by the first request that uses it. The queue's
				// lock ensures only one worker does this.
				synchronized (this) {
					if (!mCacheInitialized) {
						mCache.initialize();
						mCacheInitialized = true;
					}
				}
				entry = mCache.get(request.getCacheKey());
				// A missing or expired entry, or a fresh one that fails to parse, falls through to
				// the network. The entry is still kept on the request so the network layer can
				// revalidate it.
				if (entry != null && !entry.isExpired()) {
					Response<?> cached = request.parseNetworkResponse(
							new NetworkResponse(entry.data, entry.responseHeaders));
					if (cached.isSuccess()) {
						VolleyLog.d("cache hit %s", request.getUrl());
						mDelivery.postResponse(request, cached);
						return;
					}
				}
				request.setCacheEntry(entry);
			}
			NetworkResponse networkResponse = mNetwork.performRequest(request);
			Response<?> response = request.parseNetworkResponse(networkResponse);
			// Only successful responses that carry an entry are stored, and never for a request
			// that skips history.
			if (response.isSuccess() && response.cacheEntry != null
					&& !request.isIgnoreHistory() && mCache != null) {
				mCache.put(request.getCacheKey(), response.cacheEntry);
			}
			mDelivery.postResponse(request, response);
		} catch (VolleyError error) {
			mDelivery.postError(request, error);
		} catch (Exception e) {
			VolleyLog.e(e, "Unhandled exception %s", e.toString());
			mDelivery.postError(request, new VolleyError(e));
		}
	}
}
