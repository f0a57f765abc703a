/*
 * Serves local files for URLs that carry the "**taltevo_injection**" token. The text after the
 * token is a path relative to "taltevo/Android_Xunmei/" on external storage; the file must exist
 * with its canonical path inside that directory, or null is returned. Otherwise the file is opened
 * as a FileInputStream and wrapped in a response whose MIME type comes from the relative path,
 * kept in the inherited response field.
 */
package com.taltevo.android.browser.wrscheme.impl;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import com.taltevo.android.browser.wrscheme.IWebResourceSchemeStrategy;
import com.taltevo.android.browser.wrscheme.WebResourceSchemeStrategyBase;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 离线 JavaScript 处理 解析 [injection] 内容，并加载本地 js 文件
 */
public class OfflineWRSchemeCompat extends WebResourceSchemeStrategyBase implements IWebResourceSchemeStrategy {

    private static final String TAG = OfflineWRSchemeCompat.class.getSimpleName();

    private static final String INJECTION_TOKEN = "**taltevo_injection**";

    public OfflineWRSchemeCompat(Activity context, WebResourceResponse response, String url) {
        super(context, response, url);
    }

    @Override
    public WebResourceResponse webResourceIntercept() {

        String injectionUrl = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length(), url.length());

        String filePath = getJsFilePath(injectionUrl);
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            // Same base directory as getJsFilePath, so a relative part that uses ".." to climb out
            // of it is refused.
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/taltevo/Android_Xunmei/");
            if (!isInDirectory(baseDir, file)) {
                return null;
            }
        }

        response = new WebResourceResponse(FileManager.getMimeType(injectionUrl), "utf-8", loadJsInputStream(url, filePath));
        return response;
    }

    /**
     * Yields null for a path rejected by Utils.isNullString, a missing file, a directory or a
     * failed open, logging one error; an opened stream goes to the response and is not closed
     * here.
     */
    private InputStream loadJsInputStream(String url, String filePath) {

        InputStream inputStream = null;
        if (!Utils.isNullString(filePath)) {
            File file = new File(filePath);

            if (!file.exists()) {
            } else if (!file.isFile()) {
            } else {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (inputStream == null){
            ELog.e(TAG, "loadJsInputStream null");
        }

        return inputStream;
    }

    /**
     * Simple concatenation, e.g. "js/a.js" becomes "<external>/taltevo/Android_Xunmei/js/a.js";
     * containment is checked separately by isInDirectory.
     */
    private String getJsFilePath(String injectionUrl) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/taltevo/Android_Xunmei/" + injectionUrl;
    }

    /**
     * Same containment test as NarWRScheme: canonical paths are compared against the directory
     * plus a trailing separator, and an IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
