/*
 * Shows a group conversation's detail screen, where the user can open the group's member list or
 * toggle a do-not-disturb switch. onCreate reads the session identifier and group id from the
 * launching intent, binds the switch and its listeners, then asks the server for the current mute
 * setting, which sets the switch. Tapping the switch sends an update carrying its new checked
 * state. On success, mIsNotificationMute, the stored assist info and the conversation snapshot are
 * updated; on error or quit, the switch is reset to the last confirmed value. Both requests use
 * this activity as their callback and are told apart by request id.
 */
package com.taltevo.android.message.conversation.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseMemberFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.family.FamilyMemberFragment;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.rest.user.GetUserNotificationSettingRequest;
import com.taltevo.android.rest.user.UpdateUserNotificationSettingRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.EntityType;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupDiscriminator;
import com.taltevo.rest.user.GetUserNotificationSettingCommand;
import com.taltevo.rest.user.GetUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UpdateUserNotificationSettingCommand;
import com.taltevo.rest.user.UpdateUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UserCurrentEntityType;
import com.taltevo.rest.user.UserMuteNotificationFlag;
import com.taltevo.rest.user.UserNotificationSettingDTO;

/**
 * <p>群会话详情</p>
 */
public class GroupConversationDetailActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * The checked state is the user's pending choice, while mIsNotificationMute holds the last
     * value the server confirmed.
     */
    private SwitchCompat mSwitchNoDisturb;

    private String mSessionIdentifier;
    /**
     * Group id taken from the intent; it is 0 when the extra is missing.
     */
    private long mTargetEntityId;

    /**
     * Request ids set on each request so the shared callbacks can tell a fetch from an update.
     */
    private final int REST_GET_NOTIFICATION_SETTING = 1;
    private final int REST_UPDATE_NOTIFICATION_SETTING = 2;

    /**
     * Last server-confirmed mute state, used to roll the switch back when an update fails. It
     * stays false until a fetch succeeds.
     */
    private boolean mIsNotificationMute = false;

    /**
     * The extra keys here must match the ones parseArgument reads.
     */
    public static void actionActivity(Activity activity, String sessionIdentifier, long targetEntityId){
        Intent intent = new Intent();
        intent.setClass(activity, GroupConversationDetailActivity.class);
        intent.putExtra("sessionIdentifier", sessionIdentifier);
        intent.putExtra("targetEntityId", targetEntityId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_conversation_detail);

        // Order matters: the id must be parsed and the switch found before the fetch, because the
        // request uses mTargetEntityId and its callback writes to mSwitchNoDisturb.
        parseArgument();
        initViews();
        initListeners();
        getNotificationSetting();
    }

    /**
     * 解析参数
     */
    private void parseArgument(){
        mSessionIdentifier = getIntent().getStringExtra("sessionIdentifier");
        mTargetEntityId = getIntent().getLongExtra("targetEntityId", 0L);
    }

    private void initViews(){
        mSwitchNoDisturb = (SwitchCompat) findViewById(R.id.switch_no_disturb);
    }

    /**
     * One listener serves both views and dispatches on the clicked view's id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.layout_members:
                    viewGroupMembers();
                    break;
                case R.id.switch_no_disturb:
                    updateNotificationSetting();
                    break;
                default:
                    break;
            }
        }
    };

    private void initListeners(){
        findViewById(R.id.layout_members).setOnClickListener(mMildClickListener);
        findViewById(R.id.switch_no_disturb).setOnClickListener(mMildClickListener);
    }

    /**
     * 查看群员
     */
    final void viewGroupMembers() {
        // For the scene's default group, the current entity type picks the screen: FAMILY opens
        // family members, ORGANIZATION or ENTERPRISE opens enterprise members. Any other known
        // type opens nothing. A null type falls through to the cache lookup below.
        if (mTargetEntityId == SceneHelper.getDefaultGroupId()) {
            UserCurrentEntityType type = UserCurrentEntityType.fromCode(EntityHelper.getEntityType());
            if (type != null) {
                switch (type) {
                    case FAMILY:
                        FamilyMemberFragment.actionActivity(GroupConversationDetailActivity.this, mTargetEntityId);
                        break;
                    case ORGANIZATION:
                    case ENTERPRISE:
                        EnterpriseMemberFragment.actionActivity(GroupConversationDetailActivity.this, SceneHelper.getContextIdByGroupId(mTargetEntityId));
                        break;
                }
                return;
            }
        }

        // Otherwise the cached group's discriminator decides. A group missing from the cache, or
        // one without a discriminator, leaves the click with no effect.
        GroupDTO dto = GroupCacheSupport.getByGroupId(this, mTargetEntityId);
        if (dto == null) {
            return;
        }
        if (dto.getDiscriminator() == null) {
            return;
        }
        switch (GroupDiscriminator.fromCode(dto.getDiscriminator())) {
            case FAMILY:
                FamilyMemberFragment.actionActivity(this, mTargetEntityId);
                break;
            case ENTERPRISE:
                EnterpriseMemberFragment.actionActivity(GroupConversationDetailActivity.this, SceneHelper.getContextIdByGroupId(mTargetEntityId));
                break;
        }
    }

    /**
     * 获取通知的免打扰设置
     */
    private void getNotificationSetting(){
        // Fetches the user's mute setting for this group, addressed by group id and the GROUP
        // entity type.
        GetUserNotificationSettingCommand command = new GetUserNotificationSettingCommand();
        command.setTargetId(mTargetEntityId);
        command.setTargetType(EntityType.GROUP.getCode());
        GetUserNotificationSettingRequest req = new GetUserNotificationSettingRequest(this, command);

        req.setRestCallback(this);
        req.setId(REST_GET_NOTIFICATION_SETTING);
        // No progress indicator is shown for this fetch, because onRestStateChanged shows one only
        // for updates.
        executeRequest(req.call());
    }

    /**
     * 修改通知的免打扰设置
     */
    final void updateNotificationSetting(){
        UpdateUserNotificationSettingCommand command = new UpdateUserNotificationSettingCommand();
        // A switch tap toggles the checked state before click listeners run, so isChecked already
        // holds the new choice. Checked sends MUTE, unchecked sends NONE.
        command.setMuteFlag(mSwitchNoDisturb.isChecked() ? UserMuteNotificationFlag.MUTE.getCode() : UserMuteNotificationFlag.NONE.getCode());
        command.setTargetId(mTargetEntityId);
        command.setTargetType(EntityType.GROUP.getCode());
        UpdateUserNotificationSettingRequest req = new UpdateUserNotificationSettingRequest(this, command);

        req.setRestCallback(this);
        req.setId(REST_UPDATE_NOTIFICATION_SETTING);
        executeRequest(req.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Progress is hidden for both request kinds, even though only an update shows it.
        hideProgress();
        switch (request.getId()){
            case REST_GET_NOTIFICATION_SETTING:{
                GetUserNotificationSettingRestResponse restResponse = (GetUserNotificationSettingRestResponse) response;
                UserNotificationSettingDTO dto = restResponse.getResponse();
                if (dto == null) {
                    break;
                }
                if (dto.getMuteFlag() == null) {
                    break;
                }
                // The switch and the flag change only when the response has a mute flag. Otherwise
                // the screen keeps its earlier state.
                mIsNotificationMute = dto.getMuteFlag() == UserMuteNotificationFlag.MUTE.getCode();
                mSwitchNoDisturb.setChecked(mIsNotificationMute);

                saveAssistInfo();
                break;
            }

            case REST_UPDATE_NOTIFICATION_SETTING:{
                UpdateUserNotificationSettingRestResponse restResponse = (UpdateUserNotificationSettingRestResponse) response;
                UserNotificationSettingDTO dto = restResponse.getResponse();
                if (dto == null) {
                    break;
                }
                if (dto.getMuteFlag() == null) {
                    break;
                }
                // The switch is not set here because it already shows the user's choice. Only the
                // confirmed flag is recorded.
                mIsNotificationMute = dto.getMuteFlag() == UserMuteNotificationFlag.MUTE.getCode();

                saveAssistInfo();

                // The session's snapshot is updated so the conversation list shows the new mute
                // state. If there is no snapshot, the assist info is still saved.
                MessageSnapshot snapshot = ConversationUtils.getMessageSnapshots(GroupConversationDetailActivity.this, mSessionIdentifier);
                if (snapshot == null) {
                    break;
                }
                snapshot.isMute = mIsNotificationMute;
                ConversationUtils.updateSnapshots(GroupConversationDetailActivity.this, snapshot);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Hides progress for any failed request. Only a failed update rolls back the switch; a
        // failed fetch leaves it at its layout default.
        hideProgress();
        switch (request.getId()){
            case REST_UPDATE_NOTIFICATION_SETTING:
                mSwitchNoDisturb.setChecked(mIsNotificationMute);
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress only for an update. DONE does nothing, since onRestComplete or
        // onRestError handles the result.
        switch (state){
            case RUNNING:
                switch (request.getId()){
                    case REST_UPDATE_NOTIFICATION_SETTING:
                        showProgress();
                        break;
                }
                break;
            case DONE:

                break;
            // A quit request ends without a result, so progress is hidden and an update's switch
            // is restored to the last confirmed value.
            case QUIT:
                hideProgress();
                switch (request.getId()){
                    case REST_UPDATE_NOTIFICATION_SETTING:
                        mSwitchNoDisturb.setChecked(mIsNotificationMute);
                        break;
                }
                break;
        }
    }

    private void saveAssistInfo(){
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = mSessionIdentifier;
        // The key joins a fixed prefix with the group id, and the value is "1" when muted or "0"
        // otherwise. For group 42 muted, this gives key "group/message/mute/42" and value "1".
        assistInfo.tagKey = "group/message/mute/" + mTargetEntityId;
        assistInfo.tagValue = String.valueOf(mIsNotificationMute ? 1 : 0);

        // The save runs after every confirmed fetch or update, keeping the locally stored flag in
        // step with the server.
        TaltevoApp.getUserMessageApp().getAssistInfoProvider().saveInfo(assistInfo);
    }
}
