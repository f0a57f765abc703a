/*
 * Static helpers of the web engine: reading text from assets, files and urls, writing streams and
 * text to files, deleting trees, hashing, encoding and escaping text for scripts. The read methods
 * pass their stream to readAll, which closes it, and the write methods funnel into writeToFile,
 * which also closes what it is given. I/O failures come back as null or false rather than as
 * exceptions.
 */
package com.taltevo.android.browser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.taltevo.android.manager.FileManager;
import com.taltevo.android.tools.NetHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * File, asset and string helpers of the web engine.
 */
public class Utiles {
    private static final String TAG = Utiles.class.getSimpleName();

    /** The asset's text as UTF-8, or null when it cannot be read. */
    public static String getStringInAssets(Context context, String name) {
        try {
            // open throws IOException for a missing asset, which ends up as null.
            return readAll(context.getAssets().open(name));
        } catch (IOException e) {
            Log.w(TAG, "getStringInAssets, " + name + ": " + e);
            return null;
        }
    }

    /** The file's text as UTF-8, or null when it cannot be read. */
    public static String readFile(File file) {
        try {
            // A missing file raises FileNotFoundException, an IOException, so it also yields null.
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** The text behind the url, or null on any failure. */
    public static String readRemoteFile(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            Log.w(TAG, "readRemoteFile, " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection once the body is
                // read or the call fails.
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all have been collected, so a character split between
            // two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed here even when reading fails, so callers never close it
            // themselves.
            in.close();
        }
    }

    /** Writes the stream to the file (closing the stream); a failed write leaves no file. */
    public static boolean writeToFile(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing folders are made first so that the output stream can be opened.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closing inside the try makes a failure while closing count as a failed write.
            // Clearing out keeps the finally block from closing the stream a second time.
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeToFile, " + file + ": " + e);
            // A partly written file is removed, so readers never see half the content.
            file.delete();
            return false;
        } finally {
            closeQuietly(out);
            // The input is closed on every path, since the caller hands it over.
            closeQuietly(in);
        }
    }

    /** Writes the text to the file; returns its path, or null on failure. */
    public static String writeOut(File file, String content) {
        try {
            // UnsupportedEncodingException is an IOException, hence the catch.
            byte[] bytes = content.getBytes("UTF-8");
            return writeToFile(file, new java.io.ByteArrayInputStream(bytes)) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes a page's text under the app's files dir; returns a file:// url to it, or null. */
    public static String writeOut(Context context, String name, String content) {
        // Only the last part of the name is kept, so "a/b/page.html" and "c/page.html" both land
        // at files/web/page.html, and the later write replaces the earlier one.
        File file = new File(new File(context.getFilesDir(), "web"), new File(name).getName());
        String path = writeOut(file, content);
        return path == null ? null : "file://" + path;
    }

    public static boolean copyFile(File source, File target) {
        return FileManager.copyFile(source, target);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void clearFile(File file) {
        // Children go first because a folder must be empty before it can be deleted. listFiles
        // gives null on a read error, and the folder is then tried as it is.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    clearFile(child);
                }
            }
        }
        file.delete();
    }

    /** The MD5 of the file's bytes as lower-case hex, or null when it cannot be read. */
    public static String fileMD5(String path) {
        InputStream in = null;
        try {
            // Any failure, whether the algorithm is missing or the file is unreadable, ends in
            // null through the broad catch.
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte is masked and written as two hex digits, so the 16 bytes give 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the image is kept exact.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the result on one line, ready to put in a script string or a data url.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Pictures in pages are loaded while a network is up; otherwise a placeholder shows. */
    public static boolean supportLoadImge(Context context) {
        // A null context counts as offline.
        return context != null && NetHelper.isNetworkConnected(context);
    }

    /**
     * Smiley codes in rich text. The app ships no smiley pictures, so the text is left as it is.
     */
    public static String prepareSmiley(String content) {
        return content;
    }

    /**
     * Escapes text so that it can stand inside a single-quoted JavaScript string literal.
     */
    public static String transcoding(String text) {
        // Null passes through as null.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Each character is escaped once, on its own: it's becomes it\'s, and a\b becomes
                // a\\b.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // These two separators end a line in older JavaScript engines, so they must be
                // escaped inside a string literal.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                // Writing '<' as \x3c keeps a "</script>" in the text from closing the script
                // block when the string is embedded in a page.
                case '<': sb.append("\\x3c"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        // Errors on close are swallowed, since the data is already written or the operation has
        // already failed.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
