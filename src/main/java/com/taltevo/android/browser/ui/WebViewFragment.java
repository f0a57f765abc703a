/*
 * Shows a web page in a MyWebView inside a fragment, works out which URL to load, and reports
 * loading state through a Progress overlay. In onViewCreated the fragment takes a WebPage from
 * Controller, binds it to the web view, attaches Progress and calls refresh. refresh reads the URL
 * from the arguments or from preferences, and falls back to a ListTreasureRequest if none is
 * found. signature() then either requests a signature or calls loadPage, and the REST callbacks
 * store the URL and continue the same chain. EventBus handlers react to page-finished, error and
 * activity-result events, but only for this fragment's web view. The ActivityProxy lets page code
 * reach the activity, the title bar and the thread pool, and jobs submitted through it are tracked
 * so they can be reprioritized on resume and pause and cancelled on detach.
 */
package com.taltevo.android.browser.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.ActivityProxy;
import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.RequestProxy;
import com.taltevo.android.browser.WebPage;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.browser.oauth.FragmentFilter;
import com.taltevo.android.browser.oauth.Oauth;
import com.taltevo.android.browser.oauth.OauthHelper;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.events.webview.JsCallbackEvent;
import com.taltevo.android.events.webview.PageFinishedEvent;
import com.taltevo.android.events.webview.ReceivedErrorEvent;
import com.taltevo.android.nirvana.base.BaseFragment;
import com.taltevo.android.nirvana.base.Progress;
import com.taltevo.android.nirvana.utils.ActivityUtils;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetBizSignatureRequest;
import com.taltevo.android.rest.user.ListTreasureRequest;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.ComboType;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.ListTreasureResponse;
import com.taltevo.rest.user.ListTreasureRestResponse;

import java.util.UUID;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the RestCallback for both of its own requests and as the Progress.Callback that
 * decides what happens on retry, network-blocked and reconnect actions.
 */
public class WebViewFragment extends BaseFragment implements RestCallback, Progress.Callback {
    private static final String TAG = WebViewFragment.class.getSimpleName();

    /* 构造参数字段 */
    private static final String KEY_TARGET_URL = "key_target_url";
    /**
     * When this argument is non-null, refresh replaces the target URL with the value stored in
     * LocalPreferences under that key, even if the stored value is empty.
     */
    private static final String KEY_CACHE_KEY = "key_cache_key";
    /**
     * Chooses between the nested and the plain layout, and whether the web view gets weight and
     * margins or top padding.
     */
    private static final String KEY_IS_NESTED = "key_is_nested";

    /**
     * Request ids that let onRestComplete and onRestError tell the entry lookup apart from the
     * signature request.
     */
    private static final int REST_ID_LOAD_ENTRY = 1;
    private static final int REST_ID_SIGNATURE = 2;

    /**
     * Request code for activities launched through the proxy; onJsCallbackEvent ignores any event
     * that carries a different code.
     */
    public static final int REQUEST_JS = 999;

    private FrameLayout mFrameRoot;
    private LinearLayout mLayoutContainer;
    private Progress mProgress;
    private MyWebView mWebView;

    private String mUrl;
    /**
     * Weak keys let the map drop a future once nothing else holds it, so tracking never keeps
     * finished jobs alive; the values are always null.
     */
    private WeakHashMap<Future, Void> subThread = new WeakHashMap<Future, Void>();
    private ThreadPool threadPool;

    /**
     * Holds the pending result target between startActivityForResult and the matching
     * JsCallbackEvent, so that at most one result is delivered per launch.
     */
    private RequestProxy.RequestResult RequestResult;

    private WebPage webPage;
    private MenuFeature menuFeature;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is used only for the delayed loadingSuccess.
     */
    private Handler mHandler = new Handler();
    /**
     * True from onResume until onPause; while false, page events are ignored and new jobs lose the
     * 0x40000000 bit.
     */
    private boolean isActive;

    /**
     * onCreateView and refresh call getArguments() without a null check, so the fragment must be
     * built here and not with a bare constructor.
     */
    public static WebViewFragment newInstance(String targetUrl, String cacheKey, boolean isNested) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TARGET_URL, targetUrl);
        args.putString(KEY_CACHE_KEY, cacheKey);
        args.putBoolean(KEY_IS_NESTED, isNested);
        fragment.setArguments(args);
        return fragment;
    }

    //PageFinishedEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageFinished(PageFinishedEvent pageFinishedEvent) {
        if (null == pageFinishedEvent) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (!isActive) {
            return;
        }

        // Each fragment gives its web view a random id, so this check discards events raised by
        // web views belonging to other fragments.
        if (pageFinishedEvent.webView.getId() != mWebView.getId()) {
            return;
        }

        // The success state is shown only when Progress currently reports state 1; in any other
        // state the event changes nothing.
        if (ActivityUtils.checkNotNull(mProgress).getProgress() != 1) {
            return;
        }

        // loadingSuccess runs 200 ms later on mHandler and not immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.checkNotNull(mProgress).loadingSuccess();
            }
        }, 200);
    }

    //ReceivedErrorEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedError(ReceivedErrorEvent receivedErrorEvent) {
        if (null == receivedErrorEvent) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        receivedErrorEvent.webView.getUrl();
        if (isFinishing()) {
            return;
        }

        if (!isActive) {
            return;
        }

        // Uses the same id filter as onPageFinished, so only this fragment's web view can switch
        // the overlay to the error state.
        if (receivedErrorEvent.webView.getId() != mWebView.getId()) {
            return;
        }

        // Shows the event's error description with a retry label; which action follows is decided
        // by the Progress callback methods further down.
        ActivityUtils.checkNotNull(mProgress).error(R.drawable.img_loading_error_default, receivedErrorEvent.errorDesc, "再试一次");
    }

    //JsCallbackEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsCallbackEvent(JsCallbackEvent jsCallbackEvent) {
        if (null == jsCallbackEvent) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (REQUEST_JS != jsCallbackEvent.requestCode) {
            return;
        }

        // If no launch is pending, the result has no target and is dropped.
        if (null == RequestResult) {
            return;
        }

        // The holder is cleared straight after delivery, so a second event with REQUEST_JS is
        // ignored until the next launch.
        RequestResult.setResultData(jsCallbackEvent.resultCode, jsCallbackEvent.intent);
        RequestResult = null;
    }

    /**
     * Handed to the web view in onViewCreated; every call resolves the host through the fragment's
     * current getActivity().
     */
    private final ActivityProxy activityProxy = new ActivityProxy() {
        @Override
        public Activity getActivity() {
            return WebViewFragment.this.getActivity();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void startActivityForResult(RequestProxy.RequestResult requestResult) {
            // Stored before the launch so the result event can find it; passing null clears any
            // earlier pending holder and launches nothing.
            WebViewFragment.this.RequestResult = requestResult;
            try {
                if (null != requestResult) {
                    // Launched through the host activity with REQUEST_JS, which is the code that
                    // onJsCallbackEvent filters for.
                    getActivity().startActivityForResult(requestResult.getIntent(), REQUEST_JS);
                }
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the caller still gets an answer at once:
                // RESULT_CANCELED with no data, and the holder is cleared.
                Toast.makeText(getActivity(), "没有对应的应用，请求未能处理!", Toast.LENGTH_SHORT).show();
                //返回 RESULT_CANCELED 结果码
                WebViewFragment.this.RequestResult.setResultData(Activity.RESULT_CANCELED, null);
                WebViewFragment.this.RequestResult = null;
            }
        }

        @Override
        public void startActivity(Intent intent) {
            getActivity().startActivity(intent);
        }

        @Override
        public void setDataForResult(int resultCode, Intent intent) {
            getActivity().setResult(resultCode, intent);
        }

        @Override
        public void finish() {
            getActivity().finish();
        }

        @Override
        public void setTitle(final String title) {
            // Action bar calls must run on the main thread, so calls from other threads are posted
            // through runOnUiThread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                    }
                });
            }
        }

        @Override
        public void showTitleBar(final boolean visible) {
            // On the main thread, showing the bar in a MainActivity on KitKat or later pads the
            // root view by action bar plus status bar height. For example, heights of 56 and 24
            // from DensityUtils give a top padding of 80. Hiding the bar pads by the status bar
            // height alone, which is 24 in the same example.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                if (visible) {
                    if (null != getActivity() && null != ((AppCompatActivity) getActivity()).getSupportActionBar()) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                    }
                    if (!(getActivity() instanceof MainActivity)) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        return;
                    }

                    int actionBarHeight = DensityUtils.getActionBarHeight(getActivity());
                    int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
                    WebViewFragment.this.getView().setPadding(0, actionBarHeight + statusBarHeight, 0, 0);


                } else {
                    if (null != getActivity() && null != ((AppCompatActivity) getActivity()).getSupportActionBar()) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                    }
                    if (!(getActivity() instanceof MainActivity)) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        return;
                    }

                    int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
                    WebViewFragment.this.getView().setPadding(0, statusBarHeight, 0, 0);
                }
            } else {
                // Calls from other threads only show or hide the action bar here; the top padding
                // is left unchanged.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (visible) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                        } else {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                        }
                    }
                });
            }
        }

        @Override
        public void showWaitingDialog(final String text) {
            // Both waiting-dialog calls are forwarded to the fragment's own Waiting and
            // CancelWaiting methods.
            WebViewFragment.this.Waiting(false, text);
        }

        @Override
        public void dismissWaitingDialog() {
            WebViewFragment.this.CancelWaiting();
        }

        @Override
        public void invalidateOptionsMenu(MenuFeature menuFeature) {
            // Stores the feature before invalidating, so the activity's menu rebuild can read the
            // new menuFeature.
            WebViewFragment.this.menuFeature = menuFeature;
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public <T> Future<T> proxyJob(ThreadPool.Job<T> jc, FutureListener<T> listener, boolean preload, int priority) {
            // The shared pool is fetched from TaltevoApp the first time a job arrives and is
            // reused after that.
            if (WebViewFragment.this.threadPool == null) {
                WebViewFragment.this.threadPool = TaltevoApp.getThreadPool();
            }

            // Sets bit 0x40000000 while the fragment is active and clears it otherwise, keeping
            // the other bits. For example, priority 5 becomes 0x40000005 when active and stays 5
            // when inactive. onResume and onPause later flip the same bit on jobs that are still
            // pending.
            if (WebViewFragment.this.isActive) {
                //前台任务
                priority |= 0x40000000;
            } else {
                priority &= ~0x40000000;
            }
            Future<T> future = WebViewFragment.this.threadPool.submit(jc, listener, preload, priority);

            // Only futures submitted while the fragment is not finishing are tracked, so only
            // those are reprioritized or cancelled by the lifecycle methods.
            if (!isFinishing()) {
                WebViewFragment.this.subThread.put(future, null);
            } else {
                ELog.w(TAG, "proxyJob, You'd better not use proxyJob when Activity.Finished");
            }
            return future;
        }

        @Override
        public void onBackPressed() {
            // canGoBack() both checks for history and navigates back; the activity is finished
            // only when the web view has no history.
            if (canGoBack()) {

            } else {
                getActivity().finish();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nested hosts get the nested layout, plus a weight of 1 and xl margins on all four sides
        // of the web view.
        boolean isNested = getArguments().getBoolean(KEY_IS_NESTED, false);

        View view;
        if (isNested) {
            view = inflater.inflate(R.layout.fragment_webview_nested, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
        }

        // The web view is created in code, not inflated, and is given a random id that the event
        // handlers compare against.
        mWebView = new MyWebView(getActivity());
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setId(UUID.randomUUID().hashCode());
        mFrameRoot = (FrameLayout) view.findViewById(R.id.frame_root);
        mLayoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);
        if (isNested) {
            //嵌套布局要注意高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            int margin = getResources().getDimensionPixelSize(R.dimen.sdk_spacing_xl);
            layoutParams.setMargins(margin, margin, margin, margin);
            mLayoutContainer.addView(mWebView, layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutContainer.addView(mWebView, layoutParams);

            // The initial top padding follows the same rule as showTitleBar: action bar plus
            // status bar height when ComboType.STATION shows the bar, and status bar height alone
            // otherwise.
            if (ComboType.STATION.isShowActionBar()) {

                if (getActivity() instanceof MainActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int actionBarHeight = DensityUtils.getActionBarHeight(getActivity());
                    int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
                    view.setPadding(0, actionBarHeight + statusBarHeight, 0, 0);
                }
            } else {
                if (getActivity() instanceof MainActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
                    view.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        }

        // 保证 register、unregister 配对即可
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page comes from Controller and must be handed back through recycle(), here when the
        // view is recreated or in onDestroy.
        if (null != webPage) {
            Controller.get(getActivity()).recycle(webPage);
        }
        // Each view creation gets a fresh page bound to the newly built web view.
        webPage = Controller.get(getActivity()).createPage();
        webPage.init(getActivity(), mWebView);
        // The proxy and Progress are both set before refresh, because refresh calls
        // mProgress.loading() at once and page code may call the proxy while loading.
        mWebView.setActivityProxy(activityProxy);
        mProgress = new Progress(getActivity(), this).attach(mFrameRoot, mLayoutContainer);
        refresh();
    }

    @Override
    public void onResume() {
        isActive = true;
        // The page is resumed first; then every tracked job that is neither cancelled nor done
        // gets the 0x40000000 bit again.
        webPage.onResume();

        for (Future future: this.subThread.keySet()) {

            if (future.isCancelled()) {
                continue;
            }

            if (future.isDone()) {
                continue;
            }

            future.addFlag(0x40000000);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cleared before the loop so that jobs submitted from now on through proxyJob also go
        // without the bit.
        isActive = false;

        for (Future future: this.subThread.keySet()) {

            if (future.isCancelled()) {
                continue;
            }

            if (future.isDone()) {
                continue;
            }

            future.removeFlag(0x40000000);
        }
        webPage.onPause();
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Every tracked job that is still pending is cancelled when the fragment leaves its
        // activity.
        for (Future future: this.subThread.keySet()) {

            if (future.isCancelled()) {
                continue;
            }

            if (future.isDone()) {
                continue;
            }

            future.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // 保证 register、unregister 配对即可
        EventBus.getDefault().unregister(this);

        // removeAllViews clears the web view's whole parent container, not just the web view
        // itself.
        ViewParent viewParent = mWebView.getParent();
        if (viewParent == null) {
            // do nothing!
        } else if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        // Returns the page to Controller and drops both references; after this, reloadCurrentPage,
        // canGoBack and onBackPressedInterceptSupport return early because mWebView is null.
        Controller.get(getActivity()).recycle(webPage);
        webPage = null;
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void todoAfterNetworkBlocked() {
        // Updates the base fragment's network state first, then retries the page through
        // reloadCurrentPage.
        updateNetworkState();
        reloadCurrentPage();
    }

    @Override
    public void todoAfterEmpty() {

    }

    @Override
    public void todoAfterError() {
        reloadCurrentPage();
    }

    @Override
    public void todoWhileNetworkBlocked() {
        // Switches the overlay to the network-blocked state.
        ActivityUtils.checkNotNull(mProgress).networkblocked();
    }

    @Override
    public void todoWhileReconnect() {
        reloadCurrentPage();
    }

    @Override
    public void todoWhileSceneChanged() {

    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The entry lookup saves the business URL and realm to preferences. mUrl is overwritten
        // only when a response is present, so the empty check below can see the value refresh left
        // behind, such as "" from an empty cache key. That case shows the empty state, and any
        // other URL goes on to signature().
        switch (request.getId()) {
            case REST_ID_LOAD_ENTRY:
                if (null != response) {
                    ListTreasureResponse listTreasureResponse = ((ListTreasureRestResponse) response).getResponse();
                    if (null != listTreasureResponse) {
                        mUrl = listTreasureResponse.getBusinessUrl();
                        //缓存mUrl
                        LocalPreferences.saveString(getActivity(), "key_biz_entry_cache", mUrl);
                        LocalPreferences.saveString(getActivity(), "key_biz_realm", listTreasureResponse.getBusinessRealm());
                    }
                }

                if (Utils.isNullString(mUrl)) {
                    //空布局
                    ActivityUtils.checkNotNull(mProgress).loadingSuccessButEmpty(R.drawable.img_loading_biz_ongoing, "即将上线", null);
                    break;
                }

                signature();
                break;
            case REST_ID_SIGNATURE:
                // Signs the current URL with the signature request's query parameters and caches
                // the signed URL under the same key the entry lookup uses, then loads it. Both
                // cases return true.
                mUrl = OauthHelper.sign(mUrl, ((GetBizSignatureRequest) request).getQueryParameters());
                LocalPreferences.saveString(getActivity(), "key_biz_entry_cache", mUrl);
                loadPage();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        switch (request.getId()) {
            case REST_ID_LOAD_ENTRY:
                ActivityUtils.checkNotNull(mProgress).error(R.drawable.img_loading_error_default, "接口错误", "再试一次");
                break;
            case REST_ID_SIGNATURE:
                ActivityUtils.checkNotNull(mProgress).error(R.drawable.img_loading_error_default, "用户授权失败", "再试一次");
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Whenever a request finishes or quits while the device is offline, the network-blocked
        // state is shown, whatever the result of the request.
        switch (state) {
            case RUNNING:
                break;
            case QUIT:
            case DONE:
                if (!TaltevoApp.getNetHelper().isConnected()) {
                    ActivityUtils.checkNotNull(mProgress).networkblocked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    public void refresh() {
        // Example: with target URL "a" and cache key "k" but nothing stored under "k", mUrl
        // becomes "" and the code falls through to loadCacheEntry. With a cache key of null, "a"
        // goes straight to signature().
        ActivityUtils.checkNotNull(mProgress).loading();

        mUrl = getArguments().getString(KEY_TARGET_URL);

        String cacheKey = getArguments().getString(KEY_CACHE_KEY);
        ELog.d(TAG, "mUrl = " + mUrl);
        ELog.d(TAG, "cacheKey = " + cacheKey);

        if (null != cacheKey) {
            mUrl = LocalPreferences.getString(getActivity(), cacheKey, "");
        }


        if (!Utils.isNullString(mUrl)) {
            signature();
        } else {
            loadCacheEntry();
        }
    }

    /**
     * 重新加载当前页面，若当前页面 url 为空，则调用 {@link #refresh()}
     */
    public void reloadCurrentPage() {
        // While offline, nothing reloads and the network-blocked state is shown.
        if (!TaltevoApp.getNetHelper().isConnected()) {
            ActivityUtils.checkNotNull(mProgress).networkblocked();
            return;
        }

        if (null == mWebView) {
            return;
        }

        // In Progress states 4 and 5 the overlay is reset to loading before reloading.
        if (ActivityUtils.checkNotNull(mProgress).getProgress() == 4) {
            ActivityUtils.checkNotNull(mProgress).loading();
        } else if (ActivityUtils.checkNotNull(mProgress).getProgress() == 5) {
            ActivityUtils.checkNotNull(mProgress).loading();
        }

        // If the web view has not loaded anything yet, the URL is resolved again through refresh;
        // otherwise the web view reloads its current page.
        if (Utils.isNullString(mWebView.getUrl())) {
            refresh();
        } else {
            mWebView.reload();
        }
    }

    /**
     * 请求业务入口 url
     */
    private void loadCacheEntry() {
        ELog.d(TAG, "loadCacheEntry");
        // The response arrives in onRestComplete under REST_ID_LOAD_ENTRY.
        ListTreasureRequest request = new ListTreasureRequest(getActivity());
        request.setId(REST_ID_LOAD_ENTRY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void signature() {
        // true means a signature request is in flight and onRestComplete will call loadPage later;
        // false means the page loads now.
        if (signCompact()) {
            return;
        } else {
            loadPage();
        }
    }

    private boolean signCompact() {
        if (null == mUrl) {
            return false;
        }

        // A signature is needed only when the fragment part parsed from the URL matches
        // Oauth.SIGN_SUFFIX, ignoring case.
        if (FragmentFilter.parse(mUrl).equalsIgnoreCase(Oauth.SIGN_SUFFIX.getFragment())) {
            GetBizSignatureRequest request = new GetBizSignatureRequest(getActivity());
            request.setId(REST_ID_SIGNATURE);
            request.setRestCallback(this);
            executeRequest(request.call());

            return true;
        }
        return false;
    }

    private void loadPage() {

        if (null == mUrl) {
            return;
        }

        // Offline loads stop here with the network-blocked state instead of a failed page.
        if (!TaltevoApp.getNetHelper().isConnected()) {
            ActivityUtils.checkNotNull(mProgress).networkblocked();
            return;
        }
        ELog.d(TAG, "loadPage, mUrl = " + mUrl);
        // The URL is sent to MyWebView.loadPage wrapped in a JSON object with a single "url"
        // field, together with the argument 0.
        JSONObject extendInfo = new JSONObject();
        extendInfo.put("url", mUrl);
        mWebView.loadPage(0, extendInfo.toString());
    }

    /**
     * 判断当前页面是否可以后退
     *
     * @return true or false
     */
    public boolean canGoBack() {
        // Besides answering, this method navigates back when history exists, so callers must not
        // call it just to check.
        if (null == mWebView) {
            return false;
        }

        if (mWebView.canGoBack()) {
            //先把进度条显示出来
            if (ActivityUtils.checkNotNull(mProgress).getProgress() == 5) {
                ActivityUtils.checkNotNull(mProgress).loading();
            } else if (ActivityUtils.checkNotNull(mProgress).getProgress() == 4) {
                ActivityUtils.checkNotNull(mProgress).loading();
            }

            mWebView.goBack();
            return true;
        }
        return false;

    }

    /**
     * 返回键拦截功能
     * @return true 已接管并消费该事件
     */
    public boolean onBackPressedInterceptSupport() {
        if (null == mWebView) {
            return false;
        }

        // The event is consumed only when the web view is valid and has back interception turned
        // on. In that case a local broadcast is sent and whoever listens for that action handles
        // the back press.
        if (mWebView.isValid()) {
            if (mWebView.isOnBackPressedInterceptSupport()) {
                //通过本地广播通知返回键事件
                Intent intent = new Intent("com.taltevo.park.xmtec.localaction.webview_back_pressed");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns null before onCreateView and after onDestroy.
     */
    public MyWebView getWebView() {
        return this.mWebView;
    }
}
