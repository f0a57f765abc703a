/*
 * Turns picked-file uris into a path or a display name by their scheme. File uris answer directly,
 * content uris are queried through the content resolver, and other uris get null or their last
 * segment. Cursors are closed in finally, and query errors become the fallback result.
 */
package com.taltevo.android.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.taltevo.android.app.TaltevoApp;

/**
 * File names and paths of picked files.
 */
public class FileUtils {

    /** The file path behind a file or media uri, or null when it has none. */
    public static String getPathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested; a provider without it gives a negative index,
                // no row or an exception, and each ends in null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index < 0 ? null : cursor.getString(index);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        // With no slash the whole string is the name, and a path ending in a slash gives an empty
        // name.
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The name a picked file is shown under: its display name, else its uri's last part. */
    public static String getFileTitle(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // This uses the application context, so the caller passes none; a null name, no
                // row or a query error falls back to the last path segment.
                cursor = TaltevoApp.getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null) {
                        return name;
                    }
                }
            } catch (RuntimeException ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
