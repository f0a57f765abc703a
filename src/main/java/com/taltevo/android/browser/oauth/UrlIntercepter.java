/*
 * Decides, for a URL the WebView is about to load, whether the app takes it over instead. override
 * first runs fuction, which hands local asset pages to EngineActivity, and tel:, mailto: and file
 * links with listed suffixes to other apps. valid then filters out URLs without a host, and only
 * after that are OauthController and SchemeController asked, in that order. A true result means
 * the URL has been claimed and the WebView should not load it.
 */
package com.taltevo.android.browser.oauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.taltevo.android.app.scheme.SchemeController;
import com.taltevo.android.browser.EngineActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.Utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 拦截后会直接return，页面不用重新被定向到html内
 */

public class UrlIntercepter {

    private static final String TAG = UrlIntercepter.class.getSimpleName();

    /**
     * 判断url否需要外部处理来接管
     * @param activity
     * @param view
     * @param url 需带有host { @link UrlIntercepter#valid(String)}
     * @return handled
     */
    public static boolean override(Activity activity, WebView view, String url) {
        ELog.d(TAG, "override..");
        if (fuction(activity, url)) {
            return true;
        }

        if (!valid(url)) {
            return false;
        }

        //根据优先级接管url
        if (OauthController.handle(activity, view, url)) {
            // OAuth handling takes priority; SchemeController only sees URLs that OauthController
            // declined.
            return true;
        } else if (SchemeController.handle(activity, url)) {
            return true;
        }

        return false;
    }

    /**
     * 仅处理需要直接处理的链接，弹层提示需要构造Dialog，不适合在此处理
     */
    private static boolean fuction(Activity activity, final String url) {
        Uri uri = Uri.parse(url);
        String lastEncodedPath = uri.getEncodedPath();

        //本地资源文件交给EngineActivity打开
        if (url.startsWith("file:///android_asset/")
                || url.startsWith("file:///android_res")) {
            Intent intent = new Intent(activity, EngineActivity.class);
            intent.putExtra("start_mode", 7);
            intent.putExtra("content", url);
            activity.startActivity(intent);
            return true;
        }

        //电话、邮件协议交给系统处理
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            // Returns true even when no app can take the intent, so the WebView never tries to
            // load a tel: URL itself.
            return true;
        } else if (url.startsWith("mailto:")) {
            try {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                activity.startActivity(Intent.createChooser(emailIntent, "选择邮件客户端"));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        //按文件后缀交给系统APP打开
        if (lastEncodedPath != null) {
            lastEncodedPath = lastEncodedPath.toLowerCase();
        }
        if (lastEncodedPath != null) {
            if (lastEncodedPath.endsWith(".apk")
                    || lastEncodedPath.endsWith(".jpeg")
                    || lastEncodedPath.endsWith(".png")
                    || lastEncodedPath.endsWith(".gif")
                    || lastEncodedPath.endsWith(".txt")
                    || lastEncodedPath.endsWith(".docx")
                    || lastEncodedPath.endsWith(".doc")
                    || lastEncodedPath.endsWith(".zip")
                    || lastEncodedPath.endsWith(".rar")
                    || lastEncodedPath.endsWith(".xlsx")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                // A path that matches no suffix leaves the URL to the later checks in override.
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 校验url是否有效，无法解析的url仍视为有效
     */
    private static boolean valid(String url) {
        if (Utils.isNullString(url)) {
            return false;
        }

        //校验URI是否有效
        try {
            // Opaque URIs such as about:blank parse but have no host, so they return false and
            // never reach the controllers; a URISyntaxException falls through to true.
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return true;
    }

}
