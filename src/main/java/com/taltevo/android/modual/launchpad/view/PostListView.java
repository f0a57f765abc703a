/*
 * Shows a launchpad block of forum posts, with a row of category filters above a paged list.
 * bindView fetches the launchpad items, and only the newest items reply counts, checked against
 * restTag. That reply supplies the filter entries and the current actionData, starts the cursor
 * loader and requests the first page of posts. Post pages are fetched over REST, while the list is
 * filled by a CursorLoader over the post cache, which is restarted whenever the cache reports a
 * post change. Paging state (pageAnchor, hasNext, loadingStatus) is shared by the REST callbacks,
 * the footer scroll listener and the touch listener, and loadPosts only sends a request while
 * loadingStatus is Idle.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.rest.forum.QueryTopicsByCategoryRequest;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.rest.org.QueryOrgTopicByCategoryRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.PostByCategoryActionData;
import com.taltevo.rest.forum.QueryOrganizationTopicCommand;
import com.taltevo.rest.forum.QueryTopicByCategoryCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PostListView extends LaunchPadBaseView implements ChangeNotifier.ContentListener, FilterView.OnFilterChanged,
        RestCallback, LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private static final String TAG = PostListView.class.getName();
    /**
     * Display height in pixels, read once in the constructor and never refreshed; onScrollChanged
     * treats a footer Y between 0 and this value as on screen.
     */
    private int screenHeight;
    private FragmentActivity context;
    private LinearLayout view;
    private LinearLayout filterLayout;
    private FilterView filterView;
    private ListView listView;
    private ProgressBar loadingProgress;
    private TextView tvLoadingMore;

    private WindowManager windowManager;
    private ChangeNotifier observer;
    private PostAdapter adapter;
    /**
     * Footer state: Idle lets loadPosts run, Loading is set while a page request runs, TheEnd once
     * no page remains, and Error after a failed page request.
     */
    private LoadingFooter.State loadingStatus = LoadingFooter.State.Idle;
    //下一个参数
    private Long pageAnchor = null;
    //是否有下一页
    private boolean hasNext = true;
    /**
     * Raw JSON action data strings for the filters, rebuilt on each launchpad items reply; the
     * first one is the entry built with both categories set to 0.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Query of the selected filter; it stays null until the first items reply or filter click, and
     * loadPosts and onCreateLoader do nothing while it is null.
     */
    private PostByCategoryActionData actionData = null;
    private float listViewTouchY = 0f;
    /**
     * Command string of the latest launchpad items request; replies whose command prints
     * differently are dropped as stale.
     */
    private String restTag = "";
    //用于记录加载更多的位置来判断是否滚动到底部
    int[] footerLocation = new int[2];
    /**
     * Footer Y from the previous scroll callback; it is reset to 0 after a repeated Y, so the next
     * callback counts as movement.
     */
    int footerPreviousYPosition = 0;
    //判断是否向上滚动
    boolean scrollToBottom = false;
    /**
     * Request ids, read back in the REST callbacks to tell the launchpad items request apart from
     * the two kinds of post page request.
     */
    private static final int REST_LOAD_ITEMS = 1;
    private static final int REST_LOAD_POSTS_BY_CATEGORY = 2;
    private static final int REST_LOAD_ORG_POSTS = 3;

    /**
     * Id of the only loader this view starts, shared by the create, finish, reset and restart
     * paths.
     */
    private static final int LOADER_ID_POSTS = 102;


    /**
     * Keeps the activity for inflation and the support loader manager, and measures the screen
     * height once.
     */
    public PostListView(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
        this.context = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    public View newView() {
        view = (LinearLayout) LayoutInflater.from(context).inflate(Res.layout(mContext, "launchpad_layout_post"), null);
        filterLayout = (LinearLayout) view.findViewById(Res.id(mContext, "layout_filter"));
        listView = (ListView) view.findViewById(Res.id(mContext, "list_shots"));
        loadingProgress = (ProgressBar) view.findViewById(Res.id(mContext, "progressBar"));
        tvLoadingMore = (TextView) view.findViewById(Res.id(mContext, "loadingText"));

        tvLoadingMore.setText(mContext.getResources().getString(Res.string(mContext, "dialog_more")));
        tvLoadingMore.setVisibility(View.VISIBLE);
        // The listener hangs on the footer's ViewTreeObserver, so it fires on scrolls anywhere in
        // that view tree; onDestroy removes it.
        tvLoadingMore.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

        // Covers the case where the list already sits at the bottom and cannot scroll, so no
        // scroll callback would fire to request the next page.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch event of a gesture only records its Y. A later event with a smaller Y is an
                // upward finger move, which loads the next page when the list already sits at the
                // bottom, then clears the stored Y.
                if (event.getAction() == MotionEvent.ACTION_DOWN || listViewTouchY == 0f) {
                    listViewTouchY = event.getY();
                } else {
                    if ((event.getY() - listViewTouchY) < 0) {
                        if (scrollToBottom && hasNext) {
                            loadPosts();
                        }
                        listViewTouchY = 0f;
                        // Returning false leaves the ListView to handle the touch as usual.
                        return false;
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void bindView() {
        // initFilters runs first so the filter row exists, hidden, before any items reply can fill
        // it.
        initFilters();
        adapter = new PostAdapter(context, (PostHandler) handler, listView);
        adapter.noTargetDisplay(true);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // Watches both the launchpad items URI and the post cache URI; onContentDirty acts only on
        // the post URI.
        observer = new ChangeNotifier(context, new Uri[] { CacheProvider.CacheUri.CONTENT_LAUNCHPAD_ITEMS,
                CacheProvider.CacheUri.CONTENT_POST }, this).register();
        // LOADING stays until setFilterData switches to EMPTY or LOAD_FINISHED, or until a failed
        // items request with an empty list sets LOAD_FAILED.
        updateStatus(Status.LOADING);
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void updateData() {
        super.updateData();
        // Reloading the items also resets paging and rebuilds the filters when the reply arrives.
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Newest posts first.
        String order = "create_time DESC";
        switch (id) {
            case LOADER_ID_POSTS:
                // Without actionData no loader is built and null is returned.
                if (actionData != null) {
                    // Rows are matched on the api key of the request built from the current
                    // filter, so only posts from that query appear. The key leaves pageAnchor
                    // out (GsonHelper.apiKey), so every page of the query matches.
                    String where = "api_key = '" + generateApiKey() + "'";
                    ELog.d(TAG, "onCreateLoader, loader_id_post, where = " + where);
                    loader = new CursorLoader(context, CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION,
                            where, null, order);
                }
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_POSTS:
                if (adapter != null) {
                    // The cursor from the post query replaces the adapter's cursor; this is how
                    // fetched pages reach the list, since the REST callbacks here only set paging
                    // state or clear the list.
                    adapter.changeCursor(data);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_ID_POSTS:
                if (adapter != null) {
                    // Drops the cursor so the adapter stops reading data the loader is releasing.
                    adapter.changeCursor(null);
                }
                break;
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Skips the reload once the activity is finishing.
        if (context.isFinishing()) {
            return;
        }

        LoaderManager loaderManager = context.getSupportLoaderManager();
        if (null == loaderManager) {
            return;
        }

        // Only post changes restart the loader, and only after an items reply has started it; the
        // launchpad items URI causes nothing here.
        if (uri == CacheProvider.CacheUri.CONTENT_POST) {
            Loader<Cursor> postLoader = context.getSupportLoaderManager().getLoader(LOADER_ID_POSTS);
            if (postLoader != null && !postLoader.isAbandoned()) {
                loaderManager.restartLoader(LOADER_ID_POSTS, null, this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the position is a Post; its forum id and post id open the detail
        // screen.
        Post post = (Post) listView.getItemAtPosition(position);
        PostDetailActivity.actionActivity(context, post.getPostDTO().getForumId(), post.getPostDTO().getId());
    }

    /**
     * Requests the launchpad items for this layout group and item location in the current
     * community and namespace.
     */
    private void loadItems(LaunchPadLayoutGroupDTO layoutGroup, String itemLocation) {
        GetLaunchPadItemsCommand cmd = new GetLaunchPadItemsCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setItemGroup(parseTargetGroup(layoutGroup));
        cmd.setItemLocation(itemLocation);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

        synchronized (restTag) {
            // restTag is set before the call, so onRestComplete can compare the reply's command to
            // the newest one and ignore an earlier request that returns later.
            restTag = cmd.toString();
            GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(context, cmd);
            request.setId(REST_LOAD_ITEMS);
            request.setRestCallback(this);
            handler.call(request.call());
        }
    }

    /**
     * Resets paging to the first page: a null anchor, hasNext true, and Idle so that an earlier
     * Loading, TheEnd or Error cannot block loadPosts.
     */
    private void loadFirstPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(listView);
        loadingStatus = LoadingFooter.State.Idle;
        pageAnchor = null;
        hasNext = true;
        loadPosts();
    }

    private void loadPosts() {
        // Requiring Idle means a request in flight, a finished list or a failed page blocks
        // further pages until something sets Idle again.
        if (loadingStatus == LoadingFooter.State.Idle && actionData != null) {
            // A null or 0 organization id uses the category query, and any other id uses the
            // organization query; for example, 0 calls loadByCategory and 42 calls
            // loadOrgByCategory.
            if (actionData.getOrganizationId() == null || 0L == actionData.getOrganizationId()) {
                loadByCategory();
            } else {
                loadOrgByCategory();
            }
        }
    }

    private void loadByCategory() {
        QueryTopicsByCategoryRequest request = requestByCategory();
        request.setId(REST_LOAD_POSTS_BY_CATEGORY);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    private void loadOrgByCategory() {
        QueryOrgTopicByCategoryRequest request = requestOrg();
        request.setId(REST_LOAD_ORG_POSTS);
        request.setRestCallback(this);
        handler.call(request.call());
    }

    private QueryTopicsByCategoryRequest requestByCategory() {
        QueryTopicByCategoryCommand cmd = new QueryTopicByCategoryCommand();
        // Content category always ends up set, to 0 when the filter has 0, while action category
        // is sent only when non-zero, so the first filter entry, built with both categories 0,
        // sends no action category.
        if (0L != actionData.getContentCategory()) {
            cmd.setContentCategory(actionData.getContentCategory());
        } else {
            cmd.setContentCategory(0L);
        }
        if (0L != actionData.getActionCategory()) {
            cmd.setActionCategory(actionData.getActionCategory());
        }
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // A null anchor asks for the first page; later pages use the anchor taken from the
        // previous reply.
        cmd.setPageAnchor(pageAnchor);
        cmd.setEntityTag(actionData.getEntityTag());
        cmd.setForumId(actionData.getForumId());
        return new QueryTopicsByCategoryRequest(context, cmd);
    }

    private QueryOrgTopicByCategoryRequest requestOrg() {
        QueryOrganizationTopicCommand cmd = new QueryOrganizationTopicCommand();
        cmd.setOrganizationId(actionData.getOrganizationId());
        if (0L != actionData.getContentCategory()) {
            cmd.setContentCategory(actionData.getContentCategory());
        } else {
            cmd.setContentCategory(0L);
        }
        if (0L != actionData.getActionCategory()) {
            cmd.setActionCategory(actionData.getActionCategory());
        }
        // Unlike requestByCategory, the organization query sends no community id, entity tag or
        // forum id.
        cmd.setPageAnchor(pageAnchor);

        return new QueryOrgTopicByCategoryRequest(context, cmd);
    }

    /**
     * Builds the same request loadPosts would send for the current actionData and returns its api
     * key, so the loader's where clause names the same key as that request.
     */
    private String generateApiKey() {
        if (actionData.getOrganizationId() == null || 0L == actionData.getOrganizationId()) {
            QueryTopicsByCategoryRequest request = requestByCategory();
            return request.getApiKey();
        } else {
            QueryOrgTopicByCategoryRequest request = requestOrg();
            return request.getApiKey();
        }
    }

    private synchronized void initFilters() {
        filterLayout.removeAllViews();
        // Width 0 with weight 1 lets the filter view take the row's free width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        filterView = new FilterView(context, this);
        filterView.setAvatarVisible(false);
        filterLayout.addView(filterView.getView(), params);

        // The row starts hidden, with status EMPTY, until an items reply supplies entries.
        setFilterData(null);
    }

    private synchronized void setFilterData(List<String> actionDatas) {
        // A null or empty list hides the filter row and shows the EMPTY status.
        if(actionDatas == null || actionDatas.size() == 0){
            filterLayout.setVisibility(View.GONE);
            updateStatus(Status.EMPTY);
            return;
        }
        Random r = new Random();
        List<FilterView.FilterItem> filterItems = new ArrayList<FilterView.FilterItem>();
        PostByCategoryActionData actionData;
        // Each JSON string is parsed only for its display name; the raw string stays in the item's
        // data, gets a random long id, and is parsed again in onFilterChanged.
        for (String str : actionDatas) {
            actionData = GsonHelper.fromJson(str, PostByCategoryActionData.class);
            FilterView.FilterItem item = new FilterView.FilterItem(actionData.getDisplayName(), r.nextLong(), "", str);
            filterItems.add(item);
        }
        filterView.reset(filterItems);
        filterLayout.setVisibility(View.VISIBLE);
        updateStatus(Status.LOAD_FINISHED);
    }

    /**
     * click {@link FilterView}
     * 需要加载post
     */
    @Override
    public void onFilterChanged(FilterView.FilterItem item) {
        // item.data holds the JSON string stored by setFilterData; the chosen filter replaces
        // actionData, and the list restarts at page one.
        actionData = GsonHelper.fromJson(String.valueOf(item.data), PostByCategoryActionData.class);
        loadFirstPageAndScrollToTop();
    }

    @Override
    public void onDestroy() {
        // The null checks let onDestroy run when bindView or newView never ran; the listener is
        // nulled after removal so a second call skips it.
        if (observer != null) {
            observer.unregister();
        }
        if (tvLoadingMore != null && onScrollChangedListener != null) {
            tvLoadingMore.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
            onScrollChangedListener = null;
        }
        view = null;
        super.onDestroy();
    }

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            // Acts only while the footer is visible and no page is loading or already finished.
            if (tvLoadingMore != null && tvLoadingMore.getVisibility() == View.VISIBLE
                    && loadingStatus != LoadingFooter.State.Loading && loadingStatus != LoadingFooter.State.TheEnd) {
                //获取foot的location
                tvLoadingMore.getLocationOnScreen(footerLocation);
                //判断是否真正地滚动到底部
                if (adapter == null || adapter.getCount() == 0) {
                    hasNext = false;
                    setFooterViewStatus(false);
                    loadingStatus = LoadingFooter.State.TheEnd;
                    // With no rows the list counts as finished, and the footer is hidden, which
                    // stops further callbacks from passing the check above.
                    tvLoadingMore.setVisibility(View.GONE);
                }
                //加载更多
                if (footerLocation[1] == footerPreviousYPosition) {
                    footerPreviousYPosition = 0;
                    scrollToBottom = true;
                } else {
                    scrollToBottom = false;
                    // A moving footer that is on screen triggers a load; with screenHeight 1920, a
                    // footer at Y 1500 calls loadPosts, while Y 2100 (below the screen) or 0 does
                    // not.
                    if (footerLocation[1] > 0 && footerLocation[1] < screenHeight && hasNext) {
                        loadPosts();
                    }
                    footerPreviousYPosition = footerLocation[1];
                }
            }
        }
    };

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Without a request and reply there is nothing to read.
        if (request == null || response == null) {
            return false;
        }

        switch (request.getId()) {
            case REST_LOAD_ITEMS : {
                // tab快速切换时只处理最后一次startLoad请求
                if (request != null && request.getCommand() != null && restTag != null) {
                    if (!request.getCommand().toString().equals(restTag)) {
                        // Returning true for a stale reply skips all other handling.
                        return true;
                    }
                }
                if (response == null) {
                    updateStatus(Status.EMPTY);
                    break;
                }
                GetLaunchPadItemsCommandResponse restResponse = ((GetLaunchPadItemsRestResponse) response)
                        .getResponse();
                if (restResponse == null) {
                    updateStatus(Status.EMPTY);
                    break;
                }
                List<LaunchPadItemDTO> list = restResponse.getLaunchPadItems();
                // The list is cleared even when no items come back; setFilterData then hides the
                // filters and shows EMPTY, and actionData keeps its previous value.
                items.clear();
                if (list != null && list.size() > 0) {
                    // The first item's action data, with both categories set to 0 and a fixed
                    // display name, becomes the current actionData and the first filter entry, and
                    // every item's raw action data follows, so 3 items give 4 filters.
                    actionData = GsonHelper.fromJson(list.get(0).getActionData(), PostByCategoryActionData.class);
                    actionData.setActionCategory(0L);
                    actionData.setContentCategory(0L);
                    actionData.setDisplayName("全部");
                    items.add(GsonHelper.toJson(actionData));
                    for (LaunchPadItemDTO item : list) {
                        items.add(item.getActionData());
                    }
                }
                // Restarting an existing loader makes onCreateLoader build its where clause from
                // the new actionData; otherwise the loader is started for the first time.
                LoaderManager loaderManager = context.getSupportLoaderManager();
                Loader<Cursor> postLoader = loaderManager.getLoader(LOADER_ID_POSTS);
                if (postLoader != null && !postLoader.isAbandoned()) {
                    loaderManager.restartLoader(LOADER_ID_POSTS, null, this);
                } else {
                    loaderManager.initLoader(LOADER_ID_POSTS, null, this);
                }
                // The first page is requested before the filter row is filled, and setFilterData
                // then sets the status to LOAD_FINISHED or EMPTY.
                loadFirstPageAndScrollToTop();
                setFilterData(items);
                break;
            }
            case REST_LOAD_POSTS_BY_CATEGORY:
                // hasNext and the next anchor, read back from the finished request, drive the next
                // loadPosts call and the footer.
                hasNext = ((QueryTopicsByCategoryRequest) request).isHasNext();
                pageAnchor = ((QueryTopicsByCategoryRequest) request).getNextAnchor();
                if (hasNext) {
                    loadingStatus = LoadingFooter.State.Idle;
                    tvLoadingMore.setVisibility(View.VISIBLE);
                    tvLoadingMore.setText(Res.string(mContext, "dialog_more"));
                } else {
                    loadingStatus = LoadingFooter.State.TheEnd;
                    tvLoadingMore.setVisibility(View.GONE);
                }
                // An empty result clears the list, which otherwise would keep showing the rows of
                // the previous cursor.
                if (((QueryTopicsByCategoryRequest) request).isEmpty()) {
                    adapter.swapCursor(null);
                }
                break;
            case REST_LOAD_ORG_POSTS:
                // Same handling as the category reply, read from the organization request.
                hasNext = ((QueryOrgTopicByCategoryRequest) request).isHasNext();
                pageAnchor = ((QueryOrgTopicByCategoryRequest) request).getNextAnchor();
                if (hasNext) {
                    loadingStatus = LoadingFooter.State.Idle;
                    tvLoadingMore.setVisibility(View.VISIBLE);
                    tvLoadingMore.setText(Res.string(mContext, "dialog_more"));
                } else {
                    loadingStatus = LoadingFooter.State.TheEnd;
                    tvLoadingMore.setVisibility(View.GONE);
                }
                if (((QueryOrgTopicByCategoryRequest) request).isEmpty()) {
                    adapter.swapCursor(null);
                }
                break;
        }
        return true;

    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        switch (request.getId()) {
        case REST_LOAD_ITEMS:
            // A failed items request shows LOAD_FAILED only when nothing is listed, so posts
            // already on screen stay visible.
            if (adapter == null || adapter.getCount() == 0) {
                updateStatus(Status.LOAD_FAILED);
            }
            break;
        case REST_LOAD_POSTS_BY_CATEGORY:
        case REST_LOAD_ORG_POSTS:
            // Error blocks loadPosts until a later state change or reply sets Idle, and the footer
            // text is shown again.
            loadingStatus = LoadingFooter.State.Error;
            setFooterViewStatus(false);
            break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if (request.getId() == REST_LOAD_POSTS_BY_CATEGORY
                || request.getId() == REST_LOAD_ORG_POSTS) {
            switch (state) {
                // RUNNING swaps the footer text for the progress bar; QUIT and DONE both return to
                // Idle and restore the text.
                case RUNNING:
                    loadingStatus = LoadingFooter.State.Loading;
                    setFooterViewStatus(true);
                    break;
                case QUIT:
                    loadingStatus = LoadingFooter.State.Idle;
                    setFooterViewStatus(false);
                    break;
                case DONE:
                    loadingStatus = LoadingFooter.State.Idle;
                    setFooterViewStatus(false);
                    break;
            }
        } else if (request.getId() == REST_LOAD_ITEMS) {
            switch(state) {
                // A quit items request with an empty list shows LOAD_FAILED; other items states
                // are ignored.
                case QUIT:
                    if (adapter == null || adapter.getCount() == 0) {
                        updateStatus(Status.LOAD_FAILED);
                    }
                    break;
            }
        }
    }

    /**
     * Shows either the footer text or the progress bar, never both.
     */
    private void setFooterViewStatus(boolean isRunning) {
        if (isRunning) {
            tvLoadingMore.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            tvLoadingMore.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
    }
}
