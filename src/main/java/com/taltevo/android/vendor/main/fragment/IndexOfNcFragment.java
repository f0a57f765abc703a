/*
 * Shows a paged, pull-to-refresh list of posts for the current community, either across all
 * user-related topics or for one forum picked in the scope header. Each page is fetched by a REST
 * request; the list itself is fed by cursor loaders over the CONTENT_POST cache, filtered by an
 * api key. When the ChangeNotifier reports CONTENT_POST dirty, the loader for the current mode is
 * restarted. The REST callbacks only advance the paging state (mPageAnchor, mHasNext) and the
 * footer, and loads go out only while the footer is Idle. onViewCreated must run initPostHandler,
 * initViews and initData in that order, because the bulletin header needs mPostHandler and the
 * adapter needs the list and footer.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.modual.recommend.RecommendHandler;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.forum.ListTopicsRequest;
import com.taltevo.android.rest.forum.ListUserRelatedTopicsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.view.ActivitiesGalleryView;
import com.taltevo.android.vendor.main.view.CommunityBulletinView;
import com.taltevo.android.vendor.main.view.GroupScopeView;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListTopicCommand;
import com.taltevo.rest.forum.ListUserRelatedTopicCommand;
import com.taltevo.rest.visibility.VisibilityScope;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;

public class IndexOfNcFragment extends BaseFragment implements ChangeNotifier.ContentListener,
		TaltevoApp.OnContextChangedListener, PullToRefreshAttacher.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, RestCallback, GroupScopeView.OnScopeChanged {

	@SuppressWarnings("unused")
	private static final String TAG = IndexOfNcFragment.class.getSimpleName();

	// view
	private ListView mListView;
	private LoadingFooter mLoadingFooter;
	private GroupScopeView groupScopeView;

	// headers.
	private CommunityBulletinView communityBulletinView;
	private ActivitiesGalleryView headerActivities;

	// adapters.
	private PostAdapter mAdapter;

	// handler.
	private RecommendHandler mRecommendHandler;
	private PostHandler mPostHandler;
	/**
	 * Holds the listener for a pending startActivityForResult issued through mPostHandler; it is
	 * set in requestForResult and consumed by the next onActivityResult.
	 */
	private RequestHandler.OnRequestForResultListener mRequestForResultListener;

	private PullToRefreshAttacher mPullToRefreshAttacher;
	private ChangeNotifier mObserver;

	private PlayVoice mPlayVoice;
	/**
	 * Loader ids pick which cached query to build, while the REST ids below tag requests so
	 * onRestComplete knows which cast and anchor getter to use.
	 */
	private static final int LOADER_ID_ALL = 1;
	private static final int LOADER_ID_SINGLE_FORUM = 2;
	private static final int LOAD_BY_ALL = 0x1;
	private static final int LOAD_BY_FORUM = 0x2;

	/**
	 * Selects both the request that loadData sends and the loader whose results onLoadFinished
	 * accepts. It becomes LOAD_BY_FORUM only in onScopeChanged and is forced back to LOAD_BY_ALL
	 * by resetPost.
	 */
	private int mLoadMode = LOAD_BY_ALL;

	/**
	 * A null anchor asks for the first page; after each successful response it holds the anchor
	 * returned for the next page.
	 */
	private Long mPageAnchor = null;
	private boolean mHasNext = true;
	/**
	 * True only while the user is dragging the list, so onScroll does not start page loads during
	 * programmatic scrolls such as scroll-to-top.
	 */
	private boolean isUserOperation;

	private static final int REST_USER_RELATED_ALL = 1;
	private static final int REST_BY_FORUM_ID = 2;

	private VisibilityScope mTargetScope = VisibilityScope.ALL;
	/**
	 * A value of -1 from the scope header means "all forums" and switches the fragment to
	 * LOAD_BY_ALL.
	 */
	private long mTargetForumId;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Runs on every adapter data change, including cursor swaps from the loaders.
			emptyCheck();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};

	private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
		@Override
		public void onStateChange(boolean isConnected) {
			if(isConnected){
				// Reloads from the first page each time connectivity returns, while the listener
				// is registered between onResume and onPause.
				resetPost();
			}
		}
	};

	public static IndexOfNcFragment newInstance() {
		IndexOfNcFragment f = new IndexOfNcFragment();
		return f;
	}

	// override this, don't call super!
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resolves the layout by name through Res at runtime instead of by a generated R id.
		return inflater.inflate(Res.layout(container.getContext(), "fragment_index_of_nc"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initPostHandler();
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (communityBulletinView != null) {
			communityBulletinView.update();
		}

		// banner.
		if (headerActivities != null) {
			headerActivities.refreshBanner();
			headerActivities.autoScroll(true);
		}

		// Registration is paired with the removal in onPause, so network changes only trigger
		// reloads while the fragment is resumed.
		TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
	}

	@Override
	public void onPause() {
		super.onPause();

		TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
		if (headerActivities != null) {
			headerActivities.autoScroll(false);
		}
	}

	@Override
	public void onDestroyView() {

		if (groupScopeView != null) {
			groupScopeView.destroy();
		}

		if (this.mPlayVoice != null) {
			this.mPlayVoice.quit();
			this.mPlayVoice = null;
		}

		if (this.mObserver != null) {
			this.mObserver.unregister();
			this.mObserver = null;
		}

		// Unregisters the observer that initData registered, so the adapter no longer calls
		// emptyCheck on this fragment after its views are gone.
		if(mDataSetObserver != null && mAdapter != null){
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRequestForResultListener != null) {
			// The field is cleared before dispatch, so each listener receives at most one result
			// and may register a new listener from inside its callback.
			RequestHandler.OnRequestForResultListener tmp = mRequestForResultListener;
			mRequestForResultListener = null;
			tmp.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initPostHandler() {
		this.mPlayVoice = TaltevoApp.getPlayVoice();
		// Routes the handler's progress and request calls back into this fragment; cancel is a
		// no-op, and errors return false.
		mPostHandler = new PostHandler(this.getActivity(), mPlayVoice) {

			@Override
			public void progressShow() {
				showProgress();
			}

			@Override
			public void progressHide() {
				hideProgress();
			}

			@Override
			public void call(Request request) {
				executeRequest(request);
			}

			@Override
			public void cancel(Request request) {
			}

			@Override
			public void onComplete(RestRequestBase request,
					RestResponseBase response) {

				// Only request id 8 updates the bulletin text from PostCache; all other completed
				// requests are ignored here.
				switch (request.getId()) {
				// bulletin request.
				case 8:
					if (communityBulletinView != null)
						communityBulletinView.setText(PostCache
								.getBulletin(getActivity()), true);
					break;
				default:
					break;
				}
			}

			@Override
			public boolean onError(RestRequestBase request, int errCode,
					String errDesc) {
				return false;
			}

			@Override
			public void requestForResult(
					RequestHandler.OnRequestForResultListener listener, Intent intent,
					int requestCode) {
				// Stores the listener first so that the matching onActivityResult can hand the
				// result back to it.
				IndexOfNcFragment.this.mRequestForResultListener = listener;
				startActivityForResult(intent, requestCode);
			}
		};

		// This handler executes requests and shows progress through the fragment, but ignores
		// completions and requestForResult.
		mRecommendHandler = new RecommendHandler(this.getActivity()) {

			@Override
			public void call(Request request) {
				executeRequest(request);
			}

			@Override
			public void cancel(Request request) {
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
			public void onComplete(RestRequestBase request,
					RestResponseBase response) {
			}

			@Override
			public boolean onError(RestRequestBase request, int errCode,
					String errDesc) {
				return false;
			}

			@Override
			public void requestForResult(
					RequestHandler.OnRequestForResultListener listener, Intent intent,
					int requestCode) {
			}
		};
	}

	private void initViews() {

		// listview.
		this.mListView = (ListView) findViewById(Res.id(this.getActivity(),
				"list_shots"));

		// header.

		communityBulletinView = new CommunityBulletinView(this.getActivity(),
				mPostHandler);
		headerActivities = new ActivitiesGalleryView(getActivity());
		groupScopeView = new GroupScopeView(getActivity(), this);

		// Footer.
		this.mLoadingFooter = new LoadingFooter(this.getActivity());

		// Headers and footer are added here, before initData calls setAdapter, and are added as
		// non-selectable so they never trigger onItemClick. The bulletin is added before the scope
		// view, so the scope view is the last header.
		this.mListView.addFooterView(this.mLoadingFooter.getView(), null, false);
		this.mListView.addHeaderView(communityBulletinView.getView(), null,
				false);
		this.mListView.addHeaderView(groupScopeView.getView(), null, false);

	}

	private void initData() {

		// pulltoRefreshAttacher
		if (this.getActivity() instanceof MainActivity) {
			this.mPullToRefreshAttacher = ((MainActivity) this.getActivity())
					.getRefreshAttacher();
			// Pull-to-refresh exists only when hosted by MainActivity; every later use of the
			// attacher is null-checked.
			this.mPullToRefreshAttacher.setRefreshableView(mListView, this);
		}

		// 动画 adapter.
		this.mAdapter = new PostAdapter(this.getActivity(), this.mPostHandler,
				mListView);
		this.mAdapter.noTargetDisplay(false);

		// The observer is registered on the inner PostAdapter, not on the animation wrapper that
		// the list actually uses.
		this.mAdapter.registerDataSetObserver(mDataSetObserver);

		AnimationAdapter animationAdapter = new CardsAnimationAdapter(
				this.mAdapter);
		animationAdapter.setListView(this.mListView);

		// attach the listview.
		this.mListView.setAdapter(animationAdapter);

		this.mListView.setOnItemClickListener(this);
		this.mListView.setOnScrollListener(this);

		// contextObserver.
		this.mObserver = new ChangeNotifier(this.getActivity(), new Uri[] {
				CacheProvider.CacheUri.CONTENT_PUSH_RECORD,
				CacheProvider.CacheUri.CONTENT_NGROUP,
				CacheProvider.CacheUri.CONTENT_POST,
				CacheProvider.CacheUri.CONTENT_RECOMMEND }, this).register();

		// load local.
		getLoaderManager().initLoader(LOADER_ID_ALL, null, this);
		// Both loaders are started up front, but onLoadFinished passes on only the cursor whose
		// loader matches mLoadMode.
		getLoaderManager().initLoader(LOADER_ID_SINGLE_FORUM, null, this);
		// Registers for community changes, which arrive through onContextChanged.
		TaltevoApp.bindContext(this);
		// default load all.

		loadFirstPageAndScrollToTop();
	}

	@Override
	public void onScopeChanged(long forumId, VisibilityScope scope) {
		// Resets paging to the first page for the new scope; setting the footer to Idle lets the
		// load below pass the Idle gate.
		ELog.d(TAG, "onScopeChanged, forumId = "+forumId+", scope = "+scope.getCode());
		if (mPullToRefreshAttacher != null) {
			mPullToRefreshAttacher.setRefreshing(true);
		}

		mTargetForumId = forumId;
		mTargetScope = scope;

		mPageAnchor = null;
		mHasNext = true;

		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// For example, forumId -1 gives LOAD_BY_ALL and the user-related request, while forumId 42
		// gives LOAD_BY_FORUM with forum 42 and the chosen scope code.
		if (mTargetForumId == -1) {
			mLoadMode = LOAD_BY_ALL;
		} else {
			mLoadMode = LOAD_BY_FORUM;
		}
		this.loadData();
	}

	@Override
	public void onScrollTop() {
		// The last header is the scope view because it was added after the bulletin. With 2
		// headers the index is 1; with a single header the index is 0 and nothing scrolls.
		int scopeHeaderIndex = mListView.getHeaderViewsCount()-1;
		if(scopeHeaderIndex > 0){
			mListView.smoothScrollToPosition(scopeHeaderIndex);
			mListView.setSelection(scopeHeaderIndex);
		}
	}

	/**
	 * Callback method to be invoked while the list view or grid view is being
	 * scrolled. If the view is being scrolled, this method will be called
	 * before the next frame of the scroll is rendered. In particular, it will
	 * be called before any calls to
	 * {@link Adapter#getView(int, View, ViewGroup)}.
	 *
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param scrollState
	 *            The current scroll state. One of
	 *            {@link #SCROLL_STATE_TOUCH_SCROLL} or
	 *            {@link #SCROLL_STATE_IDLE}.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			isUserOperation = false;
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			// Fling leaves the flag as it is, so a fling started by a touch still counts as user
			// scrolling until the list goes idle.
			isUserOperation = true;
			break;
		case SCROLL_STATE_FLING:
			break;
		}
	}

	/**
	 * Callback method to be invoked when the list or grid has been scrolled.
	 * This will be called after the scroll has completed
	 *
	 * @param view
	 *            The view whose scroll state is being reported
	 * @param first
	 *            the index of the first visible cell (ignore if
	 *            visibleItemCount == 0)
	 * @param visible
	 *            the number of visible cells
	 * @param total
	 *            the number of items in the list is
	 */
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {

		if (this.isUserOperation == false) {
			return;
		}

		// handle last.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading
				|| mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
			return;
		}

		// listview data at the end-of-list.
		if (first + visible >= total && total != 0
				&& total != (mListView.getHeaderViewsCount() + mListView.getFooterViewsCount())) {
			if (mAdapter.getCount() > 0) {
				loadData();
			}
		}
	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been
	 * clicked.
	 * <p>
	 * Implementers can call getItemAtPosition(position) if they need to access
	 * the data associated with the selected item.
	 *
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position includes header rows, so the item is resolved through the ListView rather
		// than through mAdapter directly.
		Object o = mListView == null ? null : mListView
				.getItemAtPosition(position);
		if (o != null) {
			Post hot = (Post) o;
			// Opens the detail screen only when both the forum id and the post id are present.
			if (hot != null && hot.getPostDTO() != null
					&& hot.getPostDTO().getForumId() != null
					&& hot.getPostDTO().getId() != null) {
				PostDetailActivity.actionActivity(getActivity(), hot
						.getPostDTO().getForumId(), hot.getPostDTO().getId());
			}
		}
	}

	/**
	 * Pull2Refresh
	 *
	 * @param view
	 */
	@Override
	public void onRefreshStarted(View view) {
		loadFirstPageAndScrollToTop();
	}

	public void loadFirstPageAndScrollToTop() {
		// Scrolls to the top and clears the anchor and mHasNext, then requests the first page in
		// whatever mode is current.
		ListViewUtils.smoothScrollListViewToTop(mListView);

		// The footer must be Idle, or loadAll and loadByForum would ignore the request.
		mLoadingFooter.setState(LoadingFooter.State.Idle);

		mPageAnchor = null;
		mHasNext = true;
		loadData();
	}

	/**
	 * Dispatches on mLoadMode. Each branch sends a request only when the footer is Idle, which
	 * keeps a second page request from starting while one is running.
	 */
	private void loadData() {
		switch (mLoadMode) {
		case LOAD_BY_ALL:
			loadAll();
			break;
		case LOAD_BY_FORUM:
			loadByForum();
			break;
		}
	}

	private void loadAll() {

		if(mLoadingFooter.getState() == LoadingFooter.State.Idle) {
			ListUserRelatedTopicCommand cmd = new ListUserRelatedTopicCommand();
			cmd.setPageAnchor(mPageAnchor);
			cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
			ListUserRelatedTopicsRequest request = new ListUserRelatedTopicsRequest(
					this.getActivity(), cmd);
			// The id routes the response in onRestComplete; the fragment itself is the callback
			// for completion, errors and state changes.
			request.setId(REST_USER_RELATED_ALL);
			request.setRestCallback(this);
			this.executeRequest(request.call());
		}
	}

	private void loadByForum(){
		if(mLoadingFooter.getState() == LoadingFooter.State.Idle) {
			ListTopicCommand cmd = new ListTopicCommand();
			cmd.setPageAnchor(mPageAnchor);
			cmd.setForumId(mTargetForumId);
			// Unlike loadAll, this request carries the chosen forum id and the visibility scope
			// code.
			cmd.setVisibilityScope(mTargetScope.getCode());
			cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
			ListTopicsRequest request = new ListTopicsRequest(
					this.getActivity(), cmd);
			request.setId(REST_BY_FORUM_ID);
			request.setRestCallback(this);
			this.executeRequest(request.call());
		}
	}

	/**
	 * Builds a request that is never executed, with the same command fields as loadAll or
	 * loadByForum (current anchor included), and returns only its api key. The loaders filter
	 * cached posts by that key. An unknown id yields an empty string.
	 */
	private String generateApiKey(int rest) {

		switch (rest) {
		case REST_USER_RELATED_ALL:
			ListUserRelatedTopicCommand cmd = new ListUserRelatedTopicCommand();
			cmd.setPageAnchor(mPageAnchor);
			cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
			ListUserRelatedTopicsRequest all = new ListUserRelatedTopicsRequest(
					this.getActivity(), cmd);
			return all.getApiKey();
		case REST_BY_FORUM_ID:
			ListTopicCommand cmd2 = new ListTopicCommand();
			cmd2.setPageAnchor(mPageAnchor);
			cmd2.setForumId(mTargetForumId);
			cmd2.setVisibilityScope(mTargetScope.getCode());
			cmd2.setCommunityId(EntityHelper.getCurrentCommunityId());
			ListTopicsRequest listForum = new ListTopicsRequest(
					this.getActivity(), cmd2);
			return listForum.getApiKey();
		}

		return "";
	}

	// context changed.
	@Override
	public void onContextChanged() {
		// Skipped when the fragment is detached, since getActivity would be unavailable; the work
		// is posted to the UI thread because it touches views.
		if (this.isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if(groupScopeView != null){
						groupScopeView.reset();
					}

					if (mAdapter != null) {
						mAdapter.setCommunity(EntityHelper
								.getCurrentCommunityName());
					}

					// Also resets the scope header and community name above, then reloads the
					// first page in all-topics mode.
					resetPost();
				}
			});
		}
	}

	@Override
	public void onContentDirty(Uri uri) {
		// The URIs are compared by reference against the same constants passed to the
		// ChangeNotifier in initData.
		if (uri == CacheProvider.CacheUri.CONTENT_PUSH_RECORD) {
			// banner.
			if (headerActivities != null) {
				headerActivities.refreshBanner();
			}
		} else if (uri == CacheProvider.CacheUri.CONTENT_NGROUP) {
			if (this.isAdded()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// forum.
						if (groupScopeView != null) {
							groupScopeView.reset();
						}
					}
				});
			}
		} else if (uri == CacheProvider.CacheUri.CONTENT_POST) {
			if (this.isAdded()) {
				// Only the loader for the active mode is restarted, so its query is rebuilt
				// through onCreateLoader with a fresh api key.
				if (mLoadMode == LOAD_BY_ALL) {
					getLoaderManager().restartLoader(LOADER_ID_ALL, null, this);
				} else if (mLoadMode == LOAD_BY_FORUM) {
					getLoaderManager().restartLoader(LOADER_ID_SINGLE_FORUM,
							null, this);
				}
			}
		} else if (uri == CacheProvider.CacheUri.CONTENT_RECOMMEND) { // recommend.
		}
	}

	/**
	 * 刷新热帖数据
	 */
	private void resetPost() {

		if (this.isAdded()) {
			mPageAnchor = null;
			mHasNext = true;
			// Forces the footer to Idle and the mode to LOAD_BY_ALL so the following loadData
			// always issues a first-page user-related request, whatever scope was selected before.
			mLoadingFooter.setState(LoadingFooter.State.Idle);

			mLoadMode = LOAD_BY_ALL;

			loadData();

			if(communityBulletinView != null){
				communityBulletinView.update();
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Both loaders read the same post table, newest first, and differ only in the api key in
		// the where clause.
		String order = "create_time DESC ";

		switch (id) {
		case LOADER_ID_ALL:
			String where = "api_key = '"
					+ generateApiKey(REST_USER_RELATED_ALL) + "'";
			return new CursorLoader(this.getActivity(),
					CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION,
					where, null, order);
		case LOADER_ID_SINGLE_FORUM:
			String where2 = "api_key = '"
					+ generateApiKey(REST_BY_FORUM_ID) + "'";
			return new CursorLoader(this.getActivity(),
					CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION,
					where2, null, order);
		default:
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		switch (loader.getId()) {
		case LOADER_ID_ALL:
			// Results from the loader for the inactive mode are dropped, so a cursor never
			// replaces the list of the other mode.
			if (LOAD_BY_ALL == mLoadMode) {
				this.mAdapter.changeCursor(cursor);
			}
			break;
		case LOADER_ID_SINGLE_FORUM:
			if (LOAD_BY_FORUM == mLoadMode) {
				this.mAdapter.changeCursor(cursor);
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the adapter from the cursor the loader is about to release.
		mAdapter.changeCursor(null);
	}

	/**
	 * rest.
	 */
	@Override
	public boolean onRestComplete(RestRequestBase request,
			RestResponseBase response) {

		if (mPullToRefreshAttacher != null) {
			mPullToRefreshAttacher.setRefreshComplete();
		}

		switch (request.getId()) {
		case REST_USER_RELATED_ALL:
			// The next anchor and mHasNext come from the response of whichever request completed;
			// an empty response clears the list.
			mHasNext = ((ListUserRelatedTopicsRequest) request).isHasNext();
			mPageAnchor = ((ListUserRelatedTopicsRequest) request)
					.getNextPageAnchor();
			if (((ListUserRelatedTopicsRequest) request).isEmpty()) {
				mAdapter.swapCursor(null);
				emptyCheck();
			}
			break;
		case REST_BY_FORUM_ID:
			mHasNext = ((ListTopicsRequest) request).isHasNext();
			mPageAnchor = ((ListTopicsRequest) request).getNextAnchor();
			if (((ListTopicsRequest) request).isEmpty()) {
				mAdapter.swapCursor(null);
				emptyCheck();
			}
			break;
		}

		// The footer's TheEnd state is what stops onScroll from asking for more pages.
		if (mHasNext) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		} else {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd); // 滚动到底部
		}

		return true;
	}

	private void emptyCheck(){
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errCode,
			String errDesc) {

		if (mPullToRefreshAttacher != null) {
			mPullToRefreshAttacher.setRefreshComplete();
		}

		// The Error state also keeps loadAll and loadByForum from sending until something resets
		// the footer to Idle.
		mLoadingFooter.setState(LoadingFooter.State.Error);

		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request,
			RestRequestBase.RestState state) {

		switch (state) {
		case RUNNING:
			// Loading blocks both scroll-triggered and explicit loads; QUIT and DONE return the
			// footer to Idle and end the pull-to-refresh spinner.
			this.mLoadingFooter.setState(LoadingFooter.State.Loading);
			break;
		case QUIT:
		case DONE:
			this.mLoadingFooter.setState(LoadingFooter.State.Idle);
			if (mPullToRefreshAttacher != null) {
				mPullToRefreshAttacher.setRefreshComplete();
			}
			break;
		}

	}

}
