/*
 * Small helpers for file caching: choosing an external cache directory, measuring free external
 * storage, and packing content-provider call arguments into a Bundle.
 */
package com.taltevo.android.cache;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;

import java.io.File;

public class CacheUtil {

	public static File getExternalCacheDir(Context context) {
		File dir = null;
		// From Froyo on, the platform's own external cache dir is used. On older releases the path
		// is built by hand, e.g. /Android/data/<package>/cache/ appended to the external storage
		// root, and is only computed, not created.
		if (hasExternalCacheDir()) {
			dir = context.getExternalCacheDir();
		} else {
			String cacheDir = CacheUtil.generateCacheDir(context);
			dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + cacheDir);
		}
		return dir;
	}

	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	public static String generateCacheDir(Context context) {
		String path = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return path;
	}
	
	public static long diskFreeToUse() {
		long free = 0;
		File path = Environment.getExternalStorageDirectory();
		try {
			StatFs stats = new StatFs(path.getPath());
			long blockSize = stats.getBlockSize();
			long availableBlocks = stats.getAvailableBlocks();
			// Free bytes are available blocks times block size, multiplied as longs; 1000 blocks
			// of 4096 bytes give 4,096,000. Any failure reports 0.
			free = availableBlocks * blockSize;
		} catch (Exception e) {
		}
		return free;
	}
	
	/**
	 * Values are stored under the fixed keys uri, selection, selectionArgs and contentValues, and
	 * whatever reads this Bundle must use the same keys.
	 */
	public static Bundle toBundle(Parcelable uri, String selection, String[] selectionArgs, Parcelable[] contentValues) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", uri);
		bundle.putString("selection", selection);
		bundle.putStringArray("selectionArgs", selectionArgs);
		bundle.putParcelableArray("contentValues", contentValues);
		return bundle;
	}
}
