/*
 * Shows a paged feed of forum posts for one topic filter, with a filter header, pull-to-refresh, a
 * loading footer and a floating action menu for new content. loadData sends a
 * ListFilterTopicsRequest built from the current filter's action URL and page anchor.
 * onRestComplete stores the next anchor and has-next flag and sets the footer state. The rows come
 * from a CursorLoader that queries the post cache by the key of that same request, and it is
 * restarted when the post URI is reported dirty. ScopeFilterView reports filters through
 * onCachedLoader and onFilterChanged, and the footer must be Idle before any request is sent.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.TopicQueryFilterCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.forum.ForumConstant;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.rest.forum.ListFilterTopicsRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.floatingactionbutton.FloatingActionMenu;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.view.ScopeFilterView;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.forum.TopicFilterDTO;
import com.taltevo.rest.ui.user.ActivityLocationScope;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流
 */
public class InfoFlowFragment extends BaseFragment implements RestCallback, ChangeNotifier.ContentListener,
        TaltevoApp.OnContextChangedListener, AbsListView.OnScrollListener,
        LoaderManager.LoaderCallbacks, ScopeFilterView.OnFilterChanged,
        SwipeRefreshLayout.OnRefreshListener, MainFragment.OnCurrentPageListener {
    /**
     * The interface is implemented raw, so this untyped callback casts to Cursor and forwards to
     * the typed overload further down, which does the real work.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onLoadFinished(loader, (Cursor) o);
    }

    private static final String TAG = InfoFlowFragment.class.getSimpleName();

    /**
     * Defaults to main-menu mode, which gets top padding and registers with MainFragment and
     * TaltevoApp.
     */
    public static InfoFlowFragment newInstance() {
        return newInstance(true);
    }

    /**
     * isMainMenu is stored under KEY_INDEX and read back into mIndex; only when it is true does
     * the view get top padding and register with MainFragment and TaltevoApp.
     */
    public static InfoFlowFragment newInstance(boolean isMainMenu) {
        InfoFlowFragment fragment = new InfoFlowFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_INDEX, isMainMenu);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * True in main-menu mode. parseArguments reads it back and falls back to true when the key is
     * missing.
     */
    public boolean mIndex = false;
    private View mView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;
    private PlayVoice mPlayVoice;
    private LoadingFooter mLoadingFooter;
    /**
     * Holds one pending listener at a time. requestForResult sets it, and onActivityResult
     * consumes and clears it.
     */
    RequestHandler.OnRequestForResultListener mRequestForResultListener;
    private PostHandler mPostHandler;
    PostAdapter mAdapter;
    private ChangeNotifier mObserver;

    /**
     * The filter whose action URL drives every request and the loader's key. loadData sends
     * nothing while it is null.
     */
    private TopicFilterDTO mCurrentItem;
    ScopeFilterView topicFilterView;
    /**
     * Null means the first page. After each successful load it is replaced by the response's next
     * anchor.
     */
    private Long mPageAnchor = null;
    private boolean mHasNext = true;
    private View emptyView;

    FloatingActionMenu mFloatingActionsMenu;

    /**
     * Set true on touch scroll and false on idle. A fling leaves it unchanged, so a fling that
     * follows a touch still counts as user scrolling.
     */
    private boolean isUserOperation;
    private int mPreviousVisibleItem; // ListView 第一个可见 item 的位置

    /**
     * Loader ids and REST request ids are matched in separate callbacks, so sharing the value 1
     * does not collide.
     */
    private static final int LOADER_ID_POSTS = 1;
    private static final int REST_LOAD_FILTERS_POSTS = 1;
    private static final String KEY_INDEX = "key_index";

    /**
     * Each button first checks Access.AUTH and does nothing if that fails. Every handled button
     * opens its editor and then closes the menu with animation.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if(!AccessController.verify(getActivity(), Access.AUTH)) {
                return;
            }

            switch (v.getId()) {
                case R.id.fab_activity:
                    AddActivityActivity.actionActivity(getContext(), ActivityLocationScope.NEARBY.getCode(), false,0L);
                    mFloatingActionsMenu.close(true);
                    break;
                case R.id.fab_topic:
                    PostEditorActivity.actionActivity(getActivity(), PostCategory.GENERAL, 0, ForumConstant.getDefaultForum());
                    mFloatingActionsMenu.close(true);
                    break;
                case R.id.fab_vote:
                    PostEditorActivity.actionActivity(getActivity(), PostCategory.VOTE, 0, ForumConstant.getDefaultForum());
                    mFloatingActionsMenu.close(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Header and footer are added with null data, so getItemAtPosition returns null for them.
     * Those taps are ignored, and every other row is treated as a Post.
     */
    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = mListView == null ? null : mListView.getItemAtPosition(position);
            if (object == null) {
                return;
            }

            ForumHelper.gotoDetail(getActivity(), ((Post) object).getPostDTO());
        }
    };

    /**
     * 列表数据变化时检查是否为空
     */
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

    /**
     * Reloads the first page only when the network comes back on. Turning off is ignored. The
     * listener is registered only between onResume and onPause.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean on) {
            if (!on) {
                return;
            }

            resetPost();
        }
    };

    private BroadcastReceiver mRefreshPostListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFirstPageAndScrollToTop();
        }
    };

    /**
     * Registered on the default EventBus in initData and unregistered in onDestroyView. It runs on
     * the main thread because it touches the list and footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPostEvent(NewPostEvent event) {
        loadFirstPageAndScrollToTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the padding logic below, because mIndex decides whether padding is
        // applied at all.
        parseArguments();

        mView = inflater.inflate(R.layout.fragment_info_flow, container, false);

        //只有主界面的时候增加padding
        if (!mIndex)
            return mView;

        // On KitKat and later the top padding is the status bar height plus the action bar height.
        // Earlier versions use only the action bar height, and only when one exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
        } else {
            if (getSupportActionBar() != null)
                mView.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. The adapter in initData needs mPostHandler, and both initListeners and
        // initData use the list, filter view and menu found by initViews.
        initPostHandler();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
    }

    @Override
    public void onPause() {
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases everything registered in initData so that callbacks stop once the view is gone.
        if (topicFilterView != null) {
            topicFilterView.destroy();
        }

        if (mPlayVoice != null) {
            mPlayVoice.quit();
            mPlayVoice = null;
        }

        if (mObserver != null) {
            mObserver.unregister();
            mObserver = null;
        }

        if (mDataSetObserver != null && mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The field is cleared before the listener is invoked, so a new listener set from inside
        // that callback is not wiped out.
        if (mRequestForResultListener != null) {
            RequestHandler.OnRequestForResultListener listener = mRequestForResultListener;
            mRequestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        loadFirstPageAndScrollToTop();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // getArguments is not null-checked. Both newInstance overloads set arguments, but a bare
        // constructor would not.
        mIndex = bundle.getBoolean(KEY_INDEX, true);
        mDisplayName = bundle.getString("displayName");
    }

    private void initPostHandler() {
        mPlayVoice = TaltevoApp.getPlayVoice();
        // Sends post actions through executeRequest and maps progress to the fragment's own
        // indicator. cancel does nothing and onError returns false. requestForResult starts the
        // activity from this fragment, so the result comes back through onActivityResult above.
        mPostHandler = new PostHandler(getActivity()) {
            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void cancel(Request request) {
                // do nothing
            }

            @Override
            public void progressShow() {
                InfoFlowFragment.this.showProgress();
            }

            @Override
            public void progressHide() {
                InfoFlowFragment.this.hideProgress();
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {
                request.getId();
            }

            @Override
            public boolean onError(RestRequestBase request, int error, String message) {

                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
                mRequestForResultListener = listener;
                InfoFlowFragment.this.startActivityForResult(intent, requestCode);
            }
        };
    }

    private void initViews() {
        // The title is set only when a non-empty display name was passed in the arguments.
        if (Utils.isNullString(mDisplayName) == false)
            setTitle(mDisplayName);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView = (ListView) findViewById(R.id.list_shots);
        topicFilterView = new ScopeFilterView(getActivity(), this);
        // The header and footer are added before setAdapter runs in initData, and they are not
        // selectable. The ListView counts them in its positions and totals, but the adapter's
        // count excludes them.
        mListView.addHeaderView(topicFilterView.getView(), null, false);
        mLoadingFooter = new LoadingFooter(getActivity());
        mListView.addFooterView(mLoadingFooter.getView(), null, false);

        emptyView = findViewById(R.id.layout_empty);

        mFloatingActionsMenu = (FloatingActionMenu) findViewById(R.id.floating_actions_menu);
        // A touch outside the open menu closes it.
        mFloatingActionsMenu.setClosedOnTouchOutside(true);
    }

    private void initListeners() {
        // Only the main-menu instance registers as the page listener, at the tab position the
        // pager adapter reports for this class. A missing MainFragment is logged and skipped.
        if (mIndex) {

            if (getActivity() instanceof MainActivity) {

                MainActivity activity = (MainActivity) getActivity();
                MainFragment mainFragment = activity.getMainFragment();
                if (mainFragment == null) {
                    ELog.e(TAG, "getActivity.getMainFragment null");
                } else {
                    int position = MainFragmentPagerAdapter.getSectionPosition(InfoFlowFragment.class.getName());
                    mainFragment.registOnCurrentPageListener(position, this);
                }
            }
        }

        findViewById(R.id.fab_activity).setOnClickListener(mMildClickListener);
        findViewById(R.id.fab_vote).setOnClickListener(mMildClickListener);
        findViewById(R.id.fab_topic).setOnClickListener(mMildClickListener);
    }

    private void initData() {

        mAdapter = new PostAdapter(getActivity(), mPostHandler, mListView);
        mAdapter.noTargetDisplay(false);
        // Every data change re-runs emptyCheck so the empty layout follows the adapter count.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnMildItemClickListener);
        mListView.setOnScrollListener(this);

        // Watches the group and post URIs and routes changes to onContentDirty. The returned
        // notifier is kept so onDestroyView can unregister it.
        mObserver = new ChangeNotifier(getActivity(), new Uri[]{
                CacheProvider.CacheUri.CONTENT_NGROUP,
                CacheProvider.CacheUri.CONTENT_POST
        }, this).register();
        // On a first view creation mCurrentItem is still null here, so generateApiKey returns an
        // empty key. onCachedLoader restarts the loader once a filter is known.
        getLoaderManager().initLoader(LOADER_ID_POSTS, null, this);

        if (mIndex) {
            // Only the main-menu instance listens for context changes through onContextChanged.
            TaltevoApp.bindContext(this);
        }

        EventBus.getDefault().register(this);

        getCurrentItem();
        topicFilterView.init();
    }

    /**
     * Picks the first cached filter whose default flag is above 0. For flags [0, 2, 1] the second
     * filter is chosen. If none qualifies, mCurrentItem keeps its previous value.
     */
    private void getCurrentItem() {
        List<TopicFilterDTO> topicFilterDTOs = TopicQueryFilterCache.get(getActivity(), SceneHelper.getToken());
        for (TopicFilterDTO topicFilterDTO : topicFilterDTOs) {
            if (topicFilterDTO.getDefaultFlag() > 0) {
                mCurrentItem = topicFilterDTO;
                break;
            }
        }
    }

    @Override
    public void onScrollTop() {
        // Index is the last header position. With only the filter header it is 0 and the method
        // returns, so scrolling happens only when two or more headers exist.
        int index = mListView.getHeaderViewsCount() - 1;
        if (index <= 0) {
            return;
        }

        mListView.smoothScrollToPosition(index);
        mListView.setSelection(index);
    }

    @Override
    public void onCachedLoader(TopicFilterDTO currentItem) {
        ELog.d(TAG, "onCachedLoader, mCurrentItem = " + currentItem);
        loadData();
        refresh(currentItem);
        getLoaderManager().restartLoader(LOADER_ID_POSTS, null, this);
    }

    @Override
    public void onFilterChanged(TopicFilterDTO filterDTO) {
        ELog.d(TAG, "onFilterChanged, mCurrentItem = " + filterDTO);
        refresh(filterDTO);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded before the user-operation check, so isPageAlreadyTop stays current even during
        // programmatic scrolls.
        mPreviousVisibleItem = firstVisibleItem;

        if (isUserOperation == false) {
            return;
        }

        // Any user-driven scroll collapses the floating menu.
        mFloatingActionsMenu.close(true);

        // 正在加载或已经没有更多数据时不再加载
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // 滑到底部后自动加载，判断listview已经滚到最后一个item
        if (firstVisibleItem + visibleItemCount < totalItemCount)
            return;

        if (totalItemCount == 0)
            return;

        // 只有 header 和 footer
        if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount())
            return;

        // 没有数据时不加载
        if (mAdapter.getCount() <= 0)
            return;

        loadData();
    }

    /**
     * Position 0 is the filter header, so this is true only when the header row is the first
     * visible item.
     */
    private boolean isPageAlreadyTop() {
        return mPreviousVisibleItem == 0;
    }

    @Override
    public void onCurrentPageClick() {

        if (isPageAlreadyTop()) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);

            loadFirstPageAndScrollToTop();
        } else {

            if (mAdapter.getCount() <= 0) {
                return;
            }

            ListViewUtils.smoothScrollListViewToTop(mListView);
        }
    }

    /**
     * Resets the footer to Idle before loadData, since loadData refuses any other state. This lets
     * a refresh work even after TheEnd or Error.
     */
    public void loadFirstPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(mListView);

        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mPageAnchor = null;
        mHasNext = true;
        loadData();
    }

    /**
     * Clearing the spinner when no filter is set keeps a pull-to-refresh from spinning forever.
     */
    private void loadData() {
        if (mLoadingFooter.getState() != LoadingFooter.State.Idle) {
            return;
        }

        if (mCurrentItem == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        ListFilterTopicsRequest request = new ListFilterTopicsRequest(getActivity(), mCurrentItem.getActionUrl(), mPageAnchor);
        request.setId(REST_LOAD_FILTERS_POSTS);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * Builds a throwaway request with the same filter URL and anchor that loadData would use, only
     * to read its key. This way the loader selects the rows tied to that request.
     */
    private String generateApiKey(int id) {
        if (mCurrentItem == null) {
            return "";
        }
        switch (id) {
            case REST_LOAD_FILTERS_POSTS:
                return new ListFilterTopicsRequest(getActivity(), mCurrentItem.getActionUrl(), mPageAnchor).getApiKey();
            default:
                return "";
        }
    }

    @Override
    public void onContextChanged() {

        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topicFilterView != null) {
                    topicFilterView.reset();
                }

                if (mAdapter != null) {
                    mAdapter.setCommunity(EntityHelper.getCurrentCommunityName());
                }
            }
        });
    }

    @Override
    public void onContentDirty(Uri uri) {

        // A group change rebuilds the filter header. A post change restarts the loader, which
        // queries again with the key built from the current filter and anchor.
        if (uri == CacheProvider.CacheUri.CONTENT_NGROUP) {

            if (!isAdded()) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (topicFilterView != null) {
                        topicFilterView.reset();
                    }
                }
            });

        } else if (uri == CacheProvider.CacheUri.CONTENT_POST) {

            if (!isAdded()) {
                return;
            }

            getLoaderManager().restartLoader(LOADER_ID_POSTS, null, InfoFlowFragment.this);
        }
    }

    /**
     * Same paging reset as loadFirstPageAndScrollToTop but without scrolling. It is skipped when
     * the fragment is not added, because the network callback can arrive at any time.
     */
    final void resetPost() {
        if (!isAdded()) {
            return;
        }

        mPageAnchor = null;
        mHasNext = true;
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        loadData();
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Newest posts come first.
        String sortOrder = "create_time DESC ";
        // Only the posts loader is known. Any other id returns null.
        switch (id) {
            case LOADER_ID_POSTS:
                String selection = "api_key = ?";
                String[] selectionArgs = new String[]{generateApiKey(REST_LOAD_FILTERS_POSTS)};
                loader = new CursorLoader(getActivity(), CacheProvider.CacheUri.CONTENT_POST,
                        PostCache.PROJECTION, selection, selectionArgs, sortOrder);
                break;
        }
        return loader;
    }

    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_POSTS:
                // The null check covers a finish that arrives before initData has created the
                // adapter.
                if (mAdapter != null)
                    mAdapter.changeCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Drops the adapter's cursor when the loader is reset, so the old cursor is no longer
        // used.
        if (mAdapter != null)
            mAdapter.changeCursor(null);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ELog.e(TAG, "onRestComplete");

        switch (request.getId()) {
            case REST_LOAD_FILTERS_POSTS:
                mSwipeRefreshLayout.setRefreshing(false);

                mHasNext = ((ListFilterTopicsRequest) request).isHasNext();
                mPageAnchor = ((ListFilterTopicsRequest) request).getNextAnchor();
                if (((ListFilterTopicsRequest) request).isEmpty()) {
                    mAdapter.swapCursor(null);
                    emptyCheck();
                }

                break;

            default:
                break;
        }

        if (mHasNext) {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        } else {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        ELog.e(TAG, "onRestError");

        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        ELog.e(TAG, "###### onRestStateChanged, state = " + state);

        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;

            case QUIT:
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Skipped while loading so the empty layout does not flash during a request. The count is the
     * adapter's own, so header and footer are not included.
     */
    final void emptyCheck() {
        if (isFinishing()) {
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        if (mAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A null filter or a finishing host is ignored. Otherwise the filter becomes current, the
     * anchor and has-next are reset, and the footer is set to Idle so loadData sends the first
     * page.
     */
    private void refresh(TopicFilterDTO filter) {
        if (filter == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        mCurrentItem = filter;
        mPageAnchor = null;
        mHasNext = true;
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        loadData();
    }

    /**
     * Read from the "displayName" argument, which newInstance never sets. It stays null there and
     * no title is applied.
     */
    private String mDisplayName;
}
