/*
 * Hosts a web page inside a fragment: onCreateView builds a MyWebView into the layout container,
 * onViewCreated binds it to a WebPage from Controller and loads the host's URL, and the
 * activityProxy field is the bridge the web view uses to reach the activity for titles, dialogs,
 * menus, activity results and background jobs. Jobs submitted through the proxy are tracked in
 * subThread, so onResume and onPause can toggle their foreground flag and onDetach can cancel the
 * ones still pending. onDestroy detaches the view and hands the page back to Controller.
 */
package com.taltevo.android.browser.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.browser.ActivityProxy;
import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.RequestProxy;
import com.taltevo.android.browser.WebPage;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.json.JSONObject;

import java.util.Iterator;
import java.util.WeakHashMap;

public class WebViewerFragment extends BaseFragment {

    public static final String TAG = WebViewerFragment.class.getSimpleName();

    private String mUrl;
    private WebPage webPage;
    private MyWebView mWebView;
    private LinearLayout layout;
    private MenuFeature menuFeature;
    private ProgressDialog progressDialog;

    /**
     * Pending result request from the proxy's startActivityForResult; it is held until
     * onActivityResult delivers the outcome for request code 2, then cleared, so a repeated result
     * finds null and is ignored.
     */
    private RequestProxy.RequestResult RequestResult;

    /**
     * Used as a weak set of submitted futures, with every value put as null; an entry drops out
     * once nothing else references its future, so finished jobs need no explicit removal.
     */
    private WeakHashMap<Future, Void> subThread = new WeakHashMap<Future, Void>();
    private ThreadPool threadPool;
    /**
     * True between onResume and onPause; decides whether proxyJob gives new jobs the foreground
     * flag.
     */
    private boolean isActive;
    /**
     * Handed to the web view in onViewCreated; each method forwards to the host activity, and the
     * activity lookup returns null when the host is not a WebViewActivity.
     */
    private final ActivityProxy activityProxy  = new ActivityProxy() {
        @Override
        public Activity getActivity() {
            return (WebViewerFragment.this.getActivity() instanceof WebViewActivity) ? (WebViewActivity)WebViewerFragment.this.getActivity() : null;
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void startActivityForResult(RequestProxy.RequestResult requestResult) {
            // The request is stored before launching so onActivityResult can find it; when no app
            // handles the intent it is answered at once as cancelled and forgotten, so the page is
            // not left waiting.
            RequestResult = requestResult;
            if (null != requestResult) {
                try {
                    // Request code 2 is the one onActivityResult matches.
                    getActivity().startActivityForResult(requestResult.getIntent(), 2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "没有对应的应用，请求未能处理!", Toast.LENGTH_SHORT).show();
                    RequestResult.setResultData(Activity.RESULT_CANCELED, null);
                    RequestResult = null;
                }
            }
        }

        @Override
        public void startActivity(Intent intent) {
            getActivity().startActivity(intent);
        }

        @Override
        public void setDataForResult(int resultCode, Intent data) {
            getActivity().setResult(resultCode, data);
        }

        @Override
        public void finish() {
            getActivity().finish();
        }

        @Override
        public void setTitle(final String title) {
            // Action bar changes must run on the UI thread, so a call from another thread is
            // re-posted through runOnUiThread instead of touching the view directly.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                getActivity().getActionBar().setTitle(title);
            } else {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getActivity().getActionBar().setTitle(title);
                    }
                });
            }
        }

        @Override
        public void showTitleBar(final boolean show) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                if (show) {
                    getActivity().getActionBar().show();
                } else {
                    getActivity().getActionBar().hide();
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (show) {
                            getActivity().getActionBar().show();
                        } else {
                            getActivity().getActionBar().hide();
                        }
                    }
                });
            }
        }

        @Override
        public void showWaitingDialog(String text) {
            // One dialog is created lazily and reused; it is made non-cancelable, so it stays up
            // until dismissWaitingDialog is called.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(text);
            progressDialog.show();
        }

        @Override
        public void dismissWaitingDialog() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void invalidateOptionsMenu(MenuFeature menuFeature) {
            // The feature is stored in the fragment before the activity is asked to rebuild its
            // options menu.
            WebViewerFragment.this.menuFeature = menuFeature;
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public <T> Future<T> proxyJob(ThreadPool.Job<T> job, FutureListener<T> listener, boolean isBackground, int priority) {
            // The shared pool is fetched on first use.
            if (threadPool == null) {
                threadPool = TaltevoApp.getThreadPool();
            }
            // Raise the job's priority while the page is in the foreground
            priority = isActive ? priority | 0x40000000 : priority & ~0x40000000;
            // Example: priority 5 submitted while active goes out as 5 | 0x40000000; while paused
            // the same bit is cleared and 5 is sent.
            Future<T> future = threadPool.submit(job, listener, isBackground, priority);
            // Only futures submitted while the fragment is not finishing are tracked; others still
            // run but are never reflagged or cancelled by the lifecycle hooks.
            if (!WebViewerFragment.this.isFinishing()) {
                subThread.put(future, null);
            } else {
                Log.w(TAG, "proxyJob, You'd better not use proxyJob when Activity.Finished");
            }
            return future;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name through Res.
        final View view = inflater.inflate(Res.layout(getActivity(), "fragment_web_viewer"), container, false);

        // The web view is created in code and added to layout_container with MATCH_PARENT in both
        // directions so it fills it.
        mWebView = new MyWebView(getActivity());

        LinearLayout viewWeb = (LinearLayout) view.findViewById(Res.id(getActivity(), "layout_container"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewWeb.addView(mWebView, params);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mUrl is only set when the host is a WebViewActivity.
        if(getActivity() instanceof WebViewActivity) {
            mUrl = ((WebViewActivity) getActivity()).getUrl();
        }


        // The page is obtained from Controller and bound to the web view before the proxy is
        // attached and the first load starts; onDestroy returns it to the same Controller.
        webPage = Controller.get(getActivity()).createPage();
        webPage.init(getActivity(), mWebView);

        mWebView.setActivityProxy(activityProxy);

        // The URL is wrapped in a JSON object under the key "url" and sent as a string, with 0 as
        // the first argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", mUrl);
        mWebView.loadPage(0, jsonObject.toString());
    }


    @Override
    public void onResume() {
        isActive = true;
        webPage.onResume();

        // Re-applies the foreground flag only to tracked jobs that are still pending, matching the
        // priority proxyJob gives new jobs while active.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()) {
            Future future = iterator.next();
            if (!future.isCancelled() && !future.isDone()) {
                future.addFlag(0x40000000);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isActive = false;
        // Clears the flag from pending jobs so a paused page's background work loses its raised
        // priority.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()) {
            Future future = iterator.next();
            if (!future.isCancelled() && !future.isDone()) {
                future.removeFlag(0x40000000);
            }
        }
        webPage.onPause();
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Every tracked job still pending is cancelled once the fragment leaves its activity.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()) {
            Future future = iterator.next();
            if (!future.isCancelled() && !future.isDone()) {
                future.cancel();
            }
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Clearing the parent's children detaches the web view before its page is recycled and
        // both references are dropped.
        ViewParent viewParent = mWebView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        Controller.get(getActivity()).recycle(webPage);
        webPage = null;
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 belongs to the proxy; other codes go to the default handling.
        if (2 == requestCode) {
            if (RequestResult != null) {
                RequestResult.setResultData(resultCode, data);
                RequestResult = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Navigates back as a side effect: when the web view has history it goes back and returns true
     * to say the back press was consumed; false means there was no view or nothing to go back to.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
