/*
 * Chooses a handler for an intercepted web request. URLs whose host ends with "webhost.example"
 * and whose encoded path starts with "/image" go straight to ImageWRScheme. Any other URL is
 * mapped by WebResourceScheme.fromScheme to a strategy class, which is built by reflection and run
 * through its handle(). With no matching class or a failed construction, the incoming response is
 * returned unchanged.
 */
package com.taltevo.android.browser.wrscheme;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.taltevo.android.browser.wrscheme.impl.ImageWRScheme;

import java.lang.reflect.Constructor;

/**
 * Web Resource 拦截调度器
 * <ol>
 * <li>兼容拦截处理 保持原有的本地缓存处理方式</li>
 * <li>调度新拦截处理流程 > {@link IWebResourceSchemeStrategy#webResourceIntercept()}</li>
 * </ol>
 */
public class WebResourceSchemeController {

    private static final String TAG = WebResourceSchemeController.class.getSimpleName();

    public static WebResourceResponse handle(Activity context, WebResourceResponse resourceResponse, String url) {

        // 1. 图片资源
        Uri uri = Uri.parse(url);
        if (uri != null && uri.getHost() != null && uri.getHost().endsWith("webhost.example") && uri.getEncodedPath() != null) {
            if (uri.getEncodedPath().startsWith("/image")) {
                return new ImageWRScheme(context, resourceResponse, url).handle();
            }
        }


        // 2. 按 scheme 反射创建处理策略
        Class<? extends WebResourceSchemeStrategyBase> clazz = WebResourceScheme.fromScheme(url);
        WebResourceSchemeStrategyBase strategy = null;
        if (clazz != null) {
            try {
                // getConstructor finds only a public constructor taking exactly (Activity,
                // WebResourceResponse, String); a class without one throws and ends in the catch
                // below, leaving strategy null.
                Constructor<? extends WebResourceSchemeStrategyBase> constructor = clazz.getConstructor(Activity.class, WebResourceResponse.class, String.class);
                strategy = constructor.newInstance(context, resourceResponse, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (strategy != null) {
            resourceResponse = strategy.handle();
        }

        return resourceResponse;

    }
}
