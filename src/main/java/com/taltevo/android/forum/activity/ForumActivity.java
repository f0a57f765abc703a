/*
 * Shows the posts of one forum as a paged, pull-to-refresh list and lets the user open, search and
 * create posts, with options chosen by the forum's case and the member's privileges. Pages are
 * requested with ListTopicsRequest, while a CursorLoader reads post cache rows under the same api
 * key and feeds PostAdapter, which sits inside a card animation adapter. A ChangeNotifier restarts
 * that loader when the post cache Uri is reported dirty, and a DataSetObserver switches between
 * the list and an empty view. The LoadingFooter state is shared by the REST callbacks, the scroll
 * listener and emptyCheck, and it decides whether a page request may start. onCreate runs
 * parseArguments, initViews and initData in that order, because each step reads fields set by the
 * one before.
 */
package com.taltevo.android.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.forum.fragment.PostSearchFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.forum.ListTopicsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListTopicCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.visibility.VisibilityScope;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own callback for cache changes, pull-to-refresh, loader results, REST
 * results, item clicks and scrolling, so all list state lives in its fields.
 */
public class ForumActivity extends BaseFragmentActivity implements ChangeNotifier.ContentListener, PullToRefreshAttacher.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>, RestCallback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Intent extra keys: the forum id is a long, and the case travels as its int code, not as the
     * enum.
     */
    private static final String KEY_FORUM_ID = "KEY_FORUM_ID";
    private static final String KEY_CASE_ID = "KEY_CASE_ID";
    /**
     * Request id set in loadData and checked in onRestComplete and onRestStateChanged to pick out
     * post page loads.
     */
    private static final int REST_LOAD_POSTS = 1;
    private static final int REST_LOAD_MANAGERS = 2;
    /**
     * A null anchor means the first page; each successful post load replaces it with the
     * response's next anchor.
     */
    private Long pageAnchor = null;
    /**
     * Written from each response and reset on refresh; paging itself is gated by the footer state,
     * not by this flag.
     */
    private boolean hasNext = true;
    private long forumId;
    /**
     * Decides the options menu, post creation and delete rights, item click handling and the empty
     * hint.
     */
    private DefinedForumCase forumCase;
    private PullToRefreshAttacher pullToRefreshAttacher;
    /**
     * Looked up from the group cache by forum id; every use here checks it for null first.
     */
    private GroupDTO groupDTO;
    private ListView listView;
    private PostAdapter adapter;
    private LoadingFooter loadingFooter;
    private View emptyView;
    /**
     * Anchor view passed to showAtLocation when the option popup is shown.
     */
    private View rightAnchorView;

    private PostHandler handler;
    /**
     * Holds at most one pending listener, set by the handler's requestForResult and cleared in
     * onActivityResult.
     */
    private RequestHandler.OnRequestForResultListener requestForResultListener;
    private PlayVoice playVoice;

    private TextView tvHint;
    private ImageView imgEmptyPost;

    /**
     * These ids are given to the popup items in showOptionMenu and mapped back to a post category
     * in onOptionClick.
     */
    private static final int OPTION_MENU_TOPIC = 1;
    private static final int OPTION_MENU_ACTIVITY = 2;
    private static final int OPTION_MENU_VOTE = 3;
    private PopupWindow optionPopup;
    private OptionMenuView optionMenuView;

    /**
     * Dismisses the popup before opening the editor, passing the chosen category, this forum's id
     * and 0.
     */
    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {
        @Override
        public void onOptionClick(IconOptionItem item) {
            hideOptionMenu();
            switch (item.id) {
                case OPTION_MENU_TOPIC:
                    PostEditorActivity.actionActivity(ForumActivity.this, PostCategory.GENERAL, forumId, 0);
                    break;
                case OPTION_MENU_ACTIVITY:
                    PostEditorActivity.actionActivity(ForumActivity.this, PostCategory.ACTIVITY, forumId, 0);
                    break;
                case OPTION_MENU_VOTE:
                    PostEditorActivity.actionActivity(ForumActivity.this, PostCategory.VOTE, forumId, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Re-runs emptyCheck each time the adapter reports a data change, such as after a new cursor
     * is set.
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
    /**
     * Registered in initData for the post cache Uri and unregistered in onDestroy.
     */
    private ChangeNotifier observer;
    /**
     * True only from a touch scroll until the list goes idle; onScroll pages only while it is set.
     */
    private boolean isUserOperation;

    /**
     * forumCase must not be null here, since its code is read before the intent is sent.
     */
    public static void actionActivity(Context context, long forumId, DefinedForumCase forumCase) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_CASE_ID, forumCase.getCode());
        context.startActivity(intent);
    }

    /**
     * Sends the IDONTKONWWHATTOSAY case; parseArguments still turns the default and feedback forum
     * ids into SYSTEM and FEEDBACK.
     */
    public static void actionActivity(Context context, long forumId) {
        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_CASE_ID, DefinedForumCase.IDONTKONWWHATTOSAY.getCode());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_forum"));

        // parseArguments sets forumId, forumCase and groupDTO, which initData reads; initViews
        // must run before initData because initData uses the list and footer views.
        parseArguments();
        initViews();
        initData();
    }

    /**
     * 解析参数
     */
    private void parseArguments() {
        // A missing extra gives forum id 0.
        forumId = getIntent().getLongExtra(KEY_FORUM_ID, 0);
        // fromCode returns null for an unknown code, and later switches on forumCase would then
        // throw, so only codes from DefinedForumCase should be passed.
        forumCase = DefinedForumCase.fromCode(getIntent().getIntExtra(KEY_CASE_ID, DefinedForumCase.SYSTEM.getCode()));
        // The code treats a null result as a forum with no cached group.
        groupDTO = GroupCacheSupport.getByForumId(this, forumId);

        // The default and feedback forum ids override whatever case the intent carried, so callers
        // cannot open those forums under another case.
        if (forumId == ForumHelper.getDefaultForumId()) {
            forumCase = DefinedForumCase.SYSTEM;
        } else if (forumId == ForumHelper.getFeedbackForumId()) {
            forumCase = DefinedForumCase.FEEDBACK;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Views are resolved by resource name through Res, so the layout must contain these ids.
        rightAnchorView = findViewById(Res.id(this, "helper_right"));
        listView = (ListView) findViewById(Res.id(this, "list_shots"));
        emptyView = findViewById(Res.id(this, "layout_empty"));
        tvHint = (TextView) findViewById(Res.id(this, "tv_hint"));
        // Default empty hint; emptyCheck replaces it only for the feedback forum.
        tvHint.setText(Res.string(this, "post_empty_hint"));
        imgEmptyPost = (ImageView) findViewById(Res.id(this, "img_empty_post"));

        addPullToRefreshAttacher();
    }

    /**
     * 自定义下拉刷新样式
     */
    private void addPullToRefreshAttacher() {
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(this, "pulldown_fade_in");
        options.headerOutAnimation = Res.anim(this, "pulldown_fade_out");
        options.refreshScrollDistance = 0.3f;
        options.headerLayout = Res.layout(this, "pull_to_refresh_header");
        pullToRefreshAttacher = new PullToRefreshAttacher(this, options);
        // The header starts hidden; onRestComplete, onRestError and the DONE or QUIT state change
        // end any refresh.
        pullToRefreshAttacher.setRefreshing(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // setTitle runs after parseArguments because it reads forumId and groupDTO.
        setTitle();

        // prepare must run before the adapter is built, since PostAdapter takes the handler it
        // creates.
        prepare();

        adapter = new PostAdapter(this, handler, listView);

        // Pull-to-refresh calls back onRefreshStarted, which reloads the first page.
        pullToRefreshAttacher.setRefreshableView(listView, this);
        loadingFooter = new LoadingFooter(this);

        // The footer is added before setAdapter so the ListView wraps the adapter and shows the
        // loading footer.
        listView.addFooterView(loadingFooter.getView());

        // The observer goes on the inner PostAdapter, not on the animation wrapper, so it sees
        // cursor changes directly.
        adapter.registerDataSetObserver(dataSetObserver);

        // The list shows the animation wrapper, while cursor changes go to the inner adapter.
        AnimationAdapter cardsAnimAdapter = new CardsAnimationAdapter(adapter);
        cardsAnimAdapter.setListView(listView);
        listView.setAdapter(cardsAnimAdapter);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // deleteAccess needs both the adapter and forumCase, so it comes after the adapter is
        // built.
        deleteAccess();

        // start observe data
        getSupportLoaderManager().initLoader(0, null, this);

        //注册是接收的内容
        observer = new ChangeNotifier(this, new Uri[]{CacheProvider.CacheUri.CONTENT_POST}, this).register();

        // The network load runs after the loader and observer are set up, so cached rows written
        // by the response reach the list.
        loadFirstPageAndScrollToTop();
    }

    /**
     * 设置title
     */
    private void setTitle() {
        // default forum
        if (forumId == ForumHelper.getDefaultForumId()) {
            setTitle(EntityHelper.getCurrentCommunityName());
        }
        // feedback forum
        else if (forumId == ForumHelper.getFeedbackForumId()) {
            setTitle(getString(Res.string(this, "menu_feedback")));
        } else if (groupDTO == null) {
            // A forum that is neither default nor feedback and has no cached group gets the public
            // title.
            setTitle(getString(Res.string(this, "public_uc")));
        } else {
            setTitle(groupDTO.getName());
        }
    }

    /**
     * 初始化
     */
    private void prepare() {
        // The shared player is kept in a field so onPause can stop it and onDestroy can quit and
        // clear it.
        playVoice = TaltevoApp.getPlayVoice();
        // Post actions run their requests through this activity's executeRequest and use its
        // progress indicator.
        handler = new PostHandler(this, playVoice) {

            @Override
            public void call(Request request) {
                ForumActivity.this.executeRequest(request);
            }

            @Override
            public void cancel(Request request) {

            }

            @Override
            public void progressShow() {
                ForumActivity.this.showProgress();
            }

            @Override
            public void progressHide() {
                ForumActivity.this.hideProgress();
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
                // The listener is stored before starting the activity so onActivityResult can hand
                // it the result.
                ForumActivity.this.requestForResultListener = listener;
                ForumActivity.this.startActivityForResult(intent, requestCode);
            }
        };
    }

    private void deleteAccess() {
        // Set for every case, before the case and privilege checks below.
        adapter.noTargetDisplay(true);
        // Members of a view-only public group never get delete buttons; for other groups delete is
        // granted only when privilege 101 is in the member list.
        if (forumCase.equals(DefinedForumCase.PUBLIC_GROUP_VIEW_ONLY)) {
            adapter.noDelete(true);
        } else if (groupDTO != null) {
            List<Long> acl = groupDTO.getMemberForumPrivileges();

            // Example: privileges [100, 101] reach 101 on the second pass and grant delete; a null
            // or empty list grants nothing here.
            if (acl != null && acl.size() > 0) {
                for (Long ac : acl) {
                    // 101: delete-topic privilege
                    if (101L == ac) {
                        adapter.setDeleteAccess(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Example: PUBLIC_GROUP with privileges [101] returns false and with [100] returns true;
     * IDONTKONWWHATTOSAY falls to default and returns false.
     */
    private boolean newAccess() {
        boolean r = true;
        // PUBLIC_GROUP needs privilege 100; SYSTEM depends on whether the current member is
        // active; FEEDBACK keeps the initial true; view-only and any other case return false.
        switch (forumCase) {
            case PUBLIC_GROUP:
                r = false;
                if (groupDTO == null) {
                    break;
                }
                List<Long> acl = groupDTO.getMemberForumPrivileges();
                if (acl != null && acl.size() > 0) {
                    for (Long ac : acl) {
                        // 100: new-topic privilege
                        if (100L == ac) {
                            r = true;
                            break;
                        }
                    }
                }
                break;
            // The default label sits mid-switch, but each case ends in break, so the order of
            // labels does not change the result.
            case PUBLIC_GROUP_VIEW_ONLY:
            default:
                r = false;
                break;
            case SYSTEM:
                r = EntityHelper.isCurrentMemberActive();
                break;
            case FEEDBACK:
                break;
        }
        return r;
    }

    private void loadManagers() {
    }

    /**
     * 加载第一页数据，滚动到列表顶部
     */
    public void loadFirstPageAndScrollToTop() {
        // Resetting the footer to Idle first is required, otherwise a footer left in TheEnd or
        // Error would make loadData skip the request. A null anchor requests the first page.
        ListViewUtils.smoothScrollListViewToTop(listView);
        loadingFooter.setState(LoadingFooter.State.Idle);
        pageAnchor = null;
        hasNext = true;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The Idle check is the only guard against duplicate page requests; Loading, TheEnd and
        // Error states all block a new call until something resets the footer to Idle.
        if (loadingFooter.getState() == LoadingFooter.State.Idle) {
            // The command fields here must match generateApiKey, or the loader would read rows
            // under a different key.
            ListTopicCommand cmd = new ListTopicCommand();
            cmd.setPageAnchor(pageAnchor);
            cmd.setForumId(forumId);
            cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
            cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
            // The id and callback are set before call so the REST callbacks can tell this load
            // apart and reach this activity.
            ListTopicsRequest request = new ListTopicsRequest(this, cmd);
            request.setId(REST_LOAD_POSTS);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * 生成apiKey
     *
     * @return
     */
    private String generateApiKey() {
        // Builds the same command as loadData from the current pageAnchor, but only to read its
        // api key; nothing is sent.
        ListTopicCommand cmd = new ListTopicCommand();
        cmd.setPageAnchor(pageAnchor);
        cmd.setForumId(forumId);
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        ListTopicsRequest request = new ListTopicsRequest(this, cmd);
        return request.getApiKey();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String where = "api_key = ?";
        // The api key is built from the current pageAnchor, so the loader reads only cache rows
        // stored under the same command; this must stay in step with how loadData builds its
        // request.
        String[] whereArgs = new String[]{generateApiKey()};
        // Newest posts first, by creation time.
        String order = "create_time DESC ";
        return new CursorLoader(this, CacheProvider.CacheUri.CONTENT_POST, PostCache.PROJECTION, where, whereArgs, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Guards against a cursor arriving when no adapter exists.
        if (adapter != null) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            // Drops the cursor on reset so the adapter no longer reads it.
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull resets paging and reloads from the first page.
        loadFirstPageAndScrollToTop();
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Identity comparison works only while notifications pass the same Uri constant instance
        // that was registered; an equal but distinct Uri would be ignored.
        if (uri == CacheProvider.CacheUri.CONTENT_POST && !isFinishing()) {
            // restart loader
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Any completion ends the pull-to-refresh header, whatever the request.
        if (pullToRefreshAttacher != null) {
            pullToRefreshAttacher.setRefreshComplete();
        }
        switch (request.getId()) {
            case REST_LOAD_POSTS:
                // The casts rely on REST_LOAD_POSTS being set only on the ListTopicsRequest built
                // in loadData.
                hasNext = ((ListTopicsRequest) request).isHasNext();
                // The next anchor from this response becomes the anchor of the following loadData
                // call.
                pageAnchor = ((ListTopicsRequest) request).getNextAnchor();
                // Example: hasNext false sets TheEnd, so onScroll and loadData stop paging until a
                // refresh sets Idle again.
                if (!hasNext) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                }

                // An empty result clears the cursor directly, because the cache may produce no
                // change for the loader to pick up, and the empty view would otherwise never show.
                if (((ListTopicsRequest) request).isEmpty()) {
                    adapter.swapCursor(null);
                    emptyCheck();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Any failure ends the refresh header and sets Error, which blocks paging until
        // loadFirstPageAndScrollToTop resets the footer.
        if (pullToRefreshAttacher != null) {
            pullToRefreshAttacher.setRefreshComplete();
        }
        loadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only post page loads drive the footer; other requests leave it alone.
        if (request.getId() == REST_LOAD_POSTS) {
            switch (state) {
                case RUNNING:
                    // Loading makes onScroll return early and holds back emptyCheck until the
                    // state changes.
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    break;
                case DONE:
                case QUIT:
                    // DONE and QUIT reset the footer to Idle, which can overwrite TheEnd set in
                    // onRestComplete if this state change arrives later.
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    if (pullToRefreshAttacher != null) {
                        pullToRefreshAttacher.setRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view-only group shows a subscribe hint and opens nothing.
        if (forumCase == DefinedForumCase.PUBLIC_GROUP_VIEW_ONLY) {
            ToastManager.showToastShort(this, Res.string(this, "toast_hint_subscribe"));
        } else {
            // Positions come from the ListView, so the footer row counts too; the footer was added
            // without data, so clicking it gives null and returns.
            Post post = (Post) listView.getItemAtPosition(position);
            if (post == null) {
                return;
            }
            // Uses the post's own forum id, not this activity's forumId.
            PostDetailActivity.actionActivity(this, post.getPostDTO().getForumId(), post.getPostDTO().getId());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging runs only during a finger drag; fling and programmatic scrolls (such as the
        // scroll to top on refresh) never trigger loadData, because isUserOperation stays false
        // then.
        if (isUserOperation) {
            // Error is not listed here, so an errored footer passes this check, but loadData still
            // asks for Idle.
            if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                return;
            }
            //到达底部时（末项见底）
            if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount != 0 && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount() && adapter.getCount() > 0) {
                loadData();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // FLING has no case, so the flag keeps the value it had when the fling began.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:// 已经停止
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:// 手指正在滑动
                isUserOperation = true;
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus depend on the case; view-only and IDONTKONWWHATTOSAY take the default path and get
        // only the parent's menu.
        boolean r = true;
        switch (forumCase) {
            case SYSTEM:
            case FEEDBACK:
                // For FEEDBACK newAccess is always true, so its menu is always inflated; SYSTEM
                // shows it only for an active member.
                if (newAccess()) {
                    getMenuInflater().inflate(Res.menu(this, "menu_definded_forum"), menu);
                }
                break;
            case PUBLIC_GROUP:
                if (newAccess()) {
                    getMenuInflater().inflate(Res.menu(this, "menu_forum"), menu);
                } else {
                    // PUBLIC_GROUP members without privilege 100 still get a menu, the read-only
                    // one.
                    getMenuInflater().inflate(Res.menu(this, "menu_forum_read_only"), menu);
                }
                break;
            default:
                r = super.onCreateOptionsMenu(menu);
                break;
        }
        return r;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r = true;
        if (item.getItemId() == Res.id(this, "menu_action_search")) {
            // Opens search for this forum and still lets the parent handle the item.
            PostSearchFragment.actionActivity(this, 2, forumId);
            r = super.onOptionsItemSelected(item);
        } else if (item.getItemId() == Res.id(this, "menu_new_msg")) {
            // The feedback forum goes straight to a FEEDBACK post on the feedback forum id; every
            // other case opens the post type popup.
            if (forumCase == DefinedForumCase.FEEDBACK) {
                PostEditorActivity.actionActivity(this, PostCategory.FEEDBACK, ForumHelper.getFeedbackForumId(), 0);
            } else {
                callOptions();
            }
            r = true;
        } else if (item.getItemId() == Res.id(this, "menu_forum_detail")) {
            // Needs a cached group with an id; otherwise the item does nothing but is still
            // reported as handled.
            if (groupDTO != null && groupDTO.getId() != null) {
                // Creators go to the creator info screen and this activity finishes; other users
                // return here after viewing the group info.
                if (groupDTO.getCreatorUid() != null && groupDTO.getCreatorUid() == LocalPreferences.getUid(this)) {
                    PublicGroupInfoForCreatorFragment.actionActivity(this, groupDTO.getId());
                    finish();
                } else {
                    PublicGroupInfoFragment.actionFromForum(this, groupDTO.getId());
                }
            }
            r = true;
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is cleared before it is called, so it handles exactly one result even if it
        // starts another request for a result.
        if (requestForResultListener != null) {
            // Copy, clear, then call, so a listener that starts another request for a result can
            // register anew.
            RequestHandler.OnRequestForResultListener listener = requestForResultListener;
            requestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the activity leaves the foreground.
        super.onPause();

        if (playVoice != null) {
            playVoice.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (playVoice != null) {
            // Quit and null the player so onPause and later calls skip it.
            playVoice.quit();
            playVoice = null;
        }
        if (observer != null) {
            observer.unregister();
            observer = null;
        }
        // Unregistering the observer stops emptyCheck from running on a destroyed activity.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * The same menu item opens the popup or, when it is showing, closes it.
     */
    private void callOptions() {
        if (optionPopup != null && optionPopup.isShowing()) {
            hideOptionMenu();
        } else {
            showOptionMenu();
        }
    }

    private void showOptionMenu() {
        // The popup and its view are built once and reused; the item list is rebuilt and bound on
        // every show.
        if (optionPopup == null) {
            optionMenuView = new OptionMenuView(this, onOptionClickListener);
            optionPopup = new PopupWindow(optionMenuView.getView(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(this, "Animation_Dialog"));
            // A transparent background drawable is set, which PopupWindow needs for outside
            // touches to dismiss it.
            optionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        ArrayList<IconOptionItem> list = new ArrayList<>();
        list.add(new IconOptionItem(OPTION_MENU_TOPIC, Res.drawable(this, "ic_new_topic"), getString(Res.string(this, "menu_new_topic")), null));
        list.add(new IconOptionItem(OPTION_MENU_ACTIVITY, Res.drawable(this, "ic_new_activity"), getString(Res.string(this, "menu_new_activity")), null));
        list.add(new IconOptionItem(OPTION_MENU_VOTE, Res.drawable(this, "ic_new_vote"), getString(Res.string(this, "menu_new_vote")), null));

        // Measured with the display size as an AT_MOST bound, so the content never measures larger
        // than the screen.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);

        optionMenuView.bindData(list);
        optionMenuView.getView().measure(widthSpec, heightSpec);
        // The popup is fixed at half the display width, e.g. 540 px on a 1080 px screen, whatever
        // the measured content width.
        optionPopup.setWidth(StaticUtils.getDisplayWidth() / 2);

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        // The top of the visible frame is taken as the status bar height, and the popup is pulled
        // up 9 dp so it overlaps the action bar bottom edge.
        int statusBarHeight = outRect.top;
        // Example: a 75 px status bar, a 168 px action bar and 27 px for 9 dp give a y offset of
        // 216 px.
        int actionBarHeight = getActionBar().getHeight();
        int xOffset = 0;
        int yOffset = statusBarHeight + actionBarHeight - DensityUtils.dip2px(this, 9);
        // RIGHT | TOP with an x offset of 0 pins the popup to the right edge.
        optionPopup.showAtLocation(rightAnchorView, Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);
    }

    private void hideOptionMenu() {
        // Safe to call before the popup exists; it does nothing then.
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }

    /**
     * 空白处理
     */
    private void emptyCheck() {
        // While a page is loading an empty adapter does not mean an empty forum, so the empty view
        // is held back until loading ends.
        if (!isFinishing() && loadingFooter.getState() != LoadingFooter.State.Loading) {
            // The count comes from PostAdapter, so the footer row never counts as a post.
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);

                // Only the feedback forum swaps the hint text; every other case keeps the text set
                // in initViews.
                switch (forumCase) {
                    case FEEDBACK:
                        tvHint.setText(Res.string(this, "feedback_empty_hint"));
                        break;
                }

                // The list is hidden while the empty view shows, and the other branch restores
                // both.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The int codes travel through intents; fromCode turns them back into cases.
     */
    public enum DefinedForumCase {
        SYSTEM(0),
        PUBLIC_GROUP(1),
        PUBLIC_GROUP_VIEW_ONLY(2),
        FEEDBACK(3),
        IDONTKONWWHATTOSAY(4);

        int code;

        DefinedForumCase(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear search over all cases; an unknown code such as 5 returns null.
         */
        public static DefinedForumCase fromCode(int code) {
            for (DefinedForumCase dfc : values()) {
                if (dfc.getCode() == code) {
                    return dfc;
                }
            }
            return null;
        }
    }
}
