/*
 * Shows a pull-to-refresh, paged list of activities for the current scene, filled from a local
 * cache and refreshed by REST calls. Arguments from the static factories are read in onCreateView.
 * onViewCreated then builds the views, listeners and adapter, starts a CursorLoader on the
 * activity cache and requests the first page. List, favorite and privilege-check replies all
 * return through onRestComplete, told apart by request id, while only the loader callbacks swap
 * the adapter's cursor. Cache change notices, new-post events, pull-to-refresh, retry, context
 * changes and favorite replies all reload from the first page, and scrolling to the end fetches
 * the next page with the held anchor. The add button is shown or hidden after a short delay, based
 * on the publish privilege argument and, when that is set, an official-privilege check.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.AddUserFavoriteRequest;
import com.taltevo.android.rest.org.CheckOfficalPrivilegeBySceneRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.ListNearbyActivitiesBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.floatingactionbutton.FloatingActionButton;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.adapter.ActivityAdapter;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.activity.VideoSupportType;
import com.taltevo.rest.common.ActivityActionData;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneCommand;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneRestResponse;
import com.taltevo.rest.organization.CheckOfficalPrivilegeResponse;
import com.taltevo.rest.organization.OfficialFlag;
import com.taltevo.rest.ui.activity.ListNearbyActivitiesBySceneCommand;
import com.taltevo.rest.ui.user.ActivityLocationScope;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;
import com.taltevo.rest.user.AddUserFavoriteCommand;
import com.taltevo.rest.user.CancelUserFavoriteCommand;
import com.taltevo.rest.user.UserFavoriteTargetType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own callback for refresh, REST replies, cache changes, loader, adapter
 * clicks, app context changes, retry and main-page taps, so all of them act on this instance's
 * fields.
 */
public class ActivitiesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RestCallback, ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks,
        ActivityAdapter.OnItemLongClickListener, ActivityAdapter.OnFavClickListener,
        ActivityAdapter.OnCancelFavClickListener, TaltevoApp.OnContextChangedListener,
        UiSceneView.OnUiSceneRetryListener, MainFragment.OnCurrentPageListener {

    private static final String TAG = ActivitiesFragment.class.getSimpleName();

    /**
     * Argument keys shared by the static factories and parseArguments; the title travels under the
     * literal "displayName" key instead.
     */
    private static final String KEY_SCOPE = "key_scope";
    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_PUBLISH_PRIVILEGE = "key_publish_privilege";
    private static final String KEY_CONTENT_CATEGORY = "key_content_category";
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_LIST_STYLE = "key_list_style";
    private static final String KEY_VIDEO_SUPPORT_TYPE = "key_video_support_type";
    private static final String KEY_PARAM = "param";

    /**
     * Request ids that onRestComplete and onRestStateChanged switch on; REST_ID_ACCESS_CHECK works
     * out to 999 + 3 = 1002, so all four ids differ.
     */
    private static final int LIST_NEAR_BY_ACTIVITIES_BY_SCENE_REQUEST_ID = 999;
    private static final int USE_FAV_REQUEST_ID = 1000;
    private static final int CANCEL_FAV_REQUEST_ID = 1001;
    private static final int REST_ID_ACCESS_CHECK = LIST_NEAR_BY_ACTIVITIES_BY_SCENE_REQUEST_ID + 3;

    /**
     * Anchor of the next page to request: null asks for the first page, and after a reply null
     * means there is no further page, which also stops scroll loading.
     */
    private Long mPageAnchor;
    private ChangeNotifier mChangeNotifier;
    private FrameLayout mFrameRoot;
    ActivityAdapter mAdapter;
    LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    UiSceneView mUiSceneView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public FloatingActionButton mFab;
    /**
     * These defaults hold only until parseArguments overwrites them from the bundle.
     */
    int mScope = ActivityLocationScope.NEARBY.getCode();
    Long mCategoryId = null;
    /**
     * The single loader id used by every initLoader and restartLoader call on the activity cache.
     */
    private int mLoaderId = 0;
    /**
     * True when the fragment is a main page: it then pads below the bars and registers for
     * current-page taps. Each static factory sets it false.
     */
    private boolean mIndex = true;
    /**
     * Zero or null shows the add button at once; any other value waits for the official-privilege
     * check.
     */
    private Byte mPublishPrivilege;
    private Byte mListStyle;
    Byte mVideoSupportType = VideoSupportType.VIDEO_BOTH.getCode();

    /**
     * Last visible adapter position, refreshed in onScrolled and read when scrolling stops to
     * decide whether to load more.
     */
    int mLastVisibleItem;
    ActivityCategoryDTO mActivityCategoryDTO;

    /**
     * Opens the fragment through FragmentLaunch with a title and scope, plus a category only when
     * one is given; KEY_INDEX false keeps it out of main-page handling.
     */
    public static void actionActivity(Context context, String displayName, int scope,
                                      Long categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("displayName", displayName);
        bundle.putInt(KEY_SCOPE, scope);

        if(null != categoryId) {
            bundle.putLong(KEY_CATEGORY_ID, categoryId);
        }
        
        bundle.putBoolean(KEY_INDEX, false);

        FragmentLaunch.launch(context, ActivitiesFragment.class.getName(), bundle);
    }

    public static ActivitiesFragment newInstance(String param) {
        ActivitiesFragment instance = new ActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_INDEX, false);
        bundle.putString(KEY_PARAM, param);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Copies each non-null field of the action data into the arguments and stores the category DTO
     * as JSON, which parseArguments reads back. The scope is stored as an int taken from its byte
     * value, and the live privilege is stored under the video support type key.
     */
    public static ActivitiesFragment newInstance(ActivityActionData data, ActivityCategoryDTO dto) {
        ActivitiesFragment instance = new ActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_INDEX, false);

        if(null != data) {
            if(null != data.getScope()) {
                bundle.putInt(KEY_SCOPE, data.getScope().byteValue());
            }

            if(null != data.getCategoryId()) {
                bundle.putLong(KEY_CATEGORY_ID, data.getCategoryId());
            }

            if(null != data.getListStyle()) {
                bundle.putByte(KEY_LIST_STYLE, data.getListStyle());
            }

            if(null != data.getPublishPrivilege()) {
                bundle.putByte(KEY_PUBLISH_PRIVILEGE, data.getPublishPrivilege());
            }

            if(null != data.getLivePrivilege()) {
                bundle.putByte(KEY_VIDEO_SUPPORT_TYPE, data.getLivePrivilege());
            }
        }

        if(null != dto) {
            bundle.putString(KEY_CONTENT_CATEGORY, GsonHelper.toJson(dto));
        }

        instance.setArguments(bundle);

        return instance;
    }

    /**
     * EventBus delivers this on the main thread for each new post; it shows the spinner and
     * reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPostEvent(NewPostEvent newPostEvent) {
        if(null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        this.onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the actionActivity launch supplies a displayName argument; without one the title is
        // not set here.
        mActionBarTitle = getArguments().getString("displayName");

        if(!Utils.isNullString(mActionBarTitle)) {
            setTitle(mActionBarTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_activity, container, false);
        // Arguments must be parsed before onViewCreated runs, because initViews reads
        // mPublishPrivilege and the first request reads scope and category.
        parseArguments();

        if(mIndex) {
            // 从 API 19 开始支持 Translucent Status Bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the content starts below both the status bar and the action
                // bar; on older versions only the action bar height is reserved.
                contentView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
            } else if(getSupportActionBar() != null) {
                contentView.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
            }
        }

        // The isRegistered check keeps a recreated view from registering twice; onDestroyView
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views must exist before listeners attach to them, and the adapter from
        // initData must exist before a reply reaches onRestComplete or the scroll listener.
        initViews();
        initListeners();
        initData();
        loadDataFromRemote();
    }

    @Override
    public void onDestroyView() {
        // Stops cache change notices, so onContentDirty no longer restarts the loader once the
        // view is gone.
        if(null != mChangeNotifier) {
            mChangeNotifier.unregister();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onUiSceneRetry() {
        loadFirstPageFromRemote();
    }

    @Override
    public void onCurrentPageClick() {
        // The list counts as at the top only when position 0 is the first visible item and its
        // view sits at y 0; a partly scrolled first row scrolls back instead of refreshing.
        boolean alreadyAtTop = false;
        if (mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() == 0
                && mLinearLayoutManager.findViewByPosition(0) != null
                && mLinearLayoutManager.findViewByPosition(0).getY() == 0) {
            //当前处于第一页最上面
            alreadyAtTop = true;
        }

        if (alreadyAtTop) {
            // No reload is started while the scene view still shows its loading state.
            if (mUiSceneView.getCurrentUiScene() != UiSceneView.UiScene.LOADING) {
                mSwipeRefreshLayout.setRefreshing(true);
                this.loadDataFromRemote();
            }
        } else {
            // Smooth scrolling needs laid-out children, so an empty list does nothing.
            if (mLinearLayoutManager.getChildCount() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Replies are routed by the id set when each request was built.
        switch (request.getId()) {
            case LIST_NEAR_BY_ACTIVITIES_BY_SCENE_REQUEST_ID:
                if(null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                ListNearbyActivitiesBySceneRequest nearByActivitiesBySceneRequest = (ListNearbyActivitiesBySceneRequest) request;

                // An empty reply clears the cursor so that emptyCheck can show the empty scene.
                if (nearByActivitiesBySceneRequest.isEmpty()) {
                    mAdapter.swapCursor(null);
                    emptyCheck();
                }
                // The next page's anchor comes from the response; load more is disabled whenever
                // none is held.
                ListActivitiesReponse listResponse = ((UserListNearbyActivitiesBySceneRestResponse) response).getResponse();
                mPageAnchor = null == listResponse ? null : listResponse.getNextPageAnchor();
                mAdapter.setStopLoadingMore(mPageAnchor==null? true : false);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case USE_FAV_REQUEST_ID:
                // After a favorite is added or removed, the loader is attached again and the list
                // is fetched from page one.
                getLoaderManager().initLoader(mLoaderId, null, this);
                mPageAnchor = null;
                loadDataFromRemote();
                break;
            case CANCEL_FAV_REQUEST_ID:
                getLoaderManager().initLoader(mLoaderId, null, this);
                mPageAnchor = null;
                loadDataFromRemote();
                break;
            case REST_ID_ACCESS_CHECK:
                CheckOfficalPrivilegeResponse privilegeResponse = ((CheckOfficalPrivilegeBySceneRestResponse) response).getResponse();
                // Only an official flag equal to OfficialFlag.YES shows the add button; a missing
                // response or flag hides it.
                boolean officialFlag = false;
                if (privilegeResponse != null && privilegeResponse.getOfficialFlag() != null
                        && OfficialFlag.YES.getCode() == privilegeResponse.getOfficialFlag().byteValue()) {
                    officialFlag = true;
                }

                configCreatePrivilege(officialFlag);
                break;
            default:
                break;
        }
        // Every reply, including unknown ids, is reported as handled.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        if(null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mAdapter == null) return false;

        if(mAdapter.getItemCount() <= 1) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);

            return true;
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only the list request drives the spinner and the scene state.
        if(request.getId() != LIST_NEAR_BY_ACTIVITIES_BY_SCENE_REQUEST_ID) {
            return;
        }

        switch (state) {
            case RUNNING:
                break;
            case DONE:
                if(null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            // QUIT shows the failed scene when at most one item is listed, and keeps the list
            // visible otherwise.
            case QUIT:
                if(mAdapter.getItemCount() <= 1) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }

                if(null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Compared by reference, so only the CacheUri.ACTIVITY instance itself restarts the
        // loader.
        if(uri != CacheProvider.CacheUri.ACTIVITY) {
            return;
        }

        // getLoaderManager needs an attached fragment, so notices that arrive after detaching are
        // dropped.
        if (!isAdded())
            return;

        getLoaderManager().restartLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection picks rows by the api key of a request built like the current list query.
        // generateApiKey and listNearbyActivitiesBySceneRequest must set the same command fields
        // for the two to match.
        String selection = "api_key = '" + generateApiKey() + "'";
        CursorLoader cursorLoader = new CursorLoader(getContext(), CacheProvider.CacheUri.ACTIVITY, ActivityCache.PROJECTION, selection, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw interface method forwards to the typed overload below.
        onLoadFinished(loader, (Cursor) data);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        // From now on, empty or failed scenes appear 100 ms after a change; initViews started with
        // no delay.
        mUiSceneView.setEmptyOrFailedShowDelayMillis(100);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter no longer holds data from the reset loader.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onRefresh() {
        loadFirstPageFromRemote();
    }

    @Override
    public void onContextChanged() {
        loadFirstPageFromRemote();
    }

    @Override
    public void onItemLongClick(int position, ActivityDTO activityDTO) {
        ActivityDetailActivity.actionActivity(getContext(), GsonHelper.toJson(activityDTO));
    }

    @Override
    public void onCancelFavClickListener(int position, ActivityDTO activityDTO) {
        cancelUserFavorite(getContext(), activityDTO.getPostId(), UserFavoriteTargetType.ACTIVITY.getCode());
    }

    @Override
    public void onFavClickListener(int position, ActivityDTO activityDTO) {
        userFavorite(getContext(), activityDTO);
    }

    private void parseArguments() {
        if(null == getArguments()) {
            return;
        }

        mIndex = getArguments().getBoolean(KEY_INDEX, true);
        mActionBarTitle = getArguments().getString("displayName", getString(R.string.combo_activities));
        // Missing keys fall back to Bundle defaults: getLong gives 0 for the category, getInt 0
        // for the scope and getByte 0 for each byte. After this, mPublishPrivilege is non-null,
        // and a category of 0 is later treated as none.
        mCategoryId = getArguments().getLong(KEY_CATEGORY_ID, 0L);
        mScope = getArguments().getInt(KEY_SCOPE);
        mPublishPrivilege = getArguments().getByte(KEY_PUBLISH_PRIVILEGE);
        mListStyle = getArguments().getByte(KEY_LIST_STYLE);
        mVideoSupportType = getArguments().getByte(KEY_VIDEO_SUPPORT_TYPE);
        // The category DTO is rebuilt from the JSON that newInstance wrote.
        String content = getArguments().getString(KEY_CONTENT_CATEGORY);

        if(!Utils.isNullString(content)) {
            mActivityCategoryDTO = GsonHelper.fromJson(content, ActivityCategoryDTO.class);
        }

        // A param string from newInstance(String) holds JSON action data whose category id
        // replaces the one read above. When StaticUtils.isDebuggable is false, a null parse result
        // leaves the category unchanged.
        String param = getArguments().getString(KEY_PARAM);
        if(TextUtils.isEmpty(param)) {
            return;
        }
        ActivityActionData activityActionData = GsonHelper.fromJson(param, ActivityActionData.class);
        if (!StaticUtils.isDebuggable()) {
            if(null != activityActionData) {
                mCategoryId = activityActionData.getCategoryId();
            }
        } else {
            mCategoryId = activityActionData.getCategoryId();
        }
    }

    private void initViews() {
        mFrameRoot = (FrameLayout) findViewById(R.id.frame_root);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        // The scene view wraps the refresh layout and is added to the root frame to show loading,
        // empty and failed states.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg(R.string.nearby_activity_empty_hint);
        // The first empty or failed scene shows with no delay; onLoadFinished raises this to 100
        // ms.
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0);
        mFrameRoot.addView(mUiSceneView.getView());
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        // The button starts hidden without animation; configCreatePrivilege decides later whether
        // to show it.
        mFab.hide(false);
        // Example: a launch without KEY_PUBLISH_PRIVILEGE reads 0, so the button is shown without
        // asking the server.
        if (mPublishPrivilege == null) {
            configCreatePrivilege(true);
        }else if (mPublishPrivilege.byteValue() == 0) {
            configCreatePrivilege(true);
        } else {
            officialActivityAccessCheck();
        }
    }

    private void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when scrolling stops with the last item visible, a next
                // page's anchor is held and no refresh is running.
                if(newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Load the next page once the last item is visible
                if(mLastVisibleItem + 1 != mAdapter.getItemCount()) {
                    return;
                }

                // The last page held no next anchor, so there is nothing more to load.
                if(null == mPageAnchor) {
                    return;
                }

                // A running refresh is already fetching page one, so no second request is started.
                if(!mSwipeRefreshLayout.isRefreshing()) {
                    loadDataFromRemote();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check sees the final position. Example: with
                // 21 items, a last visible position of 20 gives 20 + 1 == 21, so more may load.
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mFab.setOnClickListener(mMildClickListener);

        mUiSceneView.setOnRetryListener(this);

        // Main-page registration applies only to index pages hosted by MainActivity with a known
        // section position.
        if(!mIndex) {
            return;
        }

        if(!(getActivity() instanceof MainActivity)) {
            return;
        }

        MainFragment mainFragment = ((MainActivity) getActivity()).getMainFragment();
        int position = MainFragmentPagerAdapter.getSectionPosition(ActivitiesFragment.class.getName());

        if(mainFragment == null) {
            ELog.e(TAG, "getActivity.getMainFragment null");
        } else if(position >= 0) {
            mainFragment.registOnCurrentPageListener(position, this);
        } else {
            ELog.e(TAG, "getActivity.getMainFragment null");
        }
    }

    private void initData() {
        // The adapter starts with no cursor; the loader started below supplies one.
        mAdapter = new ActivityAdapter(getActivity(), null);
        mAdapter.setListStyle(mListStyle);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnFavClickListener(this);
        mAdapter.setOnCancelFavClickListener(this);
        // The observer switches to the success scene whenever a data change leaves more than one
        // item.
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        getLoaderManager().initLoader(mLoaderId, null, this);
        // Changes to the activity cache uri reach onContentDirty; onDestroyView unregisters this
        // notifier.
        mChangeNotifier = new ChangeNotifier(getActivity(), new Uri[] {CacheProvider.CacheUri.ACTIVITY}, this).register();
    }

    final void loadDataFromRemote() {
        listNearbyActivitiesBySceneRequest();
    }

    /**
     * Clearing the anchor first makes the next request fetch page one.
     */
    private void loadFirstPageFromRemote() {
        mPageAnchor = null;
        loadDataFromRemote();
    }

    /**
     * Builds the list command from the scene token, anchor and scope, and leaves out a category or
     * content category id of 0. Example: launched without KEY_CATEGORY_ID, mCategoryId is 0, so no
     * category filter is sent.
     */
    private void listNearbyActivitiesBySceneRequest() {
        ListNearbyActivitiesBySceneCommand cmd = new ListNearbyActivitiesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setPageAnchor(mPageAnchor);
        cmd.setTag(null);

        cmd.setScope((byte)mScope);
        if(null != mCategoryId && 0 != mCategoryId) {
            cmd.setCategoryId(mCategoryId);
        }

        if(null != mActivityCategoryDTO && mActivityCategoryDTO.getId() != 0) {
            cmd.setContentCategoryId(mActivityCategoryDTO.getId());
        }


        ListNearbyActivitiesBySceneRequest request = new ListNearbyActivitiesBySceneRequest(getActivity(), cmd);
        request.setId(LIST_NEAR_BY_ACTIVITIES_BY_SCENE_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Builds the same command as listNearbyActivitiesBySceneRequest without sending it, only to
     * read the request's api key for the cache selection.
     */
    private String generateApiKey() {
        ListNearbyActivitiesBySceneCommand cmd = new ListNearbyActivitiesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setPageAnchor(mPageAnchor);
        cmd.setTag(null);

        cmd.setScope((byte)mScope);
        if(null != mCategoryId && 0 != mCategoryId) {
            cmd.setCategoryId(mCategoryId);
        }

        if(null != mActivityCategoryDTO && mActivityCategoryDTO.getId() != 0) {
            cmd.setContentCategoryId(mActivityCategoryDTO.getId());
        }

        ListNearbyActivitiesBySceneRequest request = new ListNearbyActivitiesBySceneRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    /**
     * Favorites the activity's post id as an activity target; its reply reloads the list from page
     * one.
     */
    private void userFavorite(Context context, ActivityDTO activityDTO) {
        AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
        cmd.setTargetId(activityDTO.getPostId());
        cmd.setTargetType(UserFavoriteTargetType.ACTIVITY.getCode());

        AddUserFavoriteRequest request = new AddUserFavoriteRequest(context, cmd, activityDTO);
        request.setId(USE_FAV_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Unfavorites the given target. The request gets null as its third argument, whereas
     * userFavorite passes the DTO.
     */
    private void cancelUserFavorite(Context context, Long targetId, String targetType) {
        CancelUserFavoriteCommand cmd = new CancelUserFavoriteCommand();
        cmd.setTargetId(targetId);
        cmd.setTargetType(targetType);

        CancelFavoriteRequest request = new CancelFavoriteRequest(context, cmd, null);
        request.setId(CANCEL_FAV_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The check is sent only for a logged-in user; otherwise nothing is sent and the button stays
     * hidden.
     */
    private void officialActivityAccessCheck() {
        if (!LocalPreferences.isLoggedIn(getActivity())) {
            return;
        }

        CheckOfficalPrivilegeBySceneCommand cmd = new CheckOfficalPrivilegeBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());

        if (mCategoryId != null && 0 != mCategoryId) {
            cmd.setCategoryId(mCategoryId);
        }

        CheckOfficalPrivilegeBySceneRequest request = new CheckOfficalPrivilegeBySceneRequest(getActivity(), cmd);
        request.setId(REST_ID_ACCESS_CHECK);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    
    /**
     * Shows the empty scene when at most one item is listed; the isAdded guard drops replies that
     * arrive after detaching.
     */
    private void emptyCheck() {
        if (!isAdded()) {
            return;
        }
        
        if(mAdapter.getItemCount() <= 1) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
    }

    /**
     * Shows or hides the add button 300 ms later through a Handler on the calling thread's looper.
     * The posted task first checks that the activity still exists and is not finishing, since the
     * fragment may have left in the meantime.
     */
    private void configCreatePrivilege(boolean hasPrivilege) {
        if(hasPrivilege) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    if(getActivity().isFinishing()) {
                        return;
                    }

                    mFab.show(true);
                    mFab.setShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom));
                }
            }, 300);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    if(getActivity().isFinishing()) {
                        return;
                    }

                    mFab.hide(false);
                }
            }, 300);
        }
    }

    /**
     * Click handler for the add button. The add screen opens only when Access.AUTH passes, and it
     * receives the scope, category, content category and video support type.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.fab:
                    // 判断执行操作权限
                    if (AccessController.verify(getActivity(), Access.AUTH)) {
                        AddActivityActivity.actionActivity(getContext(), mScope, false, mCategoryId, mActivityCategoryDTO, mVideoSupportType);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only moves the scene to success; a drop to one item or none is left to emptyCheck and the
     * REST callbacks.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if(!isAdded()) {
                return;
            }

            if(mAdapter.getItemCount() > 1) {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            }
        }
    };
}
