/*
 * Checks whether a local path names an existing file or directory. A null or empty path is logged
 * and yields false without touching the file system.
 */
package com.brivatix.sdk.live.base.util;

import android.text.TextUtils;

import com.brivatix.sdk.core.util.Logger;

import java.io.File;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    static public boolean isFileIsExist(String filePath) {
        if (TextUtils.isEmpty(filePath) || filePath.length() < 1) {
            Logger.d(TAG, "param invalid, filePath: " + filePath);
            return false;
        } else {
            File f = new File(filePath);
            return f.exists();
        }
    }
}
