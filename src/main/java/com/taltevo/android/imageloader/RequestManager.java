/*
 * Shares one lazily built image loader, backed by a disk cache, a request queue and an in-memory
 * bitmap cache. The first call to getImageLoader creates all four, and every public helper goes
 * through it or through the static fields it sets. Callers use the helpers to load images through
 * listeners, bind NetworkImageViews, warm the caches, and read cached bitmaps or raw bytes. If the
 * external cache directory is unavailable, the helpers quietly do nothing or return null.
 */
package com.taltevo.android.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Cache;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.RequestQueue;
import com.taltevo.android.volley.framwork.VolleyError;
import com.taltevo.android.volley.framwork.toolbox.BasicNetwork;
import com.taltevo.android.volley.framwork.toolbox.DiskBasedCache;
import com.taltevo.android.volley.framwork.toolbox.HurlStack;
import com.taltevo.android.volley.framwork.toolbox.ImageLoader;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.io.File;

/**
 * 请求管理器
 * 
 */
public class RequestManager {
	
	private static final String TAG = RequestManager.class.getSimpleName();

	/**
	 * These are set only inside getImageLoader, so addRequest and cancelAll do nothing until that
	 * method has built the queue.
	 */
	private static RequestQueue sRequestQueue;
	private static ImageLoader sImageLoader;
	private static BitmapLruCache sBitmapLruCache;
	private static DiskBasedCache sDiskBasedCache;

    // 缓存的图片大小是应用内存的三分之一
	private static final int MEM_CACHE_SIZE = (((ActivityManager) TaltevoApp.getContext().getSystemService(Context.ACTIVITY_SERVICE))
			.getMemoryClass() * 1024 * 1024) / 3;

	/**
	 * The method is synchronized so the objects are built only once. When setup fails or no
	 * external cache dir exists, it returns null and sImageLoader stays null, so the next call
	 * tries again.
	 */
	private synchronized static ImageLoader getImageLoader() {
		if (sImageLoader == null) {
			try {
				File cacheFile = TaltevoApp.getContext().getExternalCacheDir();
				if (null == cacheFile) {
					Log.w(TAG, "getImageLoader can't create cache file!");
					return null;
				}

				File cache = new File(cacheFile, "image");

				// If "image" exists as a plain file it is deleted, so that mkdirs can create the
				// directory. If nothing exists there, delete has no effect.
				if (!cache.isDirectory()) {
					cache.delete();
				}
				
				cache.mkdirs();

				// The disk cache is limited to 50 * 1024 * 1024 = 52428800 bytes.
				DiskBasedCache diskBasedCache = new DiskBasedCache(cache, 50 * 1024 * 1024);
				sDiskBasedCache = diskBasedCache;
				sRequestQueue = new RequestQueue(diskBasedCache, new BasicNetwork(new HurlStack()));
				sRequestQueue.start();
				
				// For example, a memory class of 96 gives 96 * 1024 * 1024 / 3 = 33554432 bytes.
				sBitmapLruCache = new BitmapLruCache(MEM_CACHE_SIZE);
				sImageLoader = new ImageLoader(sRequestQueue, sBitmapLruCache);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return sImageLoader;
	}

	public static void addRequest(Request request, Object tag) {
		if (sRequestQueue != null) {
			if (tag != null) {
				request.setTag(tag);
			}
			sRequestQueue.add(request);
		}
	}

	public static void cancelAll(Object tag) {
		if (sRequestQueue != null) {
			sRequestQueue.cancelAll(tag);
		}
	}
	
	/**
	 * Only the memory cache is emptied; images on disk stay.
	 */
	public static void clearCache() {
		if (sBitmapLruCache != null) {
			sBitmapLruCache.trimToSize(0);
		}
	}

	/**
	 * Returns null without calling the listener when no loader exists. For a null or empty URL it
	 * calls onErrorResponse(null) and still returns null.
	 */
	public static ImageLoader.ImageContainer loadImage(String requestUrl, ImageLoader.ImageListener imageListener) {
		ImageLoader.ImageContainer imageContainer = null;
		final ImageLoader imageLoader = getImageLoader();
		if (imageLoader != null) {
			if (Utils.isNullString(requestUrl)) {
				// it doesn't support (null or empty) URLs.
				imageListener.onErrorResponse(null);
			} else {
				// Passing 0 for both width and height asks the loader not to scale the bitmap.
				imageContainer = imageLoader.get(requestUrl, imageListener, 0, 0);
			}
		}
		return imageContainer;
	}
	
	public static void applyPortrait(NetworkImageView networkImageView, String requestUrl) {
		applyPortrait(networkImageView, 0, Res.drawable(TaltevoApp.getContext(), "bg_default_grey"), requestUrl);
	}
	
	public static void applyPortrait(NetworkImageView networkImageView, int defaultImageResId, String requestUrl) {
		applyPortrait(networkImageView, 0, defaultImageResId, requestUrl);
	}
	
	/**
	 * bgResId names a color resource, and 0 clears the background instead. The default image is
	 * set only when a loader exists.
	 */
	public static void applyPortrait(NetworkImageView networkImageView, int bgResId, int defaultImageResId, String requestUrl) {
		if (networkImageView != null) {
			
			if (bgResId != 0) {
				networkImageView.setBackgroundColor(networkImageView.getResources().getColor(bgResId));
			} else {
				networkImageView.setBackgroundDrawable(null);
			}
			
			final ImageLoader imageLoader = getImageLoader();
			if (imageLoader != null) {
				networkImageView.setDefaultImageResId(defaultImageResId);
				networkImageView.setImageUrl(requestUrl, imageLoader);
			}
		}
	}
	
	
	/** As above, with the picture to show when loading fails. */
	public static void applyPortrait(NetworkImageView networkImageView, int bgResId, int defaultImageResId, int errorImageResId, String requestUrl) {
		// The error image is set even when no loader can be built.
		if (networkImageView != null) {
			networkImageView.setErrorImageResId(errorImageResId);
		}
		applyPortrait(networkImageView, bgResId, defaultImageResId, requestUrl);
	}

	/**
	 * Unlike applyPortrait, this leaves the background and the default image unchanged.
	 */
	public static void setImageUrl(NetworkImageView networkImageView, String requestUrl) {
		if (networkImageView != null) {
			
			final ImageLoader imageLoader = getImageLoader();
			if (imageLoader != null) {
				networkImageView.setImageUrl(requestUrl, imageLoader);
			}
		}
	}

	/** Loads the image into the caches, for a later fromCache or fromDiskCache. */
	public static void cache(String requestUrl) {
		// The empty listener means nothing reacts to the result; the call is only made to fill the
		// caches.
		loadImage(requestUrl, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/** The full-size bitmap in the memory cache, or null. */
	public static Bitmap fromCache(String requestUrl) {
		// getImageLoader is called first so the caches exist. The "#W0#H0" prefix matches the key
		// for the width 0, height 0 request that loadImage and cache issue.
		getImageLoader();
		return sBitmapLruCache == null || requestUrl == null ? null : sBitmapLruCache.getBitmap("#W0#H0" + requestUrl);
	}

	/** The image's bytes in the disk cache, or null. */
	public static byte[] fromDiskCache(String requestUrl) {
		// getImageLoader is called first so the disk cache exists. The entry is looked up by the
		// bare URL.
		getImageLoader();
		if (sDiskBasedCache == null || requestUrl == null) {
			return null;
		}
		Cache.Entry entry = sDiskBasedCache.get(requestUrl);
		return entry == null ? null : entry.data;
	}
}
