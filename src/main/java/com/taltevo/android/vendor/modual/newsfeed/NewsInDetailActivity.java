/*
 * Shows one news item as the header of a comment list. The news token from the launching intent
 * drives a detail request. Its result fills the header views, loads the content URL into an
 * embedded web view, and then triggers the first page of comments. Network calls go through
 * NewsDetailHandler, which routes each completion by request id back into the activity to update
 * counts, the like state and the comment list. Jobs that the web page submits through
 * mActivityProxy are kept in subThread, so the lifecycle callbacks can change their priority flag
 * on resume and pause and cancel them on destroy.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ActivityProxy;
import com.taltevo.android.browser.Controller;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.RequestProxy;
import com.taltevo.android.browser.WebPage;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.modual.report.ReportActivity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.CommentInputView;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.sdk.widget.dialog.ShareDialog;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.news.GetNewsDetailInfoCommand;
import com.taltevo.rest.news.GetNewsDetailInfoResponse;
import com.taltevo.rest.news.GetNewsDetailInfoRestResponse;
import com.taltevo.rest.news.ListNewsCommentCommand;
import com.taltevo.rest.news.ListNewsCommentRestResponse;
import com.taltevo.rest.news.NewsCommentContentType;
import com.taltevo.rest.news.NewsCommentDTO;
import com.taltevo.rest.ui.news.AddNewsCommentBySceneCommand;
import com.taltevo.rest.ui.news.DeleteNewsCommentBySceneCommand;
import com.taltevo.rest.ui.news.SetNewsLikeFlagBySceneCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Acts as its own refresh, comment-send, item-click and long-click listener, so all these
 * callbacks run on this instance and share its fields.
 */
public class NewsInDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        CommentInputView.OnComment, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = NewsInDetailActivity.class.getSimpleName();

    /**
     * actionActivity writes this extra and parseArguments reads it, so both must use this
     * constant.
     */
    private static final String KEY_NEWS_TOKEN = "key_news_token";

    /**
     * Ids of the long-press menu items. OnMenuClick switches on them, and each comment is offered
     * exactly one of the two, depending on who wrote it.
     */
    private static final int CONTEXT_MENU_REPORT = 1;
    private static final int CONTEXT_MENU_DELETE = 2;

    /**
     * Created in initHandler during initData and null before that, which is why comment() and the
     * delete branch check it.
     */
    private NewsHandler mHandler;

    private String mNewsToken;

    private View mNewsView;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvDisplayName;
    private TextView mTvSource;
    /**
     * Package-private so the nested NewsDetailHandler can rewrite the like and comment counts
     * directly after a request completes.
     */
    TextView mTvLike;
    TextView mTvComment;
    private TextView mTvBrowse;
    private TextView mTvRedirect;
    private LinearLayout mLayoutWebView;
    private RelativeLayout mLayoutOptions;

    /**
     * Created in code and placed in mLayoutWebView. onDestroy detaches it and sets it to null,
     * after which canGoBack and onBackPressedInterceptSupport return false.
     */
    private MyWebView mWebView;
    private WebPage mWebPage;

    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout mCommentsLayout;
    private ListView mListView;
    LoadingFooter mLoadingFooter;
    CommentInputView mCommentInputView;
    /**
     * Set by NewsDetailHandler.requestForResult and used once in onActivityResult for any request
     * code other than 999.
     */
    RequestHandler.OnRequestForResultListener mRequestForResultListener;
    /**
     * A pending request from the web page. The proxy's startActivityForResult sets it, and
     * onActivityResult completes and clears it when the request code is 999.
     */
    private RequestProxy.RequestResult mRequestResult;

    /**
     * The last detail response bound by bindNews. It stays null until the first detail succeeds,
     * so share and redirect return early until then. onComplete changes its counts in place.
     */
    GetNewsDetailInfoResponse mNews;

    NewsCommentAdapter mAdapter;
    /**
     * Anchor of the next comment page. Null means start from the first page; each list response
     * replaces it with its next anchor, which is null when no pages remain.
     */
    Long mCommentPageAnchor;
    private static final int COMMENTS_PAGE_SIZE = 8;//分页大小
    /**
     * Backing list shared with mAdapter. It is cleared and appended to in place, and the adapter
     * shows the changes after notifyDataSetChanged.
     */
    List<NewsCommentDTO> mComments = new ArrayList<NewsCommentDTO>();

    /**
     * Fetched from TaltevoApp in proxyJob on first use.
     */
    private ThreadPool threadPool;//线程池
    private boolean isActive;//是否处于焦点状态
    /**
     * The map is used as a weak set of submitted futures, and its values are unused. Weak keys let
     * futures that nothing else holds drop out without explicit removal.
     */
    private WeakHashMap<Future, Void> subThread = new WeakHashMap<>();

    private MildClickListener mMildClickListener = new HeaderClickListener(this);

    /**
     * The token travels as an intent extra and is the only intent input this activity reads.
     */
    public static void actionActivity(Context context, String newsToken) {
        Intent intent = new Intent(context, NewsInDetailActivity.class);
        intent.putExtra(KEY_NEWS_TOKEN, newsToken);
        context.startActivity(intent);
    }



    /**
     * ****************
     * Lifecycles
     * *****************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_in_detail);

        // Order matters: getDetail inside initData sends mNewsToken, and initData uses mListView,
        // mNewsView and mWebView, which initViews creates.
        parseArguments();
        initViews();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handled = true;
        // Share and report run only when the AUTH check passes; otherwise, and for unknown items,
        // the base class handles the selection. The report is sent with the no-target type and id
        // 0.
        if (AccessController.verify(this, Access.AUTH)) {
            switch (item.getItemId()) {
                case R.id.menu_share:
                    share();
                    break;
                case R.id.menu_report:
                    ReportActivity.actionActivity(this, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_NO_TARGET, 0l);
                    break;
                default:
                    handled = super.onOptionsItemMildSelected(item);
                    break;
            }
        } else {
            handled = super.onOptionsItemMildSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the request code the web proxy uses in startActivityForResult, so those results
        // go back to the waiting RequestResult instead of the handler listener.
        if(999 == requestCode){

            if(this.mRequestResult == null)
                return;

            this.mRequestResult.setResultData(resultCode, data);
            // Cleared so the same request cannot receive a second result.
            this.mRequestResult = null;
            return;
        }

        if (this.mRequestForResultListener != null){
            // The field is cleared before the callback runs, so a new listener registered during
            // the callback is kept rather than wiped.
            RequestHandler.OnRequestForResultListener listener = this.mRequestForResultListener;
            this.mRequestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // proxyJob reads isActive to decide whether new jobs get the priority bit.
        isActive = true;
        mWebPage.onResume();

        // 1073741824 equals the 0x40000000 bit that proxyJob sets when the page is active, so
        // already queued jobs are updated to match new ones. Cancelled and finished futures are
        // skipped.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()){
            Future future = iterator.next();
            if(future.isCancelled()){
                continue;
            }
            if(future.isDone()){
                continue;
            }
            // flag bit marking jobs of the active page
            future.addFlag(1073741824);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        isActive = false;
        // Mirrors onResume: the bit is cleared on pending jobs, and new jobs stop getting it
        // because isActive is false.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()){
            Future future = iterator.next();
            if(future.isCancelled()){
                continue;
            }
            if(future.isDone()){
                continue;
            }
            future.removeFlag(1073741824);
        }

        mWebPage.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only jobs still pending are cancelled; cancelled or finished ones are left as they are.
        Iterator<Future> iterator = subThread.keySet().iterator();
        while (iterator.hasNext()){

            Future future = iterator.next();

            if(future.isCancelled()){
                continue;
            }

            if(future.isDone()){
                continue;
            }

            future.cancel();
        }
        // The parent is mLayoutWebView from initViews, so removeAllViews detaches the web view
        // before its page is recycled.
        ViewParent viewParent = mWebView.getParent();
        if(null == viewParent){
            //do nothing;
        }else if(viewParent instanceof ViewGroup){
            ((ViewGroup)viewParent).removeAllViews();
        }

        // After the page is recycled both references are dropped, so any later back press sees a
        // null web view and falls through to the default behavior.
        Controller.get(this).recycle(mWebPage);
        mWebPage = null;
        mWebView = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in this order: page interception, then web history, then closing the
        // activity. canGoBack itself navigates back when it returns true.
        if (onBackPressedInterceptSupport()) {
            return;
        }

        if (canGoBack()) {
            return;
        }
        super.onBackPressed();
    }



    /**
     * ****************
     * SwipeRefreshLayout
     * *****************
     */
    @Override
    public void onRefresh() {
        // mLoadingFooter is created in initData, so a refresh before that is ignored. getDetail
        // resets the comments, and they reload only after the detail succeeds.
        if(mLoadingFooter == null)
            return;

        getDetail();
    }

    /**
     * ****************
     * AdapterView
     * *****************
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Replies are only for logged-in users; initViews adds the input view to the layout only
        // in that case.
        if(!LocalPreferences.isLoggedIn(this)){
            return;
        }

        // The header and footer were added with null data, so getItemAtPosition returns null for
        // them and the check below ignores those taps.
        NewsCommentDTO comment = (NewsCommentDTO) mListView.getItemAtPosition(position);

        if(mCommentInputView == null)
            return;

        if(comment == null)
            return;

        mCommentInputView.active(getString(R.string.forum_comment_reply_to, comment.getCreatorNickName()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer give null here as well. Returning true consumes the long press, so no
        // item click follows it.
        final NewsCommentDTO comment = (NewsCommentDTO) mListView.getItemAtPosition(position);
        if(comment == null)
            return true;

        ArrayList<MenuDialogItem> menu = new ArrayList<MenuDialogItem>();
        // A user can delete their own comments and can only report other people's.
        if(comment.getCreatorUid() == LocalPreferences.getUid(this)){
            menu.add(new MenuDialogItem(CONTEXT_MENU_DELETE, getString(R.string.menu_delete)));
        } else {
            menu.add(new MenuDialogItem(CONTEXT_MENU_REPORT, getString(R.string.menu_report)));
        }

        MenuDialog dialog = new MenuDialog(NewsInDetailActivity.this);
        dialog.setTitleString(getString(R.string.dialog_more));
        dialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
            @Override
            public void OnMenuClick(int viewType, MenuDialogItem menuDialogItem) {
                // Access is checked when an item is chosen, not when the menu opens.
                if(!AccessController.verify(NewsInDetailActivity.this, Access.AUTH)){
                    return;
                }
                switch (menuDialogItem.id){
                    case CONTEXT_MENU_REPORT:
                        // A comment without an id is reported with id 0.
                        Long id = comment.getId();
                        if (id == null) {
                            id = 0l;
                        }
                        ReportActivity.actionActivity(NewsInDetailActivity.this, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_NO_TARGET, id);
                        break;
                    case CONTEXT_MENU_DELETE:

                        if(mHandler == null)
                            return;

                        // On success, the deleteComment branch of onComplete lowers the count and
                        // reloads comments from the first page.
                        DeleteNewsCommentBySceneCommand command = new DeleteNewsCommentBySceneCommand();
                        command.setId(comment.getId());
                        command.setNewsToken(mNewsToken);
                        command.setSceneToken(SceneHelper.getToken());
                        mHandler.deleteComment(command);

                        break;
                }
            }
        });
        dialog.setMenu(menu);
        dialog.show();
        return true;
    }

    /**
     * ****************
     * CommentInputView.OnComment
     * *****************
     */
    @Override
    public void onCommentSend(String text) {
        // The request is sent before the input is cleared. setSelection(1) scrolls to the first
        // comment, because position 0 is the news header.
        comment(text);

        mCommentInputView.reset();
        mListView.setSelection(1);
    }

    /**
     * ****************
     * General
     * *****************
     */
    public void parseArguments(){
        this.mNewsToken = getIntent().getStringExtra(KEY_NEWS_TOKEN);
    }

    private void initViews(){
        mCommentsLayout = (LinearLayout) findViewById(R.id.layout_comments);
        mListView = (ListView) findViewById(R.id.list_comments);

        // Inflated without a parent so that initData can add it as a list header.
        mNewsView = LayoutInflater.from(this).inflate(R.layout.list_header_news_details, null, false);

        mTvTitle = (TextView) mNewsView.findViewById(R.id.tv_title);
        mTvTime = (TextView) mNewsView.findViewById(R.id.tv_time);
        mTvDisplayName = (TextView) mNewsView.findViewById(R.id.tv_display_name);
        mTvSource = (TextView) mNewsView.findViewById(R.id.tv_source);
        mTvLike = (TextView) mNewsView.findViewById(R.id.tv_like);
        mTvComment = (TextView) mNewsView.findViewById(R.id.tv_comment);
        mTvBrowse = (TextView) mNewsView.findViewById(R.id.tv_browse);
        mTvRedirect = (TextView) mNewsView.findViewById(R.id.tv_redirect);

        mLayoutWebView = (LinearLayout) mNewsView.findViewById(R.id.layout_webview);

        mLayoutOptions = (RelativeLayout) mNewsView.findViewById(R.id.layout_options);
        // Hidden until bindNews has data, so the count row never shows empty values.
        mLayoutOptions.setVisibility(View.GONE);

        mWebView = new MyWebView(this);
        // Full width with wrapped height lets the web view grow with its content inside the list
        // header.
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mLayoutWebView.addView(mWebView, layoutParams);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mCommentInputView = new CommentInputView(this);
        mCommentInputView.init(this);

        // Login state is checked only here, so the input view is not added later in this
        // activity's life.
        if(LocalPreferences.isLoggedIn(this)) {
            mCommentsLayout.addView(mCommentInputView);
        }

        mTvLike.setOnClickListener(mMildClickListener);
        mTvComment.setOnClickListener(mMildClickListener);
        mTvRedirect.setOnClickListener(mMildClickListener);
    }

    private void initData(){
        mLoadingFooter = new LoadingFooter(this);
        // Header and footer are not selectable and carry null data. Both are added before
        // setAdapter, which older platform versions require for headers.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.addHeaderView(mNewsView, null, false);

        mAdapter = new NewsCommentAdapter(this, mListView, mComments);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The page is created and bound before the first request, because bindNews later loads
        // content into mWebView.
        mWebPage = Controller.get(this).createPage();
        mWebPage.init(this, mWebView);
        mWebView.setActivityProxy(mActivityProxy);
        initHandler();

        getDetail();
    }

    /**
     * The bridge the web page uses to reach this activity; the UI hooks below do nothing on this
     * screen.
     */
    private final ActivityProxy mActivityProxy = new ActivityProxy() {
        @Override
        public void showTitleBar(boolean isShow) {
            //在此页面中没有要实现的方法
        }

        @Override
        public void setTitle(String title) {
            //在此页面中没有要实现的方法
        }

        @Override
        public void showWaitingDialog(String message) {
            //在此页面中没有要实现的方法
        }

        @Override
        public void dismissWaitingDialog() {
            //在此页面中没有要实现的方法
        }

        @Override
        public void invalidateOptionsMenu(MenuFeature feature) {
            //在此页面中没有要实现的方法
        }

        @Override
        public <T> Future<T> proxyJob(ThreadPool.Job<T> job, FutureListener<T> listener, boolean once, int priority) {
            // The thread pool is fetched on first use and then reused.
            if(threadPool == null){
                threadPool = TaltevoApp.getThreadPool();
            }

            // Example: priority 5 becomes 5 | 0x40000000 while the page is active, and the bit is
            // masked off otherwise, matching what onResume and onPause do to queued futures.
            if(isActive){
                priority |= 0x40000000;
            }else{
                priority &= ~0x40000000;
            }
            Future<T> future = threadPool.submit(job, listener, once, priority);
            // Jobs submitted while the activity is finishing are not tracked, so onDestroy will
            // not cancel them; a warning is logged instead.
            if(!isFinishing()){
                subThread.put(future, null);
            }else{
                ELog.w(TAG, "proxyJob, You'd better not use proxyJob when Activity.Finished");
            }
            return future;
        }

        @Override
        public Activity getActivity() {
            return NewsInDetailActivity.this;
        }

        @Override
        public Context getContext() {
            return NewsInDetailActivity.this;
        }

        @Override
        public void startActivityForResult(RequestProxy.RequestResult requestResult) {
            // Any earlier pending request is dropped first, so a null request leaves nothing
            // pending.
            mRequestResult = null;
            try{
                if(requestResult == null)
                    return;
                mRequestResult = requestResult;
                getActivity().startActivityForResult(requestResult.getIntent(), 999);
            }catch (ActivityNotFoundException e){
                // When no app handles the intent, the pending request is completed at once with
                // RESULT_CANCELED instead of waiting for onActivityResult.
                Toast.makeText(getActivity(), "没有对应的应用，请求未能处理!", Toast.LENGTH_SHORT).show();
                NewsInDetailActivity.this.mRequestResult.setResultData(RESULT_CANCELED, null);
                NewsInDetailActivity.this.mRequestResult = null;
            }
        }

        @Override
        public void startActivity(Intent intent) {
            getActivity().startActivity(intent);
        }

        @Override
        public void finish() {
            getActivity().finish();
        }

        @Override
        public void setDataForResult(int resultCode, Intent data){
            getActivity().setResult(resultCode, data);
        }

        @Override
        public void onBackPressed() {
            // Within the page, back goes through web history first and finishes the activity when
            // no history is left.
            if (canGoBack()) {
                return;
            }
            getActivity().finish();
        }
    };

    private void initHandler() {
        mHandler = new NewsDetailHandler(this, this);
    }

    /**
     * The detail request is sent, then the comment state is cleared. Comments are fetched only
     * when the detail completes, from the getDetail branch of onComplete.
     */
    private void  getDetail() {
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        GetNewsDetailInfoCommand command = new GetNewsDetailInfoCommand();
        command.setNewsToken(mNewsToken);
        mHandler.getDetail(command);

        resetComments();
    }

    /**
     * Uses the current anchor, so the first call after resetComments asks for the first page of
     * eight.
     */
    final void getComments(){
        ListNewsCommentCommand command = new ListNewsCommentCommand();
        command.setNewsToken(mNewsToken);
        command.setPageSize(COMMENTS_PAGE_SIZE);
        command.setPageAnchor(mCommentPageAnchor);
        mHandler.listNewsComments(command);
    }

    /**
     * The adapter is not notified here; the list view refreshes on the next notifyDataSetChanged
     * in the list response branch.
     */
    private void resetComments() {
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mCommentPageAnchor = null;
        mComments.clear();
    }

    /**
     * The list is not redrawn until the response arrives, and the response then replaces the list
     * because the request went out with a null anchor.
     */
    final void reloadComents() {
        resetComments();
        getComments();
    }

    final void bindNews(GetNewsDetailInfoResponse news) {
        // A null response is ignored and the previous header stays as it was.
        if (news == null)
            return;
        this.mNews = news;

        mTvTitle.setText(news.getTitle());
        mTvTime.setText(TimeUtils.format4Post(news.getPublishTime()));
        mTvDisplayName.setText(news.getAuthor());

        mTvLike.setText(String.valueOf(news.getLikeCount()));
        mTvBrowse.setText(String.valueOf(news.getViewCount()));
        mTvComment.setText(String.valueOf(news.getChildCount()));
        // Only a like flag of 2 marks the like view as selected; null or any other value shows it
        // unselected.
        mTvLike.setSelected(news.getLikeFlag() != null && news.getLikeFlag() == 2);

        if (!Utils.isNullString(news.getSourceDesc())) {
            mTvSource.setText("来源: " + news.getSourceDesc());
            mTvSource.setVisibility(View.VISIBLE);
        } else {
            mTvSource.setVisibility(View.GONE);
        }

        if (!Utils.isNullString(news.getSourceUrl())) {
            mTvRedirect.setVisibility(View.VISIBLE);
        } else {
            mTvRedirect.setVisibility(View.GONE);
        }

        mLayoutOptions.setVisibility(View.VISIBLE);

        // The content URL is wrapped in a JSON object under the key url and passed to loadPage
        // with 0 as its first argument.
        JSONObject object = new JSONObject();
        object.put("url", news.getContentUrl());
        mWebView.loadPage(0, object.toString());

        setTitle(getString(R.string.news_detail));
    }

    private void comment(String content) {
        if(mHandler == null)
            return;

        AddNewsCommentBySceneCommand command = new AddNewsCommentBySceneCommand();
        command.setNewsToken(mNewsToken);
        command.setSceneToken(SceneHelper.getToken());
        command.setContent(content);
        command.setContentType(NewsCommentContentType.TEXT.getCode());
        mHandler.addComment(command);
    }

    final void like() {
        SetNewsLikeFlagBySceneCommand command = new SetNewsLikeFlagBySceneCommand();
        command.setNewsToken(mNewsToken);
        command.setSceneToken(SceneHelper.getToken());
        mHandler.like(command);
    }

    private void share(){
        if(mNews == null){
            return;
        }

        // A random entity id is made for each share; it comes from a hash code, so it may be
        // negative.
        int entityId = UUID.randomUUID().hashCode();

        String title = mNews.getTitle();
        // When the content is empty the title is used as the subtitle, so the subtitle is never
        // blank while a title exists.
        String subTitle = Utils.isNullString(mNews.getContent())
                ? mNews.getTitle() : mNews.getContent();
        String url = mNews.getNewsUrl();
        String thumbnailUrl = mNews.getCoverUri();

        ShareDialog shareDialog = new ShareDialog(this, entityId, "", title, subTitle, url, thumbnailUrl, true, false);
        shareDialog.show();
    }

    /**
     * This is not a pure query: when web history exists it navigates back and returns true,
     * meaning the back press was consumed.
     */
    public boolean canGoBack(){
        if(mWebView == null){
            return false;
        }

        if(mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * When the loaded page supports back interception, a local broadcast is sent instead of
     * navigating, and true keeps the activity open.
     */
    public boolean onBackPressedInterceptSupport(){
        if(mWebView == null){
            return false;
        }

        if (!mWebView.isValid()) {
            return false;
        }

        if(!mWebView.isOnBackPressedInterceptSupport()){
            return false;
        }

        final Intent intent = new Intent("com.taltevo.park.xmtec.localaction.webview_back_pressed");
        final LocalBroadcastManager manager = LocalBroadcastManager
                .getInstance(this);
        manager.sendBroadcast(intent);
        return true;
    }

    /**
     * Static class holding an explicit reference to the activity; it dispatches by view id, and
     * every action first needs the AUTH check to pass.
     */
    static class HeaderClickListener extends MildClickListener {
       final NewsInDetailActivity activity;

       HeaderClickListener(NewsInDetailActivity activity) {
          super();
          this.activity = activity;
       }

       public void onMildClick(View v){
          if (!AccessController.verify(this.activity, Access.AUTH)) {
             return;
          }
          switch(v.getId()){
             case R.id.tv_like:
                this.activity.like();
                break;
             case R.id.tv_comment:

                if(this.activity.mCommentInputView == null)
                   break;
                this.activity.mCommentInputView.active("");
                break;
             case R.id.tv_redirect:
                // Redirect needs bound news; the redirect view is visible only when that news has
                // a source URL.
                if(this.activity.mNews == null)
                   break;
                UrlHandler.redirect(this.activity, this.activity.mNews.getSourceUrl());
                break;
          }
       }
    }

    /**
     * Connects NewsHandler to the activity: requests run through executeRequest, and results come
     * back to onComplete keyed by request id.
     */
    static class NewsDetailHandler extends NewsHandler {
       final NewsInDetailActivity activity;

       NewsDetailHandler(NewsInDetailActivity activity, Activity context) {
          super(context);
          this.activity = activity;
       }

       public void call(Request request) {
          this.activity.executeRequest(request);
       }

       public void cancel(Request request) {
          // A cancelled request only stops the refresh spinner.
          this.activity.mSwipeRefreshLayout.setRefreshing(false);
       }

       public void progressShow() {
       }

       /**
        * Every request that finishes stops the refresh spinner and hides the activity's progress.
        */
       public void progressHide() {
          this.activity.mSwipeRefreshLayout.setRefreshing(false);
          this.activity.hideProgress();
       }

       public void onComplete(RestRequestBase request, RestResponseBase response) {
          switch(request.getId()) {
          case 1://addComment
             // The local count goes up at once, and the comment list is reloaded from the first
             // page instead of inserting the new comment.
             this.activity.mNews.setChildCount(this.activity.mNews.getChildCount() + 1L);
             this.activity.mTvComment.setText(String.valueOf(this.activity.mNews.getChildCount()));
             this.activity.reloadComents();
             break;
          case 1<<1://deleteComment
             // The count is clamped at zero: a count of 0 stays 0 instead of becoming -1.
             this.activity.mNews.setChildCount(this.activity.mNews.getChildCount() - 1L >= 0L ? this.activity.mNews.getChildCount() - 1L : 0L);
             this.activity.mTvComment.setText(String.valueOf(this.activity.mNews.getChildCount()));
             this.activity.reloadComents();
             break;
          case 1<<2://getDetail
             // Detail and comments are chained: comments are requested only after the header is
             // bound.
             GetNewsDetailInfoRestResponse newsResponse = (GetNewsDetailInfoRestResponse)response;
             this.activity.bindNews(newsResponse.getResponse());
             this.activity.getComments();
             break;
          case 5://like
             TextView likeView;
             boolean selected;
             // The local state toggles: flag 2 with count 5 becomes flag 0 with count 4, and any
             // other non-null flag becomes 2 with the count raised by one. A null flag leaves the
             // flag and count unchanged, so the view is only redrawn.
             if(this.activity.mNews.getLikeFlag() != null) {
                if(this.activity.mNews.getLikeFlag().byteValue() == 2) {
                   this.activity.mNews.setLikeFlag((byte) 0);
                   this.activity.mNews.setLikeCount(this.activity.mNews.getLikeCount() - 1L >= 0L ? this.activity.mNews.getLikeCount() - 1L : 0L);
                } else {
                   this.activity.mNews.setLikeFlag((byte) 2);
                   this.activity.mNews.setLikeCount(this.activity.mNews.getLikeCount() + 1L);
                }

                likeView = this.activity.mTvLike;
                if(this.activity.mNews.getLikeFlag().byteValue() == 2) {
                   selected = true;
                } else {
                   selected = false;
                }

                likeView.setSelected(selected);
             }
             // The selected state is set again from the same flag, which covers the null-flag path
             // and gives the same result otherwise.
             likeView = this.activity.mTvLike;
             if(this.activity.mNews.getLikeFlag() != null && this.activity.mNews.getLikeFlag().byteValue() == 2) {
                selected = true;
             } else {
                selected = false;
             }

             likeView.setSelected(selected);
             this.activity.mTvLike.setText(String.valueOf(this.activity.mNews.getLikeCount()));
             break;
          case 7://listNewsComments
             this.activity.mSwipeRefreshLayout.setRefreshing(false);
             // A request sent with a null anchor asked for the first page, so the old list is
             // cleared before appending; this makes reloadComents replace the list rather than
             // grow it.
             if(((ListNewsCommentCommand)request.getCommand()).getPageAnchor() == null) {
                this.activity.mComments.clear();
             }

             this.activity.mCommentPageAnchor = ((ListNewsCommentRestResponse) response).getResponse().getNextPageAnchor();
             List<NewsCommentDTO> commentList = ((ListNewsCommentRestResponse) response).getResponse().getCommentList();
             // A null or empty page ends paging. A non-empty page ends it only when no next anchor
             // came back; for example, eight comments with a next anchor leave the footer Idle.
             if(commentList == null) {
                this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
             } else if(commentList.size() > 0) {
                this.activity.mComments.addAll(commentList);
                if(this.activity.mCommentPageAnchor == null) {
                   this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                   this.activity.mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
             } else {
                this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
             }

             this.activity.mAdapter.notifyDataSetChanged();
          }

       }

       public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
          // Every error stops the refresh spinner, and the method returns false for all errors.
          this.activity.mSwipeRefreshLayout.setRefreshing(false);
          return false;
       }

       public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
          // The listener is stored for onActivityResult, which calls it once for any request code
          // except 999.
          this.activity.mRequestForResultListener = listener;
          this.activity.startActivityForResult(intent, requestCode);
       }
    }
}
