/*
 * Static helpers that act through an Android Context: opening the phone dialer with a number,
 * asking the package manager whether a package holds a permission, and asking whether a package is
 * known to it. The camera check passes a fixed permission name to the generic permission check.
 */
package com.taltevo.android.support.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class DeviceUtils {
    public static void call(Context context, String cellphone) {
        String phone = "tel:" + cellphone;
        // ACTION_DIAL with a "tel:" URI only opens the dialer with the number filled in; the user
        // still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
        context.startActivity(intent);
    }
    
    public static boolean hasCameraPermission(Context context, String package_name) {
        return hasPermission(context, "android.permission.CAMERA", package_name);
    }
    
    public static boolean hasPermission(Context context, String permission_name, String package_name) {
        PackageManager pkm = null;
        boolean has_permission = false;    

        // A null context gives a null manager, so the check returns false instead of throwing.
        pkm = (null == context) ? null : context.getPackageManager();

        has_permission = ((null != pkm) && (PackageManager.PERMISSION_GRANTED == pkm.checkPermission(permission_name, package_name)));
        return has_permission;
    }
    
    public static boolean checkApkExist(Context context, String packageName) {
         // A null or empty name returns false without querying the package manager.
         if (TextUtils.isEmpty(packageName)){
             return false;
         }
         try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed but with their data kept; an
            // unknown name throws NameNotFoundException, which ends in false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                                                             PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
