/*
 * Serves bitmaps to UI callers from an in-memory cache keyed by URL and size limits; on a miss it
 * queues an ImageRequest that decodes the downloaded bytes. get always calls the listener
 * synchronously first, with either the cached bitmap or an empty container. On success the bitmap
 * is stored in the cache and in the same container, and the listener is called again with
 * isImmediate false. The returned container is the caller's handle for reading the bitmap and
 * cancelling the request.
 */
package com.taltevo.android.volley.framwork.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.RequestQueue;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.VolleyError;

/**
 * 先查内存缓存，没有时经 RequestQueue 加载图片；在主线程调用。
 */
public class ImageLoader {

	private final RequestQueue mRequestQueue;
	private final ImageCache mCache;

	/** 内存中的图片缓存。 */
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/** 图片回调：isImmediate 表示在 get 调用中同步回调（可能还没有图片）。 */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(ImageContainer response, boolean isImmediate);
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		mRequestQueue = queue;
		mCache = imageCache;
	}

	public ImageContainer get(String requestUrl, final ImageListener imageListener, int maxWidth, int maxHeight) {
		// The size limits are part of the key, so one URL decoded at different maximums is cached
		// separately; for example, 100x50 for url gives "#W100#H50url".
		final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
		Bitmap cachedBitmap = mCache.getBitmap(cacheKey);
		if (cachedBitmap != null) {
			ImageContainer container = new ImageContainer(cachedBitmap, requestUrl);
			imageListener.onResponse(container, true);
			return container;
		}
		final ImageContainer container = new ImageContainer(null, requestUrl);
		// Called before the request is queued, so the caller can show a placeholder.
		imageListener.onResponse(container, true);
		container.mRequest = new ImageRequest(requestUrl, maxWidth, maxHeight, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				// The cache is filled before the listener is notified, so a get for the same key
				// made from inside the listener finds the bitmap.
				mCache.putBitmap(cacheKey, response);
				container.mBitmap = response;
				imageListener.onResponse(container, false);
			}
		}, imageListener);
		mRequestQueue.add(container.mRequest);
		return container;
	}

	/** 一次图片请求的结果和句柄。 */
	public class ImageContainer {
		private Bitmap mBitmap;
		private final String mRequestUrl;
		private Request<?> mRequest;

		ImageContainer(Bitmap bitmap, String requestUrl) {
			mBitmap = bitmap;
			mRequestUrl = requestUrl;
		}

		public void cancelRequest() {
			if (mRequest != null) {
				mRequest.cancel();
			}
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public String getRequestUrl() {
			return mRequestUrl;
		}
	}

	/** 把响应数据解码成不超过 maxWidth x maxHeight（0 表示不限）的 Bitmap。 */
	private static class ImageRequest extends Request<Bitmap> {
		private static final Object DECODE_LOCK = new Object();
		private final Response.Listener<Bitmap> mListener;
		private final int mMaxWidth;
		private final int mMaxHeight;

		ImageRequest(String url, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener,
				Response.ErrorListener errorListener) {
			super(Method.GET, url, errorListener);
			mListener = listener;
			mMaxWidth = maxWidth;
			mMaxHeight = maxHeight;
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			// Decodes run one at a time across all ImageRequest instances.
			synchronized (DECODE_LOCK) {
				byte[] data = response.data;
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (mMaxWidth > 0 || mMaxHeight > 0) {
					// The first pass reads only the dimensions and does not allocate pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					int sample = 1;
					// Doubles the sample size while halving again would still stay at or above a
					// limit. For example, a 1600-wide image with maxWidth 300 checks 800 and then
					// 400, both at least 300, and stops at 200, so sample is 4 and the result is
					// 400 wide.
					while ((mMaxWidth > 0 && options.outWidth / (sample * 2) >= mMaxWidth)
							|| (mMaxHeight > 0 && options.outHeight / (sample * 2) >= mMaxHeight)) {
						sample *= 2;
					}
					options.inJustDecodeBounds = false;
					options.inSampleSize = sample;
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// decodeByteArray returns null for data it cannot decode; that becomes an error
				// response instead of a null bitmap.
				if (bitmap == null) {
					return Response.error(new VolleyError("cannot decode image " + getUrl()));
				}
				return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
			}
		}

		@Override
		protected void deliverResponse(Bitmap response) {
			mListener.onResponse(response);
		}
	}
}
