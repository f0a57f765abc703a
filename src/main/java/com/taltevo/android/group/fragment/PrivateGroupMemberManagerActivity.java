/*
 * Drives the settings screen of one private group: avatar, name, QR code, up to five active
 * members, the user's own nickname, the phone-visibility and mute switches, and the leave and
 * disband actions. Every server call is a REST request tagged with a NET_JOB_ID constant, and its
 * result comes back through onRestStateChanged, onRestError and onRestComplete, which switch on
 * that id. Those callbacks refresh the shared fields mGroupDTO and memberDTOList and then call
 * display() to redraw. An avatar change runs dialog, permission, picker, onActivityResult, upload,
 * group update and reload in that order. Inviting members may send two requests, and a counter
 * waits for both before the list reloads.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.group.utils.GroupUtils;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.client.MessageSession;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.DeleteByIdRequest;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.InviteOrKickMemberRequest;
import com.taltevo.android.rest.group.InviteToJoinByFamilyRequest;
import com.taltevo.android.rest.group.InviteToJoinRequest;
import com.taltevo.android.rest.group.LeaveRequest;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.rest.group.QuitAndTransferPrivilegeRequest;
import com.taltevo.android.rest.group.UpdateGroupMemberRequest;
import com.taltevo.android.rest.group.UpdateRequest;
import com.taltevo.android.rest.user.GetUserNotificationSettingRequest;
import com.taltevo.android.rest.user.UpdateUserNotificationSettingRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.BottomDialogTextItemAdapter;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.common.EntityType;
import com.taltevo.rest.group.DeleteGroupByIdCommand;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberPhonePrivacy;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.InviteOrKickGroupCommand;
import com.taltevo.rest.group.InviteToJoinGroupByFamilyCommand;
import com.taltevo.rest.group.InviteToJoinGroupCommand;
import com.taltevo.rest.group.LeaveGroupCommand;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.group.QuitAndTransferPrivilegeCommand;
import com.taltevo.rest.group.UpdateGroupCommand;
import com.taltevo.rest.group.UpdateGroupMemberCommand;
import com.taltevo.rest.group.UpdateGroupMemberRestResponse;
import com.taltevo.rest.user.GetUserNotificationSettingCommand;
import com.taltevo.rest.user.GetUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UpdateUserNotificationSettingCommand;
import com.taltevo.rest.user.UpdateUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.user.UserMuteNotificationFlag;
import com.taltevo.rest.user.UserNotificationSettingDTO;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the callback for every REST request, for the avatar upload, for the retry
 * button of the loading scene and for permission results, so each callback must tell requests
 * apart by the id set on them.
 */
public class PrivateGroupMemberManagerActivity extends BaseFragmentActivity implements RestCallback, UploadRestCallback, Constant, UiSceneView.OnUiSceneRetryListener, PermissionUtils.PermissionListener {  

    /**
     * Request codes given to PermissionUtils and handed back to onPermissionGranted, where they
     * decide whether the camera or the album picker is reopened.
     */
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 2;
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 1;
    private static final String TAG = PrivateGroupMemberManagerActivity.class.getSimpleName();
    /**
     * Request codes for onActivityResult; the portrait code is also passed to PicturePicker so its
     * result lands in the applyPortrait branch.
     */
    private static final int REQUEST_PORTRAIT = 0;
    private static final int REQUEST_ADD_MEMBER = 1;
    public static final int REQUEST_CODE_UPDATE_MEMBER_INFO = 3001;

    /**
     * Each request gets one of these ids through setId, and all three REST callbacks switch on
     * request.getId(), so the values must stay distinct; a clash would route one request's result
     * into another's branch.
     */
    private static final int NET_JOB_ID_NC_QUERY = 2;
    private static final int NET_JOB_ID_NC_DELETE = 10;
    private static final int NET_JOB_ID_NC_LEAVE = 5;
    private static final int NET_JOB_ID_NC_QUERY_MEMBER = 3;
    private static final int NET_JOB_ID_NC_UPDATE_INFO = 4;
    private static final int NET_JOB_ID_NC_UPDATE_MEMBER_INFO = 6;
    /**
     * Declared final with a constant initializer, so this instance field is still a compile-time
     * constant and can serve as a case label in the callback switches.
     */
    private final int NET_JOB_ID_GET_NOTIFICATION_SETTING = 11;
    private final int NET_JOB_ID_UPDATE_NOTIFICATION_SETTING = 12;
    private static final int NET_JOB_ID_NC_MEMBER_DELETE = 1;
    private static final int NET_JOB_ID_NC_MEMBER_INVITE_BY_USER = 7;
    private static final int NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY = 8;
    private static final int NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE = 9;

    /**
     * Compared with the id of the item clicked in the portrait bottom dialog, so they must match
     * the order of entries in R.array.me_portrait.
     */
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CAMERA = 0;

    /**
     * At most this many member rows are drawn inline; any larger list shows the "more" link, which
     * opens the full list.
     */
    private static final int MAX_DISPLAY_NGROUP_MEMBER_COUNT = 5;
    /**
     * The what value the handler field reacts to by calling display().
     */
    private static final int HANDLER_MESSAGE_REFRESH_VIEW = 1;
    /**
     * Number of invite requests checkFinishAddMember waits for, one for users and one for
     * families; inviteToJoinGroup counts a request it skips as already finished so the total still
     * reaches this value.
     */
    private static final int mMaxAddRequestCount = 2;

    /**
     * Intent extra keys read in initData; the group id falls back to 0 when missing, and the
     * session identifier is null when the screen is started through actionActivity.
     */
    public static final String KEY_NGROUP_ID = "key_ngroup_id";
    public static final String KEY_SESSION_IDENTIFIER = "sessionIdentifier";
    
    private FrameLayout mRootView;
    private View mContentView;
    private UiSceneView mUiSceneView;
    private LinearLayout mLlNGroupMember;
    private TextView mMoreNGroupMemberIcon;
    private FrameLayout mLlNGroupFunctions;
    private LinearLayout mLlAvatar;
    private CircleImageView mIvAvatar;
    private LinearLayout mLlName;
    TextView mTvName;
    private RelativeLayout mRlQrCode;
    private SubmitTextView mLlDisband; // 解散
    private SubmitTextView mLlDeleteExit; // 删除并退出
    private View mDividerAction;
    
    /**
     * Built lazily on the first avatar click and then reused, so the adapter and AvatarListener
     * are created only once per activity.
     */
    BottomDialog avatarDialog;
    /**
     * Temporary file path picked before the picture source is chosen; PicturePicker writes to it,
     * and applyPortrait and onPermissionGranted read it back later.
     */
    private String picPath;
    /**
     * URL of the last uploaded avatar, set in onUploadComplete and sent as the avatar field of
     * UpdateGroupCommand.
     */
    private String portraitKey;
    /**
     * Conversation session this screen was opened from; used when saving assist info and when
     * updating the conversation snapshot after a mute change.
     */
    private String mSessionIdentifier;
    long mGroupId;
    /**
     * Last known group state, filled from the cache at start and replaced by the group query;
     * display(), the QR code, leave, disband and the member update all read it.
     */
    GroupDTO mGroupDTO; //当前群组信息
    /**
     * Active members collected across every page of the member query; it is cleared only when the
     * first page (null anchor) returns.
     */
    List<GroupMemberDTO> memberDTOList = new ArrayList<>();
    //当前成员是否要删除
    boolean isMinusState = false;
    /**
     * Counts finished invite requests for the current invite round; reset in initAddMemberRequest
     * and compared with mMaxAddRequestCount.
     */
    private int mFinishedAddRequestCount = 0;
    /**
     * True when the current invite round sent a family request; checkFinishAddMember then shows a
     * hint dialog before reloading.
     */
    private boolean hasInviteApartment = false;
    /**
     * Phone-visibility switch; its state is read directly into UpdateGroupMemberCommand, and
     * display() resets it from mGroupDTO.
     */
    SwitchCompat mOpenPhone;
    SwitchCompat mOpenMsg;
    TextView mTvUserNickname;
    /**
     * Mute state last confirmed by the server; a failed mute update puts the switch back to this
     * value.
     */
    private boolean mIsNotificationMute = false;

    /**
     * Shared click handler for the fixed rows of the screen, dispatched on the clicked view id;
     * member rows and the add and delete buttons get their own listeners when they are built.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.ng_member_iv_avatar:
                case R.id.ng_member_ll_avatar:// 点击头像
                    // Created on first use only; later clicks show the same dialog again.
                    if (avatarDialog == null) {
                        BottomDialog.Builder builder = new BottomDialog.Builder();
                        builder.setAdapter(new BottomDialogTextItemAdapter(PrivateGroupMemberManagerActivity.this));
                        builder.setDatas(getResources().getStringArray(R.array.me_portrait));
                        builder.setListener(new AvatarListener());
                        avatarDialog = builder.create();
                    }
                    avatarDialog.show(getSupportFragmentManager());
                    break;
                
                case R.id.ng_member_ll_name:{
                    // Opens the name editor prefilled with the name currently shown.
                    EditNGroupNameActivity.actionActivityForResult(PrivateGroupMemberManagerActivity.this, mTvName.getText().toString());
                    break;
                }

                case R.id.ng_member_rl_qrcode:{
                    // Passes the group's avatar URL, name, formatted description and id as a
                    // string, all taken from mGroupDTO.
                    String format = GroupUtils.formatQrCodeDescription(mGroupDTO);
                    NGQRCodeActivity.actionActivity(PrivateGroupMemberManagerActivity.this, mGroupDTO.getAvatarUrl(), mGroupDTO.getName(), format, String.valueOf(mGroupDTO.getId()));
                    break;}

                case R.id.tv_delete_and_exit:{
                    confirmToDeleteAndExitGroup();
                    break;}

                case R.id.ng_member_ll_ng_member_more:{
                    // 成员更多
                    if(mGroupDTO == null || memberDTOList == null)
                        return;
                    // Hands the whole member list, not only the five rows shown, to the full
                    // member screen.
                    PrivateGroupAllMembersActivity.actionActivity(PrivateGroupMemberManagerActivity.this, mGroupDTO.getId(), memberDTOList);
                    break;}

                case R.id.ng_member_ll_user_nickname:{
                    EditNickNameActivity.actionActivityForResult(PrivateGroupMemberManagerActivity.this, mTvUserNickname.getText().toString());
                    break;
                }

                case R.id.layout_open_phone:{
                    // The switch is flipped before the request is built because
                    // getUpdateGroupMemberCommand reads isChecked(); on failure display() restores
                    // the switch from mGroupDTO.
                    mOpenPhone.setChecked(!mOpenPhone.isChecked());
                    updateGroupMember();
                    break;}

                case R.id.layout_open_receive_msg:{
                    // Flipped first for the same reason: updateNotificationSetting turns the
                    // checked state into the mute flag, and onRestError reverts to
                    // mIsNotificationMute if the request fails.
                    mOpenMsg.setChecked(!mOpenMsg.isChecked());
                    updateNotificationSetting();
                    break;}

                case R.id.tv_disband:{
                    confirmToDisbandGroup();
                    break;}
            }
        };
    };

    /**
     * Reacts to the choice in the portrait dialog by launching the camera or album picker, after
     * asking for the needed permission first.
     */
    class AvatarListener implements BottomDialog.OnBottomDialogClickListener {
        private AvatarListener() {
        }

        @Override
        public void onClick(BottomDialogItem bottomDialogItem) {
            // 取消项
            if (bottomDialogItem.id == 65536) {
                return;
            }
            // Each pick gets a new file named with the current time, so an earlier pick is not
            // overwritten; picPath is set before the permission check so onPermissionGranted can
            // reuse the same path.
            File file = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_" + System.currentTimeMillis() + ".jpg");
            picPath = file.toString();
            if (bottomDialogItem.id == INDEX_CAMERA) {
                // Without camera permission the picker is not started here; it starts from
                // onPermissionGranted once the REQUEST_PERMISSION_FOR_CAMERA result arrives.
                if (!PermissionUtils.hasPermissionForCamera(PrivateGroupMemberManagerActivity.this)){
                    PermissionUtils.requestPermissions(PrivateGroupMemberManagerActivity.this,
                            PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                    return;
                }
                PicturePicker.action(PrivateGroupMemberManagerActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, picPath);
            } else if (bottomDialogItem.id == INDEX_ALBUM) {

                // Same flow for the album: ask for storage permission and let onPermissionGranted
                // start the picker with the REQUEST_PERMISSION_FOR_STORAGE code.
                if (!PermissionUtils.hasPermissionForStorage(PrivateGroupMemberManagerActivity.this)){
                    PermissionUtils.requestPermissions(PrivateGroupMemberManagerActivity.this,
                            PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                    return;
                }
                PicturePicker.action(PrivateGroupMemberManagerActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, picPath);
            }
        }
    }

    /**
     * Starts the screen without a session identifier, so mSessionIdentifier stays null for assist
     * info and snapshot updates.
     */
    public static void actionActivity(Context context, long groupID) {
        Intent intent = new Intent(context, PrivateGroupMemberManagerActivity.class);
        intent.putExtra(KEY_NGROUP_ID, groupID);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result; leaving through home or back always sets RESULT_OK.
     */
    public static void actionActivityForResult(Activity activity, int requestCode, String sessionIdentifier, long groupID){
        Intent intent = new Intent(activity, PrivateGroupMemberManagerActivity.class);
        intent.putExtra(KEY_NGROUP_ID, groupID);
        intent.putExtra(KEY_SESSION_IDENTIFIER, sessionIdentifier);
        activity.startActivityForResult(intent, requestCode);
    }



    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sends requests whose callbacks touch
        // the views; initListener needs the views that initView found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ng_member_manager);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page of members every time the screen becomes visible, including the
        // first start, so returning from the add, edit or member screens shows fresh data.
        queryNGMember(null);
    }

    private void initView() {
        getSupportActionBar().setTitle(R.string.title_group_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mRootView = (FrameLayout) findViewById(R.id.layout_root);
        mContentView = findViewById(R.id.layout_content);
        // Wraps the content view in a scene view that shows loading or failed states; its retry
        // button calls onUiSceneRetry.
        mUiSceneView = new UiSceneView(this, mContentView);
        mUiSceneView.setOnRetryListener(this);
        // The scene view is added to the root only when it produced a view.
        if (mUiSceneView.getView() != null)
            mRootView.addView(mUiSceneView.getView());
        // mLlNGroupMember, mMoreNGroupMemberIcon
        mLlNGroupMember = (LinearLayout) findViewById(R.id.ng_member_ll_ng_member);
        mMoreNGroupMemberIcon = (TextView) findViewById(R.id.ng_member_ll_ng_member_more);
        // mLlNGroupFunctions
        mLlNGroupFunctions = (FrameLayout) findViewById(R.id.ng_member_ll_ng_functions);
        // mLlAvatar, mIvAvatar
        mLlAvatar = (LinearLayout) findViewById(R.id.ng_member_ll_avatar);
        mIvAvatar = (CircleImageView) findViewById(R.id.ng_member_iv_avatar);
        // mLlName, mTvName
        mLlName = (LinearLayout) findViewById(R.id.ng_member_ll_name);
        mTvName = (TextView) findViewById(R.id.ng_member_tv_name);
        // qr_code
        mRlQrCode = (RelativeLayout) findViewById(R.id.ng_member_rl_qrcode);
        mOpenPhone = (SwitchCompat) findViewById(R.id.checkbox_open_phone);
        mOpenMsg = (SwitchCompat) findViewById(R.id.checkbox_open_msg);
        mLlDisband = (SubmitTextView) findViewById(R.id.tv_disband);
        mLlDeleteExit = (SubmitTextView) findViewById(R.id.tv_delete_and_exit);
        mDividerAction = (View) findViewById(R.id.divider_action);
        mTvUserNickname = (TextView) findViewById(R.id.ng_member_tv_user_nickname);
    }

    private void initData() {
        // 传入参数处理
        mGroupId = getIntent().getLongExtra(KEY_NGROUP_ID, 0);
        mSessionIdentifier = getIntent().getStringExtra(KEY_SESSION_IDENTIFIER);
        //缓存获取群组信息
        mGroupDTO = GroupCacheSupport.getByGroupId(this, mGroupId);
        
        // Sends the group query; until it answers, mGroupDTO holds the cached copy, and on error
        // onRestError falls back to the cache again.
        reloadNGroupBean();
        // 获取免消息打扰信息
        getNotificationSetting();
    }

    /**
     * Wires the fixed rows to the shared click handler; several rows are looked up by id here
     * because no field keeps them.
     */
    private void initListener() {
        mIvAvatar.setOnClickListener(mMildClickListener);
        mLlAvatar.setOnClickListener(mMildClickListener);
        mLlName.setOnClickListener(mMildClickListener);
        mRlQrCode.setOnClickListener(mMildClickListener);
        mLlDeleteExit.setOnClickListener(mMildClickListener);
        mMoreNGroupMemberIcon.setOnClickListener(mMildClickListener);
        findViewById(R.id.ng_member_ll_user_nickname).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_open_phone).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_open_receive_msg).setOnClickListener(mMildClickListener);
        findViewById(R.id.tv_disband).setOnClickListener(mMildClickListener);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or chooser leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PORTRAIT:
                    // applyPortrait reads the file at picPath that the picker was told to write.
                    applyPortrait();
                    break;
                case REQUEST_ADD_MEMBER:
                    if (null == data)
                        return;
                    // The contact chooser returns its selected contacts and apartments as JSON
                    // strings, parsed back into typed lists with Gson and a TypeToken.
                    String contactsJson = data.getStringExtra("key_contact_choose_list");
                    ArrayList<Contact> contacts = GsonHelper.newGson().fromJson(contactsJson,
                            new TypeToken<List<Contact>>() {
                            }.getType());
                    String apartmentJson = data.getStringExtra("key_apartment_choose_list");
                    ArrayList<ApartmentDTO> apartments = GsonHelper.newGson().fromJson(apartmentJson,
                            new TypeToken<List<ApartmentDTO>>() {
                            }.getType());
                    // Invites into the group this screen was opened for, not the id inside
                    // mGroupDTO.
                    inviteToJoinGroup(mGroupId, contacts, apartments);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Home sets RESULT_OK before finishing so the caller sees a successful return; other items go
     * to the base class.
     */
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                return super.onOptionsItemMildSelected(item);
        }
        return true;
    }

    /**
     * Back also reports RESULT_OK before the screen closes.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Retry repeats only the group query; members reload on onResume and after member actions.
     */
    @Override
    public void onUiSceneRetry() {
        reloadNGroupBean();
    }

    /**
     * Redraws everything from mGroupDTO and memberDTOList; it returns early while the group is
     * unknown, so nothing shows until the query or the cache provides it. It is called after each
     * query page, after errors and from the handler.
     */
    private void display() {
        if (mGroupDTO == null) {
            return;
        }
        // The placeholder background is picked by group id modulo the array length; for example,
        // id 7 with five backgrounds gives index 2.
        RequestManager.applyPortrait(mIvAvatar, Constant.BACKGROUNDS[mGroupDTO.getId().intValue() % Constant.BACKGROUNDS.length], R.drawable.default_avatar_private_group, mGroupDTO.getAvatarUrl());
        mTvName.setText(mGroupDTO.getName());
        // Shows the member nickname set for this group; if it is empty, the user's profile
        // nickname is used, and if neither exists the text is left as it was.
        if (Utils.isNullString(mGroupDTO.getMemberNickName())) {
            UserInfo userInfo = UserCacheSupport.get(this);
            if(userInfo == null){

            } else if (userInfo.getNickName() == null) {

            } else {
                mTvUserNickname.setText(userInfo.getNickName());
            }
        } else {
            mTvUserNickname.setText(mGroupDTO.getMemberNickName());
        }

        // A null privacy flag counts as not public; the switch is on only when the flag equals the
        // PUBLIC code.
        mOpenPhone.setChecked(mGroupDTO.getPhonePrivateFlag() == null ? false : mGroupDTO.getPhonePrivateFlag() == GroupMemberPhonePrivacy.PUBLIC.getCode());
        // Member rows are drawn before the function bar, so a minus-state reset done in
        // addNGroupFunctions shows only on the next render.
        addNGroupMember();
        addNGroupFunctions();
        
        // Only the admin sees the disband button and the divider above it.
        if(GroupUtils.isAdmin(mGroupDTO)){
            mLlDisband.setVisibility(View.VISIBLE);
            mDividerAction.setVisibility(View.VISIBLE);
        } else {
            mLlDisband.setVisibility(View.GONE);
            mDividerAction.setVisibility(View.GONE);
        }
        
        // With one member or fewer, the leave button and the divider are hidden even for the
        // admin; for example, a group whose only member is its admin shows disband alone.
        if(memberDTOList == null || memberDTOList.size() <= 1){
            mDividerAction.setVisibility(View.GONE);
            mLlDeleteExit.setVisibility(View.GONE);
        } else {
            mLlDeleteExit.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * 显示成员
     */
    final void addNGroupMember() {
        // Old rows are removed first, because display() and the delete toggle rebuild them many
        // times and would otherwise stack duplicates.
        mLlNGroupMember.removeAllViews();
        if (memberDTOList == null || memberDTOList.size() == 0) {
            return;
        }

        // The "more" label shows the full count; for example, with 8 members five rows are drawn
        // and the label says 8.
        mMoreNGroupMemberIcon.setText(getString(R.string.nc_show_more, memberDTOList.size()));
        mMoreNGroupMemberIcon.setVisibility(memberDTOList.size() > MAX_DISPLAY_NGROUP_MEMBER_COUNT ? View.VISIBLE : View.GONE);
        // 是否显示分割线
        findViewById(R.id.divider_member_more).setVisibility(memberDTOList.size() > MAX_DISPLAY_NGROUP_MEMBER_COUNT ? View.VISIBLE : View.GONE);
        int count = Math.min(memberDTOList.size(), MAX_DISPLAY_NGROUP_MEMBER_COUNT);
        GroupMemberDTO memberDTO;
        // i indexes memberDTOList and j is the insert position in the row container; both advance
        // together, so row j always shows member i.
        for (int i = 0, j = 0; i < count && j < count; i++, j++) {
            memberDTO = memberDTOList.get(i);
            // Inflated against the container without attaching, so its layout params suit a
            // LinearLayout; the row is added later with explicit params.
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fragment_ng_member_hor_avatar_name, mLlNGroupMember, false);

            CircleImageView mIvAvatar = (CircleImageView) layout.findViewById(R.id.fragment_ng_member_hor_iv_avatar);
            TextView mTvAddress = (TextView) layout.findViewById(R.id.fragment_ng_member_hor_tv_address);
            TextView mTvName = (TextView) layout.findViewById(R.id.fragment_ng_member_hor_tv_display_name);
            ImageView mIvDeleteMember = (ImageView) layout.findViewById(R.id.fragment_ng_member_hor_iv_delete_member);

            RelativeLayout iconCall = (RelativeLayout) layout.findViewById(R.id.icon_call);
            final ImageView imgCall = (ImageView) layout.findViewById(R.id.img_call);

            // The placeholder background is chosen by member id modulo the array length, as for
            // the group avatar.
            RequestManager.applyPortrait(mIvAvatar, Constant.BACKGROUNDS[memberDTO.getId().intValue() % Constant.BACKGROUNDS.length], R.drawable.default_avatar_person, memberDTO.getMemberAvatarUrl());

            // The phone number shows only when the member's privacy flag is the literal 0 and a
            // number exists; imgCall's enabled state records this and is checked later by the call
            // click handler.
            if (memberDTO.getPhonePrivateFlag() != null && memberDTO.getPhonePrivateFlag() == 0) {
                if(!Utils.isNullString(memberDTO.getCellPhone())){
                    mTvAddress.setText(memberDTO.getCellPhone());
                    mTvAddress.setVisibility(View.VISIBLE);
                    imgCall.setEnabled(true);
                } else {
                    mTvAddress.setVisibility(View.GONE);
                    imgCall.setEnabled(false);
                }
            } else {
                mTvAddress.setVisibility(View.GONE);
                imgCall.setEnabled(false);
            }


            // Rows whose member has no nickname hide the name text; other nicknames are trimmed
            // before display.
            if (Utils.isNullString(memberDTO.getMemberNickName())) {
                mTvName.setVisibility(View.GONE);
            } else {
                mTvName.setText(memberDTO.getMemberNickName().trim());
                mTvName.setVisibility(View.VISIBLE);
            }
            // Each row gets weight 1, so the drawn rows share the width equally.
            mLlNGroupMember.addView(layout, j, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Admin rows never show the delete icon and always show the call icon; in minus state
            // other rows swap the call icon for the delete icon.
            if(GroupUtils.isAdmin(memberDTO)){
                //管理员 隐藏删除键
                mIvDeleteMember.setVisibility(View.GONE);
                imgCall.setVisibility(View.VISIBLE);
            } else {
                imgCall.setVisibility(isMinusState ? View.GONE : View.VISIBLE);
                mIvDeleteMember.setVisibility(isMinusState ? count > 0 ? View.VISIBLE : View.GONE : View.GONE);
            }
            layout.findViewById(R.id.fragment_ng_member_hor_iv_admin).setVisibility(GroupUtils.isAdmin(memberDTO) ? View.VISIBLE : View.GONE);

            // Effectively final copies let the anonymous listeners capture the member of this
            // iteration.
            final GroupMemberDTO finalMemberDTO = memberDTO;
            layout.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // Opens the member's own screen with their member id; the 0 is passed as is.
                    PrivateGroupUserActivity.actionActivity(PrivateGroupMemberManagerActivity.this, 0, finalMemberDTO.getMemberId());
                }
            });
            // The captured index points into memberDTOList; deleteMember reads the entry at
            // confirm time, so the list must not be reordered between the tap and the confirm.
            final int finalI = i;
            mIvDeleteMember.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    deleteMember(finalI);
                }
            });
            final GroupMemberDTO finalMemberDTO1 = memberDTO;
            iconCall.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    //拨打成员电话
                    if (!imgCall.isEnabled()) {
                        return;
                    }
                    Utils.callPhone(PrivateGroupMemberManagerActivity.this, finalMemberDTO1.getCellPhone());
                }
            });
        }
    }

    /**
     * 添加成员头部栏目
     */
    private void addNGroupFunctions() {
        // Rebuilt on each display(), so the add and delete buttons always reflect the current
        // admin state and member count.
        mLlNGroupFunctions.removeAllViews();
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fragment_ng_member_hor_image, null);

        LinearLayout mLlDelete = (LinearLayout) linearLayout.findViewById(R.id.fragment_ng_member_hor_ll_delete);
        LinearLayout mLlAdd = (LinearLayout) linearLayout.findViewById(R.id.fragment_ng_member_hor_ll_add);
        View divider = (View) linearLayout.findViewById(R.id.fragment_ng_member_hor_v_divider);

        // Only the admin keeps the delete toggle and its divider.
        if(GroupUtils.isAdmin(mGroupDTO)){
        } else {
            mLlDelete.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The toggle is also hidden when there are no members, or when the only member is an admin
        // and nothing can be removed; minus state is turned off so rows don't stay in delete mode.
        if(memberDTOList == null || memberDTOList.size() == 0
                || (memberDTOList != null && memberDTOList.size() == 1 && GroupUtils.isAdmin(memberDTOList.get(0)))){
            mLlDelete.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            isMinusState = false;
        }

        mLlAdd.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // 添加成员
                PrivateAddMemberActivity.actionActivityForResult(PrivateGroupMemberManagerActivity.this, REQUEST_ADD_MEMBER, 0, getAttachMemberIds());
            }
        });
        mLlDelete.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // 切换删除成员状态
                isMinusState = isMinusState ? false : true;
                addNGroupMember();
            }
        });
        mLlNGroupFunctions.addView(linearLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Collects member ids as strings, skipping null entries and null ids; returns an empty list
     * when there are no members.
     */
    final ArrayList<String> getAttachMemberIds() {
        ArrayList<String> ids = new ArrayList<>();
        if(memberDTOList == null || memberDTOList.size() <= 0){
            
        } else {
            for(GroupMemberDTO memberDTO : memberDTOList){
                if(memberDTO == null){
                    continue;
                }
                if(memberDTO.getMemberId() == null){
                    continue;
                }
                ids.add(memberDTO.getMemberId().toString());
            }
        }
        
        return ids;
    }

    /**
     * 删除成员
     * @param position
     */
    final void deleteMember(final int position){
        // Clears any progress indicator before asking for confirmation; the kick request starts
        // only on the positive button.
        hideProgress();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.button_delete)
                .setMessage(R.string.dialog_delete_member_introduce)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The command sends the member id as both detail id and member id, along
                        // with the member's type and nickname.
                        GroupMemberDTO memberDTO = memberDTOList.get(position);
                        InviteOrKickGroupCommand command = new InviteOrKickGroupCommand();
                        command.setGroupId(mGroupId);
                        command.setDetailId(memberDTO.getMemberId());
                        command.setMemberType(memberDTO.getMemberType());
                        command.setMemberId(memberDTO.getMemberId());
                        command.setMemberNickName(memberDTO.getMemberNickName());
                        InviteOrKickMemberRequest request = new InviteOrKickMemberRequest(PrivateGroupMemberManagerActivity.this, command);
                        // On DONE onRestStateChanged hides progress; on success onRestComplete
                        // refreshes the view and reloads the members.
                        request.setId(NET_JOB_ID_NC_MEMBER_DELETE);
                        request.setRestCallback(PrivateGroupMemberManagerActivity.this);
                        executeRequest(request.call());
                    }
                }).create();
        dialog.show();
    }

    /**
     * 查询Private Group Member
     */
    final void queryNGMember(Long mPageAnchor) {
        // A null anchor asks for the first page; onRestComplete clears the list for it and calls
        // this method again with each next anchor, so one call loads every page. Only ACTIVE
        // members are requested.
        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(mGroupId);
        cmd.setPageAnchor(mPageAnchor);
        cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());
        ListMembersInStatusRequest request = new ListMembersInStatusRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_QUERY_MEMBER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 查询Private Group
     */
    private void reloadNGroupBean() {
        // Fetches the group; success replaces mGroupDTO and updates the cache, failure falls back
        // to the cache.
        GetGroupCommand cmd = new GetGroupCommand();
        cmd.setGroupId(mGroupId);
        GetRequest request = new GetRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_QUERY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Reads the user's mute setting for this group; it runs without a progress indicator because
     * onRestStateChanged skips this id when opening.
     */
    private void getNotificationSetting(){
        GetUserNotificationSettingCommand cmd = new GetUserNotificationSettingCommand();
        cmd.setTargetId(mGroupId);
        cmd.setTargetType(EntityType.GROUP.getCode());
        GetUserNotificationSettingRequest request = new GetUserNotificationSettingRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(NET_JOB_ID_GET_NOTIFICATION_SETTING);
        executeRequest(request.call());
    }
    
    /**
     * A checked switch is sent as MUTE and an unchecked one as NONE, so the switch must be flipped
     * before this is called.
     */
    final void updateNotificationSetting(){
        UpdateUserNotificationSettingCommand cmd = new UpdateUserNotificationSettingCommand();
        cmd.setMuteFlag(mOpenMsg.isChecked() ? UserMuteNotificationFlag.MUTE.getCode() : UserMuteNotificationFlag.NONE.getCode());
        cmd.setTargetId(mGroupId);
        cmd.setTargetType(EntityType.GROUP.getCode());
        UpdateUserNotificationSettingRequest request = new UpdateUserNotificationSettingRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(NET_JOB_ID_UPDATE_NOTIFICATION_SETTING);
        executeRequest(request.call());
    }

    /**
     * Copies the current avatar, category, description and tag from mGroupDTO, then takes the name
     * from the text view and the avatar from portraitKey; the later setAvatar replaces the copied
     * avatar.
     */
    private UpdateGroupCommand getUpdateGroupCommand() {
        UpdateGroupCommand cmd = new UpdateGroupCommand();
        cmd.setGroupId(mGroupId);

        if (mGroupDTO == null) {

        } else {
            cmd.setAvatar(mGroupDTO.getAvatar());
            cmd.setCategoryId(mGroupDTO.getCategoryId());
            cmd.setDescription(mGroupDTO.getDescription());
            cmd.setTag(mGroupDTO.getTag());
        }
        //字段 名修改
        cmd.setName(mTvName.getText().toString());
        cmd.setAvatar(portraitKey);
        return cmd;
    }

    /**
     * Sends the group update; on success onRestComplete reloads the group so the new avatar and
     * name are shown.
     */
    final void uploadInfo() {
        UpdateRequest updateRequest = new UpdateRequest(this, getUpdateGroupCommand());
        updateRequest.setId(NET_JOB_ID_NC_UPDATE_INFO);
        updateRequest.setRestCallback(this);
        executeRequest(updateRequest.call());
    }

    /**
     * After confirmation, the creator of a group with more than one member goes through
     * quit-and-transfer, and anyone else leaves directly; for example, a creator with 3 members
     * transfers, while a creator alone simply leaves.
     */
    final void confirmToDeleteAndExitGroup() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.nc_confirm_delete_and_exit)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfo userInfo = UserCacheSupport.get(PrivateGroupMemberManagerActivity.this);
                        if (userInfo != null && userInfo.getId() != null
                                && mGroupDTO != null && mGroupDTO.getCreatorUid() != null
                                && userInfo.getId().equals(mGroupDTO.getCreatorUid()) && memberDTOList.size() > 1){
                            //要检查用户是不是群主 并且群组人数为大于1人 需要提示退出权限转让
                            quitAndTransferPrivilege();
                        } else {
                            // 退出群
                            leaveGroup();
                        }

                    }
                }).show();
    }

    /**
     * 退出权限转让
     */
    final void quitAndTransferPrivilege(){
        // Falls back to group id 0 when mGroupDTO is null; success is handled together with
        // leaving.
        QuitAndTransferPrivilegeCommand cmd = new QuitAndTransferPrivilegeCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        QuitAndTransferPrivilegeRequest request = new QuitAndTransferPrivilegeRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 退出群
     */
    final void leaveGroup() {
        LeaveGroupCommand cmd = new LeaveGroupCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        // LeaveRequest also receives the group DTO along with the command.
        LeaveRequest request = new LeaveRequest(this, cmd, mGroupDTO);
        request.setId(NET_JOB_ID_NC_LEAVE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 确认解散群组
     */
    final void confirmToDisbandGroup() {
        // The disband request is sent only after the user confirms in this dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.nc_confirm_disband)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 解散群
                        disbandGroup();
                    }
                }).show();
    }

    /**
     * 解散群
     */
    final void disbandGroup(){
        // Deletes the group by id; on success the local messages and cache are cleared and the
        // main screen opens.
        DeleteGroupByIdCommand cmd = new DeleteGroupByIdCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        DeleteByIdRequest request = new DeleteByIdRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_DELETE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Builds the user's own member settings: id from local preferences, nickname from the text
     * view, and PUBLIC or PRIVATE from the phone switch.
     */
    private UpdateGroupMemberCommand getUpdateGroupMemberCommand() {
        UpdateGroupMemberCommand cmd = new UpdateGroupMemberCommand();
        cmd.setGroupId(mGroupDTO == null ? 0 : mGroupDTO.getId());
        cmd.setMemberId(LocalPreferences.getUid(this));
        cmd.setMemberNickName(mTvUserNickname.getText().toString());
        cmd.setPhonePrivateFlag(mOpenPhone.isChecked() ? GroupMemberPhonePrivacy.PUBLIC.getCode() : GroupMemberPhonePrivacy.PRIVATE.getCode());
        return cmd;
    }
    
    /**
     * Sends the member update; success merges the returned fields into mGroupDTO, and failure
     * redraws from the unchanged mGroupDTO.
     */
    final void updateGroupMember(){
        UpdateGroupMemberRequest request = new UpdateGroupMemberRequest(this,getUpdateGroupMemberCommand());
        request.setId(NET_JOB_ID_NC_UPDATE_MEMBER_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Returns quietly when the picker wrote no file; otherwise it shows progress and uploads a
     * compressed copy, and the result arrives in onUploadComplete or onUploadFailed.
     */
    private void applyPortrait() {
        File file = new File(picPath);
        if (!file.exists()) {
            return;
        }
        showProgress();
        UploadRequest uploadRequest = new UploadRequest(this, picPath, this);
        uploadRequest.setNeedCompress(true);
        uploadRequest.call();
    }

    /**
     * Resumes the choice that was blocked by a missing permission, using the picPath stored before
     * the request.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode){
            case REQUEST_PERMISSION_FOR_CAMERA:
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, picPath);
                break;
            case REQUEST_PERMISSION_FOR_STORAGE:
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, picPath);
                break;
        }
    }

    /**
     * A denial does nothing; the portrait dialog has already closed.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * PermissionUtils handles results for the codes it requested; any other result goes to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)){
            
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Clears the local messages of this group's session; skipped when the group id is 0 or there
     * is no session.
     */
    private void deleteGroupMessage(){
        if(mGroupId == 0)
            return;
        MessageSession session = TaltevoApp.getUserMessageApp().getMessageSessionManager().getGroupSession(mGroupId);
        if(session == null)
            return;
        TaltevoApp.getUserMessageApp().deleteMessage(session.getSessionIdentifier());
    }
    
    /**
     * When a request opens, leave, transfer and disband set their buttons with updateState(2), the
     * silent queries show nothing, and every other request shows progress. On cancel or error
     * those buttons get updateState(1) and the others hide progress. On DONE only member delete
     * and the mute update hide progress here; invite requests hide it in checkFinishAddMember.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        switch (restState) {
            case RUNNING:
                break;
            case OPENED:
                switch (request.getId()){
                    case NET_JOB_ID_NC_LEAVE:
                    case NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE:
                        mLlDeleteExit.updateState(2);
                        break;
                    case NET_JOB_ID_NC_DELETE:
                        mLlDisband.updateState(2);
                        break;
                    case NET_JOB_ID_NC_QUERY:
                    case NET_JOB_ID_NC_QUERY_MEMBER:
                    case NET_JOB_ID_GET_NOTIFICATION_SETTING:
                        break;
                    default:
                        showProgress();
                        break;
                }
                
                break;
            case CANCELLED:
            case ERROR:
                switch (request.getId()){
                    case NET_JOB_ID_NC_LEAVE:
                    case NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE:
                        mLlDeleteExit.updateState(1);
                        break;
                    case NET_JOB_ID_NC_DELETE:
                        mLlDisband.updateState(1);
                        break;
                    case NET_JOB_ID_NC_QUERY:
                    case NET_JOB_ID_NC_QUERY_MEMBER:
                        break;
                    default:
                        hideProgress();
                        break;
                }
                
                break;
            case DONE:
                switch (request.getId()){
                    case NET_JOB_ID_NC_MEMBER_DELETE:
                    case NET_JOB_ID_UPDATE_NOTIFICATION_SETTING:
                        hideProgress();
                        break;
                }
                break;
        }
    }

    /**
     * Returns true for ids whose error it fully handles and false for those it leaves to the
     * caller.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        boolean handle = true;
        switch (request.getId()) {
            case NET_JOB_ID_NC_QUERY:
                // The refresh is posted through the handler, so display() runs after this
                // callback; the group is then reread from the cache, and the failed scene is shown
                // only when the cache has nothing.
                handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_VIEW);
                ToastManager.showToastShort(this, R.string.toast_do_failure);
                mGroupDTO = GroupCacheSupport.getByGroupId(PrivateGroupMemberManagerActivity.this, mGroupId);
                if(mGroupDTO == null) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    display();
                }
                    
                break;
            case NET_JOB_ID_NC_UPDATE_MEMBER_INFO:
                // mGroupDTO still holds the old values, so display() puts the phone switch and
                // nickname back as they were before the toggle.
                ToastManager.showToastShort(this, R.string.toast_do_failure);
                display();
                break;
            case NET_JOB_ID_NC_LEAVE:
            case NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE:
                mLlDeleteExit.updateState(1);
                break;
            case NET_JOB_ID_NC_DELETE:
                mLlDisband.updateState(1);
                break;
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_USER:
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY:
                // A failed invite still counts as finished, so the round completes and progress is
                // hidden even if one request fails.
                addFinishedAddRequestCount();
                //检查 hideProgress
                checkFinishAddMember();
                break;
            case NET_JOB_ID_UPDATE_NOTIFICATION_SETTING:
                // Puts the switch back to the last confirmed mute state; false lets the caller
                // handle the error as well.
                mOpenMsg.setChecked(mIsNotificationMute);
                handle = false;
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    /**
     * Returns true for ids handled completely here; the member update and unknown ids return
     * false.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        boolean handle = true;
        switch (request.getId()) {
            case NET_JOB_ID_NC_MEMBER_DELETE:
                // After a kick, the view is redrawn and the member list is fetched again from the
                // first page.
                handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_VIEW);
                ToastManager.showToastShort(this, R.string.toast_do_success);
                //重新拉取群成员 信息
                queryNGMember(null);
                break;
            case NET_JOB_ID_NC_QUERY:
                if (response == null) {

                } else {
                    if (!(response instanceof GetRestResponse)) {
                    } else {
                        // A null group in the response falls back to the cache; a group that is
                        // found updates the cache before the screen is drawn.
                        mGroupDTO = ((GetRestResponse) response).getResponse();
                        if (mGroupDTO == null) {
                            mGroupDTO = GroupCacheSupport.getByGroupId(PrivateGroupMemberManagerActivity.this, mGroupId);
                        }
                        if(mGroupDTO == null) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        } else {
                            GroupCacheSupport.update(PrivateGroupMemberManagerActivity.this, mGroupDTO);
                            display();
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        }
                    }
                }

                break;
            case NET_JOB_ID_NC_QUERY_MEMBER:
                if (response == null) {

                } else {
                    if (!(response instanceof ListMembersInStatusRestResponse)) {
                    } else {
                        ListMemberCommandResponse resp = ((ListMembersInStatusRestResponse) response).getResponse();
                        // The anchor of the request that produced this page decides clearing; for
                        // example, pages of 20 and 3 clear and add 20, draw, request the next
                        // page, then add 3 and draw again.
                        Long mPageAnchor = ((ListMembersInStatusRequest)request).getRequestPageAnchor();
                        if (mPageAnchor == null) {
                            memberDTOList.clear();
                        }

                        if (resp == null) {

                        } else {
                            if (resp.getMembers() == null) {

                            } else {
                                memberDTOList.addAll(resp.getMembers());
                                display();
                            }
                            if (resp.getNextPageAnchor() == null) {
                            } else {
                                queryNGMember(resp.getNextPageAnchor());
                            }
                        }
                    }
                }
                break;
            case NET_JOB_ID_NC_UPDATE_INFO:
                // After the group update, the group is fetched again so the screen shows what the
                // server stored.
                reloadNGroupBean();
                break;
            case NET_JOB_ID_NC_LEAVE:
            case NET_JOB_ID_NC_QUIT_AND_TRANSFER_PRIVILEGE:
                // Leaving or transferring resets the button, deletes local messages and the group
                // cache, then opens the main screen.
                mLlDeleteExit.updateState(1);
                ToastManager.showToastShort(this, R.string.nc_exit_success);
                //删除 消息和聊天 数据
                deleteGroupMessage();
                //清除群组缓存
                GroupCacheSupport.deleteByGroupId(this, mGroupId);
                //返回 主页面
                MainActivity.actionActivity(this);
                break;
            case NET_JOB_ID_NC_DELETE:
                // Disbanding ends the same way as leaving: local messages and the cache are
                // removed before going to the main screen.
                mLlDisband.updateState(1);
                ToastManager.showToastShort(this, R.string.nc_disband_success);
                //删除 消息和聊天 数据
                deleteGroupMessage();
                //清除群组缓存
                GroupCacheSupport.deleteByGroupId(this, mGroupId);
                //返回 主页面
                MainActivity.actionActivity(this);
                break;
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_USER:
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY:
                // A successful invite counts toward the round; the member list reloads once both
                // parts are counted.
                addFinishedAddRequestCount();
                //检查 hideProgress
                checkFinishAddMember();
                break;
            case NET_JOB_ID_NC_UPDATE_MEMBER_INFO:
                if(response == null){

                } else if(response instanceof UpdateGroupMemberRestResponse){
                    UpdateGroupMemberRestResponse restResponse = (UpdateGroupMemberRestResponse) response;
                    
                    GroupMemberDTO dto = restResponse.getResponse();
                    if(dto == null){
                        
                    } else {
                        // Only nickname, phone flag and mute flag are copied from the returned
                        // member into mGroupDTO, and the cache is then updated from it.
                        mGroupDTO.setMemberNickName(dto.getMemberNickName());
                        mGroupDTO.setPhonePrivateFlag(dto.getPhonePrivateFlag());
                        mGroupDTO.setMuteNotificationFlag(dto.getMuteNotificationFlag());
                    }
                    //更新 群组数据
                    GroupCacheSupport.update(this, mGroupDTO);
                    
                    queryNGMember(null);
                }
                handle = false;
                break;
            case NET_JOB_ID_GET_NOTIFICATION_SETTING:{
                // Sets the switch to the server's mute state and remembers it as confirmed; if the
                // DTO or its flag is null, the switch is left unchanged.
                GetUserNotificationSettingRestResponse restResponse = (GetUserNotificationSettingRestResponse) response;
                
                UserNotificationSettingDTO dto = restResponse.getResponse();
                if(dto == null){
                    
                } else if(dto.getMuteFlag() == null){
                    
                } else {
                    mIsNotificationMute = dto.getMuteFlag() == UserMuteNotificationFlag.MUTE.getCode() ? true : false;
                    mOpenMsg.setChecked(mIsNotificationMute);
                    saveAssistInfo();
                }
                break;}
            case NET_JOB_ID_UPDATE_NOTIFICATION_SETTING:{
                // Records the confirmed mute state, saves it as assist info, and marks the
                // matching conversation snapshot as muted or not so the recent-contacts list
                // follows.
                UpdateUserNotificationSettingRestResponse restResponse = (UpdateUserNotificationSettingRestResponse) response;
                
                UserNotificationSettingDTO dto = restResponse.getResponse();
                if(dto == null){
                    
                } else if(dto.getMuteFlag() == null){
                    
                } else {
                    mIsNotificationMute = dto.getMuteFlag() == UserMuteNotificationFlag.MUTE.getCode() ? true : false;
                    saveAssistInfo();

                    //刷新 最近联系人
                    MessageSnapshot snapshot = ConversationUtils.getMessageSnapshots(this, mSessionIdentifier);
                    if(snapshot == null){
                        
                    } else {
                        snapshot.isMute = mIsNotificationMute;
                        ConversationUtils.updateSnapshots(this, snapshot);
                    }
                    
                }
                break;}

            default:
                handle = false;
                break;
        }
        return handle;
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A response without a URI ends the flow here; otherwise the URL becomes portraitKey
        // before uploadInfo builds the update command.
        UploadedUri uri = response.getResponse();
        if (uri == null) {
            return;
        }
        portraitKey = uri.getUrl();
        uploadInfo();
    }

    @Override
    public void onUploadFailed(UploadRequest uploadRequest, String error) {
        // Hides the progress shown in applyPortrait; the avatar stays as it was.
        hideProgress();
        return;
    }

    /**
     * 添加成员
     *
     * @param groupId
     * @param contacts
     * @param apartments
     */
    public void inviteToJoinGroup(long groupId, ArrayList<Contact> contacts, ArrayList<ApartmentDTO> apartments) {
        // Resets the family flag, collects user and family ids while skipping null entries, and
        // resets the counter before sending anything. Each part is either sent or counted as
        // finished at once; for example, contacts only sends the user request with the count at 1,
        // and its completion brings the count to 2.
        hasInviteApartment = false;
        List<Long> userIds = new ArrayList<Long>();
        List<Long> familyIds = new ArrayList<Long>();
        for (Contact contact : contacts) {
            if (null == contact) {
                continue;
            }
            Long userId = contact.getId();
            if (null == userId) {
                continue;
            }
            userIds.add(userId);
        }
        for (ApartmentDTO apartment : apartments) {
            if (null == apartment) {
                continue;
            }
            Long familyId = apartment.getFamilyId();
            if (null == familyId) {
                continue;
            }
            familyIds.add(familyId);
        }
        initAddMemberRequest();
        if (userIds.size() > 0) {
            inviteToJoin(groupId, userIds);
        } else {
            addFinishedAddRequestCount();
        }
        if (familyIds.size() > 0) {
            hasInviteApartment = true;
            inviteToJoinByFamily(groupId, familyIds);
        } else {
            addFinishedAddRequestCount();
        }
    }

    public void inviteToJoin(long groupId, List<Long> userIds) {
        InviteToJoinGroupCommand cmd = new InviteToJoinGroupCommand();
        cmd.setGroupId(groupId);
        // The invitation text comes from a string resource, so it follows the device language.
        cmd.setInvitationText(getString(R.string.ng_invite_join));
        cmd.setUserIds(userIds);
        InviteToJoinRequest request = new InviteToJoinRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_INVITE_BY_USER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    public void inviteToJoinByFamily(long groupId, List<Long> familyIds) {
        InviteToJoinGroupByFamilyCommand cmd = new InviteToJoinGroupByFamilyCommand();
        cmd.setGroupId(groupId);
        // Families are invited by family id; after completion checkFinishAddMember shows the
        // apartment hint.
        cmd.setFamilyIds(familyIds);
        InviteToJoinByFamilyRequest request = new InviteToJoinByFamilyRequest(this, cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The counter methods are synchronized, and the reset must run before either invite request is
     * sent.
     */
    private synchronized void initAddMemberRequest() {
        mFinishedAddRequestCount = 0;
    }

    private synchronized void addFinishedAddRequestCount() {
        ++mFinishedAddRequestCount;
    }

    // 用户和家庭两个邀请请求都结束后再刷新
    private void checkFinishAddMember() {
        // Waits until both parts are counted; with mMaxAddRequestCount at 2, the first finished
        // request returns here and the second continues.
        if (mFinishedAddRequestCount < mMaxAddRequestCount) {
            return;
        }
        hideProgress();
        // Without a family invite the list reloads at once; otherwise the hint dialog shows first
        // and the reload runs when it is confirmed.
        if (!hasInviteApartment) {
            // reload
            queryNGMember(null);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_add_apartment_2_private_group_hint)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        queryNGMember(null);
                    }
                }).show();
    }

    /**
     * Created while the activity is constructed, so it uses that thread's looper; posting
     * HANDLER_MESSAGE_REFRESH_VIEW defers display() until the current callback returns.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_VIEW:
                    display();
                    break;
            }
        };
    };


    /**
     * 保存assist信息
     */
    private void saveAssistInfo() {
        // Saves the mute state under a key built from the group id, with "1" for muted and "0"
        // otherwise, tied to the current session identifier.
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = mSessionIdentifier;
        assistInfo.tagKey = "group/message/mute/" + mGroupId;
        assistInfo.tagValue = String.valueOf(mIsNotificationMute? 1 : 0);
        TaltevoApp.getUserMessageApp().getAssistInfoProvider().saveInfo(assistInfo);
    }


}
