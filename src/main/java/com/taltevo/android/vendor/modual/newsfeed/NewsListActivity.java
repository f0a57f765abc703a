/*
 * Shows one category's news for the current scene as a paged list, with pull-to-refresh and more
 * pages loaded as the user scrolls. Page requests go through an anonymous NewsHandler along with
 * mCacheTag. A CursorLoader reads the news cache rows that match this screen's api key and tag and
 * hands the cursor to NewsAdapter. A ChangeNotifier restarts that loader whenever the cache URI
 * reports a change. The paging fields and the LoadingFooter state are shared by the scroll
 * handlers, refresh and the request callbacks, and loadData sends a request only while the footer
 * is Idle.
 */
package com.taltevo.android.vendor.modual.newsfeed;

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
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsBySceneRequest;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.Widget;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;
import com.taltevo.rest.widget.TimeWidgetStyle;

/**
 * 列表页
 */
@Router(value = {"park-service/news-feed"}, stringParams = {NewsListActivity.KEY_NEWS_TIME_WIDGET_STYLE, NewsListActivity.KEY_NEWS_LIST_TITLE}, longParams = {NewsListActivity.KEY_NEWS_CATEGORY_ID})
public class NewsListActivity extends BaseFragmentActivity implements ChangeNotifier.ContentListener,
		SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private static final String TAG = NewsListActivity.class.getSimpleName();
	public static final String KEY_NEWS_CATEGORY_ID = "categoryId";
	public static final String KEY_NEWS_TIME_WIDGET_STYLE = "timeWidgetStyle";
	public static final String KEY_NEWS_LIST_TITLE = "displayName";
	// Page size for every list request; apiKey uses it too, so its command has the same scene,
	// category and size as the commands loadData sends.
	private static final int PAGE_COUNT = 8;

	private NewsHandler mNewsHandler;

	/**
	 * tag，用户隔离动态数据库缓存
	 */
	private String mCacheTag = Widget.NEWS.getCode();
	// Category sent with each request; it is 0 when the intent has no such extra.
	private long mCategoryId;
	private TimeWidgetStyle mTimeWidgetStyle;
	private ListView mListView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	private UiSceneView mUiSceneView;

	LoadingFooter mLoadingFooter;

	// 列表数据相关
	Long mPageAnchor = null;
	// Whether the server reports more pages; refresh resets it to true and each list response sets
	// it again.
	boolean mHasNext = true;

	NewsAdapter mAdapter;

	private ChangeNotifier mObserver;
	// Every adapter data change runs emptyCheck, which picks the empty or success scene from the
	// new count.
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			emptyCheck();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};
	// Set true when a touch scroll starts and false when scrolling goes idle, so onScroll loads
	// the next page only after the user drags, not on the first layout; a fling leaves the value
	// unchanged.
	private boolean mIsUserOperation = false;
	private FrameLayout mTopLayout;

	// The raw LoaderCallbacks form; it casts the data and forwards to the typed overload below.
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		this.onLoadFinished(loader, (Cursor) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		parseArguments();
		initViews();
		initData();
	}

	// requestForResult stores this listener; the result goes to it once and the field is cleared
	// before the call, so later results fall through to super.
	RequestHandler.OnRequestForResultListener mRequestForResultListener;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
		if (null != mObserver) {
			mObserver.unregister();
			mObserver = null;
		}

		if (null != mAdapter) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The selection keeps only rows stored under the api key from apiKey() and under
		// mCacheTag, which is also the tag handed to listNews.
		String selection = "api_key = \'" + apiKey() + "\'" + " AND " + "tag = \'" + mCacheTag + "\'";
		CursorLoader loader = new CursorLoader(this, CacheProvider.CacheUri.CONTENT_NEWS_CACHE, NewsCache.PROJECTION, selection, null, null);
		return loader;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (null != mAdapter) {
			mAdapter.changeCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (null != mAdapter) {
			mAdapter.changeCursor(null);
		}
	}

	@Override
	public void onContentDirty(Uri uri) {
		// A cache change re-queries through the loader, unless the activity is already finishing.
		if (uri == CacheProvider.CacheUri.CONTENT_NEWS_CACHE && !isFinishing()) {
			getSupportLoaderManager().restartLoader(0, null, this);
		}
	}

	@Override
	public void onRefresh() {
		// The footer is created in initData, so a refresh that arrives before then is ignored.
		if (null != mLoadingFooter) {
			loadFirstPageAndScrollToTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mIsUserOperation) {
			return;
		}

		// The remaining guards stop paging while a request runs, after the last page, before the
		// last row is visible, or when the list holds only header and footer views. For example,
		// with first 10, visible 5 and total 15, 15 < 15 is false, so a load can start.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
			return;
		}
		if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
			return;
		}
		if (totalItemCount == 0) {
			return;
		}
		if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
			return;
		}

		// loadData checks the footer state itself as well.
		if (mAdapter.getCount() > 0) {
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mIsUserOperation = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mIsUserOperation = true;
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer was added without data, so tapping it returns null here and the click is
		// ignored.
		News item = (News) mListView.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		NewsInDetailActivity.actionActivity(this, item.newsToken);
	}

	private void parseArguments() {
		String displayName = getIntent().getStringExtra(KEY_NEWS_LIST_TITLE);
		mCategoryId = getIntent().getLongExtra(KEY_NEWS_CATEGORY_ID, 0L);
        mTimeWidgetStyle = TimeWidgetStyle.fromCode(getIntent().getStringExtra(KEY_NEWS_TIME_WIDGET_STYLE));
        if (!Utils.isNullString(displayName)) {
            setTitle(displayName);
        } else {
            setTitle(getString(R.string.news_feed));
        }
    }

	private void initViews() {
		mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
		mListView = (ListView) findViewById(R.id.list_shots);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
		mSwipeRefreshLayout.setOnRefreshListener(this);

        mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
		mTopLayout.addView(mUiSceneView.getView());
		// The screen starts in the success state, and emptyCheck later switches it to EMPTY if no
		// rows arrive.
		mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
	}

	private void initData() {
		// The handler must exist before the first loadData. The footer is added before setAdapter,
		// and the loader and observer are set up before the first page is requested.
		prepare();
		mAdapter = new NewsAdapter(this, mListView);
        mAdapter.setmTimeWidgetStyle(mTimeWidgetStyle);
        mAdapter.registerDataSetObserver(mDataSetObserver);
		mLoadingFooter = new LoadingFooter(this);
		mListView.addFooterView(mLoadingFooter.getView());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		// 初始化 ContentLoader
		getSupportLoaderManager().initLoader(0, null, this);

		// 注册监听器
		mObserver = new ChangeNotifier(this, new Uri[] { CacheProvider.CacheUri.CONTENT_NEWS_CACHE },
				this).register();

		loadFirstPageAndScrollToTop();
	}

	private void prepare() {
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
				// The refresh spinner stops on any completed request, whatever its id.
				mSwipeRefreshLayout.setRefreshing(false);

				switch (request.getId()) {

					// 按场景获取新闻列表的请求
					case 6:

						// The next anchor becomes mPageAnchor for the next loadData. TheEnd blocks
						// further paging until a refresh.
						mHasNext = ((ListNewsBySceneRequest) request).isHasNext();
						mPageAnchor = ((ListNewsBySceneRequest) request).getNextAnchor();

						if (!mHasNext) {
							mLoadingFooter.setState(LoadingFooter.State.TheEnd);
						} else {
							mLoadingFooter.setState(LoadingFooter.State.Idle);
						}

						if (!((ListNewsBySceneRequest) request).isEmpty()) {
						} else {
							// An empty response clears the adapter's cursor. The footer was just
							// set to Idle or TheEnd, so emptyCheck does not return early and can
							// show EMPTY.
							mAdapter.swapCursor(null);
							emptyCheck();
						}
						break;
				}
			}

			@Override
			public boolean onError(RestRequestBase request, int errorCode, String errorMessage) {
				mSwipeRefreshLayout.setRefreshing(false);
				// Error blocks loadData and onScroll until a refresh sets the footer back to Idle.
				mLoadingFooter.setState(LoadingFooter.State.Error);
				return true;
			}

			@Override
			public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
				// RUNNING sets Loading, which makes loadData and onScroll ignore new triggers, so
				// only one page request is in flight. DONE and QUIT make the footer ready again.
				switch (state) {
					case RUNNING: {
						mLoadingFooter.setState(LoadingFooter.State.Loading);
						break;
					}
					case DONE:
					case QUIT: {
						mLoadingFooter.setState(LoadingFooter.State.Idle);
						mSwipeRefreshLayout.setRefreshing(false);
						break;
					}
				}
			}

			@Override
			public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
				// Kept so that onActivityResult can route the matching result back to the handler.
				mRequestForResultListener = listener;
				startActivityForResult(intent, requestCode);
			}
		};
	}

	private void loadFirstPageAndScrollToTop() {
		ListViewUtils.smoothScrollListViewToTop(mListView);
		// The footer is set to Idle first so loadData's guard passes even after Error or TheEnd. A
		// null anchor asks for the first page.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		mPageAnchor = null;
		mHasNext = true;
		loadData();
	}

	private void loadData() {
		// Loading, TheEnd and Error all skip the request.
		if (mLoadingFooter.getState() != LoadingFooter.State.Idle) {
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
		// This command matches loadData's scene, category and size but has no anchor. It is built
		// only to read the request's api key for the loader selection.
		ListNewsBySceneCommand cmd = new ListNewsBySceneCommand();
		cmd.setSceneToken(SceneHelper.getToken());
		cmd.setCategoryId(mCategoryId);
		cmd.setPageSize(PAGE_COUNT);
		return new ListNewsBySceneRequest(this, cmd).getApiKey();
	}

	final void emptyCheck() {

		if (isFinishing()) {
			return;
		}

		// While a request runs the decision waits; it runs again on the next adapter change or
		// after an empty response.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			return;
		}

		if (null == mAdapter) {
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
