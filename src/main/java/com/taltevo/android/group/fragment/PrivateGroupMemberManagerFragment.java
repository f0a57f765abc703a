/*
 * Runs a private-group management screen: it shows the group's avatar and name, the caller's
 * nickname in the group, phone-visibility and message toggles, up to five member rows, and
 * add/delete controls. It also lets the group creator rename the group or change its avatar, and
 * lets the user leave. actionActivity starts the host with a group id, onActivityCreated reads it
 * and requests the group detail, and onResume requests active members page by page. Every request
 * carries a job id, and onRestComplete and onRestError switch on that id to update mGroupDTO or
 * memberDTOList. display() and addNGroupMember() then redraw from those two fields. An avatar
 * change goes picker, onActivityResult, upload, onUploadComplete, update request, then a reload of
 * the group.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.contacts.groups.NGMemberFragment;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.MessageSessionManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.LeaveRequest;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.rest.group.RevokeMemberRequest;
import com.taltevo.android.rest.group.UpdateGroupMemberRequest;
import com.taltevo.android.rest.group.UpdateRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.sdk.widget.dialog.InputDialog;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.group.GetRestResponse;
import com.taltevo.group.ListMembersInStatusRestResponse;
import com.taltevo.group.UpdateGroupMemberRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberMuteNotificationFlag;
import com.taltevo.rest.group.GroupMemberPhonePrivacy;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.LeaveGroupCommand;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.RevokeGroupMemberCommand;
import com.taltevo.rest.group.UpdateGroupCommand;
import com.taltevo.rest.group.UpdateGroupMemberCommand;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.user.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组管理台-成员管理
 *
 */
public class PrivateGroupMemberManagerFragment extends BaseFragment implements View.OnClickListener, RestCallback, UploadRestCallback, Constant, UiSceneView.OnUiSceneRetryListener {

    private static final String TAG = PrivateGroupMemberManagerFragment.class.getSimpleName();
    /**
     * Root inflated in onCreateView; initView adds the UiSceneView's own view to it so loading and
     * failure states sit over the content.
     */
    private FrameLayout mRootView;
    private View mContentView;
    /**
     * Wraps mContentView. Only the group-detail query (job NET_JOB_ID_NC_QUERY) switches it
     * between LOADING_FAILED and LOADING_SUCCESS.
     */
    private UiSceneView mUiSceneView;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    /**
     * Holds the member rows, which addNGroupMember clears and rebuilds on every refresh.
     */
    private LinearLayout mLlNGroupMember;
    /**
     * Holds the add/delete control row, which addNGroupFunctions replaces on every display().
     */
    private FrameLayout mLlNGroupFunctions;
    /**
     * Its checked state is what getUpdateGroupMemberCommand sends as the phone privacy flag;
     * display() resets it from mGroupDTO.
     */
    private CheckBox mOpenPhone;
    /**
     * Checked when the group's mute flag equals MUTE, and sent back as MUTE or NONE, so the
     * checkbox and the flag round-trip the same way.
     */
    private CheckBox mOpenMsg;

    /**
     * Intent extra for the group id; initData reads it from the host activity's intent with
     * default 0.
     */
    public static final String KEY_NGROUP_ID = "key_ngroup_id";
    /**
     * Bundle key that keeps picPath across recreation, because applyPortrait needs that path when
     * the picker returns.
     */
    private static final String KEY_PIC_PATH = "key_pic_path";

    /**
     * Active members gathered across pages. It is cleared only when a first-page response (null
     * anchor) arrives, and later pages append to it.
     */
    private List<GroupMemberDTO> memberDTOList = new ArrayList<>();

    /**
     * Current group detail. It is null until the cache or the server supplies one, and onClick
     * ignores every click while it is null.
     */
    private GroupDTO mGroupDTO;
    /**
     * Stays 0 when the launching intent has no group id; deleteGroupMessage does nothing for 0.
     */
    private long mGroupId;
    private BottomDialog avatarDialog;
    private BottomDialog mQuitBottomDialog;
    /**
     * File the picture picker writes to. AvatarListener sets it before launching, and
     * onSaveInstanceState keeps it.
     */
    private String picPath;
    /**
     * Delete mode. When true, rows of non-creator members show the delete icon instead of the call
     * icon.
     */
    private boolean isMinusState = false;
    private TextView mMoreNGroupMemberIcon;
    private RelativeLayout mRlQrCode;
    private TextView mLlDeleteExit;
    private TextView mTvUserNickname;
    private LinearLayout mLlName;
    private LinearLayout mLlAvatar;

    /**
     * Request code for the picture picker; onActivityResult acts on it only with RESULT_OK.
     */
    private static final int REQUEST_PORTRAIT = 0;
    /**
     * Ids of the avatar dialog items, matched again in AvatarListener.onClick.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;
    /**
     * Message code for handler, which rebuilds the member rows.
     */
    private static final int HANDLER_MESSAGE_REFRESH_VIEW = 1;
    /**
     * Row cap: at most five members are drawn, and the "more" link and its divider appear only
     * above this count.
     */
    private static final int MAX_DISPLAY_NGROUP_MEMBER_COUNT = 5;
    /**
     * Job ids set with setId on each request, so the shared callbacks can tell which request
     * reported. The two query ids (2 and 3) do not show the progress indicator.
     */
    private static final int NET_JOB_ID_NC_MEMBER_DELETE = 1;
    private static final int NET_JOB_ID_NC_QUERY = 2;
    private static final int NET_JOB_ID_NC_QUERY_MEMBER = 3;
    private static final int NET_JOB_ID_NC_UPDATE_INFO = 4;
    private static final int NET_JOB_ID_NC_LEAVE = 5;
    private static final int NET_JOB_ID_NC_UPDATE_MEMBER_INFO = 6;
    /**
     * URL from the last finished avatar upload. Once set, every later group update sends it as the
     * avatar.
     */
    private String portraitKey;

    /**
     * The group id rides on the FragmentLaunch intent, and initData later reads it through
     * getActivity().getIntent().
     */
    public static void actionActivity(Context context, long ngId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PrivateGroupMemberManagerFragment.class.getName());
        intent.putExtra(KEY_NGROUP_ID, ngId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout is resolved by name through Res. The cast to FrameLayout is needed because
        // initView adds a view to this root.
        mRootView = (FrameLayout) inflater.inflate(Res.layout(getActivity(), "fragment_ng_member_manager"), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores picPath if the activity is recreated while the picker is open, so applyPortrait
        // can still find the file.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString(KEY_PIC_PATH);
        }
        // Views must exist before any response reaches display(). initData must run before
        // onResume, whose member query reads mGroupId.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the picker's output path survives a recreation of the fragment.
        outState.putString(KEY_PIC_PATH, picPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Members are refetched on every resume, so changes made in the contact chooser or member
        // list show up on return. A null anchor marks the first page, which clears the list when
        // it arrives.
        queryNGMember(null);
    }

    private void initView() {
        getActivity().getActionBar().setTitle(Res.string(getActivity(), "title_group_info"));

        mContentView = findViewById(Res.id(getActivity(), "layout_content"));
        // If the wrapper has a view of its own, it is added on top of the root.
        mUiSceneView = new UiSceneView(getActivity(), mContentView);
        mUiSceneView.setOnRetryListener(this);
        if (mUiSceneView.getView() != null) {
            mRootView.addView(mUiSceneView.getView());
        }

        mLlNGroupMember = (LinearLayout) findViewById(Res.id(getActivity(), "ng_member_ll_ng_member"));
        mMoreNGroupMemberIcon = (TextView) findViewById(Res.id(getActivity(), "ng_member_ll_ng_member_more"));

        mLlNGroupFunctions = (FrameLayout) findViewById(Res.id(getActivity(), "ng_member_ll_ng_functions"));
        mLlAvatar = (LinearLayout) findViewById(Res.id(getActivity(), "ng_member_ll_avatar"));
        mIvAvatar = (CircleImageView) findViewById(Res.id(getActivity(), "ng_member_iv_avatar"));
        mLlName = (LinearLayout)findViewById(Res.id(getActivity(), "ng_member_ll_name"));
        mTvName = (TextView) findViewById(Res.id(getActivity(), "ng_member_tv_name"));
        mRlQrCode = (RelativeLayout) findViewById(Res.id(getActivity(), "ng_member_rl_qrcode"));
        mOpenPhone = (CheckBox) findViewById(Res.id(getActivity(), "checkbox_open_phone"));
        mOpenMsg = (CheckBox) findViewById(Res.id(getActivity(), "checkbox_open_msg"));
        mLlDeleteExit = (TextView) findViewById(Res.id(getActivity(), "ng_member_ll_delete_exit"));
        mTvUserNickname = (TextView) findViewById(Res.id(getActivity(), "ng_member_tv_user_nickname"));
    }

    private void initData(){
        // Missing extra gives 0, which deleteGroupMessage treats as no group.
        mGroupId =  getActivity().getIntent().getLongExtra(KEY_NGROUP_ID, 0);
        // The cached copy only makes clicks usable before the server replies. Nothing is drawn
        // until reloadNGroupBean's request succeeds or fails.
        mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);
        reloadNGroupBean();
    }


    private void initListener() {
        //主界面点击事件
        mIvAvatar.setOnClickListener(this);
        // Both the avatar image and its row are registered: the image opens the viewer, and the
        // row opens the change dialog for the creator.
        mLlAvatar.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mRlQrCode.setOnClickListener(this);
        mLlDeleteExit.setOnClickListener(this);
        mMoreNGroupMemberIcon.setOnClickListener(this);
        // These rows are not kept as fields, because onClick dispatches on resource ids resolved
        // at click time.
        findViewById(Res.id(getActivity(), "ng_member_ll_user_nickname")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "layout_open_phone")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "layout_open_receive_msg")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "tv_retry")).setOnClickListener(this);
    }

    /**
     * Created on the thread that builds the fragment. Redraws go through a message, so a
     * delete-mode toggle redraws after the current click returns.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_VIEW:
                    addNGroupMember();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no RESULT_OK, so nothing is uploaded even though picPath was
        // already set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PORTRAIT:
                    applyPortrait();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch needs the group. Clicks before the cache or server has supplied it do
        // nothing.
        if(mGroupDTO != null) {
            // Ids come from Res at runtime rather than compile-time constants, so they cannot be
            // switch labels and the dispatch below uses if/else.
            final int id_ng_member_iv_avatar = Res.id(getActivity(), "ng_member_iv_avatar"); //头像
            final int id_ng_member_ll_avatar = Res.id(getActivity(), "ng_member_ll_avatar"); //头像
            final int id_ng_member_ll_name = Res.id(getActivity(), "ng_member_ll_name");  //小组名称
            final int id_ng_member_rl_qrcode = Res.id(getActivity(), "ng_member_rl_qrcode"); //二维码
            final int id_ng_member_ll_delete_exit = Res.id(getActivity(), "ng_member_ll_delete_exit"); //退出该小组
            final int id_ng_member_ll_user_nickname = Res.id(getActivity(), "ng_member_ll_user_nickname"); //修改用户昵称
            final int id_ng_member_ll_ng_member_more = Res.id(getActivity(), "ng_member_ll_ng_member_more"); //小组成员

            final int id_layout_open_phone = Res.id(getActivity(), "layout_open_phone"); //公开手机
            final int id_layout_open_receive_msg = Res.id(getActivity(), "layout_open_receive_msg"); //接收消息

            int id = v.getId();
            if (id == id_ng_member_iv_avatar) {
                //显示头像界面
                ImageViewerActivity.activeActivity(getActivity(), mGroupDTO.getAvatarUrl());
            }else if (id == id_ng_member_ll_avatar){
                 //点击更换头像
                if (mGroupDTO.getCreatorUid() != null && mGroupDTO.getCreatorUid() == LocalPreferences.getUid(getActivity())) {
                    // The dialog is built once and reused. Its item ids are handled in
                    // AvatarListener.
                    if (avatarDialog == null) {
                        ArrayList<BottomDialogItem> items = new ArrayList<>();
                        items.add(new BottomDialogItem(INDEX_CAMERA, Res.string(getActivity(), "picture_camera")));
                        items.add(new BottomDialogItem(INDEX_ALBUM, Res.string(getActivity(), "picture_album")));
                        items.add(new BottomDialogItem(INDEX_CANCEL, Res.string(getActivity(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
                        avatarDialog = new BottomDialog(getActivity(), items, new AvatarListener());
                    }
                    avatarDialog.show();
                }
            }else if (id == id_ng_member_ll_name) {
                //点击修改名称
                if (mGroupDTO.getCreatorUid() != null && mGroupDTO.getCreatorUid() == LocalPreferences.getUid(getActivity())) {
                    // Prefilled with the current name. Empty input is rejected with a toast, and
                    // any other input becomes the new name.
                    InputDialog inputDialog = new InputDialog(getActivity(),
                            getString(Res.string(getActivity(), "nc_name")),
                            getString(Res.string(getActivity(), "nc_name_input_hint")),
                            mTvName.getText().toString(), mTvName,
                            new InputDialog.OnInputDialogListener() {
                                @Override
                                public void onInputDone(View view, String content) {
                                    if (Utils.isNullString(content)) {
                                        ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_wrong_nickname"));
                                    } else {
                                        // The name is set on the view before uploadInfo because
                                        // getUpdateGroupCommand reads the name from mTvName.
                                        mTvName.setText(content);
                                        uploadInfo();
                                    }
                                }
                            });
                    inputDialog.show();
                }
            }else if (id == id_ng_member_rl_qrcode) {
                //点击二维码菜单
                if (mGroupDTO != null){
                    // QR payload: the group id, its private flag and the current user as inviter.
                    // It is serialized with toString and sent under the GROUP_DETAILS action code.
                    GroupDetailActionData data = new GroupDetailActionData();
                    data.setGroupId(mGroupDTO.getId());
                    data.setPrivateFlag(mGroupDTO.getPrivateFlag());
                    data.setInviterId(LocalPreferences.getUid(getActivity()));
                    QRCodePreviewActivity.action(getActivity(), mGroupDTO.getName(), mGroupDTO.getAvatarUrl(),
                            "", null, ActionType.GROUP_DETAILS.getCode(), data.toString());
                }
            }else if (id == id_ng_member_ll_delete_exit) {
                //处理退出
                handleExit();
            }else if (id == id_ng_member_ll_user_nickname) {
                //点击用户昵称
                InputDialog inputDialog = new InputDialog(getActivity(),
                        getString(Res.string(getActivity(), "nc_user_nickname")),
                        getString(Res.string(getActivity(), "nc_user_nickname_hint")),
                        mTvUserNickname.getText().toString(), mTvUserNickname,
                        new InputDialog.OnInputDialogListener() {
                            @Override
                            public void onInputDone(View view, String content) {
                                if (Utils.isNullString(content)) {
                                    ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_wrong_nickname"));
                                } else {
                                    // The view is updated first because
                                    // getUpdateGroupMemberCommand reads the nickname from
                                    // mTvUserNickname.
                                    mTvUserNickname.setText(content);
                                    updateGroupMember();
                                }
                            }
                        });
                inputDialog.show();
            }else if (id == id_ng_member_ll_ng_member_more) {
             //小组成员更多点击事件
                NGMemberFragment.action(getActivity(), mGroupId);
            }else if (id == id_layout_open_phone) {
                 //公开手机
                mOpenPhone.setChecked(!mOpenPhone.isChecked());
                // The box is flipped before the request so the command carries the new state. If
                // the request fails, onRestError calls display(), which resets the box from
                // mGroupDTO.
                updateGroupMember();
            }else if (id == id_layout_open_receive_msg) {
                //接收消息
                mOpenMsg.setChecked(!mOpenMsg.isChecked());
                // Same pattern as the phone toggle: flip, send, and on error fall back to
                // mGroupDTO's mute flag.
                updateGroupMember();
            }
        }
    }

    @Override
    public void onUiSceneRetry() {
        // Retry asks only for the group detail again; the member list is left as is.
        reloadNGroupBean();
    }


    private void display(){
        if(mGroupDTO != null) {

            // Placeholder background is chosen by group id modulo the table size. For example, id
            // 7 with a table of 5 uses index 2.
            RequestManager.applyPortrait(mIvAvatar, Constant.BACKGROUNDS[mGroupDTO.getId().intValue() % Constant.BACKGROUNDS.length],
                    Res.drawable(getActivity(), "default_avatar_private_group"), mGroupDTO.getAvatarUrl());
            mTvName.setText(mGroupDTO.getName());
            // An empty group nickname falls back to the user's profile nickname. If neither
            // exists, the view keeps its previous text.
            if (Utils.isNullString(mGroupDTO.getMemberNickName())) {
                UserInfo userInfo = UserCacheSupport.get(getActivity());
                if (userInfo != null && userInfo.getNickName() != null) {
                    mTvUserNickname.setText(userInfo.getNickName());
                }
            } else {
                mTvUserNickname.setText(mGroupDTO.getMemberNickName());
            }

            //公开手机
            mOpenPhone.setChecked(mGroupDTO.getPhonePrivateFlag() != null && mGroupDTO.getPhonePrivateFlag() == GroupMemberPhonePrivacy.PUBLIC.getCode());
            //接收消息
            mOpenMsg.setChecked(mGroupDTO.getMuteNotificationFlag() != null && mGroupDTO.getMuteNotificationFlag() == GroupMemberMuteNotificationFlag.MUTE.getCode());

            // Both sections are rebuilt on every display(), which runs after the group loads and
            // after each member page arrives.
            addNGroupMember();
            addNGroupFunctions();
        }
    }

    /**
     * 小组成员列表
     */
    private void addNGroupMember() {
        // Cleared first so a rebuild never stacks duplicate rows. On an empty list the method
        // returns here without touching the "more" link or divider.
        mLlNGroupMember.removeAllViews();
        if (memberDTOList == null || memberDTOList.size() == 0) {
            return;
        }

        // Formatted with the total count loaded so far, not just the rows drawn.
        mMoreNGroupMemberIcon.setText(getString(Res.string(getActivity(), "nc_show_more"), memberDTOList.size()));
        // For example, 6 members show the link and divider, while 5 hide them.
        mMoreNGroupMemberIcon.setVisibility( memberDTOList.size()  > MAX_DISPLAY_NGROUP_MEMBER_COUNT ? View.VISIBLE : View.GONE);
        findViewById(Res.id(getActivity(), "divider_member_more")).setVisibility( memberDTOList.size()  > MAX_DISPLAY_NGROUP_MEMBER_COUNT ? View.VISIBLE : View.GONE);

        //最多显示5，五个后更多
        final int shownCount = Math.min(memberDTOList.size(), MAX_DISPLAY_NGROUP_MEMBER_COUNT);

        // j is the insertion index passed to addView, so rows keep list order.
        int j = 0, k = 0;
        // i and k advance together, so both conditions stop at shownCount. k is already at least 1 when
        // it is tested below.
        for (int i = 0; i < shownCount && k < shownCount; i++) {
            final GroupMemberDTO memberDTO = memberDTOList.get(i);
            k++;
            // Inflated against the container for correct layout parameters but not attached;
            // addView attaches it below.
            FrameLayout convertView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "fragment_ng_member_hor_avatar_name"), mLlNGroupMember, false);

            final CircleImageView mIvMemberAvatar = (CircleImageView) convertView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_avatar"));
            final TextView mTvAddress = (TextView) convertView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_tv_address"));
            TextView mDisplayName = (TextView) convertView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_tv_display_name"));
            final ImageView mIvDeleteMember = (ImageView) convertView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_delete_member"));
            final RelativeLayout iconCall = (RelativeLayout)convertView.findViewById(Res.id(getActivity(), "icon_call"));
            final ImageView imgCall = (ImageView)convertView.findViewById(Res.id(getActivity(), "img_call"));

            // Member placeholder background is picked by the member record id modulo the table
            // size, the same way as for the group.
            RequestManager.applyPortrait(mIvMemberAvatar,  Constant.BACKGROUNDS[memberDTO.getId().intValue() % Constant.BACKGROUNDS.length],
                    Res.drawable(getActivity(), "default_avatar_person"), memberDTO.getMemberAvatarUrl());
            // The phone number is shown and calling enabled only when the member's phone flag is 0
            // and a number exists; otherwise the number is hidden and the call icon disabled.
            if(memberDTO.getPhonePrivateFlag()!=null&& memberDTO.getPhonePrivateFlag()==0&&!Utils.isNullString(memberDTO.getCellPhone())){
                mTvAddress.setText(memberDTO.getCellPhone());
                mTvAddress.setVisibility(View.VISIBLE);
                //有手机号能拨打
                imgCall.setEnabled(true);
            }else {
                mTvAddress.setVisibility(View.GONE);
                imgCall.setEnabled(false);
            }

            //显示群成员名称
            if(Utils.isNullString(memberDTO.getMemberNickName())){
                // Rows with an empty group nickname show no name line.
                mDisplayName.setVisibility(View.GONE);
            }else {
                mDisplayName.setText(memberDTO.getMemberNickName().trim());
                mDisplayName.setVisibility(View.VISIBLE);
            }

            // Each row is added with layout weight 1 at position j.
            mLlNGroupMember.addView(convertView, j++, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The creator's row never shows a delete icon, even in delete mode, so the creator
            // cannot be removed from this screen.
            if (memberDTO.getMemberId() != null && memberDTO.getMemberId().longValue() == mGroupDTO.getCreatorUid().longValue()) {
                //创建者不显示删除按钮
                mIvDeleteMember.setVisibility(View.GONE);
                imgCall.setVisibility(View.VISIBLE);
            } else {
                // For other members, delete mode swaps the call icon for the delete icon.
                imgCall.setVisibility(!isMinusState ? View.VISIBLE : View.GONE);
                mIvDeleteMember.setVisibility(isMinusState && k > 0 ? View.VISIBLE : View.GONE);
            }
            // Admin badge is shown only on the creator's row.
            convertView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_admin")).setVisibility(memberDTO.getMemberId() != null && memberDTO.getMemberId().longValue() == mGroupDTO.getCreatorUid() ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击查看名片
                    if (mGroupDTO != null && memberDTO.getMemberId() != null) {
                        // Tapping your own row opens your profile editor; any other row opens that
                        // member's info screen.
                        if (memberDTO.getMemberId()== LocalPreferences.getUid(getActivity())){
                            MyProfileEditorActivity.actionActivity(getActivity());
                        }else {
                            UserInfoFragment.actionActivity(getActivity(), memberDTO.getMemberId());
                        }
                    }
                }
            });
            // Index into memberDTOList at build time; deleteMember checks it again because the
            // list may be reloaded before confirmation.
            final int position = i;
            mIvDeleteMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMember(position);
                }
            });

            iconCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拨打电话
                    if(imgCall.isEnabled()) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        String tel = "tel:" + memberDTO.getCellPhone();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                        startActivity(intent);
                    }else {
                        // A disabled icon means no public number, so a toast explains why nothing
                        // happens.
                        ToastManager.showToastShort(getContext(), Res.string(getActivity(), "toast_private_group_unopen_phone"));
                    }
                }
            });
        }
    }

    /**
     * 生成添加和删除按钮
     */
    private void addNGroupFunctions() {

        // The old control row is removed before a fresh one is inflated.
        mLlNGroupFunctions.removeAllViews();
        // Inflated without a parent; layout params are supplied when it is added at the end.
        LinearLayout llAdd = (LinearLayout) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "fragment_ng_member_hor_image"), null);

        LinearLayout ll4Delete = (LinearLayout) llAdd.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_ll_delete"));
        LinearLayout ll4Add = (LinearLayout) llAdd.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_ll_add"));
        View v4Divider = llAdd.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_v_divider"));

        //如果不是管理员
        if(mGroupDTO == null || mGroupDTO.getCreatorUid() == null ||
                mGroupDTO.getCreatorUid() != LocalPreferences.getUid(getActivity())) {
            // The delete control is hidden unless the current user is the creator, including when
            // the group or creator id is missing.
            ll4Delete.setVisibility(View.GONE);
            v4Divider.setVisibility(View.GONE);
        }

        if(memberDTOList == null || memberDTOList.size() == 0){
            // With no members loaded, there is nothing to delete.
            ll4Delete.setVisibility(View.GONE);
            v4Divider.setVisibility(View.GONE);

            // Delete mode is also reset so rows drawn later do not show delete icons.
            isMinusState = false;
        }

        if(memberDTOList != null && memberDTOList.size() == 1 &&
                memberDTOList.get(0) != null && memberDTOList.get(0).getMemberId() !=  null &&
                mGroupDTO != null && mGroupDTO.getCreatorUid() != null &&
                ( memberDTOList.get(0).getMemberId().longValue() == mGroupDTO.getCreatorUid().longValue()) ){

            // A group whose only member is the creator has no one deletable, so the delete control
            // is hidden and the mode reset.
            ll4Delete.setVisibility(View.GONE);
            v4Divider.setVisibility(View.GONE);

            isMinusState = false;
        }

        ll4Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ids of members loaded so far to the contact chooser, as strings.
                ContactsMultiChoosenActivity.actionActivity(getActivity(), mGroupId,
                        ContactsMultiChoosenActivity.ACTION_ADD_MEMBER, getAttachMemberIds());
            }
        });
        ll4Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the member rows are redrawn; the control row keeps its state.
                isMinusState = !isMinusState;
                handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_VIEW);
            }
        });

        mLlNGroupFunctions.addView(llAdd, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 获取当前已存在的成员ID
     * @return ArrayList<String>
     */
    private ArrayList<String> getAttachMemberIds() {
        // Skips null entries and null ids. Returns an empty list when nothing is loaded yet.
        ArrayList<String> memberIds = new ArrayList<>();
        if (memberDTOList != null && memberDTOList.size() > 0) {
            for (GroupMemberDTO bean : memberDTOList) {
                if (bean != null && bean.getMemberId() != null) {
                    memberIds.add(bean.getMemberId().toString());
                }
            }
        }
        return memberIds;
    }

    private void deleteMember(final int position) {
        // Any progress indicator is hidden while the confirmation dialog is up.
        hideProgress();
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), Res.string(getActivity(), "button_delete"),
                Res.string(getActivity(), "dialog_delete_member_introduce"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked() {
                // The index is checked at confirm time, since a member reload may have shrunk the
                // list after the row was built.
                if (memberDTOList != null && position >= 0 && position < memberDTOList.size()) {
                    showProgress();
                    RevokeGroupMemberCommand cmd = new RevokeGroupMemberCommand();
                    GroupMemberDTO ngMember = memberDTOList.get(position);
                    // A null entry sends user id 0.
                    cmd.setUserId((ngMember == null) ? 0 : ngMember.getMemberId());
                    cmd.setGroupId(mGroupId);
                    RevokeMemberRequest request = new RevokeMemberRequest(getActivity(), cmd);
                    request.setId(NET_JOB_ID_NC_MEMBER_DELETE);
                    request.setRestCallback(PrivateGroupMemberManagerFragment.this);
                    // The result arrives in onRestComplete under NET_JOB_ID_NC_MEMBER_DELETE,
                    // which redraws and reloads the members.
                    executeRequest(request.call());
                }
            }
        });
        dialog.show();
    }

    /**
     * 查询小组成员+
     * @param nextPageAnchor
     */
    private void queryNGMember(Long nextPageAnchor) {
        // Only ACTIVE members are requested. A null anchor asks for the first page, and
        // onRestComplete keeps calling this with each returned anchor until none comes back.
        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(mGroupId);
        cmd.setPageAnchor(nextPageAnchor);
        cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());
        ListMembersInStatusRequest request = new ListMembersInStatusRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_QUERY_MEMBER);
        request.setRestCallback(PrivateGroupMemberManagerFragment.this);
        executeRequest(request.call());
    }

    /**
     * 重新加载小组详情
     */
    private void reloadNGroupBean() {
        // Fetches the group detail. The result lands in onRestComplete or onRestError under
        // NET_JOB_ID_NC_QUERY, which update the cache and the UI state.
        GetGroupCommand request = new GetGroupCommand();
        request.setGroupId(mGroupId);
        GetRequest commonGetRequest = new GetRequest(getActivity(), request);
        commonGetRequest.setId(NET_JOB_ID_NC_QUERY);
        commonGetRequest.setRestCallback(PrivateGroupMemberManagerFragment.this);
        executeRequest(commonGetRequest.call());
    }


    private UpdateGroupCommand getUpdateGroupCommand(){
        // Avatar, category, description and tag are copied from mGroupDTO, so the fields the user
        // did not edit go out with their current values.
        UpdateGroupCommand updateGroupCommand = new UpdateGroupCommand();
        updateGroupCommand.setGroupId(mGroupId);
        if(mGroupDTO != null){
            updateGroupCommand.setAvatar(mGroupDTO.getAvatar());
            updateGroupCommand.setCategoryId(mGroupDTO.getCategoryId());
            updateGroupCommand.setDescription(mGroupDTO.getDescription());
            updateGroupCommand.setTag(mGroupDTO.getTag());
        }
        // The name is read from the view, which the rename dialog has already updated.
        updateGroupCommand.setName(mTvName.getText().toString());
        // portraitKey overwrites the avatar copied from mGroupDTO just above. It is null until an
        // upload has finished in this fragment, so a name-only change keeps the current avatar.
        if (portraitKey != null) {
            updateGroupCommand.setAvatar(portraitKey);
        }
        return updateGroupCommand;
    }


    private void leaveGroup(){
        LeaveGroupCommand cmd = new LeaveGroupCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        // The request receives the group object as well as the command.
        LeaveRequest request = new LeaveRequest(getActivity(), cmd,mGroupDTO);
        request.setId(NET_JOB_ID_NC_LEAVE);
        request.setRestCallback(PrivateGroupMemberManagerFragment.this);
        executeRequest(request.call());
    }

    private void uploadInfo(){
        // On success onRestComplete reloads the group, so the screen then shows the server's data.
        UpdateRequest updateRequest = new UpdateRequest(getActivity(), getUpdateGroupCommand());
        updateRequest.setId(NET_JOB_ID_NC_UPDATE_INFO);
        updateRequest.setRestCallback(PrivateGroupMemberManagerFragment.this);
        executeRequest(updateRequest.call());
    }

    private UpdateGroupMemberCommand getUpdateGroupMemberCommand(){
        UpdateGroupMemberCommand cmd = new UpdateGroupMemberCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        // Member id is the current user, so this changes only the caller's own membership
        // settings.
        cmd.setMemberId(LocalPreferences.getUid(getActivity()));
        cmd.setMemberNickName(mTvUserNickname.getText().toString());
        // PUBLIC when the box is checked, matching how display() sets the box.
        cmd.setPhonePrivateFlag(mOpenPhone.isChecked() ? GroupMemberPhonePrivacy.PUBLIC.getCode() :
                GroupMemberPhonePrivacy.PRIVATE.getCode());
        // MUTE when checked, matching how display() reads the flag.
        cmd.setMuteNotificationFlag(mOpenMsg.isChecked()? GroupMemberMuteNotificationFlag.MUTE.getCode() :
                GroupMemberMuteNotificationFlag.NONE.getCode());
        return cmd;
    }

    private void updateGroupMember(){
        UpdateGroupMemberRequest request = new UpdateGroupMemberRequest(getActivity(),getUpdateGroupMemberCommand());
        request.setId(NET_JOB_ID_NC_UPDATE_MEMBER_INFO);
        request.setRestCallback(PrivateGroupMemberManagerFragment.this);
        executeRequest(request.call());
    }

    private void applyPortrait() {
        // picPath comes from AvatarListener or restored state. If the picker wrote no file,
        // nothing happens and no progress is shown.
        File tmpFile = new File(picPath);
        if (tmpFile.exists()) {

            // Hidden again by onUploadFailed, or by the DONE state of the update request that
            // onUploadComplete starts.
            showProgress();

            // upload
            UploadRequest uploadRequest;
            uploadRequest = new UploadRequest(getActivity(), picPath, this);
            // Results come back through onUploadComplete and onUploadFailed, which this fragment
            // implements.
            uploadRequest.call();
        }
    }


    private void handleExit(){
        // Built once and reused. Item 0 leaves the group; item 1 matches no case, so it only
        // closes the dialog.
        if(mQuitBottomDialog == null) {
            ArrayList<BottomDialogItem> items = new ArrayList<>();
            items.add(new BottomDialogItem(0, Res.string(getActivity(), "button_confirm"), BottomDialogItem.ItemStyle.STYLE_RED));
            items.add(new BottomDialogItem(1, Res.string(getActivity(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
            mQuitBottomDialog = new BottomDialog(getActivity(), items, new BottomDialog.OnBottomDialogClickListener() {
                @Override
                public void onClick(BottomDialogItem item) {
                    switch (item.id) {
                        case 0:
                            leaveGroup();
                            break;
                    }
                }
            });
            mQuitBottomDialog.setMessage(Res.string(getActivity(), "nc_delete_exit_msg"));
        }
        mQuitBottomDialog.show();
    }

    /**
     * Camera and album share one temp-file setup before PicturePicker is launched with
     * REQUEST_PORTRAIT.
     */
    private class AvatarListener implements BottomDialog.OnBottomDialogClickListener {
        @Override
        public void onClick(BottomDialogItem item) {
            switch (item.id) {
                case INDEX_CAMERA:
                case INDEX_ALBUM:
                    // A timestamp in the name gives each pick a new file.
                    File tmpFile = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_" + System.currentTimeMillis() + ".jpg");
                    // Stored before launching because onActivityResult, via applyPortrait, reads
                    // it after the picker returns.
                    picPath = tmpFile.toString();
                    if (item.id == INDEX_CAMERA) { //camera
                        PicturePicker.action(PrivateGroupMemberManagerFragment.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, picPath);
                    } else if (item.id == INDEX_ALBUM) { //photo
                        PicturePicker.action(PrivateGroupMemberManagerFragment.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, picPath);
                    }
                    break;
                case INDEX_CANCEL:
                    break;
            }
        }
    }


    /**
     * 删除或者退出小组界面，需要删除小组聊天记录
     */
    private void deleteGroupMessage(){
        // Skipped for id 0. When the group has a message session, its messages are deleted by
        // session identifier; with no session nothing is done.
        if (mGroupId != 0) {
            MessageSessionManager messageSessionManager = TaltevoApp.getUserMessageApp()
                    .getMessageSessionManager();

            MessageSession groupMessageSession = messageSessionManager
                    .getGroupSession(mGroupId);

            if (groupMessageSession != null) {
                TaltevoApp.getUserMessageApp().deleteMessage(groupMessageSession.getSessionIdentifier());
            }
        }
    }


    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress is shown and hidden for every job except the two queries. QUIT is handled like
        // DONE.
        if (request != null) {
            switch (state) {
                case RUNNING:
                    //查询请求由界面自己显示加载状态
                    if(request.getId() != NET_JOB_ID_NC_QUERY  && request.getId() != NET_JOB_ID_NC_QUERY_MEMBER ) {
                        showProgress();
                    }
                    break;
                case DONE:
                case QUIT:
                    if(request.getId() != NET_JOB_ID_NC_QUERY && request.getId() != NET_JOB_ID_NC_QUERY_MEMBER ) {
                        hideProgress();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // True means this fragment handled the error; cases it leaves return false.
        boolean handled = true;
        switch (request.getId()) {

            case NET_JOB_ID_NC_QUERY:
                // Member rows are redrawn with whatever list is already held.
                handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_VIEW);
                ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_failure"));
                //无缓存数据显示失败，有缓存数据则显示界面
                mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);
                if(mGroupDTO == null) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }else{
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    display();
                }
                break;
            case NET_JOB_ID_NC_LEAVE:
                // Only this error code gets the same cleanup as a successful leave; any other
                // leave error returns false.
                if(errorCode == 10004 ){
                    //已经被踢出小组，删除聊天记录和缓存后返回主界面
                    deleteGroupMessage();
                    GroupCacheSupport.deleteByGroupId(getActivity(), mGroupId);
                    MainActivity.actionActivity(getActivity());
                }else {
                    handled = false;
                }
                break;
            case NET_JOB_ID_NC_UPDATE_MEMBER_INFO:
                // display() resets the nickname and both checkboxes from mGroupDTO, undoing the
                // change already shown in the views.
                ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_failure"));
                display();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase rsp) {

        // True for the jobs handled here; the default case returns false.
        boolean handled = true;

        switch (request.getId()) {
            case NET_JOB_ID_NC_MEMBER_DELETE:
                //删除人员成功
                handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_VIEW);
                ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_do_success"));
                queryNGMember(null);
                break;
            case NET_JOB_ID_NC_QUERY:
                    // If the response carries no group, the cached copy is used. The screen is
                    // marked failed only when neither exists.
                    if (rsp != null && rsp instanceof GetRestResponse) {
                        mGroupDTO = ((GetRestResponse) rsp).getResponse();
                        if(mGroupDTO == null){
                            //没有返回数据时使用缓存数据
                            mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);
                        }
                        if(mGroupDTO == null) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        }else{
                            // The fresh or cached group is written back to the cache before it is
                            // drawn.
                            GroupCacheSupport.update(getActivity(), mGroupDTO);
                            display();
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        }
                    }
                break;
            case NET_JOB_ID_NC_QUERY_MEMBER:

                if (rsp != null && rsp instanceof ListMembersInStatusRestResponse) {
                    ListMemberCommandResponse response = ((ListMembersInStatusRestResponse) rsp).getResponse();

                    //首页请求时清空列表
                    Long requestPageAnchor = ((ListMembersInStatusRequest) request).getRequestPageAnchor();
                    if (requestPageAnchor == null) {
                        memberDTOList.clear();
                    }
                    if (response != null && response.getMembers() != null) {
                        // display() runs after each page, so the screen fills in as pages arrive.
                        memberDTOList.addAll(response.getMembers());
                        display();
                    }
                    if (response != null && response.getNextPageAnchor() != null) {
                        // Requests the next page whenever the server returns an anchor.
                        queryNGMember(response.getNextPageAnchor());
                    }
                }
                break;
            case NET_JOB_ID_NC_UPDATE_INFO:
                // The group is reloaded so the new name and avatar come from the server.
                reloadNGroupBean();
                break;
            case NET_JOB_ID_NC_LEAVE:
                // A successful leave clears the group's chat messages and cached copy, then opens
                // the main screen.
                ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "nc_exit_success"));
                deleteGroupMessage();
                GroupCacheSupport.deleteByGroupId(getActivity(), mGroupId);
                MainActivity.actionActivity(getActivity());
                break;
            case NET_JOB_ID_NC_UPDATE_MEMBER_INFO:
                if (rsp != null && rsp instanceof UpdateGroupMemberRestResponse) {
                    UpdateGroupMemberRestResponse res = (UpdateGroupMemberRestResponse) rsp;
                    GroupMemberDTO member = res.getResponse();
                    if(member !=  null){
                        //手动更新数据
                        mGroupDTO.setMemberNickName(member.getMemberNickName());
                        mGroupDTO.setPhonePrivateFlag(member.getPhonePrivateFlag());
                        mGroupDTO.setMuteNotificationFlag(member.getMuteNotificationFlag());

                    }
                    GroupCacheSupport.update(getActivity(), mGroupDTO);
                    // Members are reloaded so the caller's own row shows the new nickname and
                    // phone setting.
                    queryNGMember(null);
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // The uploaded URL becomes portraitKey, which getUpdateGroupCommand then sends as the
        // avatar.
        UploadedUri uploadedAvatarUri = response.getResponse();
        if (uploadedAvatarUri != null) {
            portraitKey = uploadedAvatarUri.getUrl();
            uploadInfo();
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errorDescription) {
        // A failed upload only hides progress; portraitKey and the group are unchanged.
        hideProgress();
    }
}
