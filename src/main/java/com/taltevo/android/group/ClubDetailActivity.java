/*
 * Shows one club's header, its newest broadcast and a paged topic list, and carries out join,
 * leave, cancel-application, share and report actions for it. Everything starts from getGroup: its
 * REQUEST_GET reply sets mGroupDTO and the role, rebuilds the options menu and header, and, when
 * the viewer may see content, sends the broadcast request, starts the post cursor loader and asks
 * for the first topic page. All network replies return through onRestComplete, onRestError and
 * onRestStateChanged, which switch on the request id. The LoadingFooter state is shared by
 * onScroll, loadData and emptyCheck and decides whether another page may be asked for. List rows
 * come from a CursorLoader over the post cache rather than from the topic reply, and EventBus
 * events from other screens trigger a new fetch of the group, the broadcast or the first page.
 */
package com.taltevo.android.group;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.events.group.NewBroadcastEvent;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.RefreshAllClubEvent;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.modual.report.ReportActivity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.ListTopicsRequest;
import com.taltevo.android.rest.group.CancelGroupRequest;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.LeaveRequest;
import com.taltevo.android.rest.group.ListBroadcastsRequest;
import com.taltevo.android.rest.group.RequestToJoinRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.BottomGridDialog;
import com.taltevo.android.sdk.widget.dialog.model.Column;
import com.taltevo.android.sdk.widget.dialog.model.Item;
import com.taltevo.android.sdk.widget.floatingactionbutton.FloatingActionMenu;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.ShareHelper;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.forum.ListTopicCommand;
import com.taltevo.rest.group.BroadcastDTO;
import com.taltevo.rest.group.BroadcastOwnerType;
import com.taltevo.rest.group.CancelGroupRequestCommand;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.LeaveGroupCommand;
import com.taltevo.rest.group.ListBroadcastsCommand;
import com.taltevo.rest.group.ListBroadcastsResponse;
import com.taltevo.rest.group.ListBroadcastsRestResponse;
import com.taltevo.rest.group.RequestToJoinGroupCommand;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.visibility.VisibilityScope;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for one club (group): loads the group by the id passed in the intent, then, only for
 * viewers allowed to see content, the latest broadcast and a paged topic list backed by the post
 * cache.
 */
public class ClubDetailActivity extends BaseFragmentActivity implements RestCallback,
        ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * Log tag used only by the debug output written in the REQUEST_GET branch.
     */
    private static final String TAG = ClubDetailActivity.class.getSimpleName();

    /**
     * Inflated once in initView and added to the list as a header; its current height is also used
     * to size the list whenever the empty view is shown under it.
     */
    private View mHeaderView;
    /**
     * Made visible when the viewer has no access or when emptyCheck finds no rows, and hidden
     * again by emptyCheck once the adapter holds rows.
     */
    private LinearLayout mEmptyView;
    private ImageView mEmptyImg;
    private TextView mEmtyTv;
    private TextView mTvPostCount;
    /**
     * Holds the topic, vote and activity buttons. Its visibility follows membership, role and
     * audit state from the REQUEST_GET branch and the join reply, and any user-driven scroll
     * closes it.
     */
    FloatingActionMenu mFloatingActionsMenu;
    private NetworkImageView mImgLogo;
    private TextView mTvName;
    private TextView mTvDesc;
    /**
     * Header join button; it is disabled and shows the joined label once membership is known,
     * after a join succeeds, or when a RefreshAllClubEvent arrives.
     */
    private TextView mTvJoin;
    private LinearLayout mLayoutMember;
    private TextView mTvMember;
    private ImageView mImgMemberArrow;
    private TextView mTvBroadcastCreateTime;
    private TextView mTvBroadcastContent;
    private View mBroadcastLine;
    private RelativeLayout mBroadcastContainer;
    private LinearLayout mLayoutBroadcast;

    /**
     * Request ids let the shared RestCallback methods tell replies apart; each request method sets
     * its id before the request is sent.
     */
    private static final int REQUEST_GET = 102;

    /**
     * Null until the first REQUEST_GET reply arrives, then replaced by each later reply. Click
     * handlers, the menu and the topic query read it directly.
     */
    GroupDTO mGroupDTO;
    /**
     * Taken from the group_id extra in onCreate and used for the group, broadcast, join and cancel
     * requests.
     */
    Long mGroupId;

    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    private PostAdapter mAdapter;
    /**
     * Created by initData; it stays null when the viewer never got content access, which onDestroy
     * checks before unregistering.
     */
    private ChangeNotifier mObserver;
    /**
     * Built in prepare and handed to the PostAdapter, which uses it to send its own requests and
     * show progress through this activity.
     */
    private PostHandler handler;
    /**
     * Set by the handler's requestForResult and consumed at most once in onActivityResult.
     */
    RequestHandler.OnRequestForResultListener mRequestForResultListener;
    /**
     * Taken from TaltevoApp in prepare; playback is stopped in onPause, and the player is released
     * and cleared in onDestroy.
     */
    private PlayVoice mPlayVoice;
    /**
     * Null asks the server for the first page; after each topic reply it holds the next anchor the
     * request reported. generateApiKey also reads it, so the cache key follows the anchor current
     * when the loader is created or restarted.
     */
    private Long mPageAnchor = null;
    /**
     * Updated from each topic reply; false leads to the TheEnd footer state, which stops paging.
     */
    private boolean mHasNext = true;
    /**
     * True from the start of a touch-driven scroll until the scroll goes idle or a page load is
     * triggered; onScroll pages only while it is set.
     */
    private boolean mIsUserOperation;

    /**
     * Holds one of the ROLE_ constants; handlerRole sets it from each REQUEST_GET reply, and the
     * options menu and the grid dialog branch on it.
     */
    private int mRole = 0;
    private static final int ROLE_INIT = 0;
    private static final int ROLE_USER = 1;
    private static final int ROLE_ADMIN = 2;
    private static final int ROLE_CREATOR = 3;

    //广播
    private static final int REQUEST_GET_BROADCASTS = 103;
    /**
     * Passed to BroadcastActivity. It is true only when the global ClubConstant switch is on and
     * the viewer has joined as creator or admin, or after a join reply for a group that is not
     * waiting for audit.
     */
    boolean adminBroadcastFlag;

    private static final int REQUEST_ACTION_QUIT = 104;
    private static final int REQUEST_CANCEL_GROUP = 105;
    private static final int REQUEST_JOIN_GROUP = 107;
    /**
     * Only replies carrying this id move the footer state and the paging fields.
     */
    private static final int REQUEST_LIST_TOPIC = 119;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBroadcastEvent(NewBroadcastEvent event) {
        // Asks again for just the newest broadcast with no anchor and page size 1, the same query
        // the REQUEST_GET path sends, so the header row shows the new item.
        listBroadcasts(mGroupId, BroadcastOwnerType.GROUP.getCode(), null, 1);
    }

    /**
     * Resets paging to the first page. The footer goes back to Idle so loadData is not blocked,
     * the anchor is cleared, and the adapter is set on the list again because emptyCheck may have
     * removed it with setAdapter(null).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPostEvent(NewPostEvent event) {
        ListViewUtils.smoothScrollListViewToTop(mListView);
        if (null == mLoadingFooter) {
        } else {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }
        mPageAnchor = null;
        mHasNext = true;
        if (null == mListView) {
        } else {
            if (null == mAdapter) {
            } else {
                // Without setting the adapter again, a list emptied by emptyCheck would stay blank
                // even after new rows arrive in the cursor.
                mListView.setAdapter(mAdapter);
            }
        }
        // listTopic reads the forum id from mGroupDTO, so this request needs the group reply to
        // have arrived.
        loadData();
    }

    //刷新本个俱乐部信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMyClubEvent event) {
        // This activity posts the event with isDelete true after leaving or cancelling an
        // application; a true flag closes the screen, and a false flag fetches the group again so
        // the header and role are rebuilt.
        if (!event.isDelete) {
            getGroup(mGroupId);
        } else {
            finish();
        }
    }

    //刷新所有俱乐部信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAllClubEvent event) {
        // Any RefreshAllClubEvent disables the join button with the joined label; the event
        // carries no group id, so the change is not limited to one club.
        if (null == mTvJoin) {

        } else {
            mTvJoin.setEnabled(false);
            mTvJoin.setText("已加入");
        }
    }

    public static void actionActivity(Context context, Long groupId) {
        // The id goes in as a Serializable Long under group_id, which onCreate reads back with a
        // cast; a caller that passes null produces a null mGroupId.
        Intent intent = new Intent(context, ClubDetailActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_detail);
        // Registered before any request starts, so events posted while the group loads are
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // initView must run before initListener and before getGroup, because both work on the
        // views it looks up and the REST reply writes into them.
        initView();

        initListener();

        Intent intent = getIntent();
        // A missing extra gives null, which is passed to getGroup unchanged.
        mGroupId = (Long) intent.getSerializableExtra("group_id");

        getGroup(mGroupId);
    }

    /**
     * Maps the group's membership into one role value; creator is tested before admin and admin
     * before user, so a creator who also counts as admin is always ROLE_CREATOR. A null group or
     * no match gives ROLE_INIT.
     */
    private void handlerRole(GroupDTO groupDTO) {
        if (null == groupDTO) {
            mRole = ROLE_INIT;
        } else {
            if (ClubHelper.isCreator(groupDTO)) {
                mRole = ROLE_CREATOR;
            } else if (ClubHelper.isAdmin(groupDTO)) {
                mRole = ROLE_ADMIN;
            } else if (ClubHelper.isUser(groupDTO)) {
                mRole = ROLE_USER;
            } else {
                mRole = ROLE_INIT;
            }
        }
    }

    private void initListener() {
        // All three floating buttons share mMildClickListener, which tells them apart by view id.
        findViewById(R.id.fab_activity).setOnClickListener(mMildClickListener);
        findViewById(R.id.fab_vote).setOnClickListener(mMildClickListener);
        findViewById(R.id.fab_topic).setOnClickListener(mMildClickListener);
    }

    private void initView() {
        mFloatingActionsMenu = (FloatingActionMenu) findViewById(R.id.floating_actions_menu);
        // A touch outside the expanded floating menu closes it.
        mFloatingActionsMenu.setClosedOnTouchOutside(true);

        // empty
        mListView = (ListView) findViewById(R.id.list_shots);
        mEmptyView = (LinearLayout) findViewById(R.id.layout_empty);
        mEmptyImg = (ImageView) findViewById(R.id.img_empty_post);
        mEmtyTv = (TextView) findViewById(R.id.tv_hint);

        // Inflated with a null parent, so the root's layout attributes are not applied and the
        // list gives the header default list layout params when it is added.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_club_detail_list_header, null);
        mImgLogo = (NetworkImageView) mHeaderView.findViewById(R.id.img_logo);
        mTvName = (TextView) mHeaderView.findViewById(R.id.tv_name);
        mTvDesc = (TextView) mHeaderView.findViewById(R.id.tv_desc);
        mTvJoin = (TextView) mHeaderView.findViewById(R.id.tv_join);
        mLayoutMember = (LinearLayout) mHeaderView.findViewById(R.id.layout_member);
        mTvMember = (TextView) mHeaderView.findViewById(R.id.tv_member);
        mImgMemberArrow = (ImageView) mHeaderView.findViewById(R.id.img_member_arrow);
        mTvBroadcastCreateTime = (TextView) mHeaderView.findViewById(R.id.tv_broadcast_create_time);
        mTvBroadcastContent = (TextView) mHeaderView.findViewById(R.id.tv_broadcast_content);
        mBroadcastLine = mHeaderView.findViewById(R.id.broadcast_line);
        mTvPostCount = (TextView) mHeaderView.findViewById(R.id.tv_post_count);
        mBroadcastContainer = (RelativeLayout) mHeaderView.findViewById(R.id.broadcast_container);
        mLayoutBroadcast = (LinearLayout) mHeaderView.findViewById(R.id.layout_broadcast);

        prepare();

        mAdapter = new PostAdapter(this, handler, mListView);
        // The footer's state (Idle, Loading, TheEnd, Error) acts as the paging state machine for
        // the whole screen, not only as a visual indicator.
        mLoadingFooter = new LoadingFooter(this);
        // The footer row counts in totalItemCount, which onScroll subtracts when it decides
        // whether the list holds real rows.
        mListView.addFooterView(mLoadingFooter.getView());
        // The observer runs emptyCheck on every change the adapter reports, so the empty view
        // follows the rows that are loaded.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mAdapter.noTargetDisplay(true);
        mAdapter.noDelete(false);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        // Item clicks and scroll events both come back to this activity through the interfaces it
        // implements.
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // Paging starts clean: Idle footer, no anchor, and more pages assumed until the first
        // reply says otherwise.
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mPageAnchor = null;
        mHasNext = true;

        // Join, member list and broadcast views sit in the header, so their listeners are set on
        // views found in mHeaderView.
        mTvJoin.setOnClickListener(mMildClickListener);
        mLayoutMember.setOnClickListener(mMildClickListener);
        mBroadcastContainer.setOnClickListener(mMildClickListener);
        mLayoutBroadcast.setOnClickListener(mMildClickListener);

        // The header is added last, after the adapter and footer; list positions therefore start
        // with this header row, which onItemClick accounts for.
        mListView.addHeaderView(mHeaderView);

    }

    /**
     * Starts the cursor loader over cached posts and watches the post cache URI so later writes
     * restart the loader. It runs only from the REQUEST_GET success path where content is allowed,
     * and must run after mGroupDTO is set, because onCreateLoader reads it through generateApiKey.
     */
    private void initData() {
        // Loader id 0 is the only loader here; onContentDirty restarts the same id with this
        // activity as callbacks.
        getLoaderManager().initLoader(0, null, this);
        Uri[] uris = new Uri[]{CacheProvider.CacheUri.CONTENT_POST};
        // The notifier gets this activity both as context and as listener, and the object returned
        // by register is kept so onDestroy can unregister it.
        mObserver = new ChangeNotifier(this, uris, this).register();
    }

    /**
     * Must run before the PostAdapter is built in initView, because the adapter takes the handler
     * created here; if the order is swapped the adapter gets a null handler.
     */
    private void prepare() {
        // The player is fetched before the handler and adapter exist, so onPause and onDestroy can
        // stop it even when no post was loaded.
        mPlayVoice = TaltevoApp.getPlayVoice();

        // Requests raised from the post rows go through this activity's executeRequest and
        // progress dialog. Their replies get no handling here, since onComplete is empty and
        // onError returns false.
        handler = new PostHandler(this) {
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
            public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent,
                                         int requestFor) {
                // Only one pending listener is kept; a second request before the first returns
                // replaces it, and onActivityResult hands the result to whichever listener is
                // stored.
                mRequestForResultListener = listener;
                // The requestFor value becomes the request code, which onActivityResult passes
                // back to the stored listener unchanged.
                startActivityForResult(intent, requestFor);
            }
        };

    }

    //刷帖子
    private void loadData() {
        // Skips the request while the footer is Loading, TheEnd or Error. This is the only guard
        // against duplicate page requests, and in Error state scrolling will not retry.
        if (mLoadingFooter.getState() == LoadingFooter.State.Idle) {
            // Reached from onNewPostEvent, the REQUEST_GET content branch and onScroll, each after
            // the footer state has been checked here.
            listTopic();
        }
    }

    //帖子网络请求
    private void listTopic() {
        // mGroupDTO must already be loaded; every caller runs after the REQUEST_GET response.
        // mPageAnchor is null for the first page and holds the server's next anchor after that.
        ListTopicCommand cmd = new ListTopicCommand();
        cmd.setPageAnchor(mPageAnchor);
        cmd.setForumId(mGroupDTO.getOwningForumId());
        // Visibility ALL and the current community id complete the query; generateApiKey builds a
        // command with the same four fields.
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        ListTopicsRequest request = new ListTopicsRequest(this, cmd);
        // The REQUEST_LIST_TOPIC id is what makes onRestStateChanged switch the footer to Loading
        // while this request runs.
        request.setId(REQUEST_LIST_TOPIC);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //帖子缓存查询用的apiKey
    private String generateApiKey() {
        // Builds the same command listTopic sends but never executes it; the only output is the
        // key ListTopicsRequest derives from these fields, which the loader uses to filter the
        // post cache. If the two commands differ, the loader and the topic request work with
        // different keys.
        ListTopicCommand cmd = new ListTopicCommand();
        cmd.setPageAnchor(mPageAnchor);
        cmd.setForumId(mGroupDTO.getOwningForumId());
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        ListTopicsRequest request = new ListTopicsRequest(this, cmd);
        // Because mPageAnchor is part of the command, the key reflects the anchor value at the
        // moment the loader is created or restarted.
        return request.getApiKey();
    }

    //获取广播
    private void listBroadcasts(Long ownerId, String ownerType, Long pageAnchor, Integer pageSize) {
        // Every call in this class passes this group's id, the group owner-type code, a null
        // anchor and page size 1.
        ListBroadcastsCommand cmd = new ListBroadcastsCommand();
        cmd.setOwnerId(ownerId);
        cmd.setOwnerType(ownerType);
        cmd.setPageAnchor(pageAnchor);
        cmd.setPageSize(pageSize);
        ListBroadcastsRequest request = new ListBroadcastsRequest(this, cmd);
        // Replies are handled in the REQUEST_GET_BROADCASTS branch, which fills or hides the
        // header broadcast row.
        request.setId(REQUEST_GET_BROADCASTS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //获取本俱乐部信息
    private void getGroup(Long groupId) {
        // Called from onCreate, from RefreshMyClubEvent and after a join when the user already had
        // clubs; every reply lands in the REQUEST_GET branch, which rebuilds header, role and
        // menu.
        GetGroupCommand cmd = new GetGroupCommand();
        cmd.setGroupId(groupId);
        GetRequest request = new GetRequest(this, cmd);
        request.setId(REQUEST_GET);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Rebuilt on every invalidateOptionsMenu. Settings is shown only to a creator whose group is
     * not waiting for audit; "more" is always shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps items from being added twice when invalidateOptionsMenu
        // rebuilds the menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_club_setting, menu);

        MenuItem itemSettings = menu.findItem(R.id.menu_settings);
        MenuItem itemMore = menu.findItem(R.id.menu_more);

        itemMore.setVisible(true);
        // For example, a member with ROLE_USER sees only "more", while a creator of an audited
        // group sees settings and "more".
        switch (mRole) {
            case ROLE_INIT:
                itemSettings.setVisible(false);
                break;
            case ROLE_USER:
            case ROLE_ADMIN:
                itemSettings.setVisible(false);
                break;
            case ROLE_CREATOR:
                if (ClubHelper.isWaitForAudit(mGroupDTO)) {
                    itemSettings.setVisible(false);
                } else {
                    itemSettings.setVisible(true);
                }
                break;
            default:
                itemSettings.setVisible(false);
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                // The DTO is serialized with GsonHelper at tap time, so the settings screen
                // receives the fields from the latest REQUEST_GET reply.
                String json = GsonHelper.toJson(mGroupDTO);
                ClubSettingActivity.actionActivity(this, json);
                break;

            case R.id.menu_more:
                // A creator whose group is still under audit only gets the cancel-application
                // list. Every other case gets the share/action grid.
                if (mRole != ROLE_CREATOR) {
                    initBottomGridDialog();
                } else {
                    if (ClubHelper.isWaitForAudit(mGroupDTO)) {
                        initBottomListDialog();
                    } else {
                        initBottomGridDialog();
                    }
                }

                break;
            default:
                handled = super.onOptionsItemMildSelected(item);
                break;
        }
        return handled;
    }

    //退出俱乐部
    private void leave(GroupDTO groupDTO) {
        // A null group means no reply has arrived yet, so nothing is sent and no progress dialog
        // opens.
        if (groupDTO == null) {
            return;
        }
        // The progress dialog is closed in both the success and error handling for
        // REQUEST_ACTION_QUIT.
        showProgress("操作中...");
        LeaveGroupCommand cmd = new LeaveGroupCommand();
        cmd.setGroupId(groupDTO.getId());
        LeaveRequest request = new LeaveRequest(this, cmd, groupDTO);
        request.setId(REQUEST_ACTION_QUIT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //取消加入申请
    private void cancelGroupRequest(Long groupId) {
        // On success the reply branch posts RefreshMyClubEvent(true) and closes the screen; a
        // failure goes to onRestError, which does nothing for this id.
        CancelGroupRequestCommand cmd = new CancelGroupRequestCommand();
        cmd.setGroupId(groupId);
        CancelGroupRequest request = new CancelGroupRequest(this, cmd);
        request.setId(REQUEST_CANCEL_GROUP);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void initBottomGridDialog() {
        // Ids 2 and 3 are matched by the quit and report cases of the click switch below.
        Item quit = new Item(2, R.drawable.selector_logo_quit, "退出");
        Item report = new Item(3, R.drawable.selector_logo_report, "举报");

        final ShareHelper shareHelper = new ShareHelper();
        ArrayList<Column> columns = new ArrayList<>();
        Column shareColumn = new Column();
        shareColumn.setTitle("分享");
        // Share targets come from ShareHelper, and their ids fall to the default branch of the
        // click switch.
        shareColumn.setItems(shareHelper.shareItems(false, false));
        // Grid columns by role. An audited creator gets share only; a creator still under audit
        // gets no columns here. Members and admins get share plus quit and report. Everyone else
        // gets share plus report.
        switch (mRole) {
            // Example: a ROLE_USER viewer gets two columns, share and then quit plus report; a
            // ROLE_INIT visitor gets share and a column with report only.
            case ROLE_CREATOR:
                if (ClubHelper.isWaitForAudit(mGroupDTO)) {

                } else {
                    columns.add(shareColumn);
                }
                break;
            case ROLE_USER:
            case ROLE_ADMIN:
                columns.add(shareColumn);
                Column actionColumn = new Column();
                ArrayList<Item> actionItems = new ArrayList<>();
                actionItems.add(quit);
                actionItems.add(report);
                actionColumn.setItems(actionItems);
                columns.add(actionColumn);
                break;
            case ROLE_INIT:
            default:
                columns.add(shareColumn);
                actionColumn = new Column();
                actionItems = new ArrayList<>();
                actionItems.add(report);
                actionColumn.setItems(actionItems);
                columns.add(actionColumn);
                break;
        }

        // The grid is rebuilt for each tap on "more", so the columns always follow the current
        // mRole and audit state.
        BottomGridDialog dialog = new BottomGridDialog(ClubDetailActivity.this, columns,
                new BottomGridDialog.BottomGridItemClickListener() {
                    @Override
                    public void onClick(int itemId) {
                        switch (itemId) {
                            // -100 closes the dialog without any action. Ids 1 to 3 are handled
                            // here, and every other id is treated as a share target from
                            // ShareHelper.
                            case -100:
                                break;
                            case 1: // 邀请
                                if (mGroupDTO == null) {
                                    break;
                                }

                                GroupDetailActionData actionData = new GroupDetailActionData();
                                actionData.setGroupId(mGroupDTO.getId());
                                actionData.setPrivateFlag(mGroupDTO.getPrivateFlag());
                                actionData.setInviterId(LocalPreferences.getUid(ClubDetailActivity.this));
                                QRCodePreviewActivity.action(ClubDetailActivity.this, mGroupDTO.getName(),
                                        mGroupDTO.getAvatarUrl(), "", null, ActionType.GROUP_DETAILS.getCode(),
                                        actionData.toString());
                                break;
                            case 2:// 退出
                                // Leaving needs a confirmation; only the positive button calls
                                // leave, and cancel closes the dialog with no request.
                                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(
                                        ClubDetailActivity.this).setTitle(R.string.dialog_title_hint).setMessage("确定退出？")
                                        .setNegativeButton(R.string.dialog_cancel_button_text, null)
                                        .setPositiveButton(R.string.dialog_ok_button_text,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        leave(mGroupDTO);
                                                    }
                                                }).create();
                                dialog.show();
                                break;
                            case 3:// 举报
                                if (mGroupDTO == null) {
                                    break;
                                }
                                // The report targets the group's id with the forum target type
                                // from ReportConstant.
                                ReportActivity.actionActivity(ClubDetailActivity.this, ReportConstant.FEEDBACK_TYPE_REPORT,
                                        ReportConstant.TARGET_TYPE_FORUM, mGroupDTO.getId());
                                break;
                            default:
                                if (mGroupDTO == null) {
                                    break;
                                }
                                // getId().intValue() narrows the long group id, so ids above
                                // Integer.MAX_VALUE wrap to another value.
                                shareHelper.share(ClubDetailActivity.this, itemId, mGroupDTO.getId().intValue(), null,
                                        mGroupDTO.getName(), mGroupDTO.getDescription(), mGroupDTO.getShareUrl() + "Android_Acme", "", true);
                                break;
                        }
                    }
                }
        );
        dialog.show();
    }

    private void initBottomListDialog() {
        ArrayList<BottomDialogItem> items = new ArrayList<>();
        // The single item has id 1, the only id the listener reacts to.
        items.add(new BottomDialogItem(1, "取消申请", BottomDialogItem.ItemStyle.STYLE_RED));
        BottomDialog dialog = new BottomDialog(this, items, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                switch (item.id) {
                    case 1://取消申请
                        new AlertDialog.Builder(ClubDetailActivity.this)
                                .setTitle(R.string.dialog_title_hint)
                                .setMessage("确定取消申请？")
                                .setNegativeButton(R.string.dialog_cancel_button_text, null)
                                .setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Uses mGroupId from the intent, so the cancel request
                                        // does not read the DTO.
                                        cancelGroupRequest(mGroupId);
                                    }
                                })
                                .create()
                                .show();
                        break;

                    default:
                        break;
                }
            }
        });

        dialog.show();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_GET: // 获取俱乐部
                // The cast relies on the GetRequest reply type; the REQUEST_GET id is only set on
                // GetRequest in this class.
                GetRestResponse getRestResponse = (GetRestResponse) response;
                // Every later branch dereferences mGroupDTO, and the role and options menu are
                // recomputed from it, so each reload through getGroup refreshes the whole header
                // and the menu.
                mGroupDTO = getRestResponse.getResponse();
                // The screen title follows the group name on every reload.
                setTitle(mGroupDTO.getName());
                handlerRole(mGroupDTO);
                invalidateOptionsMenu();

                RequestManager.applyPortrait(mImgLogo, mGroupDTO.getAvatarUrl());
                // An empty name or description leaves the earlier text in place; non-empty values
                // are parsed as HTML before display.
                if (TextUtils.isEmpty(mGroupDTO.getName())) {
                } else {
                    mTvName.setText(Html.fromHtml(mGroupDTO.getName()));
                }
                if (TextUtils.isEmpty(mGroupDTO.getDescription())) {
                } else {
                    mTvDesc.setText(Html.fromHtml(mGroupDTO.getDescription()));
                }
                // For example, a member count of 12 shows 成员（12）.
                mTvMember.setText("成员（" + mGroupDTO.getMemberCount() + "）");

                // A visitor who has not joined a group that needs verification, or a creator still
                // under audit, gets no broadcast or topic requests. The footer is set to TheEnd so
                // scrolling never triggers loadData, which would otherwise dereference an unloaded
                // list.
                if ((!ClubHelper.isJoined(mGroupDTO) && ClubHelper.isNeedVerify(mGroupDTO))
                        || (ClubHelper.isCreator(mGroupDTO) && ClubHelper.isWaitForAudit(mGroupDTO))) {
                    //需验证未加入或等待审核，不执行无效查询操作
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                    // Inside the blocked case, audit waiting hides the join, broadcast, post count
                    // and floating controls and shows the waiting label. Otherwise the viewer is a
                    // non-member of a group that needs verification and sees the no-access empty
                    // view instead.
                    if (ClubHelper.isWaitForAudit(mGroupDTO)) {
                        findViewById(R.id.tv_waiting_for_approving).setVisibility(View.VISIBLE);
                        mTvJoin.setVisibility(View.GONE);
                        mLayoutMember.setClickable(false);
                        mImgMemberArrow.setVisibility(View.GONE);
                        mBroadcastContainer.setVisibility(View.GONE);
                        mTvPostCount.setVisibility(View.GONE);
                        mFloatingActionsMenu.setVisibility(View.GONE);
                        mBroadcastLine.setVisibility(View.GONE);
                    } else {
                        /**
                         * 未加入成员不允许访问内容
                         */
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyImg.setImageResource(R.drawable.img_no_access);
                        mEmtyTv.setText("内容仅对已加入成员开放");
                        /**设置listview撑开以达到头部固定底部listview跟随滑动，不依赖notifydatasetchanage来重新布局*/
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                        // This uses the header's current height; if the header has not been laid
                        // out yet, getHeight() returns 0.
                        layoutParams.height = mHeaderView.getHeight();
                        mListView.setLayoutParams(layoutParams);
                    }
                } else {
                    //加载公告和帖子
                    mEmptyImg.setImageResource(R.drawable.img_loading_success_but_empty);
                    mEmtyTv.setText("这里还没有内容");
                    // The page size is 1 because only the newest broadcast is shown in the header.
                    listBroadcasts(mGroupId, BroadcastOwnerType.GROUP.getCode(), null, 1);
                    // initData comes after mGroupDTO is set because the loader's selection is
                    // built from its forum id; loadData then asks for the first page with the
                    // anchor reset in initView.
                    initData();
                    loadData();
                }

                //初始化“加入”按钮状态、悬浮按钮状态等关联变量
                do {
                    if (ClubHelper.isJoined(mGroupDTO)) {
                        mTvJoin.setText(R.string.subscribed);
                        mTvJoin.setEnabled(false);

                        ELog.d(TAG, "是否加入为管理员或创建者：" + ((ClubHelper.isAdmin(mGroupDTO)
                                || ClubHelper.isCreator(mGroupDTO)) ? true : false));
                        if (ClubHelper.isAdmin(mGroupDTO)
                                || ClubHelper.isCreator(mGroupDTO)) {
                            //管理者或创建者
                        } else {
                            //普通成员
                            ELog.d(TAG, "是否能发帖：" + ClubConstant.memberPostFlag);
                            // memberPostFlag is a static switch shared across screens; the join
                            // reply sets it to true.
                            if (ClubConstant.memberPostFlag) {
                                mFloatingActionsMenu.setVisibility(View.VISIBLE);
                            } else {
                                mFloatingActionsMenu.setVisibility(View.GONE);
                            }
                            break;
                        }
                        //管理者或创建者

                        if (ClubHelper.isWaitForAudit(mGroupDTO)) {
                            /**
                             * 申请中，不允许发帖。
                             */
                            mFloatingActionsMenu.setVisibility(View.GONE);
                            mImgMemberArrow.setVisibility(View.GONE);
                            mLayoutMember.setClickable(false);
                        } else {
                            mFloatingActionsMenu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Non-members get an enabled join button and no member-list access or
                        // posting buttons.
                        mTvJoin.setText(R.string.subscribe);
                        mTvJoin.setEnabled(true);
                        mFloatingActionsMenu.setVisibility(View.GONE);
                        mLayoutMember.setClickable(false);
                        mImgMemberArrow.setVisibility(View.GONE);
                    }
                } while (false);

                // 管理员/创建者，有公告
                adminBroadcastFlag = ClubConstant.adminBroadcastFlag ?
                        ClubHelper.isJoined(mGroupDTO) ?
                                ClubHelper.isCreator(mGroupDTO) ?
                                        true
                                        : ClubHelper.isAdmin(mGroupDTO) ?
                                        true
                                        : false
                                : false
                        : false;
                // adminBroadcastFlag above works as: global switch on, joined, and creator or
                // admin. For example, switch on, joined as admin gives true; switch on but not
                // joined gives false.
                break;
            case REQUEST_GET_BROADCASTS:
                ListBroadcastsRestResponse listBroadcastsRestResponse = (ListBroadcastsRestResponse) response;
                ListBroadcastsResponse listBroadcastsResponse = listBroadcastsRestResponse.getResponse();
                // CollectionUtils.isNotEmpty treats a null list as empty, so a missing broadcast
                // list also hides the row.
                if (CollectionUtils.isNotEmpty(listBroadcastsResponse.getBroadcasts())) {
                    List<BroadcastDTO> broadcastsList = listBroadcastsResponse.getBroadcasts();
                    BroadcastDTO broadcastDTO = broadcastsList.get(0);
                    // The response is expected newest first; only element 0 is displayed.
                    mTvBroadcastCreateTime.setText(DateUtils.formatTime(broadcastDTO.getCreateTime().getTime(), this));
                    mTvBroadcastContent.setText(broadcastDTO.getContent());
                    mLayoutBroadcast.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBroadcast.setVisibility(View.GONE);
                }
                break;
            case REQUEST_ACTION_QUIT:
                hideProgress();
                // A shared counter of joined clubs. Leaving the last club drops it to 0 and either
                // opens the all-clubs screen (enterType 1) or flags the launchpad. Any other count
                // is left unchanged.
                if (ClubConstant.MY_CLUB_COUNT == 1) {
                    ClubConstant.MY_CLUB_COUNT--;
                    if (ClubConstant.enterType == 1) {
                        AllClubActivity.actionActivity(this);
                    } else {
                        ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW = 2;
                    }
                } else {

                }
                // Both refresh events are posted before finish so the club lists update; this
                // screen's own RefreshMyClubEvent subscriber sees isDelete true as well.
                EventBus.getDefault().post(new RefreshMyClubEvent(true));
                EventBus.getDefault().post(new RefreshAllClubEvent());
                finish();
                break;
            case REQUEST_CANCEL_GROUP:
                // Cancelling an application posts only the my-club refresh, not the all-clubs one,
                // before closing.
                EventBus.getDefault().post(new RefreshMyClubEvent(true));
                finish();
                break;
            case REQUEST_JOIN_GROUP:
                // The status is set to active locally before the checks below. The audit check
                // then reads this updated DTO, not a fresh one from the server.
                mGroupDTO.setMemberStatus(GroupMemberStatus.ACTIVE.getCode());
                if (!ClubHelper.isWaitForAudit(mGroupDTO)) {
                    // This sets the global member-post switch, not a value held only for this
                    // group.
                    ClubConstant.memberPostFlag = true;
                    mFloatingActionsMenu.setVisibility(View.VISIBLE);
                    adminBroadcastFlag = true;
                } else {
                    //处于待审核状态
                }
                // The success toast and joined button state are applied whether or not the group
                // waits for audit.
                ToastManager.show(this, "加入成功");
                mTvJoin.setText(R.string.subscribed);
                mTvJoin.setEnabled(false);
                //刷新所有俱乐部
                EventBus.getDefault().post(new RefreshAllClubEvent());
                // Joining a first club sets the counter to 1 and leaves this screen. Otherwise the
                // group is fetched again so role, menu and content reflect the new membership.
                if (ClubConstant.MY_CLUB_COUNT == 0) {
                    // After this branch the activity finishes, so no getGroup reload runs for a
                    // first club.
                    ClubConstant.MY_CLUB_COUNT = 1;
                    if (ClubConstant.enterType == 1) {
                        ClubActivity.actionActivity(this);
                    } else {
                        ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW = 1;
                    }
                    finish();
                } else {
                    //刷新我个我的俱乐部
                    getGroup(mGroupId);
                }
                break;
            case REQUEST_LIST_TOPIC:
                // The count comes from the adapter's current cursor, which the loader fills
                // asynchronously, so it can lag behind the page just fetched.
                mTvPostCount.setText("帖子（" + mAdapter.getCount() + "）");
                // The next anchor and has-next flag are read from the request object after the
                // response is handled; when there is no next page the footer becomes TheEnd, which
                // stops further loads.
                mHasNext = ((ListTopicsRequest) request).isHasNext();
                // Example: a reply with hasNext true and next anchor 57 leaves the footer Idle,
                // and the next listTopic sends anchor 57; a reply with hasNext false sets TheEnd
                // and scrolling stops paging.
                mPageAnchor = ((ListTopicsRequest) request).getNextAnchor();
                if (!mHasNext) {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }

                // An empty page clears the cursor explicitly so emptyCheck sees a count of 0 and
                // shows the empty view.
                if (((ListTopicsRequest) request).isEmpty()) {
                    mAdapter.swapCursor(null);
                    emptyCheck();
                } else {
                }
                break;
            default:
                break;
        }
        // Every branch returns false; what that value means is decided by the request framework
        // that calls this method.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Topic errors set the footer to Error, and quit errors close the progress dialog.
        // Failures of the group, broadcast, join and cancel requests change nothing on screen.
        if (request.getId() != REQUEST_LIST_TOPIC) {
            if (request.getId() == REQUEST_ACTION_QUIT) {
                hideProgress();
            }
        } else {
            mLoadingFooter.setState(LoadingFooter.State.Error);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // State changes of requests other than the topic list are ignored, so loading the group or
        // broadcast never moves the footer.
        if (request.getId() != REQUEST_LIST_TOPIC) {

        } else {
            // RUNNING marks the footer as Loading, which blocks loadData and emptyCheck. On DONE
            // or QUIT it returns to Idle, and the complete/error callbacks may then set TheEnd or
            // Error.
            switch (restState) {
                case RUNNING:
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                    break;
                case QUIT:
                case DONE:
                    // QUIT and DONE are treated the same, so a stopped request frees the footer
                    // just as a finished one does.
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                    break;
            }
        }
    }

    //申请加入俱乐部
    final void requestToJoin(Long groupId, String requestText) {
        // Package-visible and final; within this class it is called only from the join button,
        // with empty request text.
        RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
        cmd.setGroupId(groupId);
        cmd.setRequestText(requestText);
        RequestToJoinRequest request = new RequestToJoinRequest(this, cmd);
        request.setId(REQUEST_JOIN_GROUP);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The key is concatenated directly into the selection, newest rows first.
        String where = "api_key = '" + generateApiKey() + "'";
        // Rows are read with PostCache.PROJECTION, so the adapter's cursor has that projection's
        // columns, ordered by create_time newest first.
        return new CursorLoader(this, CacheProvider.CacheUri.CONTENT_POST,
                PostCache.PROJECTION, where, null, "create_time DESC ");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks signature forwards to the typed overload with a cast.
        onLoadFinished(loader, (Cursor) data);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (null == mAdapter) {

        } else {
            // Each finished load replaces the adapter's cursor; the adapter can only be null
            // before initView has run.
            mAdapter.changeCursor(data);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (null == mAdapter) {

        } else {
            // On reset the adapter drops its cursor, because the loader is about to release the
            // data it returned.
            mAdapter.changeCursor(null);
        }

    }

    @Override
    public void onContentDirty(Uri uri) {
        // Reference comparison: this matches only when the notifier passes back the same Uri
        // instance that was registered.
        if (uri != CacheProvider.CacheUri.CONTENT_POST) {
        } else {
            // No restart while finishing, so a cache write during teardown does not start a new
            // query.
            if (isFinishing()) {
            } else {
                // Restarting calls onCreateLoader again, so the selection key picks up the current
                // mPageAnchor.
                getLoaderManager().restartLoader(0, null, this);
            }
        }
    }

    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_join:
                    // Groups that need verification go to a separate join form; open groups are
                    // joined at once with empty request text.
                    if (ClubHelper.isNeedVerify(mGroupDTO)) {
                        // The verification path leaves the join request to JoinActivity, which
                        // gets the group id.
                        JoinActivity.actionActivity(ClubDetailActivity.this, mGroupDTO.getId());
                    } else {
                        requestToJoin(mGroupId, "");
                    }
                    break;
                case R.id.layout_member:
                    // The member list opens only for joined viewers, and the viewer's member role
                    // is passed to MemberActivity as given by the DTO.
                    if (ClubHelper.isJoined(mGroupDTO)) {
                        MemberActivity.actionActivity(ClubDetailActivity.this, mGroupId, mGroupDTO.getMemberRole(), false);
                    }
                    break;
                case R.id.broadcast_container:
                case R.id.layout_broadcast:
                    // Both broadcast views open the same screen; adminBroadcastFlag is passed with
                    // whatever value the last group or join reply set.
                    BroadcastActivity.actionActivity(ClubDetailActivity.this, mGroupId, adminBroadcastFlag);
                    break;
                case R.id.fab_topic:
                    // A null owning forum id is sent as 0L, and the floating menu is closed after
                    // the editor is launched.
                    PostEditorActivity.actionActivity(ClubDetailActivity.this, PostCategory.GENERAL, mGroupDTO
                            .getOwningForumId() == null ? 0L : mGroupDTO.getOwningForumId(), 0L);
                    mFloatingActionsMenu.close(true);
                    break;
                case R.id.fab_vote:
                    PostEditorActivity.actionActivity(ClubDetailActivity.this, PostCategory.VOTE, mGroupDTO
                            .getOwningForumId() == null ? 0L : mGroupDTO.getOwningForumId(), 0L);
                    mFloatingActionsMenu.close(true);
                    break;
                case R.id.fab_activity:
                    // Activities are created against the same forum id as topics and votes, with
                    // 0L when the group has none.
                    AddActivityActivity.actionActivity(ClubDetailActivity.this, mGroupDTO
                            .getOwningForumId() == null ? 0L : mGroupDTO.getOwningForumId());
                    mFloatingActionsMenu.close(true);
                    break;
            }
        }

    };

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Runs on each adapter change, so a cursor swap after a page load rechecks the empty
            // view.
            emptyCheck();
        }

        @Override
        public void onInvalidated() {
            // Invalidation only runs the superclass behaviour; the empty view is left as it is.
            super.onInvalidated();
        }
    };

    /**
     * Skipped while finishing or while a page is loading, so an empty cursor seen in the middle of
     * a load does not flash the empty view.
     */
    final void emptyCheck() {
        if (isFinishing()) {
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        if (mAdapter.getCount() == 0) {
            // tv no post
            mListView.setAdapter(null);
            mEmptyView.setVisibility(View.VISIBLE);

            /**设置listview撑开以达到头部固定底部listview跟随滑动，不依赖notifydatasetchanage来重新布局*/
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.height = mHeaderView.getHeight();
            mListView.setLayoutParams(layoutParams);
        } else {
            // Rows present hide the empty view, including the no-access and waiting variants set
            // earlier.
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results go to a pending handler listener, and the listener is cleared before it
        // is called so it fires only once. Other results fall through to the superclass.
        if (resultCode == RESULT_OK && mRequestForResultListener != null) {
            RequestHandler.OnRequestForResultListener listener = mRequestForResultListener;
            mRequestForResultListener = null;
            // The request code and data reach the listener unchanged, so it can match them to the
            // request it made.
            listener.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Non-OK results, or results with no pending listener, are left to the base activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        if (null == mPlayVoice) {

        } else {
            // Stopping on pause keeps a voice clip from playing while the screen is not in front.
            mPlayVoice.stopPlay();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Release order is voice player, cache notifier, adapter observer, then EventBus;
        // mObserver is null when initData never ran because the viewer had no content access.
        if (null == mPlayVoice) {

        } else {
            mPlayVoice.quit();
            mPlayVoice = null;
        }

        if (null == mObserver) {

        } else {
            mObserver.unregister();
            mObserver = null;
        }


        if (null == mAdapter) {

        } else {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling leaves the flag unchanged, so a fling that follows a drag can still trigger a
        // page.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                mIsUserOperation = true;
                break;
            case SCROLL_STATE_IDLE:
                mIsUserOperation = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging reacts only to scrolls the user drags; list movement from layout changes or
        // programmatic scrolling is ignored.
        if (!mIsUserOperation) {
            return;
        }
        // Any user scroll closes the floating menu before paging is considered.
        mFloatingActionsMenu.close(true);
        // Loading and TheEnd skip paging; Idle and Error fall through to the end-of-list test,
        // where loadData still refuses Error. Example: header, footer and 20 rows give
        // totalItemCount 22; with firstVisibleItem 15 and 7 visible rows the sum is 22, so the end
        // is reached and one page is asked for.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
        } else if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {

        } else {
            // A page is requested only when the last row is visible, the list holds more than the
            // header and footer, and the adapter has rows. The flag is cleared so one drag
            // triggers one load.
            if (firstVisibleItem + visibleItemCount < totalItemCount) {

            } else if (totalItemCount == 0) {

            } else if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
            } else if (mAdapter.getCount() <= 0) {

            } else {
                mIsUserOperation = false;
                loadData();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions include the header, so getItemAtPosition is used rather than the adapter
        // position; header and footer rows give null and are ignored.
        Post post = (Post) (mListView == null ? null : mListView.getItemAtPosition(position));
        if (post == null) {
            return;
        }
        // The post's DTO goes to ForumHelper, which opens the detail screen for it.
        ForumHelper.gotoDetail(this, post.getPostDTO());
    }
}
