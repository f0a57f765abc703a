/*
 * Runtime permission helpers: permission groups as string arrays, a check per group, a request
 * wrapper, and a result handler that reports one granted-or-denied outcome. Below API 23 (M) each
 * check returns true, since permissions are granted at install. From 23 on, each permission is
 * asked of ContextCompat.checkSelfPermission. Callers request with requestPermissions and a
 * request code. Then they pass the arrays from the activity's onRequestPermissionsResult to
 * onRequestPermissionResult together with a PermissionListener.
 */
package com.taltevo.android.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Request code 1; ActivityCompat returns it with the result so the caller can tell requests
     * apart.
     */
    public static final int REQEUST_CODE_LOCATION = 0x01;
    /**
     * These arrays are ready-made groups for requestPermissions.
     */
    public static final String[] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSION_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] PERMISSION_CAMERA = {
            Manifest.permission.CAMERA
    };

    public static final String[] PERMISSION_CONTACTS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static final String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] PERMISSION_CALENDAR = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };

    public static boolean hasPermissionForLocation(Context context){
        boolean permit = true;
        // Below M the initial true is returned; from M both fine and coarse location must be
        // granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            permit = (permissionFine == PackageManager.PERMISSION_GRANTED && permissionCoarse == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForStorage(Context context){
        boolean permit = true;
        // From M both write and read storage must be granted; one denied gives false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            permit = (permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForPhone(Context context){
        boolean permit = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            permit = (permissionPhone == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForCamera(Context context){
        boolean permit = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            permit = (permissionCamera == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForContacts(Context context){
        boolean permit = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Only READ_CONTACTS is checked, though PERMISSION_CONTACTS also holds WRITE_CONTACTS.
            int permissionContacts = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
            permit = (permissionContacts == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForAudio(Context context){
        boolean permit = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            permit = (permissionAudio == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    public static boolean hasPermissionForCalendar(Context context){
        boolean permit = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
            int permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
            // Both calendar permissions must be granted for true.
            permit = (permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED);
        }
        return permit;
    }

    /**
     * @param permission permissions to be requested
     * @param requestCode request code result, will be returned in ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult
     */
    public static void requestPermissions(final Activity activity, final String[] permission, final String title, final String subTitle, final int requestCode){

        // ActivityCompat shows the system prompt. The answer arrives later, asynchronously, in the
        // activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    /**
     * @param requestCode  request code result, will be returned in ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult
     * @param permissions the requested permissions
     * @param grantResults results for the corresponding permissions which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
     * @return true if the listener was notified
     */
    public static boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener){
        //if request cancelled, result arrays are empty.
        if (permissions == null || permissions.length == 0 || listener == null) {
            // Returns false without notifying anyone, which covers a cancelled request whose
            // arrays are empty, as well as a missing listener.
            return false;
        }

        // The first denied entry ends the loop with a single onPermissionDenied call; results
        // [GRANTED, DENIED] give denied. grantResults must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                listener.onPermissionDenied(requestCode);
                return true;
            }
        }
        // Reached only when no entry was denied, so granted means every requested permission was
        // granted.
        listener.onPermissionGranted(requestCode);
        return true;
    }

    /**
     * Gets exactly one call per handled result, carrying the original request code.
     */
    public interface PermissionListener{
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }
}
