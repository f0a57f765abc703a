package com.taltevo.android.support.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class DeviceUtils {



	/**
	 * Opens the dialer with the number filled in, and does not place the call itself.
	 */
	public static void call(Context context, String cellphone) {
		String uri = "tel:" + cellphone;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		context.startActivity(intent);
	}

	public static boolean hasCameraPermission(Context context,String packageName) {
		boolean result = hasPermission(context, Manifest.permission.CAMERA,packageName);
		return result;
		
	}
	
	/**
	 * Returns false when the context is null, so callers get no exception for a missing context.
	 */
	public static boolean hasPermission(Context context, String permission,String packageName){
		boolean result = false;
		PackageManager packageManager = context==null?null:context.getPackageManager();
		
		if (packageManager != null && packageManager.checkPermission(permission,packageName) == PackageManager.PERMISSION_GRANTED) {
			result = true;
		}
		return result;
	}
	public static  boolean checkApkExist(Context context, String packageName) {
		    
		    if (!TextUtils.isEmpty(packageName)) {
		    	try {
		    		// Unknown packages throw NameNotFoundException, and that path returns false.
		    		ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
					if(packageInfo!= null){
						return true;
					}
		    	}catch (PackageManager.NameNotFoundException e) {
					return false;
				}
		    } else {
		        // A null or empty package name returns false without querying the package manager.
		        return false;
		    }
		    return false;
		}
}
