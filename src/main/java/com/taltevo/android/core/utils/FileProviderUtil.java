/*
 * Turns a file or path into a Uri for sharing, picking the scheme by platform level and returning
 * null, with a warning log, for null input.
 */
package com.taltevo.android.core.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class FileProviderUtil {

    private static final String TAG = FileProviderUtil.class.getSimpleName();

    public static Uri fromFile(Context context, String path){
        if(path == null){
            Log.w(TAG,"文件路径为null");
            return null;
        }

        return fromFile(context, new File(path));
    }

    public static Uri fromFile(Context context, File file){
        Uri uri = null;

        if(file == null){
            Log.w(TAG,"文件为null");
            return null;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            uri =  FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        else
            uri =  android.net.Uri.fromFile(file);

        return uri;
    }
}
