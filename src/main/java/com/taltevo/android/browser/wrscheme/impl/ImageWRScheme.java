/*
 * Serves images from the image loader's caches. Caching of the URL is queued on the UI thread,
 * then the memory cache is checked, then the disk cache. A memory hit is re-encoded to PNG bytes
 * and a disk hit is streamed as stored; both are kept in the inherited response field and
 * returned. A miss in both caches returns null.
 */
package com.taltevo.android.browser.wrscheme.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.taltevo.android.browser.wrscheme.IWebResourceSchemeStrategy;
import com.taltevo.android.browser.wrscheme.WebResourceSchemeStrategyBase;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
* 图片资源 缓存 预处理
*/
public class ImageWRScheme extends WebResourceSchemeStrategyBase implements IWebResourceSchemeStrategy {

    private static final String TAG = ImageWRScheme.class.getSimpleName();


    public ImageWRScheme(Activity context, WebResourceResponse response, String url) {

        super(context, response, url);
    }

    @Override
    public WebResourceResponse webResourceIntercept() {

        ELog.e(TAG, "Web-Image-Cache !-------------------------");

        // 预缓存图片
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestManager.cache(url);
            }
        });

        Bitmap cache = RequestManager.fromCache(url);
        if (cache == null) {
            ELog.d(TAG, "--------------- x 内存 缓存未命中");

            byte[] bytes = RequestManager.fromDiskCache(url);
            if (bytes != null) {
                ELog.d(TAG, "################# √ 磁盘缓存命中");
                response = new WebResourceResponse(FileManager.getMimeType(url), "UTF-8",
                        new ByteArrayInputStream(bytes));
            } else {
                ELog.d(TAG, "--------------- x 磁盘 缓存未命中");
                return null;
            }
        } else {
            ELog.d(TAG, "################ √ 内存 缓存命中 url = " + url);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 0 is ignored; the MIME type below still comes from
            // the URL's extension, not from this encoding.
            cache.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
            response = new WebResourceResponse(FileManager.getMimeType(url), "UTF-8", byteArrayInputStream);
        }

        return response;
    }


}
