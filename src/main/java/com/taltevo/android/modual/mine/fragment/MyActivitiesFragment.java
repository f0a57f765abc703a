/*
 * Shows a pull-to-refresh, paged list of activities: either the current user's favorites or the
 * user's own posts, chosen by the KEY_ACTION_TYPE argument. The rows come from a CursorLoader over
 * the activity cache URI, filtered by the API key of the matching list request. A ChangeNotifier
 * restarts that loader whenever the URI is reported dirty. loadData sends the matching REST list
 * request, whose callbacks move mPageAnchor forward, stop the refresh spinner and pick failure
 * scenes. An adapter data observer switches the scene between empty and loaded, and onViewCreated
 * must read arguments before building views and build views before wiring listeners.
 */
package com.taltevo.android.modual.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.activity.AddUserFavoriteRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.ListActivityFavoriteRequest;
import com.taltevo.android.rest.user.ListPostedActivitiesRequest;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.vendor.main.adapter.ActivityAdapter;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.user.AddUserFavoriteCommand;
import com.taltevo.rest.user.CancelUserFavoriteCommand;
import com.taltevo.rest.user.ListPostedActivityByOwnerIdCommand;
import com.taltevo.rest.user.ListUserFavoriteActivityCommand;
import com.taltevo.rest.user.UserFavoriteTargetType;

import java.util.ArrayList;

/**
 * The fragment serves as its own REST, refresh, retry, long-click, favorite-toggle, cache-change
 * and loader callback, and each is registered during onViewCreated.
 */
public class MyActivitiesFragment extends BaseFragment implements UiSceneView.OnUiSceneRetryListener
    , RestCallback, SwipeRefreshLayout.OnRefreshListener, ActivityAdapter.OnItemLongClickListener
    ,ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks<Cursor>, ActivityAdapter.OnFavClickListener
    ,ActivityAdapter.OnCancelFavClickListener{

    // 关键字
    public static final String KEY_ACTION_TYPE = "action_type";
    // action type
    public static final int ACTION_TYPE_FAVORITE = 1;
    /**
     * Any other value leaves the empty message unset and makes loadData do nothing, while
     * generateApiKey returns an empty key.
     */
    public static final int ACTION_TYPE_MINE = 2;

    /**
     * Built in prepare; it forwards request calls to executeRequest and progress events to the
     * fragment's progress indicator, and ignores the other callbacks.
     */
    private PostHandler handler;

    private FrameLayout mRoot;
    private UiSceneView mUiSceneView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    ActivityAdapter mAdapter;
    private ChangeNotifier mChangeNotifier;

    /**
     * Read from the arguments in parseArguments before any view is built; it fixes which request,
     * cache key and empty message the screen uses.
     */
    private int mActionType = ACTION_TYPE_MINE;

    /**
     * Anchor of the next page: null means the next request asks for the first page, or that the
     * server reported no further page. It is set from each list response and cleared by a
     * pull-to-refresh.
     */
    Long mPageAnchor;
    /**
     * Last visible adapter position, refreshed on every scroll so the idle check can tell whether
     * the end of the list is showing.
     */
    int lastVisibleItem;

    private MenuDialog mMenuDialog;
    private static final int OPTION_CANCEL_FAVORITE = 1;
    /**
     * These ids let the shared REST callbacks tell list loads (1 and 2) from favorite toggles
     * (1001 and 1002), so the two groups must not overlap.
     */
    private static final int REST_ID_MINE = 1;
    private static final int REST_ID_FAVORITE = 2;
    private static final int USE_FAV_REQUEST_ID = 1001;
    private static final int CANCEL_FAV_REQUEST_ID = 1002;


    /**
     * Starts the fragment through FragmentLaunch without passing an action type.
     */
    public static void actionActivity(Context context) {
        FragmentLaunch.launch(context, MyActivitiesFragment.class);
    }

    public MyActivitiesFragment() {
        super();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is a FrameLayout so initViews can add the scene view on top of the refresh
        // layout.
        mRoot = (FrameLayout) inflater.inflate(R.layout.fragment_my_activities, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews reads mActionType, and initListeners needs the adapter, scene
        // view and recycler view that initViews creates.
        parseArguments();
        prepare();
        initViews();
        initListeners();
        // load cache
        getLoaderManager().initLoader(0, null, this);
        // Loader 0 first shows whatever is cached for the current API key, and then the network
        // request brings fresh data.
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations made in initListeners, so a destroyed view no longer receives
        // cache-change or adapter callbacks.
        mChangeNotifier.unregister();
        mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        super.onDestroyView();
    }

    private void parseArguments() {
        // getArguments must be non-null here; the ACTION_TYPE_MINE default only covers a missing
        // key.
        mActionType = getArguments().getInt(KEY_ACTION_TYPE, ACTION_TYPE_MINE);
    }

    private void prepare() {
        handler = new PostHandler(getActivity()) {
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
            public void onComplete(RestRequestBase request, RestResponseBase response) {

            }

            @Override
            public boolean onError(RestRequestBase request, int errorCode, String message) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

            }
        };
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no cursor; rows arrive later through onLoadFinished.
        mAdapter = new ActivityAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);

        // The scene view wraps the refresh layout and stays in LOADING until the adapter observer
        // or an error picks another scene; a zero delay shows the empty or failed state at once.
        mUiSceneView = new UiSceneView(getContext(), mSwipeRefreshLayout);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0L);
        mRoot.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);

        switch (mActionType) {
            case ACTION_TYPE_FAVORITE:
                mUiSceneView.setEmptyMsg(R.string.favorite_empty_hint);
                break;
            case ACTION_TYPE_MINE:
                mUiSceneView.setEmptyMsg(R.string.post_of_mine_empty_hint);
                break;
        }
    }



    /**
     * Loads the next page only when scrolling stops with the last adapter item visible and a
     * next-page anchor exists. Example: with 20 items, lastVisibleItem must be 19 when the state
     * turns idle.
     */
    private RecyclerView.OnScrollListener mOnRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(RecyclerView.SCROLL_STATE_IDLE != newState) {
                return;
            }
            if(lastVisibleItem + 1 != mAdapter.getItemCount()) {
                return;
            }
            // anchor if null, stop request
            if(null == mPageAnchor) {
                return;
            }
            // load more
            loadData();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        }
    };

    private void initListeners() {
        mUiSceneView.setOnRetryListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(mOnRecyclerViewScrollListener);
        if (mActionType == ACTION_TYPE_FAVORITE) {
            mAdapter.setOnItemLongClickListener(MyActivitiesFragment.this);
        }

        mChangeNotifier = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.ACTIVITY}, this).register();

        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        mAdapter.setOnFavClickListener(this);
        mAdapter.setOnCancelFavClickListener(this);

    }

    /**
     * Builds the list request for the current mode from the current mPageAnchor. The same call
     * therefore fetches the first page after a refresh and the next page while scrolling, and the
     * request id routes its results to onRestComplete or onRestError.
     */
    final void loadData() {
        switch (mActionType) {
            case ACTION_TYPE_FAVORITE:
                ListActivityFavoriteRequest request = new ListActivityFavoriteRequest(getActivity(), getListUserFavoriteActivityCommand());
                request.setRestCallback(this);
                request.setId(REST_ID_FAVORITE);
                executeRequest(request.call());
                break;
            case ACTION_TYPE_MINE:
                ListPostedActivitiesRequest request2 = new ListPostedActivitiesRequest(getActivity(), getListPostedActivityByOwnerIdCommand());
                request2.setRestCallback(this);
                request2.setId(REST_ID_MINE);
                executeRequest(request2.call());
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Clearing the anchor makes the next command ask for the first page again.
        mPageAnchor = null;
        loadData();
    }

    /**
     * The community id comes from the current community, and a null anchor asks for the first
     * page.
     */
    private ListUserFavoriteActivityCommand getListUserFavoriteActivityCommand() {
        ListUserFavoriteActivityCommand listUserFavoriteActivityCommand = new ListUserFavoriteActivityCommand();
        listUserFavoriteActivityCommand.setCommunityId(EntityHelper.getCurrentCommunityId());
        listUserFavoriteActivityCommand.setPageAnchor(mPageAnchor);
        return listUserFavoriteActivityCommand;
    }

    private ListPostedActivityByOwnerIdCommand getListPostedActivityByOwnerIdCommand() {
        ListPostedActivityByOwnerIdCommand cmd = new ListPostedActivityByOwnerIdCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // The owner is the locally stored user id, so only the current user's posts are listed.
        cmd.setOwnerUid(LocalPreferences.getUid(getActivity()));
        cmd.setPageAnchor(mPageAnchor);
        return cmd;
    }

    /**
     * Builds a request only to read its API key, which onCreateLoader uses to select cached rows.
     * The command carries the current mPageAnchor at the moment the loader is created.
     */
    private String generateApiKey() {
        String apiKey = "";
        switch (mActionType) {
            case ACTION_TYPE_FAVORITE:
                ListActivityFavoriteRequest request = new ListActivityFavoriteRequest(getActivity(), getListUserFavoriteActivityCommand());
                apiKey = request.getApiKey();
                break;
            case ACTION_TYPE_MINE:
                ListPostedActivitiesRequest request2 = new ListPostedActivitiesRequest(getActivity(), getListPostedActivityByOwnerIdCommand());
                apiKey = request2.getApiKey();
                break;
        }
        return apiKey;
    }

    /**
     * Both favorite toggles send the post id with the activity target type and pass the DTO to the
     * request. They go through RestRequestManager tied to this fragment instead of executeRequest,
     * and their ids make onRestStateChanged ignore them.
     */
    private void userFavorite(Context context, ActivityDTO dto) {
        AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
        cmd.setTargetId(dto.getPostId());
        cmd.setTargetType(UserFavoriteTargetType.ACTIVITY.getCode());

        AddUserFavoriteRequest request = new AddUserFavoriteRequest(context, cmd, dto);
        request.setId(USE_FAV_REQUEST_ID);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    private void cancelUserFavorite(Context context, ActivityDTO dto) {
        CancelUserFavoriteCommand cmd = new CancelUserFavoriteCommand();
        cmd.setTargetId(dto.getPostId());
        cmd.setTargetType(UserFavoriteTargetType.ACTIVITY.getCode());

        CancelFavoriteRequest request = new CancelFavoriteRequest(context, cmd, dto);
        request.setId(CANCEL_FAV_REQUEST_ID);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * Registered only in favorite mode, so the cancel-favorite menu appears only there.
     */
    @Override
    public void onItemLongClick(int position, ActivityDTO dto) {
        showOperationMenu(dto);
    }

    /**
     * Stores the next anchor from a list response and tells the adapter to stop loading more when
     * that anchor is null. It returns false for any other id, such as the favorite toggles.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean isHandled = true;
        ELog.e(2, MyActivitiesFragment.class.getName(), "onRestComplete");
        mSwipeRefreshLayout.setRefreshing(false);
        switch (request.getId()) {
            case REST_ID_MINE:
                mPageAnchor = ((ListPostedActivitiesRequest) request).getNextPageAnchor();
                mAdapter.setStopLoadingMore(mPageAnchor == null);
                break;
            case REST_ID_FAVORITE:
                mPageAnchor = ((ListActivityFavoriteRequest)request).getNextPageAnchor();
                mAdapter.setStopLoadingMore(mPageAnchor == null);
                break;

            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    /**
     * Shows the failed scene only when a first-page load fails and the list is empty. Example: a
     * failing next-page request still has a non-null anchor in its command, so the rows already
     * shown stay. A failing first load with an item count of 1 or less shows LOADING_FAILED and
     * reports the error as handled.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        boolean isHandled = false;
        mSwipeRefreshLayout.setRefreshing(false);
        switch (request.getId()) {
            case REST_ID_MINE:
                if(null != ((ListPostedActivityByOwnerIdCommand)request.getCommand()).getPageAnchor()) {
                    break;
                }
                if(1 < mAdapter.getItemCount()) {
                    break;
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                isHandled = true;
                break;
            case REST_ID_FAVORITE:
                if(null != ((ListUserFavoriteActivityCommand)request.getCommand()).getPageAnchor()) {
                    break;
                }
                if(1 < mAdapter.getItemCount()) {
                    break;
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                isHandled = true;
                break;

            default:
                break;
        }
        return isHandled;
    }

    /**
     * Favorite toggles return early so they never touch the spinner or the scene. For list loads,
     * DONE stops the spinner, and QUIT also shows the failed scene when the adapter holds one item
     * or fewer.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if(request.getId() == USE_FAV_REQUEST_ID) {
            return;
        }
        if(request.getId() == CANCEL_FAV_REQUEST_ID) {
            return;
        }
        switch (state) {
            case RUNNING:
                break;
            case DONE:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            // error
            case QUIT:
                if(1 >= mAdapter.getItemCount()) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Runs on each full data change of the adapter to pick the empty or loaded scene.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ELog.e(2, MyActivitiesFragment.class.getName(), "adapter data observer");
            emptyCheck();
        }
    };
    // notifyDataChanged 后检查 item count
    final synchronized void emptyCheck() {
        ELog.e(2, MyActivitiesFragment.class.getName(), "item count : " + mAdapter.getItemCount());
        // A count of one or less counts as empty, which matches the checks in onRestError and
        // onRestStateChanged.
        if(1 >= mAdapter.getItemCount()) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
    }






    /**
     * A null DTO is ignored. The dialog and its click listener are created once and reused, and
     * each call replaces the menu with a single cancel-favorite item carrying the DTO, which the
     * listener reads back from item.object.
     */
    private void showOperationMenu(ActivityDTO dto) {
        if (dto == null) {
            return;
        }

        ArrayList<MenuDialogItem> menus = new ArrayList<>();
        // 取消收藏
        menus.add(new MenuDialogItem(OPTION_CANCEL_FAVORITE, getString(R.string.menu_cancel_favorite), dto));

        if (mMenuDialog == null) {
            mMenuDialog = new MenuDialog(getActivity());
            mMenuDialog.setTitleString(getString(R.string.dialog_more));
            mMenuDialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
                @Override
                public void OnMenuClick(int position, MenuDialogItem item) {
                    ActivityDTO activityDTO = (ActivityDTO) item.object;
                    switch (item.id) {
                        case OPTION_CANCEL_FAVORITE:
                            cancelUserFavorite(getActivity(), activityDTO);
                            break;
                        default:
                            // Only cancel-favorite items are ever added to this menu, so any other
                            // id is rejected.
                            throw new IllegalArgumentException("不支持： " + item);
                    }
                }
            });
        }
        mMenuDialog.setMenu(menus);
        mMenuDialog.show();
    }

    /**
     * Restarts loader 0 so the cursor is queried again with a freshly computed API key;
     * notifications for any other URI are ignored.
     */
    @Override
    public void onContentDirty(Uri uri) {
        if(uri != CacheProvider.CacheUri.ACTIVITY) {
            return;
        }
        // query data
        getLoaderManager().restartLoader(0, null, this);
    }


    /**
     * Selects cached activity rows whose api_key column equals the key of the current mode's list
     * request, with no sort order given.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        final String selection = "api_key = ?";
        final CursorLoader loader = new CursorLoader(getActivity(), CacheProvider.CacheUri.ACTIVITY,
            ActivityCache.PROJECTION, selection, new String[]{generateApiKey()}, null );
        return loader;
    }

    /**
     * Hands the new cursor to the adapter; onLoaderReset passes null so the adapter lets go of the
     * old cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Cancel-favorite and favorite clicks from any row go straight to the toggle requests, and the
     * list itself is not changed here.
     */
    @Override
    public void onCancelFavClickListener(int position, ActivityDTO dto) {
        cancelUserFavorite(getActivity(), dto);
    }

    @Override
    public void onFavClickListener(int position, ActivityDTO dto) {
        userFavorite(getActivity(), dto);
    }
}
