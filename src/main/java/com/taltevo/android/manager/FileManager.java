/*
 * Creates the app's folders on external storage and provides the file chores the app needs:
 * finding and creating folders, naming camera pictures, finding mime types, opening a file in
 * another app, copying, downloading and deleting. The public folder paths are relative to the
 * external storage root, and getPath and getDir turn them into absolute folders, created on
 * demand. Copying and downloading share the private copy helper, and ClearCache reuses the
 * recursive delFiles.
 */
package com.taltevo.android.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.taltevo.android.cache.CacheUtil;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.developer.ELog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders on external storage, under PATH_ROOT, and the file helpers around them.
 * Temporary files go to the app's cache folder.
 */
public class FileManager {

    private static final String TAG = FileManager.class.getSimpleName();

    /**
     * Relative to the external storage root; each folder below ends with a slash and sits under
     * it.
     */
    public static final String PATH_ROOT = "taltevo/Android_Xunmei/";
    public static final String PATH_VOICE_FILE = PATH_ROOT + "voice/";
    public static final String PATH_CACHE_PICTURE = PATH_ROOT + "cache/picture/";
    private static final String PATH_PICTURE = PATH_ROOT + "picture/";
    private static final String PATH_FILES = PATH_ROOT + "files/";
    private static final String PATH_WEB = PATH_ROOT + "web/";
    /**
     * Resolved by getTempFileDir against the external cache folder, or against the internal one
     * when that is missing.
     */
    private static final String PATH_TEMP = "temp";

    /** Makes the app's folders; called once at start. */
    public static void createRootFile(Context context) {
        // PATH_ROOT is listed first, although mkdirs would also create it for the deeper folders.
        for (String path : new String[]{PATH_ROOT, PATH_VOICE_FILE, PATH_CACHE_PICTURE, PATH_PICTURE, PATH_FILES, PATH_WEB}) {
            getDir(context, path);
        }
        getTempFileDir(context);
    }

    /** The absolute path of a folder given relative to external storage. */
    public static String getPath(String relativePath) {
        return new File(Environment.getExternalStorageDirectory(), relativePath).getAbsolutePath();
    }

    /** A folder given relative to external storage, made when missing. */
    public static File getDir(Context context, String relativePath) {
        File dir = new File(getPath(relativePath));
        // A failed mkdirs is only logged, so the returned File may name a folder that does not
        // exist.
        if (!dir.exists() && !dir.mkdirs()) {
            ELog.w(TAG, "getDir, cannot make " + dir);
        }
        return dir;
    }

    public static File getWebFileDir(Context context) {
        return getDir(context, PATH_WEB);
    }

    public static File getFilesDir(Context context) {
        return getDir(context, PATH_FILES);
    }

    public static File getTempFileDir(Context context) {
        File cacheDir = CacheUtil.getExternalCacheDir(context);
        // Falls back to the internal cache when no external cache folder is available.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, PATH_TEMP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getTempFile(Context context, String name) {
        return new File(getTempFileDir(context), name);
    }

    /** A new, not yet existing, path for a picture taken by the camera. */
    public static String createImagePath(Context context) {
        // Locale.US keeps the digits ASCII under any device locale; the millisecond field keeps
        // two pictures taken in the same second apart.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(getDir(context, PATH_PICTURE), name).getAbsolutePath();
    }

    /** The extension of a file name without the dot, or "" when it has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // A dot before the last slash belongs to a folder name: for "v1.2/readme" slash is 4 and
        // dot is 2, so the result is empty. "photo.JPG" gives "JPG", and "name." gives empty.
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /** The mime type for an extension or for a file name or url ending with one. */
    public static String getMimeType(String nameOrExtension) {
        String extension = nameOrExtension;
        // Input without a dot is taken as a bare extension. With a dot, any query after '?' is cut
        // off first, so "a.PDF?x=1" gives "PDF", which is lowercased to "pdf" for the lookup.
        if (nameOrExtension != null && nameOrExtension.indexOf('.') >= 0) {
            String path = nameOrExtension;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            extension = getExtension(path);
        }
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        // Unknown types fall back to the wildcard type, so a viewer intent can still be built.
        return type == null ? "*/*" : type;
    }

    /** Opens a file with the app that shows its type. */
    public static void openFile(Context context, File file) {
        // The provider uri, together with the read grant below, lets the receiving app read the
        // file.
        Uri uri = FileProviderUtil.fromFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, the call only logs and returns.
            ELog.w(TAG, "openFile, no app for " + file);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delFiles(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as deleted.
            return true;
        }
        boolean ok = true;
        // listFiles gives null for a plain file; children go first because a folder must be empty
        // before delete can succeed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= keeps deleting the remaining items after a failure while still reporting the
                // failure.
                ok &= delFiles(child);
            }
        }
        return file.delete() && ok;
    }

    public static boolean copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // The input stream is closed in finally whether or not the copy fails; any
            // IOException, a missing source included, returns false.
            InputStream in = new FileInputStream(source);
            try {
                copy(in, target);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            ELog.w(TAG, "copyFile, " + e);
            return false;
        }
    }

    /** Downloads a url to a file; a failed download leaves no file behind. */
    public static boolean downLoadFile(String url, String savePath) {
        File target = new File(savePath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s between reads; a timeout surfaces as an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200 to 299 returns false before the file is touched; for example,
            // 404 / 100 is 4.
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            try {
                copy(in, target);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            ELog.w(TAG, "downLoadFile, " + e);
            // Removes whatever partial file the failed copy left.
            target.delete();
            return false;
        } finally {
            // Runs on every path, including the early non-2xx return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Empties the temporary and cached picture folders. */
    public static boolean ClearCache(Context context) {
        boolean ok = true;
        // Only the contents are deleted and both folders stay; the result is false if any item
        // could not be deleted.
        for (File dir : new File[]{getTempFileDir(context), getDir(context, PATH_CACHE_PICTURE)}) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delFiles(child);
                }
            }
        }
        return ok;
    }

    /**
     * Closes only the output; the caller owns and closes the input.
     */
    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            // Reads 8 KB at a time; read returns -1 at end of stream and may return fewer bytes,
            // so only n bytes are written.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
