package com.taltevo.android.browser.cache;

import android.content.Context;
import android.net.Uri;

import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.developer.ZipUtil;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebResourceCache {
    private static final String TAG = WebResourceCache.class.getName();

    public static boolean download(String cachePath, String url) {
        ELog.d(TAG, "download, url = " + url);
        if (Utils.isNullString(url)) {
            return false;
        }

        boolean result = false;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("User-agent", StaticUtils.getUserAgent());
            HttpResponse response = httpClient.execute(httpGet);
            // Only status 200 is accepted, so any other code, including other 2xx codes, returns
            // false.
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity httpEntity = response.getEntity();
                InputStream inputStream = httpEntity.getContent();
                File file = new File(cachePath, url.substring(url.lastIndexOf("/")));

                ELog.d(TAG, "downloadFile " + url + " *** " + file.getAbsolutePath());
                result = Utiles.writeToFile(file, inputStream);
                ELog.i(TAG, "downloadFile "+url+" *** "+(result ? "成功" : "失败"));

                inputStream.close();
            } else {
                ELog.i(TAG, "downloadFile "+url+" *** 失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean unZip(File file, String outputDir) {
        ELog.d(TAG, "unZip, file = " + (null == file ? null : file.getAbsolutePath()) + ", to " + outputDir);
        // A missing path or a directory is rejected before unzipping, and any exception from the
        // unzip also becomes false.
        if (null == file || !file.exists() || file.isDirectory()) {
            return false;
        }

        try {
            ZipUtil.unZipFolder(file.getAbsolutePath(), outputDir);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static void deleteCache(File file, String cachePath) {
        ELog.d(TAG, "deleteCache, cachePath = " + cachePath);
        if (file == null || !file.exists() || file.isDirectory()) {
            return;
        }

        if (Utils.isNullString(cachePath)) {
            return;
        }

        try {
            List<String> cacheList = ZipUtil.getFileRootFolderName(file.getAbsolutePath());
            // A null list from the archive reader deletes nothing.
            if (null == cacheList) {
            } else if (cacheList.size() > 0) {
                for (String path : cacheList) {
                    if (Utils.isNullString(path)) {
                        continue;
                    }
                    // A separator is added only when neither side has one, e.g. cachePath "/c" and
                    // entry "www" give "/c/www".
                    File target = new File(cachePath + (path.startsWith(File.separator) ? "" : (cachePath.endsWith(File.separator) ? "" : File.separator)) + path);
                    // Entries whose canonical path falls outside cachePath, such as "../x"
                    // resolving to "/x", are skipped rather than deleted.
                    if (!isInsideDir(new File(cachePath), target)) {
                        continue;
                    }
                    FileManager.delFiles(target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/cache2" from matching base "/cache".
        // Canonical paths also resolve ".." and symlinks before the comparison.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }


    /**
     * Maps a local resource id to its path under the resources directory.
     */
    public static String fromLocalId(Context context, String localId) {
        return scheme2localDir(localId, FileManager.getDir(context, "taltevo/Android_Xunmei/resources/") + "/");
    }

    public static String scheme2localDir(String url, String replacement) {
        if (Utils.isNullString(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String preStr = uri.getScheme() + "://" + uri.getHost() + "/";
        return url.replace(preStr, replacement);
    }

    /**
     * Returns null for an empty path, a missing path or a non-file. Otherwise the caller gets an
     * open stream and must close it.
     */
    public static InputStream loadInputStream(String path){
        if(Utils.isNullString(path)){
            return null;
        }
        File file = new File(path);
        if(!file.exists()){
            return null;
        }
        if(!file.isFile()){
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fileInputStream;
    }
}
