/*
 * Static helpers over the dialer and the package manager. They open the dial screen with a number,
 * check whether a named package holds a permission (camera as a shortcut), and check whether a
 * package is known to the system.
 */
package com.taltevo.android.plugin.videoconf.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class DeviceUtils {


    public static void call(Context context, String cellphone) {
        // The number is appended after the tel: scheme as given. ACTION_DIAL only fills in the
        // dialer, so the user still places the call and no call permission is needed.
        String tel = "tel:" + cellphone;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        context.startActivity(intent);
    }


    /**
     * 相机权限
     */
    public static boolean hasCameraPermission(Context context, String selfPkgName){
        // Delegates to hasPermission, so a null context yields false here too.
        return hasPermission(context, Manifest.permission.CAMERA, selfPkgName);
    }

    /**
     * Returns false when context is null; the permission is checked against the package
     * named by selfPkgName, not necessarily this app.
     */
    public static boolean hasPermission(Context context, String permission, String selfPkgName){
        PackageManager pkm =  null;
        if(context == null){
            return false;
        }
        pkm = context.getPackageManager();
        if(pkm!=null && PackageManager.PERMISSION_GRANTED == pkm.checkPermission(permission,selfPkgName)){
            return true;
        }
        return false;
    }
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. An unknown
        // name raises NameNotFoundException, which becomes false, as does an empty or null name
        // before any lookup.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
