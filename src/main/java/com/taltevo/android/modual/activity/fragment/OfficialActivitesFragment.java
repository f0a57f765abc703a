/*
 * Shows a scrollable list of official activities, optionally filtered by category, and lets
 * authorised users add or favourite them. Each refresh sends a scene-scoped listing request. The
 * rows on screen come from a CursorLoader over the activity cache, whose selection is the api key
 * of a listing request with the same fields, and the loader restarts whenever the cache reports a
 * change. Swipe, retry, a new-post event, a context change and the favourite callbacks reset the
 * page anchor and fetch the first page. Reaching the list end fetches the next page while an
 * anchor exists, and after each listing a privilege check decides whether the add button is shown.
 */
package com.taltevo.android.modual.activity.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.AddUserFavoriteRequest;
import com.taltevo.android.rest.activity.ListOfficialActivitiesBySceneRequest;
import com.taltevo.android.rest.org.CheckOfficalPrivilegeBySceneRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.floatingactionbutton.FloatingActionButton;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.adapter.ActivityAdapter;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.fragment.MainFragment;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ListActivitiesReponse;
import com.taltevo.rest.common.OfficialActivityActionData;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneCommand;
import com.taltevo.rest.organization.CheckOfficalPrivilegeBySceneRestResponse;
import com.taltevo.rest.organization.CheckOfficalPrivilegeResponse;
import com.taltevo.rest.organization.OfficialFlag;
import com.taltevo.rest.ui.activity.ListOfficialActivitiesBySceneCommand;
import com.taltevo.rest.ui.user.ActivityLocationScope;
import com.taltevo.rest.ui.user.UserListNearbyActivitiesBySceneRestResponse;
import com.taltevo.rest.user.AddUserFavoriteCommand;
import com.taltevo.rest.user.CancelUserFavoriteCommand;
import com.taltevo.rest.user.UserFavoriteTargetType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialActivitesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RestCallback, ChangeNotifier.ContentListener,
        LoaderManager.LoaderCallbacks<Cursor>, ActivityAdapter.OnItemLongClickListener, ActivityAdapter.OnFavClickListener, ActivityAdapter.OnCancelFavClickListener,
        UiSceneView.OnUiSceneRetryListener, MainFragment.OnCurrentPageListener, TaltevoApp.OnContextChangedListener {

    /**
     * Without this key mIndex reads as true. actionActivity and newInstance(String) store false
     * here, while newInstance(OfficialActivityActionData) never stores it.
     */
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_PARAM = "param";
    private static final String KEY_CATEGORY_ID = "key_category_id";

    /**
     * These ids are how onRestComplete, onRestError and onRestStateChanged tell the four request
     * kinds apart, so each request must set its own id before it is executed.
     */
    private static final int REST_ID_LIST_OFFICIAL_ACTIVITIES = 999;
    private static final int USE_FAV_REQUEST_ID = 1000;
    private static final int CANCEL_FAV_REQUEST_ID = 1001;
    private static final int REST_ID_ACCESS_CHECK = 1002;

    /**
     * Starts hidden in initViews and is shown only when the privilege check returns
     * OfficialFlag.YES.
     */
    public FloatingActionButton mFab;

    private FrameLayout mFrameRoot;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    UiSceneView mUiSceneView;
    ActivityAdapter mAdapter;
    LinearLayoutManager mLinearLayoutManager;
    private Handler mHandler;
    /**
     * A null anchor asks for the first page. After each listing it holds the response's next-page
     * anchor, and null there stops load-more.
     */
    private Long mPageAnchor;

    // 最后一个可见项的位置，用于判断是否加载更多
    int lastVisibleItem;

    /**
     * Created and registered in initData and unregistered in onDestroyView, so it listens only
     * while the view exists.
     */
    private ChangeNotifier mChangeNotifier;
    /**
     * Stays at the NEARBY code. The same value goes into both the listing command and
     * generateApiKey, so the loader's selection matches the key the listing request uses.
     */
    private int mScope = ActivityLocationScope.NEARBY.getCode();

    /**
     * True when hosted as a main-tab page. The content is then padded down below the action bar,
     * plus the status bar on KitKat and later.
     */
    public boolean mIndex = true;
    /**
     * Both null and 0 mean no category filter; every command builder checks for both before
     * calling setCategoryId.
     */
    Long mCategoryId = null;

    /**
     * Opens the fragment in its own host with a title, and sets KEY_INDEX to false so no top
     * padding is added.
     */
    public static void actionActivity(Context context, String name, Long categoryId) {
        Bundle args = new Bundle();

        args.putString("displayName", name);
        args.putBoolean(KEY_INDEX, false);
        if (null != categoryId) {
            args.putLong(KEY_CATEGORY_ID, categoryId);
        }
        FragmentLaunch.launch(context, OfficialActivitesFragment.class.getName(), args);
    }

    /**
     * @param param 传参OfficialActiviyActionData
     */
    public static Fragment newInstance(String param) {
        // The JSON string is parsed in parseArguments into OfficialActivityActionData, and only
        // its category id is used.
        Fragment fragment = new OfficialActivitesFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_INDEX, false);
        args.putString(KEY_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With null data the fragment gets no arguments, so parseArguments returns at once and the
     * defaults hold: index mode and no category. With data the bundle carries no KEY_INDEX, so
     * mIndex stays true.
     */
    public static OfficialActivitesFragment newInstance(OfficialActivityActionData data) {
        OfficialActivitesFragment fragment = new OfficialActivitesFragment();
        if (null == data) {
            return fragment;
        }
        Bundle args = new Bundle();
        if (null != data.getCategoryId()) {
            args.putLong(KEY_CATEGORY_ID, data.getCategoryId());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * MildClickListener dispatches by view id. Only the add button is handled here; it returns
     * early when AccessController.verify fails for Access.AUTH, and otherwise opens the add screen
     * with SAME_CITY scope and the current category.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.fab:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }
                    AddActivityActivity.actionActivity(getContext(), ActivityLocationScope.SAME_CITY.getCode(), true, mCategoryId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread. It shows the spinner before onRefresh so the first-page reload is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPostEvent(NewPostEvent event) {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_official_activities, container, false);
        // Must run before the padding check, because it is what sets mIndex from the arguments.
        parseArguments();

        if (mIndex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
            } else {
                if (null != getSupportActionBar()){
                    contentView.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
                }
            }
        }
        // mActionBarTitle is filled by parseArguments from "displayName", with the activities tab
        // title as the fallback.
        setTitle(mActionBarTitle);

        // The guard avoids registering twice when the view is recreated; onDestroyView unregisters
        // to match.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. initViews creates the views that the listeners attach to, and initData
        // creates mHandler and mAdapter, which the REST callbacks of the following request use.
        initViews();
        initListeners();
        initData();

        loadDataFromRemote();
        // Subscribes this fragment so that onContextChanged fires when TaltevoApp reports a
        // context change.
        TaltevoApp.bindContext(this);
    }

    @Override
    public void onDestroyView() {
        if (null != mChangeNotifier) {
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
        // 已在顶部则刷新，否则滚动至顶部
        boolean isTop;
        // The list counts as at the top only when item 0 is the first visible item and its view's
        // Y is exactly 0. For example, item 0 at Y = -40 gives false, so the tap scrolls up
        // instead of refreshing.
        if (null == mLinearLayoutManager) {
            isTop = false;
        } else {
            if (mLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                if ((null != mLinearLayoutManager.findViewByPosition(0))) {
                    if (mLinearLayoutManager.findViewByPosition(0).getY() == 0) {
                        isTop = true;
                    } else {
                        isTop = false;
                    }
                } else {
                    isTop = false;
                }
            } else {
                isTop = false;
            }
        }


        if (isTop) {
            // While the scene shows LOADING a request is already running, so the tap is ignored.
            if (mUiSceneView.getCurrentUiScene() == UiSceneView.UiScene.LOADING) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            loadDataFromRemote();
        } else {
            // With no children there is nothing to scroll.
            if (mLinearLayoutManager.getChildCount() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase base) {
        switch (request.getId()) {
            case REST_ID_LIST_OFFICIAL_ACTIVITIES:
                mSwipeRefreshLayout.setRefreshing(false);
                // When the request reports an empty result the adapter's cursor is dropped, so
                // emptyCheck sees at most one item and shows the EMPTY scene.
                if (((ListOfficialActivitiesBySceneRequest) request).isEmpty()) {
                    mAdapter.swapCursor(null);
                    emptyCheck();
                }
                // The next page's anchor comes from the response; load-more stops when it is null.
                ListActivitiesReponse listResponse = ((UserListNearbyActivitiesBySceneRestResponse) base).getResponse();
                // A null response is treated like a last page: the anchor becomes null and
                // load-more stops.
                mPageAnchor = null == listResponse ? null : listResponse.getNextPageAnchor();
                mAdapter.setStopLoadingMore(null == mPageAnchor);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                // The privilege check follows every successful listing, so the add button stays in
                // step with the current category.
                accessCheck();
                return true;

            case USE_FAV_REQUEST_ID:
                // initLoader with id 0 reuses the running loader if there is one, then the list is
                // fetched again from the first page so the favourite state shows.
                getLoaderManager().initLoader(0, null, this);
                mPageAnchor = null;
                loadDataFromRemote();
                return true;

            case CANCEL_FAV_REQUEST_ID:
                // Same reload path as a successful favourite: keep the loader, reset the anchor
                // and fetch the first page.
                getLoaderManager().initLoader(0, null, this);
                mPageAnchor = null;
                loadDataFromRemote();
                return true;

            case REST_ID_ACCESS_CHECK:
                CheckOfficalPrivilegeBySceneRestResponse restResponse = (CheckOfficalPrivilegeBySceneRestResponse) base;
                CheckOfficalPrivilegeResponse response = restResponse.getResponse();
                // A missing response or flag hides the button. Every button change is delayed by
                // 300 ms and skipped once the activity is gone or finishing, because the runnable
                // can run after the screen has closed.
                if (null == response || null == response.getOfficialFlag()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            mFab.hide(false);
                        }
                    }, 300);
                    return true;
                }
                // Only OfficialFlag.YES shows the button. The show animation is set after
                // show(true), so it applies to later shows rather than this one.
                if (OfficialFlag.YES.getCode() == response.getOfficialFlag()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            mFab.show(true);
                            mFab.setShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom));
                        }
                    }, 300);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            mFab.hide(false);
                        }
                    }, 300);
                }
                // Ids not listed above fall through to the final return true.
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String msg) {
        // The spinner stops for any failed request, not only for listings.
        mSwipeRefreshLayout.setRefreshing(false);
        switch (request.getId()) {
            case REST_ID_LIST_OFFICIAL_ACTIVITIES:
                // The privilege check still runs after a failed listing, so the add button is
                // updated even when the list is not.
                accessCheck();
                // An adapter with one item or fewer is treated as having no activities. The EMPTY
                // scene is shown with its own message and the error is consumed; otherwise false
                // is returned.
                if (mAdapter.getItemCount() <= 1) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    mUiSceneView.setEmptyMsg("暂无活动");
                    return true;
                }

                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (request.getId()) {
            case REST_ID_LIST_OFFICIAL_ACTIVITIES:
                switch (state) {
                    case RUNNING:

                        break;
                    case DONE:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                    // On QUIT, a list with at most one item shows LOADING_FAILED; a longer list
                    // keeps the rows already shown with LOADING_SUCCESS.
                    case QUIT:
                        if (mAdapter.getItemCount() <= 1) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        } else {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                }
                break;
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Only changes to the activity cache URI matter here. The isAdded check keeps
        // getLoaderManager from being used once the fragment is detached.
        if (uri != CacheProvider.CacheUri.ACTIVITY) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Cache rows are matched by the api key of a listing request built from the current token,
        // anchor, scope and category, so the query must use the same fields as
        // ListOfficialActivities.
        String selection = "api_key = '" + generateApiKey(mScope) + "'";
        return new CursorLoader(getContext(), CacheProvider.CacheUri.ACTIVITY, ActivityCache.PROJECTION, selection, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        // After the first load, empty and failed scenes appear 100 ms late instead of at once, as
        // initViews set.
        mUiSceneView.setEmptyOrFailedShowDelayMillis(100);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor here keeps the adapter from reading a cursor the loader is about to
        // close.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onRefresh() {
        loadFirstPageFromRemote();
    }

    @Override
    public void onItemLongClick(int position, ActivityDTO dto) {
        // The whole DTO goes to the detail screen as a JSON string.
        ActivityDetailActivity.actionActivity(getContext(), GsonHelper.toJson(dto));
    }

    @Override
    public void onCancelFavClickListener(int position, ActivityDTO dto) {
        // 更新关系
        if (!AccessController.verify(getActivity(), Access.AUTH)) {
            return;
        }

        // The post id is the favourite target; success goes through onRestComplete and reloads the
        // list.
        cancelUserFavorite(getContext(), dto.getPostId(), UserFavoriteTargetType.ACTIVITY.getCode());
    }

    @Override
    public void onFavClickListener(int position, ActivityDTO dto) {
        // 更新关系
        if (!AccessController.verify(getActivity(), Access.AUTH)) {
            return;
        }
        // The whole DTO is handed to the request along with the command, which carries the post id
        // and target type.
        userFavorite(getContext(), dto, UserFavoriteTargetType.ACTIVITY.getCode());
    }

    private void parseArguments() {
        // With no arguments all defaults stay: index mode, the title field as it stands and no
        // category.
        if (getArguments() == null) {
            return;
        }
        mIndex = getArguments().getBoolean(KEY_INDEX, true);
        mActionBarTitle = getArguments().getString("displayName", getString(R.string.main_tab_activities));
        // Bundle.getLong returns 0 when the key is absent, so mCategoryId becomes 0 rather than
        // null, which the command builders also treat as no category.
        mCategoryId = getArguments().getLong(KEY_CATEGORY_ID);

        String param = getArguments().getString(KEY_PARAM);
        if (TextUtils.isEmpty(param)) {
            return;
        }

        // A JSON param, when present, replaces the category id taken from the bundle.
        OfficialActivityActionData data = GsonHelper.fromJson(param, OfficialActivityActionData.class);
        if (StaticUtils.isDebuggable()) {
            mCategoryId = data.getCategoryId();
            return;
        }
        if (null == data) {
            return;
        }
        mCategoryId = data.getCategoryId();
    }

    private void initViews() {
        mFrameRoot = (FrameLayout) findViewById(R.id.frame_root);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        // The scene view wraps the swipe layout and is added to the root frame, so it can stand in
        // for the list in the loading, empty and failed states. Its zero delay lasts only until
        // the first loader result.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg(R.string.nearby_activity_empty_hint);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0);

        mFrameRoot.addView(mUiSceneView.getView());

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mLinearLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mFab = (FloatingActionButton) findViewById(R.id.fab);
        // Hidden without animation until the privilege check decides otherwise.
        mFab.hide(false);
    }

    private void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Load-more starts only when scrolling stops with the last adapter
                        // position visible. For example, with 21 items and lastVisibleItem 20 the
                        // next page is fetched.
                        if ((lastVisibleItem + 1) == mAdapter.getItemCount()) {
                            // The last page held no next anchor, so there is nothing more to load.
                            if (null == mPageAnchor) {
                                break;
                            }
                            loadDataFromRemote();
                            break;
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll, so the idle check above uses the latest position.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mFab.setOnClickListener(mMildClickListener);
        mUiSceneView.setOnRetryListener(this);

        // Only inside MainActivity does this fragment register for reselection of its own tab; the
        // position comes from looking up this class name in the pager adapter.
        if (getActivity() instanceof MainActivity) {
            MainFragment mainFragment = ((MainActivity) getActivity()).getMainFragment();
            mainFragment.registOnCurrentPageListener(MainFragmentPagerAdapter.getSectionPosition(OfficialActivitesFragment.class.getName()), this);
        }
    }

    private void initData() {
        // Created on the thread running onViewCreated, so the delayed button changes and the
        // spinner update run on that thread.
        mHandler = new Handler();
        mAdapter = new ActivityAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnFavClickListener(this);
        mAdapter.setOnCancelFavClickListener(this);
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        // Loader id 0 is the only id used here, so initLoader and restartLoader all act on this
        // one loader.
        getLoaderManager().initLoader(0, null, this);
        mChangeNotifier = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.ACTIVITY}, this).register();
    }

    /**
     * Uses mPageAnchor as it stands: null fetches the first page, and a value fetches the page
     * after it.
     */
    final void loadDataFromRemote() {
        ListOfficialActivities();
    }


    private void accessCheck() {
        // Logged-out users get no privilege check, so the button keeps its current state, which is
        // hidden from the start.
        if (!LocalPreferences.isLoggedIn(getActivity())) {
            return;
        }
        CheckOfficalPrivilegeBySceneCommand command = new CheckOfficalPrivilegeBySceneCommand();
        command.setSceneToken(SceneHelper.getToken());
        if (null != mCategoryId && 0 != mCategoryId) {
            command.setCategoryId(mCategoryId);
        }
        CheckOfficalPrivilegeBySceneRequest request = new CheckOfficalPrivilegeBySceneRequest(getActivity(), command);
        request.setId(REST_ID_ACCESS_CHECK);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void ListOfficialActivities() {
        ListOfficialActivitiesBySceneCommand command = new ListOfficialActivitiesBySceneCommand();

        command.setSceneToken(SceneHelper.getToken());
        command.setPageAnchor(mPageAnchor);
        command.setTag(null);
        // The scope code is narrowed to a byte because the command takes a byte.
        command.setScope((byte) mScope);
        if (null != mCategoryId && 0 != mCategoryId) {
            command.setCategoryId(mCategoryId);
        }
        ListOfficialActivitiesBySceneRequest request = new ListOfficialActivitiesBySceneRequest(getActivity(), command);
        request.setId(REST_ID_LIST_OFFICIAL_ACTIVITIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private String generateApiKey(int scope) {
        // Builds the same command as ListOfficialActivities but never executes it; it exists only
        // to read the request's api key. Any field added to one builder must be added to the
        // other, or the loader will select rows under a different key.
        ListOfficialActivitiesBySceneCommand command = new ListOfficialActivitiesBySceneCommand();
        command.setSceneToken(SceneHelper.getToken());
        command.setPageAnchor(mPageAnchor);
        command.setTag(null);
        command.setScope((byte) scope);
        if (null != mCategoryId && 0 != mCategoryId) {
            command.setCategoryId(mCategoryId);
        }
        ListOfficialActivitiesBySceneRequest request = new ListOfficialActivitiesBySceneRequest(getActivity(), command);

        return request.getApiKey();
    }

    private void userFavorite(Context context, ActivityDTO activityDTO, String targetType) {
        AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
        cmd.setTargetId(activityDTO.getPostId());
        cmd.setTargetType(targetType);
        AddUserFavoriteRequest request = new AddUserFavoriteRequest(context, cmd, activityDTO);
        request.setId(USE_FAV_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void cancelUserFavorite(Context context, Long targetId, String targetType) {
        CancelUserFavoriteCommand cmd = new CancelUserFavoriteCommand();
        cmd.setTargetId(targetId);
        cmd.setTargetType(targetType);
        // No DTO is passed here, unlike the add-favourite request.
        CancelFavoriteRequest request = new CancelFavoriteRequest(context, cmd, null);
        request.setId(CANCEL_FAV_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Once the adapter holds more than one item after a data change, the scene switches to
     * LOADING_SUCCESS, so cached rows replace the loading or empty view. The isAdded check avoids
     * updating a detached view.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (!OfficialActivitesFragment.this.isAdded()) {
                return;
            }
            if (OfficialActivitesFragment.this.mAdapter.getItemCount() <= 1) {
                return;
            }
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
    };

    private void loadFirstPageFromRemote() {
        // Clearing the anchor makes the next request fetch page one.
        mPageAnchor = null;
        loadDataFromRemote();
    }

    private void emptyCheck() {
        if (!isAdded()) {
            return;
        }
        // Uses the same threshold of at most one item as the error and QUIT paths.
        if (mAdapter.getItemCount() <= 1) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
    }

    @Override
    public void onContextChanged() {
        // The spinner change is posted through mHandler, while the first-page reload starts at
        // once on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadFirstPageFromRemote();
    }
}
