/*
 * Shows one forum category's posts as a paged list that refreshes itself from the local post
 * cache. Launch arguments fix the query. Each page is fetched by a REST request whose callbacks
 * update the paging anchor and the footer state. The list itself is filled by a cursor loader that
 * reads cached posts matching the request's API key, and is reloaded whenever the post content URI
 * is reported dirty. Scrolling to the bottom fetches the next page, and a pull to refresh restarts
 * from the first page.
 */
package com.taltevo.android.forum.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.forum.QueryTopicsByCategoryRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.PostEntityTag;
import com.taltevo.rest.forum.QueryTopicByCategoryCommand;
import com.taltevo.rest.visibility.VisibleRegionType;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;

public class PostShotsInCategoryFragment extends BaseFragment implements ChangeNotifier.ContentListener, PullToRefreshAttacher.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>
        , RestCallback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = PostShotsInCategoryFragment.class.getName();

    public static final String KEY_ENTITY_TAG = "key_entity_tag";
    public static final String KEY_FORUM_ID = "key_forum_id";
    public static final String KEY_REGION_TYPE = "key_region_type";
    public static final String KEY_REGION_ID = "key_region_id";
    public static final String KEY_CONTENT_CATEGORY = "key_content_category";
    public static final String KEY_ACTION_CATEGORY = "key_action_category";
    public static final String KEY_CATEGORY_NAME = "key_category_name";
    public static final String KEY_EMPTY_HINT = "key_empty_hint";

    /**
     * Defaults that apply until parseArgument overwrites them from the arguments in onCreateView.
     */
    private String entityTag = PostEntityTag.USER.getCode();
    private long forumId = ForumHelper.getDefaultForumId();
    private byte regionType;
    private long regionId;
    private Long contentCategory;
    private Long actionCategory;
    private String displayName;

    private ListView listView;
    private PostAdapter adapter;
    private View emptyView;
    private PostHandler handler;
    private ChangeNotifier observer;
    private PlayVoice playVoice;
    private LoadingFooter loadingFooter;
    private RequestHandler.OnRequestForResultListener requestForResultListener;
    /**
     * Paging cursor sent with each request: null asks for the first page, and each completed
     * request replaces it with the anchor that request returned.
     */
    private Long pageAnchor = null;
    /**
     * True only while a touch scroll is in progress, so that onScroll loads more pages for user
     * scrolling and not for layout or programmatic scrolls.
     */
    private boolean isUserOperation;
    private boolean hasNext = true;

    public static void actionActivity(Context context, String entityTag, long forumId, byte regionType, long regionId, Long contentCategory, Long actionCategory, String displayName) {
        actionActivity(context, entityTag, forumId, regionType, regionId, contentCategory, actionCategory, displayName, null);
    }

    /** emptyHint: the text shown when the category has no post, null for the default one. */
    public static void actionActivity(Context context, String entityTag, long forumId, byte regionType, long regionId, Long contentCategory, Long actionCategory, String displayName, String emptyHint) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PostShotsInCategoryFragment.class.getName());
        intent.putExtra(KEY_ENTITY_TAG, entityTag);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_REGION_TYPE, regionType);
        intent.putExtra(KEY_REGION_ID, regionId);
        intent.putExtra(KEY_CONTENT_CATEGORY, contentCategory);
        intent.putExtra(KEY_ACTION_CATEGORY, actionCategory);
        intent.putExtra(KEY_CATEGORY_NAME, displayName);
        intent.putExtra(KEY_EMPTY_HINT, emptyHint);
        context.startActivity(intent);
    }

    /**
     * Builds a standalone one-post query for the default forum in the current community, with a
     * fixed content category; this fragment's own paging does not use it.
     */
    public static QueryTopicByCategoryCommand bulletinCmd() { //公告
        QueryTopicByCategoryCommand cmd = new QueryTopicByCategoryCommand();
        cmd.setPageSize(1);
        cmd.setEntityTag(PostEntityTag.USER.getCode());
        cmd.setForumId(ForumHelper.getDefaultForumId());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setContentCategory(1003L);
        return cmd;
    }

    public static PostShotsInCategoryFragment newInstance(Bundle args) {
        PostShotsInCategoryFragment fragment = new PostShotsInCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be parsed before anything else, because the title and every later request
        // depend on them.
        parseArgument();

        View view = inflater.inflate(Res.layout(getActivity(), "fragment_in_category"), container, false);
        listView = (ListView) view.findViewById(Res.id(getActivity(), "list_shots"));

        emptyView = view.findViewById(Res.id(getActivity(), "layout_empty"));
        final TextView tvHint = (TextView) view.findViewById(Res.id(getActivity(), "tv_hint"));
        // A null hint, including one that was never passed, falls back to the post_empty_hint
        // string resource.
        String emptyHint = getArguments().getString(KEY_EMPTY_HINT);
        if (emptyHint != null) {
            tvHint.setText(emptyHint);
        } else {
            tvHint.setText(Res.string(getActivity(), "post_empty_hint"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler created here has to exist before the adapter, which is given it in the next
        // step.
        prepare();

        this.adapter = new PostAdapter(getActivity(), handler, listView);
        adapter.noTargetDisplay(true);
        // Every data change on the adapter runs emptyCheck, which swaps between the list and the
        // empty view.
        adapter.registerDataSetObserver(dataSetObserver);

        loadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter is called.
        listView.addFooterView(loadingFooter.getView());
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
        animationAdapter.setListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Loader id 0 is the same id that onContentDirty restarts, so the cursor query is rebuilt
        // against the same loader.
        getLoaderManager().initLoader(0, null, this);

        //content change observer
        observer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONTENT_POST}, this).register();

        // The first page is requested only after the adapter, footer and loader exist, because the
        // REST callbacks and the cache notifications touch all three.
        loadFirstPageAndScrollToTop();
    }

    private void parseArgument() {
        entityTag = getArguments().getString(KEY_ENTITY_TAG);
        forumId = getArguments().getLong(KEY_FORUM_ID, ForumHelper.getDefaultForumId());
        // The default region type is used only when the key is absent. Missing longs read as 0,
        // and so do categories that were put as null.
        regionType = getArguments().getByte(KEY_REGION_TYPE, VisibleRegionType.COMMUNITY.getCode());
        regionId = getArguments().getLong(KEY_REGION_ID);

        contentCategory = getArguments().getLong(KEY_CONTENT_CATEGORY);
        actionCategory = getArguments().getLong(KEY_ACTION_CATEGORY);
        displayName = getArguments().getString(KEY_CATEGORY_NAME);
        setTitle(displayName);
    }

    private void prepare() {
        playVoice = TaltevoApp.getPlayVoice();
        // Passes the handler's network calls and progress calls through to this fragment. The
        // handler's cancel, onComplete and onError do nothing here, and onError returns false.
        handler = new PostHandler(getActivity(), playVoice) {

            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void cancel(Request request) {/*nothing*/}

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
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
                // Stores the listener so that onActivityResult can route the matching result back
                // to it.
                requestForResultListener = listener;
                startActivityForResult(intent, requestCode);
            }
        };
    }

    private void loadFirstPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(listView);
        // The footer is forced to Idle and paging is reset so that loadData's Idle guard lets this
        // request through, even after an earlier error or the last page.
        loadingFooter.setState(LoadingFooter.State.Idle);
        pageAnchor = null;
        hasNext = true;
        loadData();
    }

    private void loadData() {
        // Only an Idle footer allows a request. This blocks duplicate loads while one is running,
        // and blocks further loads after TheEnd or Error until a refresh resets the state.
        if (loadingFooter.getState() == LoadingFooter.State.Idle) {
            QueryTopicsByCategoryRequest request = getRequest();
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    private QueryTopicsByCategoryRequest getRequest() {
        QueryTopicByCategoryCommand cmd = new QueryTopicByCategoryCommand();
        // A value of 0 means the category was not given, so no filter is set for it. For example,
        // contentCategory 5 with actionCategory 0 filters by content only.
        if (0 != contentCategory) {
            cmd.setContentCategory(contentCategory);
        }
        if (0 != actionCategory) {
            cmd.setActionCategory(actionCategory);
        }
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setPageAnchor(pageAnchor);
        cmd.setEntityTag(entityTag);
        cmd.setForumId(forumId);
        // Eight posts per page.
        cmd.setPageSize(8);

        return new QueryTopicsByCategoryRequest(getActivity(), cmd);
    }

    private String generateApiKey() {
        // Builds a throwaway request with the current fields only to read its API key, which keys
        // the cached rows that the loader selects.
        return getRequest().getApiKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestForResultListener != null) {
            // The listener is cleared before it is called, so each stored listener receives
            // exactly one result; results that arrive with no listener go to the superclass.
            RequestHandler.OnRequestForResultListener listener = requestForResultListener;
            requestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback when the fragment leaves the foreground. The player itself is
        // kept until onDestroy.
        if (null != playVoice) {
            playVoice.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != playVoice) {
            playVoice.quit();
            playVoice = null;
        }
        if (null != observer) {
            observer.unregister();
            observer = null;
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // The URI is compared by reference with the constant, so only notifications that pass that
        // same Uri object restart the loader.
        if (isAdded() && uri == CacheProvider.CacheUri.CONTENT_POST) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final StringBuilder where = new StringBuilder();
        where.append("api_key = '" + generateApiKey() + "'");
        ELog.d(TAG, "onCreateLoader, where = " + where);
        return new CursorLoader(getActivity(), CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION, where.toString(), null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Callbacks that arrive before the adapter exists are ignored.
        if (adapter != null) {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up through the ListView rather than the adapter, so tapping the
        // loading footer gives null and is ignored.
        Post post = (Post) listView.getItemAtPosition(position);
        if (post == null) {
            return;
        }
        PostDetailActivity.actionActivity(getActivity(), post.getPostDTO().getForumId(), post.getPostDTO().getId());
    }

    @Override
    public void onRefreshStarted(View view) {
        loadFirstPageAndScrollToTop();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Saves the server's paging state: whether another page exists, and the anchor to send for
        // it.
        hasNext = ((QueryTopicsByCategoryRequest) request).isHasNext();
        pageAnchor = ((QueryTopicsByCategoryRequest) request).getNextAnchor();
        // An empty result clears the cursor and updates the empty view at once, rather than
        // waiting for a cache change.
        if (((QueryTopicsByCategoryRequest) request).isEmpty()) {
            adapter.swapCursor(null);
            emptyCheck();
        }
        // TheEnd stops onScroll from asking for more; Idle lets the next scroll to the bottom load
        // the next page.
        if (hasNext) {
            loadingFooter.setState(LoadingFooter.State.Idle);
        } else {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Error is not Idle, so loadData will not retry by scrolling; a pull to refresh resets the
        // footer and tries again.
        loadingFooter.setState(LoadingFooter.State.Error);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // Loading blocks both loadData and emptyCheck while the request runs.
                loadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
            case DONE:
                loadingFooter.setState(LoadingFooter.State.Idle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isUserOperation) {
            // Skips the check while a page is loading or after the last page, so one scroll
            // gesture triggers at most one request.
            if (loadingFooter.getState() == LoadingFooter.State.Loading
                    || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                return;
            }

            // Loads when the last visible row reaches the end of the list. The list must also hold
            // more than its header and footer rows, and the adapter must already have posts. For
            // example, with 8 posts and 1 footer, totalItemCount is 9, and firstVisibleItem 3 plus
            // 6 visible gives 9, so the next page is requested.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                    && totalItemCount != 0
                    && totalItemCount != (listView.getHeaderViewsCount() + listView.getFooterViewsCount())
                    && adapter.getCount() > 0) {
                loadData();
            }
        }
    }

    /**
     * Data changes reported by the adapter run emptyCheck.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private void emptyCheck() {
        // While the host is finishing the views are left alone. During a load the check is
        // skipped, so the empty view does not flash before results arrive.
        if (isFinishing()) {
            return;
        }
        if (loadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        // The adapter count holds posts only, so the empty view shows even though the footer row
        // is still attached to the list.
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
