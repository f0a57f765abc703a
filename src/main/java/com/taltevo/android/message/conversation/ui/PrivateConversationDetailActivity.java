/*
 * Settings screen for a one-to-one conversation, offering to clear its records and to toggle
 * do-not-disturb for the other user. On create it reads the session identifier and target id from
 * the launching intent, then asks the server for the current mute setting. The reply sets the
 * switch and saves the state as assist info. Tapping the switch sends an update built from its new
 * checked state. On success the server's flag is stored, saved as assist info and copied into the
 * conversation snapshot; on error or quit the switch goes back to the last confirmed state.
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
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.rest.user.GetUserNotificationSettingRequest;
import com.taltevo.android.rest.user.UpdateUserNotificationSettingRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.EntityType;
import com.taltevo.rest.user.GetUserNotificationSettingCommand;
import com.taltevo.rest.user.GetUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UpdateUserNotificationSettingCommand;
import com.taltevo.rest.user.UpdateUserNotificationSettingRestResponse;
import com.taltevo.rest.user.UserMuteNotificationFlag;
import com.taltevo.rest.user.UserNotificationSettingDTO;

import java.util.ArrayList;

public class PrivateConversationDetailActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Extra keys written by actionActivity and read back by parseArgument, so both sides must use
     * these same constants.
     */
    private static final String KEY_SESSION_IDENTIFIER = "sessionIdentifier";
    private static final String KEY_TARGET_ID = "targetId";

    private String mSessionIdentifier;
    private Long mTargetId;

    /**
     * Ids set on each request so the shared RestCallback methods can tell a fetch reply from an
     * update reply.
     */
    private final int REST_GET_NOTIFICATION_SETTING = 1;
    private final int REST_UPDATE_NOTIFICATION_SETTING = 2;

    private SwitchCompat mSwitchNoDisturb;
    private BottomDialog mBottomDialog;

    /**
     * Last mute state confirmed by the server; when an update fails or quits, the switch is reset
     * to this value.
     */
    private boolean mIsNotificationMute = false;

    public static void actionActivity(Activity activity, String sessionIdentifier, Long targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivateConversationDetailActivity.class);
        intent.putExtra(KEY_SESSION_IDENTIFIER, sessionIdentifier);
        intent.putExtra(KEY_TARGET_ID, targetId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_conversation_detail);
        parseArgument();
        initViews();
        initListeners();
        // The fetch runs after initViews because its reply calls setChecked on mSwitchNoDisturb.
        getNotificationSetting();
    }

    private void parseArgument() {
        mSessionIdentifier = getIntent().getStringExtra(KEY_SESSION_IDENTIFIER);
        // getLongExtra returns 0 when the extra is absent, so requests then go out with target id
        // 0.
        mTargetId = getIntent().getLongExtra(KEY_TARGET_ID, 0);
    }

    private void initViews() {
        mSwitchNoDisturb = (SwitchCompat) findViewById(R.id.switch_no_disturb);
    }

    private void initListeners() {
        findViewById(R.id.layout_clear_conversation).setOnClickListener(mMildClickListener);
        // The switch toggles itself before its click listener runs, so updateNotificationSetting
        // reads the state the user just asked for.
        findViewById(R.id.switch_no_disturb).setOnClickListener(mMildClickListener);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.layout_clear_conversation:
                    handleClearConversation();
                    break;
                case R.id.switch_no_disturb:
                    updateNotificationSetting();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog is built on first use and reused on later taps, with its single item and listener
     * kept.
     */
    final void handleClearConversation() {
        if (null == mBottomDialog) {
            ArrayList<BottomDialogItem> list = new ArrayList<>();
            list.add(new BottomDialogItem(0, R.string.conversation_clear_records, BottomDialogItem.ItemStyle.STYLE_RED));
            mBottomDialog = new BottomDialog(this, list, new BottomDialog.OnBottomDialogClickListener() {
                @Override
                public void onClick(BottomDialogItem item) {
                    // Id 0 is the only item, the red clear-records entry.
                    if (item.id == 0) {
                        // 清除聊天记录
                        TaltevoApp.getUserMessageApp().clearConversation(mSessionIdentifier);
                    }
                }
            });
        }
        mBottomDialog.show();
    }

    private void getNotificationSetting() {
        GetUserNotificationSettingCommand cmd = new GetUserNotificationSettingCommand();
        cmd.setTargetId(mTargetId);
        cmd.setTargetType(EntityType.USER.getCode());

        GetUserNotificationSettingRequest request = new GetUserNotificationSettingRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REST_GET_NOTIFICATION_SETTING);
        executeRequest(request.call());
    }

    final void updateNotificationSetting() {
        UpdateUserNotificationSettingCommand cmd = new UpdateUserNotificationSettingCommand();
        // A checked switch sends the MUTE code and an unchecked one the NONE code.
        cmd.setMuteFlag(mSwitchNoDisturb.isChecked() ? UserMuteNotificationFlag.MUTE.getCode() : UserMuteNotificationFlag.NONE.getCode());
        cmd.setTargetId(mTargetId);
        cmd.setTargetType(EntityType.USER.getCode());

        UpdateUserNotificationSettingRequest request = new UpdateUserNotificationSettingRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REST_UPDATE_NOTIFICATION_SETTING);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Called for both request ids, although progress is only shown for updates.
        hideProgress();
        switch (request.getId()){
            case REST_GET_NOTIFICATION_SETTING:{
                GetUserNotificationSettingRestResponse restResponse = (GetUserNotificationSettingRestResponse) response;
                UserNotificationSettingDTO dto = restResponse.getResponse();
                // A missing DTO or flag leaves the switch, mIsNotificationMute and the assist info
                // unchanged.
                if (null == dto) {
                    return true;
                }
                if (null == dto.getMuteFlag()) {
                    return true;
                }
                // The server's flag is compared as a byte with the MUTE code; any other value
                // counts as not muted.
                mIsNotificationMute = dto.getMuteFlag().byteValue() == UserMuteNotificationFlag.MUTE.getCode();
                mSwitchNoDisturb.setChecked(mIsNotificationMute);

                saveAssistInfo();
                break;
            }

            case REST_UPDATE_NOTIFICATION_SETTING: {
                UpdateUserNotificationSettingRestResponse restResponse = (UpdateUserNotificationSettingRestResponse) response;
                UserNotificationSettingDTO dto = restResponse.getResponse();
                if (null == dto) {
                    return true;
                }
                if (null == dto.getMuteFlag()) {
                    return true;
                }
                // No setChecked here: the switch already shows the requested state, and only the
                // confirmed flag is recorded.
                mIsNotificationMute = dto.getMuteFlag().byteValue() == UserMuteNotificationFlag.MUTE.getCode();

                saveAssistInfo();

                // 更新snapshot
                MessageSnapshot snapshot = ConversationUtils.getMessageSnapshots(this, mSessionIdentifier);
                // Without a snapshot for this session, the assist info has already been saved and
                // the snapshot step is skipped.
                if (null == snapshot) {
                    return true;
                }
                snapshot.isMute = mIsNotificationMute;
                ConversationUtils.updateSnapshots(this, snapshot);
                break;
            }

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        hideProgress();
        switch (request.getId()){
            case REST_UPDATE_NOTIFICATION_SETTING: {
                // Puts the user's toggle back to the last confirmed state; a failed fetch leaves
                // the switch at its layout default.
                mSwitchNoDisturb.setChecked(mIsNotificationMute);
                return false;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state){
            case RUNNING: {
                // Only updates show progress, so the initial fetch runs without a visible
                // indicator.
                if (request.getId() == REST_UPDATE_NOTIFICATION_SETTING) {
                    showProgress();
                }
                break;
            }
            case DONE:
                break;
            case QUIT: {
                hideProgress();
                // A quit update is treated like a failed one, and the switch is reverted to
                // mIsNotificationMute.
                if (request.getId() == REST_UPDATE_NOTIFICATION_SETTING) {
                    mSwitchNoDisturb.setChecked(mIsNotificationMute);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the mute state under a key built from the target id, with value "1" for muted and "0"
     * otherwise. For example, target 42 while muted gives key "user/message/mute/42" and value
     * "1". Both callback branches call this after updating mIsNotificationMute.
     */
    private void saveAssistInfo() {
        AssistInfo info = new AssistInfo();
        info.sessionIdentifier = mSessionIdentifier;
        info.tagKey = "user/message/mute/" + mTargetId;
        info.tagValue = String.valueOf(mIsNotificationMute ? 1 : 0);
        TaltevoApp.getUserMessageApp().getAssistInfoProvider().saveInfo(info);
    }
}
