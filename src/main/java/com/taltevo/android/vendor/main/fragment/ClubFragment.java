/*
 * Shows a club screen: a header holding a horizontal strip of the user's clubs, and below it a
 * paged list of posts from those clubs. onCreateView runs initView, initListener and loadData in
 * that order; loadData builds the post adapter, starts a cursor loader over the post cache,
 * watches that cache URI and sends two REST requests, which the callbacks tell apart by ids 100
 * and 101. The list rows come only from the loader's cursor: a cache change restarts the loader,
 * while a post-page response only updates the paging anchor, the has-next flag and the footer
 * state. Scrolling to the bottom by touch requests the next page with the saved anchor. An adapter
 * data-set observer calls emptyCheck, which switches between the list and the empty layout.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.group.AllClubActivity;
import com.taltevo.android.group.ClubDetailActivity;
import com.taltevo.android.group.CreateClubActivity;
import com.taltevo.android.group.MyClubActivity;
import com.taltevo.android.group.adapter.ClubImageAdapter;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.ListPublicGroupsRequest;
import com.taltevo.android.rest.group.ListUserGroupPostRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListPublicGroupCommand;
import com.taltevo.rest.group.ListPublicGroupsRestResponse;
import com.taltevo.rest.group.ListUserGroupPostCommand;
import com.taltevo.rest.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubFragment extends BaseFragment implements RestCallback,
        AbsListView.OnScrollListener, ChangeNotifier.ContentListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String KEY_INDEX = "key_index";
    /**
     * Read only in onCreateView, so it must be set before the view is created; when true the root
     * view gets top padding for the status bar and action bar.
     */
    public boolean mIndex = false;

    ListView mListView;
    private View mLayoutEmpty;
    private PostAdapter mAdapter;
    private PostHandler mHandler;
    private PlayVoice mPlayVoice;
    private LoadingFooter mLoadingFooter;
    /**
     * True only between a touch scroll starting and the list going idle, so layout passes and
     * scrolls the code makes itself never trigger paging; onScroll clears it after it fires a
     * request, so one drag loads at most one page.
     */
    private boolean mIsUserOperation;
    private ChangeNotifier mObserver;
    private View mHeaderView;
    private TextView mTvMyClub;
    private LinearLayout mMyClubContainer;
    private LinearLayout mEmptyClubContainer;
    private TextView mTvSearchMore;
    private RecyclerView mMyClubRecyclerView;
    private ClubImageAdapter mMyClubAdapter;
    /**
     * The same list instance is handed to ClubImageAdapter and indexed by the strip's click
     * handler, so it is changed in place and never reassigned.
     */
    List<GroupDTO> mGroupDTOs = new ArrayList<>();

    /**
     * Null asks for the first page; after each successful post-page response it holds that
     * response's next anchor.
     */
    private Long mPageAnchor = null;
    private boolean mHasNext = true;
    /**
     * Captured in initView before any collapse, so emptyCheck can put back the list's layout
     * height.
     */
    private int mListHeight;
    private boolean mListCollapsed = false;

    /**
     * request for result interface
     */
    RequestHandler.OnRequestForResultListener mRequestForResultListener;

    public static Fragment newInstance() {
        Fragment fragment = new ClubFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club, container, false);

        /***
         * 设置状态栏高度
         */
        if (mIndex) {
            // On API 19 and later, the content extends under the status bar, so its height is
            // added to the action bar height, if an action bar is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // For example, a 24px status bar and a 56px action bar give 80px of top padding;
                // with no action bar only the status bar height is used.
                int actionBarHeight = getSupportActionBar() != null ? getSupportActionBar().getHeight() : 0;
                view.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + actionBarHeight, 0, 0);
            } else if (getSupportActionBar() != null) {
                view.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
            }
        }
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initListener();
        loadData();
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list_shots);
        mListHeight = mListView.getLayoutParams().height;
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
        // The header is added with a null data object and as not selectable, so getItemAtPosition
        // returns null for it and the item click handler ignores it.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_club_header, null);
        mTvMyClub = (TextView) mHeaderView.findViewById(R.id.tv_my_club);
        mMyClubContainer = (LinearLayout) mHeaderView.findViewById(R.id.my_club_container);
        mEmptyClubContainer = (LinearLayout) mHeaderView.findViewById(R.id.empty_club_container);
        mTvSearchMore = (TextView) mHeaderView.findViewById(R.id.tv_search_more);
        mMyClubRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.recycler_view_my_club);
        mMyClubRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mMyClubRecyclerView.setHasFixedSize(true);
        mMyClubAdapter = new ClubImageAdapter(mGroupDTOs);
        mMyClubRecyclerView.setAdapter(mMyClubAdapter);
        // The header is added here, before loadData calls setAdapter, so that it is in place when
        // the adapter is attached.
        mListView.addHeaderView(mHeaderView, null, false);

    }

    private void initListener() {
        mTvMyClub.setOnClickListener(mMildClickListener);
        mTvSearchMore.setOnClickListener(mMildClickListener);
        mEmptyClubContainer.setOnClickListener(mMildClickListener);

        mMyClubRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMyClubRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position indexes mGroupDTOs directly, which works only because the
                // strip adapter was built on that same list.
                GroupDTO dto = mGroupDTOs.get(vh.getAdapterPosition());
                ClubDetailActivity.actionActivity(getContext(), dto.getId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        mListView.setOnItemClickListener(mOnMildItemClickListener);
        mListView.setOnScrollListener(this);
    }

    private void loadData() {
        if (getSupportActionBar() != null) {
            if (Utils.isNullString(mActionBarTitle)) {
                getSupportActionBar().setTitle(R.string.title_enterprise_public_group);
            } else {
                getSupportActionBar().setTitle(mActionBarTitle);
            }
        }
        // The title is stored under this preference key before the header texts are filled in from
        // the same club string.
        LocalPreferences.saveString(getContext(), "pref_key_club_action_title", getString(R.string.combo_club));
        mTvSearchMore.setText("搜索更多" + getString(R.string.combo_club));
        ((TextView) mHeaderView.findViewById(R.id.tv_empty_club)).setText("您尚未加入" + getString(R.string.combo_club) + "，去看看");
        /**初始化公共对象*/
        prepare();
        // The adapter needs mHandler, so prepare must run first; the footer is added and the
        // data-set observer registered before setAdapter, so the first cursor load already goes
        // through emptyCheck.
        mAdapter = new PostAdapter(getActivity(), mHandler, mListView);
        mLoadingFooter = new LoadingFooter(getContext());
        mListView.addFooterView(mLoadingFooter.getView());
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mAdapter.noTargetDisplay(false);
        mAdapter.noDelete(false);
        mListView.setAdapter(mAdapter);
        // Loader id 0 is the one that onContentDirty restarts.
        getLoaderManager().initLoader(0, null, this);
        mObserver = new ChangeNotifier(getContext(),
                new Uri[]{CacheProvider.CacheUri.CONTENT_POST}, this).register();
        UserInfo userInfo = UserCacheSupport.get(getContext());
        if (userInfo != null) {
            // The club strip is requested only when a user is cached; the first post page is
            // always requested, with a null anchor on the first load.
            listPublicGroups(userInfo.getId());
        }
        listUserGroupPost(mPageAnchor);
    }

    private void prepare() {
        mPlayVoice = TaltevoApp.getPlayVoice();
        // Links the post adapter to this fragment: requests the adapter issues run through the
        // fragment's executeRequest, its progress calls drive the fragment's progress UI, and
        // requestForResult saves the listener that onActivityResult calls once.
        mHandler = new PostHandler(getActivity()) {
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
            public boolean onError(RestRequestBase request, int errCode, String errDescription) {
                return false;
            }


            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener,
                                         Intent intent, int requestCode) {
                mRequestForResultListener = listener;
                startActivityForResult(intent, requestCode);
            }
        };
    }

    private void listPublicGroups(Long userId) {
        ListPublicGroupCommand cmd = new ListPublicGroupCommand();
        cmd.setUserId(userId);
        ListPublicGroupsRequest request = new ListPublicGroupsRequest(getContext(), cmd);
        // Id 100 sends the response to the club-strip branch of onRestComplete; errors and state
        // changes for this id are not handled.
        request.setId(100);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void listUserGroupPost(Long pageAnchor) {
        ListUserGroupPostCommand cmd = new ListUserGroupPostCommand();
        cmd.setPageAnchor(pageAnchor);
        ListUserGroupPostRequest req = new ListUserGroupPostRequest(getContext(), cmd);
        // Id 101 sends the response to the paging branch of onRestComplete and also drives the
        // footer in onRestError and onRestStateChanged.
        req.setId(101);
        req.setRestCallback(this);
        executeRequest(req.call());
    }

    /**
     * Builds a request that is never sent, only to read its API key, which onCreateLoader uses to
     * pick this list's rows from the post cache.
     */
    private String generateApiKey() {
        ListUserGroupPostCommand cmd = new ListUserGroupPostCommand();
        cmd.setPageAnchor(mPageAnchor);
        ListUserGroupPostRequest req = new ListUserGroupPostRequest(getContext(), cmd);
        return req.getApiKey();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case 100:
                // The strip is cleared before it is refilled, so a refresh from RefreshMyClubEvent
                // replaces the clubs instead of appending to them.
                mGroupDTOs.clear();
                ListPublicGroupsRestResponse listResponse = (ListPublicGroupsRestResponse) response;
                List<GroupDTO> groups = listResponse.getResponse();
                if (CollectionUtils.isNotEmpty(groups)) {
                    // The title shows the full count from the response, which is also stored in
                    // the shared static; for example, three groups show a count of 3, all three go
                    // into the strip, the strip is shown and the empty prompt is hidden.
                    ClubConstant.MY_CLUB_COUNT = groups.size();
                    mTvMyClub.setText("我的" + ClubHelper.getClubTitle(getContext()) + "（" + groups.size() + "）");
                    if (groups.size() > 6) {
                        mGroupDTOs.addAll(groups.subList(0, 5));
                    } else {
                        mGroupDTOs.addAll(groups);
                    }
                    mMyClubAdapter.notifyDataSetChanged();
                    mMyClubContainer.setVisibility(View.VISIBLE);
                    mEmptyClubContainer.setVisibility(View.GONE);
                } else {
                    // A null or empty response shows a count of 0 and swaps the strip for the
                    // empty prompt, whose container opens the all-clubs screen.
                    mTvMyClub.setText("我的" + ClubHelper.getClubTitle(getContext()) + "（0）");
                    mMyClubContainer.setVisibility(View.GONE);
                    mEmptyClubContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                // The paging values are read from the finished request object; a TheEnd footer
                // later makes onScroll stop asking for pages.
                mHasNext = ((ListUserGroupPostRequest) request).isHasNext();
                mPageAnchor = ((ListUserGroupPostRequest) request).getNextAnchor();
                if (!mHasNext) {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
                // When the page is empty the adapter drops its cursor and emptyCheck runs at once.
                if (((ListUserGroupPostRequest) request).isEmpty()) {
                    mAdapter.swapCursor(null);
                    emptyCheck();
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDescription) {
        switch (request.getId()) {
            case 101:
                // The anchor changes only on success, so once the footer is in the Error state,
                // which is neither Loading nor TheEnd, the next touch scroll to the bottom retries
                // the same page.
                mLoadingFooter.setState(LoadingFooter.State.Error);
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (request.getId()) {
            case 101:
                switch (state) {
                    case RUNNING:
                        // Loading stops onScroll from sending a duplicate request and stops
                        // emptyCheck from showing the empty layout while a page is in flight.
                        mLoadingFooter.setState(LoadingFooter.State.Loading);
                        break;
                    case QUIT:
                    case DONE:
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                        break;
                }
                break;
        }
    }

    /**
     * Create Loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The cached posts are filtered by the API key of a request like listUserGroupPost's. The
        // key leaves out the page anchor, so the cursor shows the rows of every page loaded.
        String where = "api_key = '" + generateApiKey() + "'";
        // Rows come back newest first by create_time.
        CursorLoader cursorLoader = new CursorLoader(getContext(), CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION,
                where, null, "create_time DESC ");
        return cursorLoader;
    }

    /**
     * Handle Loader data
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mAdapter == null)
            return;
        // The adapter changes and notifies, which makes mDataSetObserver call emptyCheck.
        mAdapter.changeCursor(data);
    }

    /**
     * Reset loader
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if (mAdapter == null)
            return;
        mAdapter.changeCursor(null);
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Only changes to the post-cache URI lead to a reload; the check is also skipped once the
        // fragment is finishing.
        if (uri != CacheProvider.CacheUri.CONTENT_POST)
            return;
        if (isFinishing()) {
            return;
        }
        // The restart runs onCreateLoader again, so the filter is rebuilt from the current
        // generateApiKey value.
        getLoaderManager().restartLoader(0, null, this);
    }

    final void emptyCheck() {
        if (isFinishing()) {
            return;
        }
        // While a page is loading the empty state is not judged, so the empty layout does not
        // flash before the response arrives.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading)
            return;
        if (mAdapter.getCount() == 0) {
            // Detaching the adapter and shrinking the list to the header height leaves the header
            // visible above the empty layout. The else branch reattaches the adapter and restores
            // the height.
            mListView.setAdapter(null);
            mListCollapsed = true;
            mLayoutEmpty.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            // For example, a header measured at 300px shrinks the list to 300px, so only the
            // header sits above the empty layout.
            layoutParams.height = mHeaderView.getHeight();
            mListView.setLayoutParams(layoutParams);
        } else {
            // The adapter is reattached and the height restored only after a collapse; otherwise
            // only the visibilities are set.
            if (mListCollapsed) {
                mListCollapsed = false;
                mListView.setAdapter(mAdapter);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                layoutParams.height = mListHeight;
                mListView.setLayoutParams(layoutParams);
            }
            mListView.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * DataSetObserver
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Runs on each adapter notify, including cursor changes, which keeps the empty layout
            // in step with the rows.
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_new_public_group:
                    if (!AccessController.verify(getActivity(), new Access[]{Access.AUTH, Access.SERVICE})) {
                        return;
                    }
                    CreateClubActivity.actionActivity(getContext());
                    break;
                // The club title opens the list of the user's clubs; the search text and the empty
                // prompt both open the all-clubs screen.
                case R.id.tv_my_club:
                    MyClubActivity.actionActivity(getContext());
                    break;
                case R.id.tv_search_more:
                    AllClubActivity.actionActivity(getContext());
                    break;
                case R.id.empty_club_container:
                    AllClubActivity.actionActivity(getContext());
                    break;
            }
        }
    };

    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = null;
            if (mListView == null) {
                object = null;
            } else {
                // getItemAtPosition applies the header offset itself; the header and the footer
                // were added without data, so both give null and the click is ignored.
                object = mListView.getItemAtPosition(position);
            }
            if (object == null) {
                return;
            }
            Post post = (Post) object;
            ForumHelper.gotoDetail(getActivity(), post.getPostDTO());
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 该处处理业务逻辑
         * */
        if (mRequestForResultListener != null) {
            // The listener is cleared before it is called, so a callback that starts another
            // request for a result can store its new listener without it being erased.
            RequestHandler.OnRequestForResultListener forResultListener = mRequestForResultListener;
            mRequestForResultListener = null;
            forResultListener.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        if (mPlayVoice != null) {
            // Voice playback stops when the fragment leaves the foreground; the player itself is
            // released only in onDestroy.
            mPlayVoice.stopPlay();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Releases, in turn, the shared voice player, the cache-change observer, the adapter's
        // data-set observer and the EventBus registration made in onCreateView.
        if (mPlayVoice != null) {
            mPlayVoice.quit();
            mPlayVoice = null;
        }
        if (mObserver != null) {
            mObserver.unregister();
            mObserver = null;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // A fling leaves the flag unchanged, so a fling begun by a touch can still trigger
                // paging until the list goes idle.
                mIsUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mIsUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mIsUserOperation)
            return;

        // check loading
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        // check if all pages are loaded
        if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // check if last item visible
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }

        if (totalItemCount == 0) {
            return;
        }

        // A total equal to the header and footer count, such as 2 here, means no post rows, so
        // there is nothing to page from.
        if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
            return;
        }

        if (mAdapter.getCount() <= 0) {
            return;
        }


        // try loading the next page
        mIsUserOperation = false;
        listUserGroupPost(mPageAnchor);

    }

    /**
     * Delivered on the main thread because it updates header views; it refreshes only the club
     * strip, and only for a cached user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMyClubEvent event) {
        UserInfo userInfo = UserCacheSupport.get(getContext());
        if (userInfo == null) {
            return;
        }
        listPublicGroups(userInfo.getId());
    }
}
