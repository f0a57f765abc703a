/*
 * Shows a post's embedded link on a detail screen, choosing one of two layouts from the decoded
 * link data. newView inflates the container and keeps two ViewStubs. bindView then decodes the
 * embedded JSON and takes one of two paths: it inflates the rich text stub and loads the content
 * URL in a web view, or it inflates the link stub and shows a cover image and title, with a click
 * that redirects to the URL. The web view reaches the hosting activity through an ActivityProxy,
 * which forwards result requests through the post handler and submits background jobs to the app
 * thread pool. canGoBack lets the host step back through web history before closing, and newView
 * must run before bindView because bindView uses the stubs it saved.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.ActivityProxy;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.RequestProxy;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.link.LinkDTO;

import java.util.WeakHashMap;

public class LinkInDetail extends PostView {
    private String TAG = LinkInDetail.class.getSimpleName();

    private NetworkImageView imgPoster;
    private TextView tvContent;

    private ThreadPool threadPool;
    /**
     * Futures submitted through proxyJob, kept as weak keys with no values so an entry can drop
     * out once nothing else holds its future.
     */
    private WeakHashMap<Future, Void> subThread = new WeakHashMap<Future, Void>();

    /**
     * Reassigned on every bind; when decoding yields null, bindView shows nothing and the click
     * listener returns early.
     */
    LinkDTO dto;

    private MyWebView mWebView;
    private ViewStub mViewStubLink;
    private ViewStub mViewStubRichTxt;
    private FrameLayout mLayoutWebView;
    /**
     * Callback for a request forwarded from the web view; set while that request is outstanding
     * and cleared when its result arrives or launching fails.
     */
    private RequestProxy.RequestResult mRequestResult;

    public LinkInDetail(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, R.layout.embed_link_in_detail, null);
        // Both stubs are kept so that bindView inflates only the layout the content type calls
        // for.
        mViewStubLink = view.findViewById(R.id.view_stub_link);
        mViewStubRichTxt = view.findViewById(R.id.view_stub_rich_txt);
        return view;
    }

    @Override
    public void bindView() {
        dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), LinkDTO.class);

        if (null != dto) {
            // Only a content type exactly equal to "create" takes the web view path; a null or
            // empty type (per Utils.isNullString) or any other value shows the link card.
            if (!Utils.isNullString(dto.getContentType()) && dto.getContentType().equals("create")) {
                try {
                    // ViewStub.inflate throws on a second call because the stub has already
                    // replaced itself, so the catch is what lets this post view be bound again.
                    mViewStubRichTxt.inflate();
                } catch (Exception e) {
                    // already inflated
                }
                mLayoutWebView = (FrameLayout) view.findViewById(R.id.layout_webview);
                // The web view is created and added on the first bind only; later binds of the
                // rich text path reuse it in the same container.
                if (mWebView == null) {
                    mWebView = new MyWebView(context);
                    mLayoutWebView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    mWebView.setActivityProxy(mActivityProxy);
                }

                JSONObject param = new JSONObject();
                param.put("url", dto.getContent());
                // The page is given a JSON object with a single "url" key holding the link
                // content.
                mWebView.loadPage(0, param.toString());
            } else {
                try {
                    mViewStubLink.inflate();
                } catch (Exception e) {
                    // already inflated
                }
                imgPoster = (NetworkImageView) view.findViewById(R.id.img_poster);
                tvContent = (TextView) view.findViewById(R.id.tv_content);
                // Set on the whole item view and replaced on each bind; it reads the dto field at
                // click time, so it always uses the latest bound data.
                view.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        //点击了整个大的条目调用的点击事件
                        if (dto == null) {
                            return;
                        }
                        if (dto.getContent() != null) {
                            UrlHandler.redirect(context, dto.getContent());
                        }
                    }
                });

                // ic_link_default is passed as the default drawable alongside the cover URI.
                RequestManager.applyPortrait(imgPoster, R.drawable.ic_link_default, dto.getCoverUri());

                tvContent.setText(dto.getTitle());
            }
        }
    }

    /**
     * Proxy handed to the web view: navigation, results and finishing go to the hosting activity,
     * while the title bar, title, waiting dialog and menu calls do nothing.
     */
    private ActivityProxy mActivityProxy = new ActivityProxy() {
        @Override
        public Activity getActivity() {
            return context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        public void showTitleBar(boolean show) {
        }

        @Override
        public void showWaitingDialog(String message) {

        }

        @Override
        public void dismissWaitingDialog() {

        }

        @Override
        public void invalidateOptionsMenu(MenuFeature feature) {

        }


        @Override
        public void startActivity(Intent intent) {
            getActivity().startActivity(intent);
        }

        @Override
        public void startActivityForResult(RequestProxy.RequestResult requestResult) {
            // Kept in the field so the catch block below can still report the failure to this
            // request.
            mRequestResult = requestResult;

            try {
                if (mRequestResult != null) {
                    // Request code 999 is the one used for every request forwarded from this web
                    // view; the hosting screen hands its result back through the post handler.
                    handler.requestForResult(new RequestHandler.OnRequestForResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            requestResult.setResultData(resultCode, data);
                            mRequestResult = null;
                        }
                    }, requestResult.getIntent(), 999);
                }
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the intent, the request is answered with result code
                // 0 and no data, so the web view gets a result instead of waiting.
                Toast.makeText(getActivity(), "没有对应的应用，请求未能处理!", Toast.LENGTH_SHORT).show();
                mRequestResult.setResultData(0, null);
                mRequestResult = null;
            }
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
        public void setTitle(String title) {
        }

        @Override
        public void onBackPressed() {
            // canGoBack navigates back one page whenever it can, so the activity finishes only
            // when there is no web view or no history left.
            if (!LinkInDetail.this.canGoBack()) {
                getActivity().finish();
            }
        }

        @Override
        public <V> Future<V> proxyJob(ThreadPool.Job<V> job, FutureListener<V> futureListener, boolean local, int type) {

            if (threadPool != null) {

            } else {
                // The pool is fetched from the app on the first job and reused for later ones.
                threadPool = TaltevoApp.getThreadPool();
            }

            // 是否通过代理开启线程
            type |= 0x40000000;
            Future<V> future = threadPool.submit(job, futureListener, local, type);

            // The job is submitted in every case; its future is tracked only while the activity is
            // not finishing.
            if (!context.isFinishing()) {
                subThread.put(future, null);
            } else {
                ELog.w(TAG, "proxyJob, You'd better not use proxyJob when Activity.Finished");
            }

            return future;
        }
    };

    /**
     * Returns true after moving the web view back one page; returns false when no web view exists
     * yet (the link card path, or before the first rich text bind) or it has no history.
     */
    public boolean canGoBack() {
        if (null == mWebView) {
            return false;
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }


}
