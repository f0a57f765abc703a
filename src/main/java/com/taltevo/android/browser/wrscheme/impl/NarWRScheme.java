/*
 * Serves "/nar/" URLs from files under the app's "taltevo/Android_Xunmei/web/" directory. fromUrl
 * maps the URL to a local path, and the file must exist with its canonical path inside that
 * directory, or null is returned. Otherwise WebResourceCache.loadInputStream supplies the body,
 * the MIME type comes from the URL, and the result is kept in the inherited response field.
 */
package com.taltevo.android.browser.wrscheme.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.taltevo.android.browser.cache.WebResourceCache;
import com.taltevo.android.browser.wrscheme.IWebResourceSchemeStrategy;
import com.taltevo.android.browser.wrscheme.WebResourceSchemeStrategyBase;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.io.IOException;

/**
 * nar 资源访问处理
 */
public class NarWRScheme extends WebResourceSchemeStrategyBase implements IWebResourceSchemeStrategy {

    private static final String TAG = NarWRScheme.class.getSimpleName();

    public NarWRScheme(Activity context, WebResourceResponse response, String url) {
        super(context, response, url);
    }

    @Override
    public WebResourceResponse webResourceIntercept() {

        String readPath = fromUrl(context, url);

        if (readPath != null) {
            File file = new File(readPath);

            if (!file.exists()) {
                ELog.d(TAG, "No-Nar-Cache: " + url);
                return null;
            }

            // Canonical paths resolve "..", so a path such as "/nar/../other" that lands outside
            // the web directory is refused even though the file exists.
            File baseDir = new File(FileManager.getDir(context, "taltevo/Android_Xunmei/web/") + "/");
            if (!isInDirectory(baseDir, file)) {
                ELog.d(TAG, "No-Nar-Cache: " + url);
                return null;
            }
        }

        response = new WebResourceResponse(FileManager.getMimeType(url), "utf-8", WebResourceCache.loadInputStream(readPath));
        return response;
    }

    /**
     * 将 url 解析为 本地路径
     * <ol>
     * <li> "http://server.example/nar/Android_Xunmei/web/customer/index.html"
     * <li> "/data/data/${PACKAGE_NAME}/files/taltevo/Android_Xunmei/web/customer/index.html"
     * </ol>
     */
    private String fromUrl(Context context, String url) {
        if (Utils.isNullString(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder();
        builder.append(FileManager.getDir(context, "taltevo/Android_Xunmei/web/") + "/");
        // Drops the first five characters ("/nar/") of the encoded path, so
        // "/nar/customer/index.html" becomes "<web dir>/customer/index.html"; percent escapes such
        // as "%20" stay undecoded.
        builder.append(uri.getEncodedPath().substring("/nar/".length()));
        ELog.v(TAG, "url = " + url + ", redirect to -> " + builder.toString());
        return builder.toString();
    }

    /**
     * The trailing separator on the directory prefix keeps a sibling such as "web2" from passing
     * as inside "web", and the directory itself does not count; an IOException while resolving
     * counts as outside.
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
