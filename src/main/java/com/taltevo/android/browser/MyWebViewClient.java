/*
 * A WebViewClient that forwards page load events to an optional listener and injects a JavaScript
 * bridge once a page finishes loading. It serves cached scripts, styles and fonts for request URLs
 * that carry an injection token, and routes navigations. An oauth2_redirect fragment starts a
 * server trust check, then authorization either directly or after a confirm dialog. tel: links go
 * to an external activity, other http(s) URLs load in the same view, and other schemes go to a
 * listener. onPageStarted records the URL that onPageFinished checks, and static caches for the
 * bridge script and device info are shared by all instances.
 */
package com.taltevo.android.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.browser.wrscheme.WebResourceSchemeController;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.appkey.IsTrustAppRequest;
import com.taltevo.android.rest.user.OAuth2AuthroizeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.app.TrustedAppCommand;
import com.taltevo.rest.oauth2.AuthorizationCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The activity is used to start intents, show the OAuth dialog and build REST requests. Both
 * listener fields are public, set by the owner, and may stay null.
 */
public class MyWebViewClient extends WebViewClient {

    private static final String TAG = MyWebViewClient.class.getName();

    public OnLoadListener onLoadListener;
    public OnOverrideUrlListener onOverrideUrlListener;

    private static final String ENCODING = "utf-8";

    private static final String INJECTION_TOKEN = "**taltevo_injection**";

    private Activity context;

    public MyWebViewClient(Activity context) {
        this.context = context;
    }

    public interface OnLoadListener {
        void onPageStarted();

        void onLoadResource();

        void onPageFinished();
    }

    public interface OnOverrideUrlListener {
        boolean onOverrideUrl(WebView view, String url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (onLoadListener != null) {
            onLoadListener.onLoadResource();
        }
    }

    static private final int sLogLevel = 0;

    /**
     * Appended last, so window.onTaltevoReady runs only after the bridge, taltevo.os and
     * launchData have been set.
     */
    static private final String sReadyCode = "taltevo.logLevel=" + sLogLevel +
            ";if (window.onTaltevoReady) {window.onTaltevoReady();}";

    /**
     * URL from the most recent onPageStarted. onPageFinished injects only when the finished URL
     * equals both this and the view's original URL, so redirects and finishes for other URLs are
     * skipped.
     */
    private String url;

    /**
     * Built once per process on first use, then shared. Only webVersion is rewritten on each call.
     */
    private static JSONObject sInfo;

    @Override
    public final void onPageFinished(WebView view, String url) {

        ELog.d(TAG, "onPageFinished, url = " + url);

        // The cast assumes this client is attached only to a MyWebView. Any other WebView throws
        // ClassCastException here.
        final MyWebView webView = (MyWebView) view;
        super.onPageFinished(view, url);
        // An invalid view returns before the listener hears of the finish and before any
        // injection.
        if (!webView.isValid()) {
            return;
        }

        if (onLoadListener != null) {
            onLoadListener.onPageFinished();
        }

        String originalUrl = webView.getOriginalUrl();
        // 判断加载的URL和网页的URL是否一致
        if (this.url != null
                && this.url.equals(url)
                && url.equals(originalUrl)) {
            // sync cookies
            if (url.startsWith("http")) {
                // The "http" prefix matches both http and https, so cookies are synced for web
                // pages only.
                CookieSyncManager.getInstance().sync();
            }

            // The bridge is assembled once and cached statically, so later changes to the asset or
            // FeatureConfig take effect only in a new process. jsBridge.js comes first because the
            // IIFE copies every function property of feature onto window.taltevo. The two
            // getJsCode strings are joined directly after "var feature=", so together they must
            // form one expression.
            if (sJsBridgeCode == null) {
                StringBuffer sb = new StringBuffer();
                sb.append(Utiles.getStringInAssets(view.getContext(), "www/js/jsBridge.js"));
                sb.append("(function() {var feature=");
                sb.append(FeatureConfig.getJsCode("android.common"));
                sb.append(FeatureConfig.getJsCode("android.api"));
                sb.append(";for (var i in feature) {if (typeof feature[i] == 'function') {window.taltevo[i] = feature[i];}}})();");
                sJsBridgeCode = sb.toString();
            }
            String launchData = webView.getLaunchData();
            // Device, build and app details go only to local pages and pages of the app's own server
            String loadCode = isOwnPage(url)
                    ? "taltevo.os=taltevo.string2json('" + Utiles.transcoding(syncSystemInfo(webView.getContext())) + "');" : "";
            // Without launch data only the bridge, optional system info and ready code run.
            // Otherwise launchData is parsed through taltevo.string2json before the ready
            // callback.
            if (launchData == null) {
                webView.executeJS(sJsBridgeCode + loadCode + sReadyCode);
            } else {
                webView.executeJS(sJsBridgeCode + loadCode + "taltevo.launchData=taltevo.string2json('"
                        + Utiles.transcoding(launchData) + "');" + sReadyCode);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        ELog.d(TAG, "onPageStarted, url = " + url);
        this.url = url;
        super.onPageStarted(view, url, favicon);
        if (onLoadListener != null) {
            onLoadListener.onPageStarted();
        }
    }

    /**
     * Static, so every instance reuses the bridge text built by the first qualifying page finish.
     */
    private static String sJsBridgeCode;

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This overload acts only below API 21; from Lollipop on, the WebResourceRequest overload
        // does the work, so a request is never handled twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // The default response is kept unless the URL has the token. This overload never consults
        // WebResourceSchemeController.
        WebResourceResponse response = super.shouldInterceptRequest(view, url);
        if (url != null && url.contains(INJECTION_TOKEN)) {
            String uriString = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length(), url.length());
            String mimeType = getMimeType(uriString);
            // If the cached file is missing, loadJsInputStream gives null and the response has no
            // data.
            response = new WebResourceResponse(mimeType, ENCODING, loadJsInputStream(url, JsCache.getJsFilePath(uriString)));
        }

        return response;
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        // The mirror guard of the string overload, so each platform level uses exactly one path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        String url = webResourceRequest.getUrl().toString();

        WebResourceResponse response = super.shouldInterceptRequest(view, webResourceRequest);

        if (url != null && url.contains(INJECTION_TOKEN)) {
            String uriString = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length(), url.length());
            String mimeType = getMimeType(uriString);
            response = new WebResourceResponse(mimeType, ENCODING, loadJsInputStream(url, JsCache.getJsFilePath(uriString)));
        } else if (url != null) {
            // Non-token URLs go to WebResourceSchemeController together with super's response,
            // which it returns as is or replaces.
            response = WebResourceSchemeController.handle(context, response, url);
        }

        return response;
    }

    /**
     * Anything other than .css or .woff, including a null or empty name, is labelled
     * text/javascript.
     */
    private String getMimeType(String uriString) {
        String mimeType = "text/javascript";
        if (!Utils.isNullString(uriString)) {
            if (uriString.endsWith(".js")) {
                mimeType = "text/javascript";
            } else if (uriString.endsWith(".css")) {
                mimeType = "text/css";
            } else if (uriString.endsWith(".woff")) {
                mimeType = "application/x-font-woff";
            } else {
                mimeType = "text/javascript";
            }
        }
        return mimeType;
    }

    /**
     * Returns an open stream that the WebView reads. It returns null when the path is empty, the
     * file is absent or a directory, or opening fails; url is used only in the log line.
     */
    private InputStream loadJsInputStream(String url, String jsFilePath) {
        InputStream is = null;
        if (!Utils.isNullString(jsFilePath)) {
            File jsFile = new File(jsFilePath);
            if (jsFile.exists() && jsFile.isFile()) {
                try {
                    is = new FileInputStream(jsFile);
                    ELog.d(TAG, "loadJsInputStream() -> load local js success:" + url);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return is;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        ELog.d(TAG, "shoudOverrideUrlLoading, url = " + url);
        boolean handle = false;
        // Every http(s) navigation returns true: it is either taken by the OAuth flow or reloaded
        // in this same view.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            Uri uri = Uri.parse(url);
            String ffragment = uri.getFragment();
            if (ffragment != null && ffragment.equals("oauth2_redirect")) {
                ELog.e(TAG, "fragment = " + uri.getFragment());

                String clientId = uri.getQueryParameter("client_id");
                String redirectUri = uri.getQueryParameter("redirect_uri");
                String responseType = uri.getQueryParameter("response_type");
                String scope = uri.getQueryParameter("scope");
                String state = uri.getQueryParameter("state");

                final AuthorizationCommand authCmd = new AuthorizationCommand();
                authCmd.setclient_id(clientId);
                authCmd.setredirect_uri(redirectUri);
                authCmd.setresponse_type(responseType);
                authCmd.setScope(scope);
                authCmd.setState(state);

                TrustedAppCommand authCommand = new TrustedAppCommand();
                authCommand.setAppKey(clientId);
                // The server is asked whether client_id is a trusted app. A "YES" reply authorizes
                // at once, while any other reply or an error shows the confirm dialog first.
                IsTrustAppRequest request = new IsTrustAppRequest(context, authCommand);
                request.setRestCallback(new RestCallback() {
                    @Override
                    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                        String res = ((StringRestResponse) response).getResponse();
                        if (res != null && res.equals("YES")) {
                            oAuth(view, authCmd);
                        } else {
                            oAuthPage(view, sOAuthContent, authCmd);
                        }
                        return true;
                    }

                    @Override
                    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                        oAuthPage(view, sOAuthContent, authCmd);
                        return true;
                    }

                    @Override
                    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

                    }
                });

                RequestManager.addRequest(request.call(), this);

                // The original navigation is cancelled and the page stays put until oAuth loads
                // the redirect URL.
                handle = true;
            } else {
                view.loadUrl(url);
                handle = true;
            }
        } else if (url.startsWith("tel:")) {
            // tel: is always reported as handled. When no app can take the intent, the
            // ActivityNotFoundException is dropped and nothing happens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            handle = true;
        } else if (onOverrideUrlListener != null) {
            // Other schemes go to the listener. With no listener, or when it returns false, super
            // decides.
            handle = onOverrideUrlListener.onOverrideUrl(view, url);
        }

        if (!handle) {
            handle = super.shouldOverrideUrlLoading(view, url);
        }

        return handle;
    }

    /** Whether the page is local, or has the scheme, host and port of the app's server base. */
    private static boolean isOwnPage(String url) {
        // Non-web URLs such as file: or about: count as the app's own pages.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            return true;
        }
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(StaticUtils.getServerBase());
        return page.getScheme().equals(server.getScheme()) && page.getHost() != null
                && page.getHost().equals(server.getHost()) && page.getPort() == server.getPort();
    }

    private String syncSystemInfo(Context context) {
        // The static part is gathered only the first time. A null context leaves sInfo as an empty
        // object for the rest of the process.
        if (sInfo == null) {
            sInfo = new JSONObject();
            collecStatictInfo(sInfo, context);
        }
        sInfo.put("webVersion", VersionController.get(context).getCurrentVersion());
        return sInfo.toString();
    }

    private void collecStatictInfo(JSONObject data, Context context) {
        // 如果context为null，收集到数据无用
        if (context != null) {
            data.put("systemType", "android");
            // Device model
            data.put("deviceModel", android.os.Build.MODEL);

            // Android version
            data.put("systemVersion", android.os.Build.VERSION.RELEASE);

            // Android API level
            data.put("systemVersionCode", android.os.Build.VERSION.SDK_INT);
            data.put("brand", android.os.Build.BRAND);

            JSONObject other = new JSONObject();
            // Reads every declared field of Build by reflection; the "" receiver is ignored for
            // static fields. String arrays are flattened with Arrays.deepToString.
            Field[] fields = android.os.Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object obj = field.get("");
                    if (obj instanceof String[]) {
                        other.put(field.getName(), Arrays.deepToString(((String[]) obj)));
                    } else {
                        other.put(field.getName(), obj.toString());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            data.put("other", other);

            // An exception anywhere in this block, for example from getDeviceId, skips the
            // remaining keys in the block. Keys already put are kept, and collection continues
            // with display metrics.
            try {
                // is debug
                PackageInfo pi;
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // The value is true when the FLAG_DEBUGGABLE bit is set in the app's flags.
                data.put("isDebuggable", (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)));
                pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // versionCode
                data.put("appVersion", pi.versionCode);

                // versionName
                data.put("appVersionName", pi.versionName);
                TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                data.put("deviceId", tMgr.getDeviceId());

                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                JSONObject metaData = new JSONObject();
                if (applicationInfo.metaData != null) {
                    for (String key : applicationInfo.metaData.keySet()) {
                        // Each meta-data value is stored through String.valueOf, so numbers and
                        // booleans arrive as strings.
                        metaData.put(key, String.valueOf(applicationInfo.metaData.get(key)));
                    }
                }
                data.put("metaData", metaData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Metrics come from the default display at the time of first collection and are cached
            // with the rest of sInfo.
            wm.getDefaultDisplay().getMetrics(metrics);
            data.put("widthPixels", metrics.widthPixels);
            data.put("heightPixels", metrics.heightPixels);
            data.put("density", metrics.density);
        }
    }

    private void oAuthPage(final WebView view, String content, final AuthorizationCommand authCmd) {
        // No dialog is shown for a missing or finishing activity. Confirm runs oAuth, and cancel
        // leaves the page as it is.
        if (context == null || context.isFinishing()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(context, sOAuthTitle, content, new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onConfirmClicked() {
                oAuth(view, authCmd);
            }

            @Override
            public void onCancelClicked() {

            }
        });
        dialog.show();
    }

    /**
     * Both strings are resolved when the class is initialised, so TaltevoApp's context must exist
     * before this class is first used.
     */
    private static String sOAuthTitle = TaltevoApp.getContext().getResources().
            getString(Res.string(TaltevoApp.getContext(), "oauth_title"));
    private static String sOAuthContent = TaltevoApp.getContext().getResources().
            getString(Res.string(TaltevoApp.getContext(), "oauth_scope_base"));

    private void oAuth(final WebView view, AuthorizationCommand authCmd) {
        // Uses the same activity guard as oAuthPage. The callback runs only if the request is
        // actually made.
        if (context == null || context.isFinishing()) {
            return;
        }

        OAuth2AuthroizeRequest request = new OAuth2AuthroizeRequest(context, authCmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // The server reply is treated as the redirect URL and loaded into the same view.
                // Errors only return false, and the view is not changed.
                String res = ((StringRestResponse) response).getResponse();
                ELog.e(TAG, "redirect res = " + res);
                view.loadUrl(res);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });

        RequestManager.addRequest(request.call(), this);
    }
}
