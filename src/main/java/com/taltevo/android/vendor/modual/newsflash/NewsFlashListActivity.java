/*
 * Shows a paged list of news for one category, read from a local cache through a CursorLoader
 * while NewsHandler fetches pages from the server. The loader queries cached rows by an api key
 * and the tag in mCacheTag, and is restarted whenever ChangeNotifier reports the news cache URI as
 * changed. Paging is driven by the LoadingFooter state: a request starts only while the footer is
 * Idle, and request callbacks move it to Loading, Idle, TheEnd or Error. A pull to refresh resets
 * the anchor and fetches the first page again, and a user scroll that reaches the end fetches the
 * next page.
 */
package com.taltevo.android.vendor.modual.newsflash;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.NewsCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.newsfeed.News;
import com.taltevo.android.vendor.modual.newsfeed.NewsHandler;
import com.taltevo.android.vendor.modual.newsfeed.NewsInDetailActivity;
import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsBySceneRequest;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.Widget;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;

/**
 * The route's long and string parameter names are the same as KEY_NEWS_CATEGORY_ID and
 * KEY_NEWS_LIST_TITLE, which parseArguments reads from the intent extras.
 */
@Router(value = {"park-service/newsflash"}, longParams = { "categoryId" }, stringParams = { "displayName" })
public class NewsFlashListActivity extends BaseFragmentActivity implements ChangeNotifier.ContentListener,
        SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, AbsListView.OnScrollListener {

    private static final String TAG = NewsFlashListActivity.class.getSimpleName();
    private static final String KEY_NEWS_CATEGORY_ID = "categoryId";
    private static final String KEY_NEWS_LIST_TITLE = "displayName";

    // Page size sent with every list request and also used when building the cache api key, so the
    // query and the requests agree.
    private static final int PAGE_COUNT = 8;

    private ChangeNotifier mObserver;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;
    LoadingFooter mLoadingFooter;
    NewsFlashAdapter mAdapter;

    private NewsHandler mNewsHandler;

    private long mCategoryId;

    private FrameLayout mTopLayout;

    private UiSceneView mUiSceneView;

    RequestHandler.OnRequestForResultListener mRequestForResultListener;

    // Null asks the server for the first page; after each list response it holds the anchor of the
    // next page.
    Long mPageAnchor = null;

    boolean mHasNext = true;

    // True from a touch scroll until the list goes idle, so scrolls started by code, such as the
    // scroll back to the top, do not trigger paging.
    private boolean mIsUserOperation = false;

    // Used as the cache tag both in the loader query and in listNews, so the rows a request stores
    // are the ones this list shows.
    private String mCacheTag = Widget.NEWS_FLASH.getCode();

    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The footer row is counted by getItemAtPosition and has no news.
            News news = (News) mListView.getItemAtPosition(position);
            if (news == null) {
                return;
            }
            // Opens the detail screen, identified only by the news token.
            NewsInDetailActivity.actionActivity(NewsFlashListActivity.this, news.newsToken);

        }
    };

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Runs on every adapter change, so a cursor swap switches between the list and the
            // empty view.
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        parseArguments();
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is one-shot: it is cleared before it runs, so the callback can install a
        // new listener for a further request.
        if (mRequestForResultListener != null) {
            RequestHandler.OnRequestForResultListener listener = mRequestForResultListener;
            mRequestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if(null == mObserver) {

        } else {
            // Unregistering stops onContentDirty from restarting the loader after the activity is
            // gone.
            mObserver.unregister();
            mObserver = null;
        }

        if (null == mAdapter) {
        } else {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the cached rows of this category's request (api key) and this screen (tag); a
        // change of category or scene token changes the key and so the rows shown.
        String where = "api_key = '" + apiKey() + "' AND "
                + "tag = '" + mCacheTag + "'";
        return new CursorLoader(this, CacheProvider.CacheUri.CONTENT_NEWS_CACHE, NewsCache.PROJECTION, where, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (null == mAdapter) {
        } else {
            mAdapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (null == mAdapter) {
        } else {
            mAdapter.changeCursor(null);
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        if (uri != CacheProvider.CacheUri.CONTENT_NEWS_CACHE) {
        } else if(isFinishing()) {
        } else {
            // Restarting loader 0 runs a fresh query on the cache and hands the new cursor to
            // onLoadFinished.
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onRefresh() {
        // The footer is created in initData; until then there is nothing to reset.
        if(null == mLoadingFooter) {
        } else {
            loadFirstPageAndScrollToTop();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(!mIsUserOperation) {
            return;
        }

        // Stops a second request from starting while one is running or after the last page.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading
                || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // Paging needs the last row to be visible, a list holding more than header and footer
        // rows, and at least one news item. Example: first visible 4, 5 visible, total 9 (8 news
        // plus the footer) gives 9, which is not below 9, so the next page loads.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            // not finish yet.
        } else if (totalItemCount == 0) {
            // total count equals 0.
        } else if (totalItemCount == (mListView.getHeaderViewsCount() + mListView.getFooterViewsCount())) {
            // total count equals to header count + footer count.
        } else if (mAdapter.getCount() > 0) {
            loadData();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // A fling leaves the flag set until the list settles in the idle state.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsUserOperation = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                mIsUserOperation = false;
                break;
        }

    }

    private void parseArguments() {
        String title = getIntent().getStringExtra(KEY_NEWS_LIST_TITLE);
        // With no category extra the id is 0.
        mCategoryId = getIntent().getLongExtra(KEY_NEWS_CATEGORY_ID, 0);

        if (!Utils.isNullString(title)) {
            setTitle(title);
        } else {
            setTitle(getString(R.string.news_feed));
        }
    }

    private void initViews() {

        mTopLayout = (FrameLayout) this.findViewById(R.id.top_layout);
        mListView = (ListView) this.findViewById(R.id.list_shots);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The scene view wraps the swipe layout, so it can swap the list for the loading or empty
        // state.
        mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
        mTopLayout.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);

    }

    private void initData() {
        prepare();

        mAdapter = new NewsFlashAdapter(this, mListView);
        // Registered before the cursor arrives, so the first load already runs emptyCheck.
        mAdapter.registerDataSetObserver(mDataSetObserver);

        mLoadingFooter = new LoadingFooter(this);
        // The footer is added before setAdapter, as older ListView versions require.
        mListView.addFooterView(mLoadingFooter.getView());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnMildItemClickListener);
        mListView.setOnScrollListener(this);
        getSupportLoaderManager().initLoader(0, null, this);
        // Registration comes after the loader is started, so content changes restart a loader that
        // already exists.
        mObserver = new ChangeNotifier(this, new Uri[] {
                CacheProvider.CacheUri.CONTENT_NEWS_CACHE}, this)
                .register();

        // The cached rows appear through the loader while the first page is fetched from the
        // server.
        loadFirstPageAndScrollToTop();

    }

    private void prepare() {

        // Connects the request life cycle to this screen: network calls go through executeRequest,
        // and the callbacks update the footer, the refresh spinner and the paging fields.
        mNewsHandler = new NewsHandler(this) {
            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void cancel(Request request) {
                hideProgress();
            }

            @Override
            public void progressShow() {
                showProgress();
            }

            @Override
            public void progressHide() {
                hideProgress();
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
                mSwipeRefreshLayout.setRefreshing(false);
                switch (request.getId()) {

                    // id of the news list request
                    case 6:
                        // These values feed the next loadData call: the anchor picks the next page
                        // and hasNext decides whether the footer shows the end.
                        mHasNext = ((ListNewsBySceneRequest)request).isHasNext();
                        mPageAnchor = ((ListNewsBySceneRequest) request).getNextAnchor();
                        if(!mHasNext) {
                            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                        } else {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }
                        if(!((ListNewsBySceneRequest)request).isEmpty()) {
                        } else {
                            // With an empty response the cached cursor is dropped, so the list and
                            // emptyCheck see zero items and the empty view shows.
                            mAdapter.swapCursor(null);
                            emptyCheck();
                        }
                        break;
                }

            }

            @Override
            public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The Error state blocks further paging on scroll until a refresh sets the footer
                // back to Idle.
                mLoadingFooter.setState(LoadingFooter.State.Error);
                return true;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

                switch (state) {
                    case RUNNING:
                        // While Loading, loadData and emptyCheck do nothing.
                        mLoadingFooter.setState(LoadingFooter.State.Loading);
                        break;
                    case QUIT:
                    case DONE:
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                }

            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
                // Stored so onActivityResult can pass the result back to the request that asked
                // for it.
                mRequestForResultListener = listener;
                startActivityForResult(intent, requestCode);
            }

        };
    }

    private void loadFirstPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(mListView);
        // Idle is forced first because loadData does nothing in any other state, so a refresh
        // works even after TheEnd or Error.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mPageAnchor = null;
        mHasNext = true;
        loadData();
    }

    private void loadData() {
        // The footer state is the only gate against duplicate requests.
        if(mLoadingFooter.getState() != LoadingFooter.State.Idle) {
            return;
        }

        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setCategoryId(mCategoryId);
        cmd.setPageAnchor(mPageAnchor);
        cmd.setPageSize(PAGE_COUNT);
        mNewsHandler.listNews(cmd, mCacheTag);
    }

    private String apiKey() {
        // No page anchor is set, so the key does not depend on which page was loaded last.
        ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setCategoryId(mCategoryId);
        cmd.setPageSize(PAGE_COUNT);

        return new ListNewsBySceneRequest(this, cmd).getApiKey();
    }

    final void emptyCheck() {
        // While a request is loading the check is skipped, so the empty view does not flash before
        // the data arrives.
        if (isFinishing()) {
        } else if(mLoadingFooter.getState() == LoadingFooter.State.Loading){
        } else {
            if(null == mAdapter) {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            } else {
                if (mAdapter.getCount() > 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }
            }
        }
    }

}
