/*
 * Shows a public group's profile and lets the user join, apply for or resign the admin role,
 * suggest posts, open the group forum, or leave. onViewCreated reads the group id from the host
 * intent, reads the cached group, and requests fresh details. The detail response sets a
 * provisional role in mRole, renders, and then requests the admin-request status, which settles
 * the final role through setApplyStatus. Every request goes through onRestComplete, onRestError
 * and onRestStateChanged, which branch on the NET_JOB ids. mGroupDto and mRole drive the buttons,
 * the role-dependent options popup, and a local broadcast sent after joining or leaving.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.report.ReportAcitvity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.GetAdminRoleStatusRequest;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.LeaveRequest;
import com.taltevo.android.rest.group.RequestToBeAdminRequest;
import com.taltevo.android.rest.group.RequestToJoinRequest;
import com.taltevo.android.rest.group.ResignAdminRoleRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.LongRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.group.GetAdminRoleStatusCommand;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.GroupOpRequestStatus;
import com.taltevo.rest.group.LeaveGroupCommand;
import com.taltevo.rest.group.RequestAdminRoleCommand;
import com.taltevo.rest.group.RequestToJoinGroupCommand;
import com.taltevo.rest.group.ResignAdminRoleCommand;
import com.taltevo.rest.launchpad.ActionType;

import java.util.ArrayList;

/**
 * Acts as its own click listener, as the REST callback for every request it sends, and as the
 * retry listener of its loading scene.
 */
public class PublicGroupInfoFragment extends BaseFragment implements View.OnClickListener, RestCallback, UiSceneView.OnUiSceneRetryListener {

    /**
     * These intent extra keys are read back by parseArguments from the host activity's intent, not
     * from fragment arguments.
     */
    private static final String KEY_PUC_ID = "key_puc_id";
    private static final String KEY_ACTION_FROM_FORUM = "key_action_from_forum";

    /**
     * True only when launched through actionFromForum; a quick-look click then closes this screen
     * instead of opening the forum.
     */
    private boolean mActionFromForum;

    private ScrollView mContentView;

    private CircleImageView imgAvatar;
    private LinearLayout layoutManagers;
    private Button btnSubscribe;
    private Button btnApply;
    private Button btnSuggest;
    private TextView tvSubscribedCount;

    private TextView tvDisplayName;
    private TextView tvRole;
    private TextView tvDesc;

    /**
     * Wraps mContentView to show loading, failed or success states; tapping retry calls
     * onUiSceneRetry.
     */
    private UiSceneView mUiSceneView;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView.
     */
    private ChangeNotifier mNotifier;

    /**
     * Group id taken from the launch intent; it is 0 when the extra is absent.
     */
    private long mUcId;
    /**
     * Starts as the cached entry, which may be null. Each detail response whose envelope is
     * non-null replaces it, even with a null body.
     */
    private GroupDTO mGroupDto;

    // 0: none, 1: member, 2: manager, 3: creator
    private int mRole = 0;
    /**
     * Written only after a successful admin application, and then passed straight to
     * setApplyStatus.
     */
    private int mApplyStatus = GroupOpRequestStatus.NONE.getCode();

    /**
     * Each request is tagged with one of these ids so the callbacks can tell them apart, so the
     * values must stay distinct.
     */
    private static final int NET_JOB_SUBSCRIBE = 1;
    private static final int NET_JOB_UNSUBSCRIBE = 2;
    private static final int NET_JOB_GET_DETAIL = 3;
    private static final int NET_JOB_APPLY_MANAGER = 4;
    private static final int NET_JOB_QUIT_MANAGER = 5;
    private static final int NET_JOB_APPLY_STATUS = 6;

    /**
     * Ids of the popup items built in showOptionMenu and matched in onOptionClickListener.
     */
    private static final int OPTION_MENU_QR_CODE = 0x01;
    private static final int OPTION_MENU_REPORT = 0x02;
    private static final int OPTION_MENU_QUIT_MANAGER = 0x03;
    private static final int OPTION_MENU_UNSUBSCRIBE = 0x04;

    /**
     * Starts FragmentLaunch with this class's name and the group id as extras.
     */
    public static void action(Context context, long ucId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PublicGroupInfoFragment.class.getName());
        intent.putExtra(KEY_PUC_ID, ucId);
        context.startActivity(intent);
    }

    /**
     * Same as action, but also sets the from-forum flag, which changes how the quick-look click
     * behaves.
     */
    public static void actionFromForum(Context context, long ucId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PublicGroupInfoFragment.class.getName());
        intent.putExtra(KEY_PUC_ID, ucId);
        intent.putExtra(KEY_ACTION_FROM_FORUM, true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the menu_more entry that opens
        // the popup never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and ids are looked up by name through Res at runtime. The root is cast to
        // ViewGroup because the scene view is appended to it below.
        ViewGroup contentView = (ViewGroup) inflater.inflate(Res.layout(getActivity(), "fragment_uc_info"), container, false);

        mContentView = (ScrollView) contentView.findViewById(Res.id(getActivity(), "layout_content"));

        imgAvatar = (CircleImageView) contentView.findViewById(Res.id(getActivity(), "img_avatar"));
        tvDisplayName = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_display_name"));
        tvRole = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_role"));
        tvDesc = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_desc"));
        tvSubscribedCount = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_subscribed_count"));

        btnSubscribe = (Button) contentView.findViewById(Res.id(getActivity(), "btn_subscribe"));
        btnApply = (Button) contentView.findViewById(Res.id(getActivity(), "btn_apply"));
        btnSuggest = (Button) contentView.findViewById(Res.id(getActivity(), "btn_suggest"));

        layoutManagers = (LinearLayout) contentView.findViewById(Res.id(getActivity(), "layout_managers"));

        imgAvatar.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnSuggest.setOnClickListener(this);
        layoutManagers.setOnClickListener(this);

        contentView.findViewById(Res.id(getActivity(), "layout_quick_look")).setOnClickListener(this);
        contentView.findViewById(Res.id(getActivity(), "layout_subscribed_count")).setOnClickListener(this);

        // The scene view is built around the scroll content. Its own view, when present, is added
        // to the root so loading and failure states can cover the content.
        mUiSceneView = new UiSceneView(getActivity(), mContentView);
        mUiSceneView.setOnRetryListener(this);

        if (mUiSceneView.getView() != null) {
            contentView.addView(mUiSceneView.getView());
        }

        return contentView;
    }

    private View rightAnchorView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchor passed to showAtLocation in showOptionMenu. It is looked up once the activity
        // exists.
        rightAnchorView = findViewById(Res.id(getActivity(), "helper_right"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // parseArguments must run first, because it sets mUcId, which initData uses for the cache
        // lookup and the detail request.
        parseArguments();
        initData();

        // When the group content URI turns dirty, only the admin-request status is fetched again,
        // not the group details. The isAdded check skips notifications that arrive while the
        // fragment is detached.
        mNotifier = new ChangeNotifier(getActivity(), CacheProvider.CacheUri.CONTENT_NGROUP, new ChangeNotifier.ContentListener() {
            @Override
            public void onContentDirty(Uri uri) {
                if (isAdded()) {
                    getApplyStatus(mUcId);
                }
            }
        }).register();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_pnc_info"), menu);
    }

    /**
     * Only menu_more is acted on, but true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == Res.id(getActivity(), "menu_more")) {
            callOptions();
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mNotifier != null)
            mNotifier.unregister();
    }

    private void parseArguments() {
        // The extras are read from the hosting activity's intent; a missing id yields 0 and a
        // missing flag yields false.
        mUcId = getActivity().getIntent().getLongExtra(KEY_PUC_ID, 0);
        mActionFromForum = getActivity().getIntent().getBooleanExtra(KEY_ACTION_FROM_FORUM, false);
    }

    private void initData() {
        // The cached copy is not rendered here. Until the detail response replaces it, it only
        // serves clicks such as join and quick look.
        mGroupDto = GroupCacheSupport.getByGroupId(getActivity(), mUcId);
        loadGroupInfo(mUcId);
    }

    /**
     * Sets a provisional role. Creator is 3, active member is 1, and everything else, including a
     * null group, is 0. It never produces 2; only setApplyStatus raises a member to manager.
     */
    private void handlerRole(GroupDTO group) {
        if (group == null) {
            mRole = 0;
        } else {
            // The creator test comes first. A creator who is also an active member therefore gets
            // 3, not 1.
            if (group.getCreatorUid() != null && group.getCreatorUid() == LocalPreferences.getUid(getActivity())) {
                mRole = 3;
            } else {
                if (group.getMemberStatus() != null && group.getMemberStatus() == GroupMemberStatus.ACTIVE.getCode()) {
                    mRole = 1;
                } else {
                    mRole = 0;
                }
            }
        }
    }

    /**
     * Fetches both the details and the status. The detail response also requests the status again,
     * so a retry ends up requesting it twice.
     */
    @Override
    public void onUiSceneRetry() {
        loadGroupInfo(mUcId);
        getApplyStatus(mUcId);
    }

    /**
     * Does nothing until mGroupDto is set. Name, description and count are written only when
     * present, so an empty value leaves the previous text on screen.
     */
    private void updateUI() {
        if (mGroupDto == null) {
            return;
        }

        //AVATAR
        RequestManager.applyPortrait(imgAvatar,
                Constant.BACKGROUNDS[(int) (mGroupDto.getId() % Constant.BACKGROUNDS.length)],
                Res.drawable(getActivity(), "default_avatar_forum_community_around"),
                mGroupDto.getAvatarUrl());

        //NAME
        if (!Utils.isNullString(mGroupDto.getName())) {
            // The group name is also used as the screen title.
            setTitle(mGroupDto.getName());
            tvDisplayName.setText(mGroupDto.getName());
        }

        //DESCRIPTION
        if (!Utils.isNullString(mGroupDto.getDescription())) {
            tvDesc.setText(mGroupDto.getDescription());
        }

        //SUBSCRIBED COUNT
        if (mGroupDto.getMemberCount() > 0) {
            // A count of zero or less leaves whatever text the count field already had.
            tvSubscribedCount.setText(String.valueOf(mGroupDto.getMemberCount()));
        }

        //STATUS
        boolean isSubscribed = (mGroupDto.getMemberStatus() != null && mGroupDto.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode());
        // Joined state comes straight from the member status, not from mRole. An active member
        // gets the join button hidden.
        setSubscribed(isSubscribed);

        //申请成为管理员按钮
        if (mRole == 1) {
            // The apply button is shown only for role 1. Its label and enabled state come from
            // setApplyStatus, and updateUI leaves them untouched.
            btnApply.setVisibility(View.VISIBLE);
        } else {
            btnApply.setVisibility(View.GONE);
        }

        //管理一览
        if (mRole == 3 || mRole == 2) {
            // The managers row, its divider and the role label appear only for creator (3) or
            // manager (2).
            layoutManagers.setVisibility(View.VISIBLE);
            findViewById(Res.id(getActivity(), "divider_managers")).setVisibility(View.VISIBLE);
            tvRole.setVisibility(View.VISIBLE);
        } else {
            layoutManagers.setVisibility(View.GONE);
            findViewById(Res.id(getActivity(), "divider_managers")).setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        }

        //建议
        setSuggestable(mRole == 1 || mRole == 2 || mRole == 3);

        // Refreshes the action-bar menu. The popup items are rebuilt from mRole each time the
        // popup is shown.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        // The view ids come from Res at runtime, not as constants, so they are resolved on each
        // click and compared in an if-chain instead of a switch.
        int id = v.getId();

        int imgAvatarId = Res.id(getActivity(), "img_avatar");
        int layoutQuickLookId = Res.id(getActivity(), "layout_quick_look");
        int layoutManageList = Res.id(getActivity(), "layout_managers");
        int btnSubscribeId = Res.id(getActivity(), "btn_subscribe");
        int btnApplyId = Res.id(getActivity(), "btn_apply");
        int imgSubscribedCountId = Res.id(getActivity(), "layout_subscribed_count");
        int btnSuggestId = Res.id(getActivity(), "btn_suggest");

        // Opens the image viewer with the group's avatar URL.
        if (id == imgAvatarId) {
            //查看大图
            ImageViewerActivity.activeActivity(getActivity(), mGroupDto.getAvatarUrl());
        } else if (id == layoutQuickLookId) {
            //快速查看
            if (mGroupDto != null) {
                // Three cases. Launched from the forum: finish and return to it. Active member:
                // open the full forum and finish. Otherwise: open the view-only forum and keep
                // this screen. A missing forum id is passed as 0.
                if (mActionFromForum) {
                    //如果是从论坛页进来，此页面是论坛页的子页面，所以点击可以直接关掉此页面
                    getActivity().finish();
                } else if (mGroupDto.getMemberStatus() != null && mGroupDto.getMemberStatus() == GroupMemberStatus.ACTIVE.getCode()) {
                    //如果不是从论坛页进来，并且已成为group成员，则进入公开群组论坛页
                    ForumActivity.actionActivity(getActivity(), mGroupDto.getOwningForumId() == null ? 0 : mGroupDto.getOwningForumId(), ForumActivity.DefinedForumCase.PUBLIC_GROUP);
                    getActivity().finish();
                } else {
                    //如果不是从论坛页进来，并且未成为group成员，则进入公开群组论坛 --- viewonly 页
                    ForumActivity.actionActivity(getActivity(), mGroupDto.getOwningForumId() == null ? 0 : mGroupDto.getOwningForumId(), ForumActivity.DefinedForumCase.PUBLIC_GROUP_VIEW_ONLY);
                }
            }
        } else if (id == layoutManageList) {
            PublicGroupManagersFragment.actionActivity(getActivity(), mUcId);
        } else if (id == btnSubscribeId) {
            requestToJoin(mGroupDto);
        } else if (id == btnApplyId) {
            requestToBeAdmin(mUcId);
        } else if (id == imgSubscribedCountId) {
            // The member list opens only for role 2; every other role, including creator 3, does
            // nothing on this tap.
            if (mRole == 2) {
                PublicGroupMemberListFragment.actionActivity(getActivity(), mUcId);
            }
        } else if (id == btnSuggestId) {
            // Opens the post-scope chooser for this group with a fixed scope argument of 2.
            PostVisibleScopeChoosenFragment.actionActivity(getActivity(), 2, mUcId);
        }
    }

    /**
     * A joined user has no join button; a user who has not joined sees it.
     */
    private void setSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            btnSubscribe.setVisibility(View.GONE);
        } else {
            btnSubscribe.setVisibility(View.VISIBLE);
        }
    }

    private void setSuggestable(boolean show) {
        btnSuggest.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The admin-request status turns a member role into its final value. NONE and REJECTED keep
     * role 1 with an enabled apply button. REQUESTING keeps role 1 with a disabled button.
     * ACCEPTED raises the role to 2. Any other code drops the role to 0. When mRole is 0 or 3 the
     * status is ignored and the button stays hidden, so a non-member can never be raised to
     * manager here and the creator keeps role 3.
     */
    private void setApplyStatus(int status) {
        // Roles 0 and 3 bypass the status entirely, and in that path neither the menu nor the
        // suggest button is refreshed here.
        if (mRole == 0 || mRole == 3) {
            btnApply.setVisibility(View.GONE);
        } else {
            if (status == GroupOpRequestStatus.NONE.getCode() || status == GroupOpRequestStatus.REJECTED.getCode()) {
                btnApply.setText("申请管理员");
                btnApply.setVisibility(View.VISIBLE);
                btnApply.setEnabled(true);
                mRole = 1;
            } else if (status == GroupOpRequestStatus.REQUESTING.getCode()) {
                btnApply.setText("管理员审核中");
                btnApply.setVisibility(View.VISIBLE);
                btnApply.setEnabled(false);
                mRole = 1;
            } else if (status == GroupOpRequestStatus.ACCEPTED.getCode()) {
                btnApply.setVisibility(View.GONE);
                btnApply.setEnabled(true);
                mRole = 2;
                // Re-renders so the managers row and role label appear for the new manager.
                // updateUI does not call back into setApplyStatus, so this cannot loop.
                updateUI();
            } else {
                // An unrecognised code sets role 0 but leaves the apply button's current
                // visibility, label and enabled state as they were.
                mRole = 0;
            }

            // Every branch for roles 1 and 2 refreshes the menu and the suggest button from the
            // role it just set.
            getActivity().invalidateOptionsMenu();

            setSuggestable(mRole == 1 || mRole == 2 || mRole == 3);
        }
    }

    /**
     * Each request helper follows one pattern: build a command, tag the request with a NET_JOB id,
     * register this fragment as its callback, and send it through executeRequest. The result
     * arrives in onRestComplete.
     */
    private void loadGroupInfo(long groupId) {
        GetGroupCommand cmd = new GetGroupCommand();
        cmd.setGroupId(groupId);

        GetRequest request = new GetRequest(getActivity(), cmd);
        request.setId(NET_JOB_GET_DETAIL);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void requestToBeAdmin(long groupId) {
        RequestAdminRoleCommand cmd = new RequestAdminRoleCommand();
        cmd.setGroupId(groupId);

        RequestToBeAdminRequest request = new RequestToBeAdminRequest(getActivity(), cmd);
        request.setId(NET_JOB_APPLY_MANAGER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void getApplyStatus(long groupId) {
        GetAdminRoleStatusCommand cmd = new GetAdminRoleStatusCommand();
        cmd.setGroupId(groupId);

        GetAdminRoleStatusRequest request = new GetAdminRoleStatusRequest(getActivity(), cmd);
        request.setId(NET_JOB_APPLY_STATUS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void resignAdminRole(long groupId) {
        ResignAdminRoleCommand cmd = new ResignAdminRoleCommand();
        cmd.setGroupId(groupId);

        ResignAdminRoleRequest request = new ResignAdminRoleRequest(getActivity(), cmd);
        request.setId(NET_JOB_QUIT_MANAGER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Does nothing when there is no group yet, so tapping join before any data loads has no
     * effect. The DTO itself is also handed to the request.
     */
    private void requestToJoin(GroupDTO groupDTO) {
        if (groupDTO != null) {
            RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
            cmd.setGroupId(groupDTO.getId());

            RequestToJoinRequest request = new RequestToJoinRequest(getActivity(), cmd, groupDTO);
            request.setId(NET_JOB_SUBSCRIBE);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * Does nothing when mGroupDto is null; the group DTO is passed to the request along with its
     * id.
     */
    private void leave(GroupDTO groupDTO) {
        if (groupDTO != null) {
            LeaveGroupCommand cmd = new LeaveGroupCommand();
            cmd.setGroupId(groupDTO.getId());

            LeaveRequest request = new LeaveRequest(getActivity(), cmd, groupDTO);
            request.setId(NET_JOB_UNSUBSCRIBE);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (request == null) {
            return false;
        }

        switch (request.getId()) {
            case NET_JOB_GET_DETAIL:
                // A null envelope keeps the failed scene and the old mGroupDto. A non-null
                // envelope with a null body clears mGroupDto, so later renders are skipped and the
                // failed scene is shown.
                GetRestResponse getResponse = (GetRestResponse) response;
                GroupDTO groupInfo;
                UiSceneView.UiScene scene = UiSceneView.UiScene.LOADING_FAILED;

                if (response != null) {
                    groupInfo = getResponse.getResponse();
                    mGroupDto = groupInfo;

                    if (groupInfo != null) {
                        // The fresh group is written to the cache before rendering. handlerRole
                        // must run before updateUI, because updateUI reads mRole.
                        GroupCacheSupport.update(getActivity(), mGroupDto);

                        handlerRole(mGroupDto);
                        updateUI();

                        scene = UiSceneView.UiScene.LOADING_SUCCESS;
                    }
                }

                // The status is requested on success and on failure. Its reply refines the role
                // that handlerRole just set; for example, ACCEPTED turns role 1 into 2.
                getApplyStatus(mUcId);

                mUiSceneView.updateUIStatus(scene);
                return true;
            case NET_JOB_SUBSCRIBE:
                if (mGroupDto != null) {
                    // After joining: open the full forum, broadcast the joined state, and finish
                    // this screen. This works from the DTO held before the join.
                    ForumActivity.actionActivity(getActivity(), mGroupDto.getOwningForumId() == null ? 0 : mGroupDto.getOwningForumId(), ForumActivity.DefinedForumCase.PUBLIC_GROUP);
                }

                notifyGroupSubscribeStatusChanged(true);
                getActivity().finish();
                return true;
            case NET_JOB_UNSUBSCRIBE:
                // After leaving: broadcast the left state and open the main screen. This screen is
                // not finished here.
                notifyGroupSubscribeStatusChanged(false);
                MainActivity.actionActivity(getActivity());

                return true;
            case NET_JOB_APPLY_STATUS:
                // The Long status is turned into an int and applied, then the screen is
                // re-rendered. For example, REQUESTING keeps role 1, so updateUI keeps the
                // now-disabled apply button visible.
                LongRestResponse statusResponse = (LongRestResponse) response;

                if (statusResponse.getResponse() != null) {
                    setApplyStatus(statusResponse.getResponse().intValue());
                    updateUI();
                }

                return true;
            case NET_JOB_APPLY_MANAGER:
                // No status refetch follows a successful application. The pending state is applied
                // locally, which disables the apply button and changes its label.
                mApplyStatus = GroupOpRequestStatus.REQUESTING.getCode();
                setApplyStatus(mApplyStatus);
                return true;
            case NET_JOB_QUIT_MANAGER:
                if (mGroupDto == null) {
                    return true;
                }

                // The group's member status code is passed into setApplyStatus, and the screen is
                // then re-rendered from whatever role results.
                if (mGroupDto.getMemberStatus() != null) {
                    setApplyStatus(mGroupDto.getMemberStatus());
                }
                updateUI();
                return true;
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errDesc) {
        if (request != null && request.getId() == NET_JOB_GET_DETAIL) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        } else {
            ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_failure"));
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                if (request.getId() == NET_JOB_APPLY_MANAGER
                        || request.getId() == NET_JOB_QUIT_MANAGER || request.getId() == NET_JOB_SUBSCRIBE || request.getId() == NET_JOB_UNSUBSCRIBE) {
                    showProgress();
                }
                break;
            case QUIT:
            case DONE:
                if (request.getId() == NET_JOB_APPLY_MANAGER
                        || request.getId() == NET_JOB_QUIT_MANAGER || request.getId() == NET_JOB_SUBSCRIBE || request.getId() == NET_JOB_UNSUBSCRIBE) {
                    hideProgress();
                }
                break;
        }
    }

    /**
     * Created lazily on first show and reused afterwards; its items are rebuilt on every show.
     */
    private PopupWindow optionPopup;
    private OptionMenuView optionMenuView;

    /**
     * Toggles the popup: a second tap on menu_more closes it.
     */
    private void callOptions() {

        if (optionPopup != null && optionPopup.isShowing()) {
            hideOptionMenu();
        } else {
            showOptionMenu();
        }
    }

    private void showOptionMenu() {
        if (optionPopup == null) {
            optionMenuView = new OptionMenuView(getActivity(), onOptionClickListener);
            // Focusable and outside-touchable, with a transparent background set, so a tap outside
            // closes the popup.
            optionPopup = new PopupWindow(optionMenuView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(getActivity(), "Animation_Dialog"));
            optionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //数据处理
        ArrayList<IconOptionItem> optionItems = new ArrayList<>();
        // Role 1 gets report, QR code and leave. Role 2 also gets quit-manager. Roles 0 and 3 get
        // only report and QR code, so the creator has no leave entry.
        switch (mRole) {
            case 1:
                optionItems.add(new IconOptionItem(OPTION_MENU_REPORT, 0, getString(Res.string(getActivity(), "menu_report")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_QR_CODE, 0, getString(Res.string(getActivity(), "left_two_dimention")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_UNSUBSCRIBE, 0, getString(Res.string(getActivity(), "menu_option_unsubscribe")), null));
                break;
            case 2:
                optionItems.add(new IconOptionItem(OPTION_MENU_REPORT, 0, getString(Res.string(getActivity(), "menu_report")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_QR_CODE, 0, getString(Res.string(getActivity(), "left_two_dimention")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_QUIT_MANAGER, 0, getString(Res.string(getActivity(), "menu_option_quit_manager")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_UNSUBSCRIBE, 0, getString(Res.string(getActivity(), "menu_option_unsubscribe")), null));
                break;
            default:
                optionItems.add(new IconOptionItem(OPTION_MENU_REPORT, 0, getString(Res.string(getActivity(), "menu_report")), null));
                optionItems.add(new IconOptionItem(OPTION_MENU_QR_CODE, 0, getString(Res.string(getActivity(), "left_two_dimention")), null));
                break;
        }

        // The menu is measured against the full display size as an upper bound. The popup width is
        // then fixed at half the display width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
        optionMenuView.bindData(optionItems);
        optionMenuView.getView().measure(widthSpec, heightSpec);

        optionPopup.setWidth(StaticUtils.getDisplayWidth() / 2);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // Places the popup just below the action bar: the top of the visible frame plus the action
        // bar height, minus 9dp. For example, a top of 72px, a bar of 168px and 9dp converted to
        // 27px give an offset of 213px.
        int yOffset = frame.top + getActivity().getActionBar().getHeight() - DensityUtils.dip2px(getContext(), 9);
        optionPopup.showAtLocation(rightAnchorView, Gravity.RIGHT | Gravity.TOP, 0, yOffset);
    }

    private void hideOptionMenu() {
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }

    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {
        @Override
        public void onOptionClick(IconOptionItem item) {

            // The popup is dismissed before acting, so it is already gone when another screen
            // opens.
            hideOptionMenu();

            switch (item.id) {
                case OPTION_MENU_QR_CODE:
                    if (mGroupDto != null) {
                        // The QR payload carries the group id, the private flag and the current
                        // user as inviter. It is serialised with toString and tagged with the
                        // group-details action type.
                        GroupDetailActionData data = new GroupDetailActionData();
                        data.setGroupId(mGroupDto.getId());
                        data.setPrivateFlag(mGroupDto.getPrivateFlag());
                        data.setInviterId(LocalPreferences.getUid(getActivity()));
                        QRCodePreviewActivity.action(getActivity(), mGroupDto.getName(), mGroupDto.getAvatarUrl(), "", null, ActionType.GROUP_DETAILS.getCode(), data.toString());
                    }
                    break;
                case OPTION_MENU_REPORT:
                    if (mGroupDto != null) {
                        ReportAcitvity.actionActivity(getActivity(), ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_FORUM, mGroupDto.getId());
                    }
                    break;
                case OPTION_MENU_QUIT_MANAGER:
                    // Resign and leave use the current group; the result comes back through
                    // onRestComplete.
                    resignAdminRole(mUcId);
                    break;
                case OPTION_MENU_UNSUBSCRIBE:
                    leave(mGroupDto);
                    break;
            }
        }
    };

    /**
     * Sent through the local broadcast manager, so only receivers in this app get it. The group id
     * is 0 when no group is loaded.
     */
    private void notifyGroupSubscribeStatusChanged(boolean isSubscribed) {

        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.public_group_subcribe_status_changed");
        intent.putExtra("groupId", mGroupDto == null ? 0 : mGroupDto.getId());
        intent.putExtra("isSubscribed", isSubscribed);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

}
