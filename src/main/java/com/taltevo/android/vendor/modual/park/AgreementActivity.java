/*
 * Shows the agreement content from the cardAgreement extra in a web view, with an agree container
 * below it that AgreeClickListener uses to move on to the ID upload step. The plate, car and flow
 * details packed by actionActivity stay in the intent until the agree tap reads them back. The
 * page reaches the activity through an ActivityProxy, which runs jobs on the app thread pool and
 * tracks them so lifecycle callbacks can mark them foreground or background, or cancel them. Back
 * presses go to the page's interceptor first, then to web history, and only then close the screen.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ActivityProxy;
import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.RequestProxy;
import com.taltevo.android.browser.WebPage;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.util.Iterator;
import java.util.WeakHashMap;

public class AgreementActivity extends BaseFragmentActivity {

    private static final String TAG = AgreementActivity.class.getSimpleName();

    private MyWebView mWebView;
    private LinearLayout mAgreeContainer;
    private WebPage mWebPage;
    private RequestProxy.RequestResult mRequestResult;
    private LinearLayout mLayoutWebView;
    /**
     * Package-visible so AgreementWebViewClient and ProgressChromeClient can show, hide and
     * advance it while the page loads.
     */
    ProgressBar mProgressBar;

    private ThreadPool threadPool;
    /**
     * True between onResume and onPause. It decides whether newly submitted jobs get the
     * foreground bit.
     */
    private boolean isActive;
    /**
     * Futures of jobs submitted through the proxy. They are weak keys, so an entry disappears once
     * nothing else holds its Future. The values are always null.
     */
    private WeakHashMap<Future, Void> subThread = new WeakHashMap<Future, Void>();

    private MildClickListener mMildClickListener = new AgreeClickListener(this);

    /**
     * Every argument becomes an extra under a fixed key that AgreeClickListener and initData read
     * back, so renaming a key here means renaming it there too.
     */
    public static void actionActivity(Context context, long parkingLotId, Long rechargeId, String plateNumber
            , String plateOwnerName, long carSeriesId, String carSeriesName, String carBrand, String carColor, int flowMode, String cardAgreement) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("parkingLotId", parkingLotId);
        intent.putExtra("id", rechargeId);
        intent.putExtra("plateNumber", plateNumber);
        intent.putExtra("name", plateOwnerName);
        intent.putExtra("carSeriesId", carSeriesId);
        intent.putExtra("carSeriesName", carSeriesName);
        intent.putExtra("carBrand", carBrand);
        intent.putExtra("carColor", carColor);
        intent.putExtra("flowMode", flowMode);
        intent.putExtra("cardAgreement", cardAgreement);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_agreement);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mLayoutWebView = (LinearLayout) findViewById(R.id.layout_webview);
        // The web view is built in code and added to the layout_webview container with weight 1
        // and the same margin on every side.
        mWebView = new MyWebView(this);
        // A fully transparent color, so the layout background shows through the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebChromeClient(new ProgressChromeClient(this));
        mWebView.setWebViewClient(new AgreementWebViewClient(this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int margin = getResources().getDimensionPixelSize(R.dimen.sdk_spacing_xl);
        layoutParams.setMargins(margin, margin, margin, margin);
        mLayoutWebView.addView(mWebView, layoutParams);

        mAgreeContainer = (LinearLayout) findViewById(R.id.agree_container);
    }

    private void initListener() {
        mAgreeContainer.setOnClickListener(mMildClickListener);
    }

    private void initData() {
        Intent intent = getIntent();
        String cardAgreement = intent.getStringExtra("cardAgreement");
        // Takes a page from the shared Controller and binds it to this web view. onDestroy hands
        // the same page back through recycle.
        mWebPage = Controller.get(this).createPage();
        mWebPage.init(this, mWebView);
        mWebView.setActivityProxy(mActivityProxy);
        // Loads the agreement string from the extras. If that extra is absent, null is passed.
        mWebView.loadPage(7, cardAgreement);

        // Replaces the container's params with FrameLayout ones, so its parent must be a
        // FrameLayout. The bottom margin of taltevo_default_height lifts the web area off the
        // bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.taltevo_default_height);
        mLayoutWebView.setLayoutParams(layoutParams);

    }

    /**
     * Callbacks the web page uses to reach this activity. Title, waiting-dialog and menu requests
     * do nothing on this screen.
     */
    private final ActivityProxy mActivityProxy = new ActivityProxy() {
        public Activity getActivity() {
            return AgreementActivity.this;
        }
        public Context getContext() {
            return AgreementActivity.this;
        }
        public void showTitleBar(boolean visible) {
        }
        public void setTitle(String title) {
        }
        public void showWaitingDialog(String content) {
        }
        public void dismissWaitingDialog() {
        }
        public void startActivity(Intent intent) {
            getActivity().startActivity(intent);
        }
        public void startActivityForResult(RequestProxy.RequestResult result) {
            // Stored before launching so onActivityResult can return the outcome for request code
            // 999. A null result clears any pending one and launches nothing.
            mRequestResult = result;
            try {
                if (result != null) {
                    getActivity().startActivityForResult(result.getIntent(), 999);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "没有对应的应用，请求未能处理!", Toast.LENGTH_SHORT).show();
                // When no app can handle the intent, a toast is shown, the page is told the
                // request was cancelled, and the pending result is dropped.
                mRequestResult.setResultData(RESULT_CANCELED, null);
                mRequestResult = null;
            }
        }
        public void setDataForResult(int result, Intent intent) {
            getActivity().setResult(result, intent);
        }
        public void finish() {
            getActivity().finish();
        }
        public void invalidateOptionsMenu(MenuFeature menuFeature) {
        }
        // The foreground bit follows isActive at submit time, and the Future is recorded so later
        // lifecycle calls can update or cancel it. A job submitted while finishing still runs but
        // is untracked, so onDestroy will not cancel it.
        public <T> Future<T> proxyJob(ThreadPool.Job<T> job, FutureListener<T> listener, boolean priority, int flag) {
            if (null == threadPool) {
                threadPool = TaltevoApp.getThreadPool();
            }
            // bit 0x40000000 is set while the activity is in the foreground
            flag = isActive ? (flag | 0x40000000) : (flag & ~0x40000000);
            Future<T> future = threadPool.submit(job, listener, priority, flag);

            if (!isFinishing()) {
                subThread.put(future, null);    //put new Future
            } else {
                ELog.w(TAG, "proxyJob, You'd better not use proxyJob when Activity.Finished");
            }
            return future;
        }
        public void onBackPressed() {
            if (!canGoBack()) {
                getActivity().finish();
            }
        }
    };

    @Override
    protected void onResume() {
        isActive = true;
        mWebPage.onResume();

        for (Iterator<Future> it = subThread.keySet().iterator(); it.hasNext();) { //add the foreground flag to pending jobs
            Future future = it.next();
            if (future.isCancelled()) {
                continue;
            } else if (future.isDone()) {
                continue;
            } else {
                future.addFlag(0x40000000);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActive = false;
        for (Iterator<Future> it = subThread.keySet().iterator(); it.hasNext();) { //remove the foreground flag from pending jobs
            Future future = it.next();
            if (future.isCancelled()) {
                continue;
            } else if (future.isDone()) {
                continue;
            } else {
                future.removeFlag(0x40000000);
            }
        }
        mWebPage.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Iterator<Future> it = subThread.keySet().iterator(); it.hasNext();) { //cancel all subThread
            Future future = it.next();
            if (future.isCancelled()) {
                continue;
            } else if (future.isDone()) {
                continue;
            } else {
                future.cancel();
            }
        }

        // Detaches the web view before its page is recycled. removeAllViews also removes any other
        // children of that parent.
        ViewParent viewParent = mWebView.getParent();
        if (null == viewParent) {
        } else if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }
        Controller.get(this).recycle(mWebPage);
        mWebPage = null;
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tried in order: the page interceptor, then web history, then the default back action.
        // The first step that handles the press stops the rest.
        if (onBackPressedInterceptSupport()) {
        } else if (canGoBack()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This is not a pure query. When the web view has history it goes back one page and returns
     * true, and callers treat that as the press being handled. After onDestroy it always returns
     * false.
     */
    public boolean canGoBack() {
        if (null == mWebView) {
            return false;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * When the page intercepts back presses, a local broadcast with the webview_back_pressed
     * action is sent and the press counts as handled. A missing or invalid web view never
     * intercepts.
     */
    public boolean onBackPressedInterceptSupport() {
        if (null == mWebView || !mWebView.isValid()) {
            return false;
        } else if (mWebView.isOnBackPressedInterceptSupport()) {
            Intent intent = new Intent("com.taltevo.park.xmtec.localaction.webview_back_pressed");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 999 belongs to the proxy. A result with no pending request is dropped,
        // and a delivered one is cleared so it is reported once.
        if (999 == requestCode) {
            if (null == mRequestResult) {
            } else {
                mRequestResult.setResultData(resultCode, data);
                mRequestResult = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
