package com.taltevo.android.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taltevo.android.browser.features.Bridge;
import com.taltevo.android.browser.oauth.UrlIntercepter;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.StaticUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyWebView extends WebView implements MyWebViewClient.OnOverrideUrlListener {
    private static final String TAG = MyWebView.class.getSimpleName();
    public static boolean IS_DEBUG = true;
    public static final String JS_NAMESPACE = "taltevoAndroidBridge";
    /**
     * Start modes read by loadPage; any other value, such as 3 to 6, falls to its default branch,
     * which shows an error page.
     */
    public static final int START_MODE_SMART = 0;
    public static final int START_MODE_CONTENT = 1;
    public static final int START_MODE_HTML = 2;
    public static final int START_MODE_URL = 7;
    private String lastTemplateJson;
    private VersionController versionController;
    private Bridge bridge;
    private FeatureProxy featureProxy;
    private Activity activity;
    private OnScrollChangedListener onScrollChangedListener;
    private MyWebViewClient.OnOverrideUrlListener onOverrideUrlListener;
    /**
     * True while a non-null activity proxy is attached; set only in setActivityProxy.
     */
    private boolean isValid;
    private DisplayImageOptions displayImageOptions;

    /**
     * All three constructors keep the Activity and then run init(Activity), so the client,
     * settings and image options exist before any other method is called.
     */
    public MyWebView(Activity context) {
        super(context);
        this.activity = context;
        init(context);
    }

    public MyWebView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        init(context);
    }

    public MyWebView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        init(context);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Logs the whole document at debug level, so large pages give large log entries.
        Log.d(TAG + ".data", data);
        // Inline data always counts as local, whatever base URL is given.
        isLocallyUrl = true;
        // Drops any child views that were laid over the previous page.
        removeAllViews();
        if (TextUtils.isEmpty(baseUrl)) {
            super.loadDataWithBaseURL(getBasePath() + "/tmp.html", data, mimeType, encoding, "");
        } else {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, "");
        }
    }
    @Override
    public void loadUrl(String url) {
        isLocallyUrl = url.startsWith("file://");
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        isLocallyUrl = url.startsWith("file://");
        super.loadUrl(url, additionalHttpHeaders);
    }

    public VersionController getVersionController() {
        return versionController;
    }

    /**
     * Set once destroy runs; executeJS checks it before doing anything, and the posted load in
     * setRichText checks it when it runs.
     */
    private boolean isDestroy;
    @Override
    public void destroy() {
        isDestroy = true;
        super.destroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void init(Activity activity) {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // Remote debugging of web contents is turned on only in debuggable builds, and only from
        // KitKat on, where the API exists.
        if (StaticUtils.isDebuggable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }

        versionController = VersionController.get(getContext());
        // The client is kept in a field so setOnLoadListener can attach its listener later.
        webViewClient = new MyWebViewClient(activity);
        // Links the page follows that are not http(s) go first to the interceptor (the app's schemes, tel:, mailto:, files)
        webViewClient.onOverrideUrlListener = (view, url) -> UrlIntercepter.override(activity, view, url);
        setWebViewClient(webViewClient);
        setWebChromeClient(new MyWebChromeClient(activity));

        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes WebView fetch from the network and skip its HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        // Images are cached on disk only, never in memory; other code reaches these options
        // through getDisplayImageOptions.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        displayImageOptions = builder.build();

        // Downloads the page starts are only logged; nothing is fetched or handed to another app.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ELog.d(TAG, "onDownloadStart " + url + "," + userAgent + ", " + contentDisposition + ", " + mimetype + ", " + contentLength);
            }
        });
    }

    private boolean isLocallyUrl;
    public boolean isLocallyUrl() {
        return isLocallyUrl;
    }

    /**
     * Must be called before setActivityProxy and before launchJson can reach its not-found dialog,
     * since both use featureProxy without a null check.
     */
    public void init(FeatureProxy featureProxy, Activity activity) {
        this.featureProxy = featureProxy;
        this.bridge = featureProxy.getBridge();
    }

    public void set2EmptyPage() {
        Log.i(TAG, "set2EmptyPage ");
        // clearView is used only below Jelly Bean MR2; on newer versions the about:blank load
        // below is what clears the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clearView();
        }
        removeAllViews();
        clearFormData();
        clearHistory();
        clearMatches();
        // History and form data are cleared first, so the blank page is the only entry that
        // remains.
        loadUrl("about:blank");
    }

    /**
     * A null proxy marks the view invalid, removes the chrome client and forgets the last template
     * and page value; any non-null proxy marks it valid.
     */
    public void setActivityProxy(ActivityProxy activityProxy) {
        featureProxy.setActivityProxy(activityProxy);
        if(activityProxy == null) {
            isValid = false;
            setWebChromeClient(null);
            lastTemplateJson = null;
            lastPageValue = null;
        } else {
            isValid = true;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    private boolean onBackPressedInterceptSupport;

    /** Whether the page asked to hear back presses (see DeviceApi.onBackPressed). */
    public boolean isOnBackPressedInterceptSupport() {
        return onBackPressedInterceptSupport;
    }

    public void setOnBackPressedInterceptSupport(boolean support) {
        onBackPressedInterceptSupport = support;
    }

    /**
     * On the UI thread the script runs at once; from any other thread it is posted to this view.
     * evaluateJavascript is used from KitKat on, and older versions load a javascript: URL
     * instead.
     */
    @SuppressLint("NewApi")
    public void executeJS(final String jsCode) {
        if (isDestroy) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(jsCode, null);
            } else {
                loadUrl("javascript:" + jsCode);
            }
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        evaluateJavascript(jsCode, null);
                    } else {
                        loadUrl("javascript:" + jsCode);
                    }
                }
            };
            post(runnable);
        }
    }

    /**
     * Null or empty text gives a blank page. Otherwise the text is loaded with an empty base URL,
     * so loadDataWithBaseURL puts it under the version controller's current path.
     */
    public void setRichText(final String richtext) {
        if (TextUtils.isEmpty(richtext)) {
            set2EmptyPage();
        } else
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadDataWithBaseURL("", richtext, "text/html", "UTF-8", "");
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // This is checked when the post runs, because the view may have been destroyed
                    // since the call.
                    if(!isDestroy) {
                        loadDataWithBaseURL("", richtext, "text/html", "UTF-8", "");
                    }
                }
            });
        }
    }

    public String getBasePath() {
        return versionController.getCurrentPath();
    }

    /**
     * Set on ACTION_DOWN and cleared on the following ACTION_UP, so each press leads to at most
     * one click.
     */
    private boolean mDownTouch = false;

    public static interface OnScrollChangedListener {
        void onScrollChanged(int t, int oldt);
    }

    /**
     * Listeners get only the new and old vertical offsets; horizontal scrolling is not reported.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt);
        }
    }

    private long lastDownTime;
    private final PointF lastDownPoint = new PointF();
    private boolean touchOn;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                lastDownPoint.x = event.getX();
                lastDownPoint.y = event.getY();
                touchOn = !touchOn ? true : false;
                invalidate();

                mDownTouch = true;
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mDownTouch) {
                    mDownTouch = false;
                    // A tap must be shorter than the tap timeout and move less than the scaled
                    // touch slop on each axis. For example, a down at (100,200) and an up 60 ms
                    // later at (103,204) with a slop of 24 counts as a click. When a listener is
                    // set, longer or wider presses call nothing; when none is set, every UP after
                    // a DOWN calls performClick.
                    if ((System.currentTimeMillis() - lastDownTime) < ViewConfiguration.getTapTimeout()
                            && (Math.abs(lastDownPoint.x - event.getX()) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                            && (Math.abs(lastDownPoint.y - event.getY()) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                            && onClickListener != null) {
                        onClickListener.onClick(this);
                    } else if (onClickListener == null) {
                        performClick();
                    }
                    result = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return result;

    }

    /**
     * Always reports the click as handled, whatever the superclass returns.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Kept alongside the superclass's copy so onTouchEvent can call the listener directly after
     * its own tap test.
     */
    private View.OnClickListener onClickListener;
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        this.onClickListener = l;
    }

    private MyWebViewClient webViewClient;

    /**
     * Writes into the client made in init(Activity), which every constructor runs, so the client
     * is never null here.
     */
    public void setOnLoadListener(MyWebViewClient.OnLoadListener listener) {
        webViewClient.onLoadListener = listener;
    }

    public void setOnOverrideUrlListener(MyWebViewClient.OnOverrideUrlListener onOverrideUrlListener) {
        this.onOverrideUrlListener = onOverrideUrlListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * URLs ending in .jpg, .jpeg, .png or .gif (case-sensitive) open the image viewer. URLs under
     * the current release path or the app's assets or resources open a new EngineActivity in URL
     * mode. Anything else goes first to onOverrideUrlListener, and a missing listener or a false
     * result sends a browsable VIEW intent. The method always returns true, so WebView never loads
     * the URL itself.
     */
    @Override
    public boolean onOverrideUrl(WebView view, String url) {
        String releasePath = versionController.getCurrentPath();
        if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".gif")) {
            ImageViewerActivity.activeActivity(getContext(), url);
        } else {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                if (host == null) {
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (!url.startsWith(releasePath) && !url.startsWith("file:///android_asset/") && !url.startsWith("file:///android_res")) {
                if (null == onOverrideUrlListener || !onOverrideUrlListener.onOverrideUrl(MyWebView.this, url)) {
                    boolean handled = false;

                    if (!handled) {
                        try {
                            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With no app able to handle the intent, the exception is only printed
                            // and the link does nothing.
                            this.getContext().startActivity(localIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Intent intent = new Intent(getContext(), EngineActivity.class);
                intent.putExtra("start_mode", START_MODE_URL);
                intent.putExtra("content", url);
                getContext().startActivity(intent);
            }
        }
        return true;
    }

    public static final DisplayImageOptions getDisplayImageOptions(MyWebView webView) {
        return webView.displayImageOptions;
    }
    private static final String prepareImg(String imagePath, String richtext) {

        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        String newPath = " src='" + imagePath + "' original-src=";

        // 忽略大小写，匹配 src 属性中用双引号或单引号括起的 http 地址
        Pattern p = Pattern.compile(" src=[\"|'](http:\\S+)[\"|']", Pattern.CASE_INSENSITIVE);

        // 忽略大小写，匹配 img 标签
        Pattern pigm = Pattern.compile("<img\\s+.*?([\\s\\S]*?)>", Pattern.CASE_INSENSITIVE);
        Matcher mimg = pigm.matcher(richtext);

        StringBuffer sbuf = new StringBuffer(richtext.length());
        // nextpos marks the end of the last matched tag, so the text between tags is copied as it
        // is.
        int nextpos = 0;
        while (mimg.find()) {
            String img = mimg.group();
            sbuf.append(richtext.substring(nextpos, mimg.start()));
            Matcher m = p.matcher(img);
            if (m.find()) {
                String url = m.group(1);

                File file = DiskCacheUtils.findInCache(url, diskCache);
                if (file != null) {
                    sbuf.append(img.replaceAll(" src=| SRC=", " src='file://" + file.getAbsoluteFile() + "' original-src="));
                } else {
                    sbuf.append(img.replaceAll(" src=| SRC=", newPath));
                }
            } else {
                sbuf.append(img);
            }
            nextpos = mimg.end();
        }
        // Copies whatever follows the last img tag, or the whole text if there was no tag.
        sbuf.append(richtext.substring(nextpos, richtext.length()));
        return sbuf.toString();
    }

    /**
     * Null or empty content is returned unchanged. Otherwise the placeholder is an animated
     * loading gif when Utiles.supportLoadImge allows it and a static png when it does not; smileys
     * are handled after the images.
     */
    public static final String prepareContent(MyWebView webView, String content) {
        if (content == null || TextUtils.isEmpty(content)) {
            return content;
        } else {
            String defautImage = Utiles.supportLoadImge(webView.getContext()) ? "file:///android_asset/web/default_pic_content_image_loading.gif" : "file:///android_asset/web/default_pic_content_image.png";
            content = prepareImg(defautImage, content);
            return Utiles.prepareSmiley(content);
        }
    }

    /**
     * Saved by loadPage and replayed by reloadPage.
     */
    private int lastStartMode;
    private String lastPageValue;

    /**
     * Clears the page and its history, then runs loadPage again with the remembered mode and
     * content, which also writes them to preferences again.
     */
    public void reloadPage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clearView();
        } else {
            loadUrl("about:blank");
        }
        removeAllViews();
        clearFormData();
        clearHistory();
        clearMatches();
        loadPage(lastStartMode, lastPageValue);
    }

    public String getLastTemplateJson() {
        return lastTemplateJson;
    }

    private String launchJson;
    public String getLaunchJson() {
        return launchJson;
    }

    private String launchData;
    public String getLaunchData() {
        return launchData;
    }

    public void loadPage(int mode, String content) {
        // launchJson and launchData are reset so values from an earlier page don't remain if this
        // launch fails before setting them.
        lastStartMode = mode;
        lastPageValue = content;
        launchJson = null;
        launchData = null;

        // The content and mode are written to the default shared preferences with commit, which
        // blocks until each write is done.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("last-web-request", content).commit();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("last-web-request-mode", mode).commit();
        switch (mode) {
            case START_MODE_SMART:
                launchJson(content);
                break;
            case START_MODE_CONTENT: {
                JSONObject obj = new JSONObject();
                obj.put("namespace", "web/asBody");
                obj.put("content", content);
                launchJson(obj.toString());
                break;
            }
            case START_MODE_HTML: {
                JSONObject obj = new JSONObject();
                obj.put("namespace", "web/asHtml");
                obj.put("content", content);
                launchJson(obj.toString());
                break;
            }
            case START_MODE_URL: {
                JSONObject obj = new JSONObject();
                obj.put("namespace", "web/url");
                obj.put("url", content);
                launchJson(obj.toString());
                break;
            }
            default:
                // Unknown modes show an inline error page that holds the mode number and the
                // content.
                loadDataWithBaseURL("", "不支持的启动方式：" + mode + ", " + content, "text/html", "UTF-8", "");
        }
    }

    private void launchJson(String launchJson) {
        // Stored before parsing, so getLaunchJson returns the string even when it isn't valid
        // JSON.
        this.launchJson = launchJson;
        try {
            JSONObject obj = new JSONObject(launchJson);
            // A url key takes precedence over namespace; in both paths the object value becomes
            // launchData. JSON with neither key stores the string and loads nothing.
            String url = obj.getString("url", null);
            if (url != null) {
                launchData = obj.getString("object", null);
                loadUrl(obj.getString("url"));
            } else {
                String namespace = obj.getString("namespace", null);
                if (namespace != null) {
                    launchData = obj.getString("object", null);
                    String findUrl = findUrlbyNamespace(namespace);
                    if (findUrl != null) {
                        loadUrl(findUrl);
                    } else {
                        ELog.w(TAG, "launchJson can't find launch page with " + launchJson);
                        // The dialog uses featureProxy's context and can't be cancelled; its only
                        // button dismisses it and finishes through featureProxy.
                        AlertDialog dialog = new AlertDialog.Builder(featureProxy.getContext())
                                .setTitle("警告")
                                .setMessage("页面没有找到").setCancelable(false)
                                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        featureProxy.finish();
                                    }
                                }).create();
                        dialog.show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON that fails to parse is shown as an inline error page followed by the raw launch
            // string.
            setRichText("出错了<br>" + launchJson);
        }
    }

    private String findUrlbyNamespace(String namespace) {
        return null;
    }
}
