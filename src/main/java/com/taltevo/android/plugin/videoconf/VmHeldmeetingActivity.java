/*
 * Lets an account holder start a video conference protected by an entered password. A click sends
 * a start request for the account id passed in the launch intent. On success, the returned meeting
 * number, host id and token go to the shared VideoMeeting singleton, which reports back through
 * the VideoStateListener callbacks. This activity is the request's REST callback, so the submit
 * button follows the request lifecycle. The parsed meeting id is kept so that a cancel from the
 * meeting sends a cancel request, and onDestroy releases the singleton.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoMeeting;
import com.taltevo.android.plugin.videoconf.common.VideoStateListener;
import com.taltevo.android.plugin.videoconf.rest.CancelVideoConfRequest;
import com.taltevo.android.plugin.videoconf.rest.StartVideoConfRequest;
import com.taltevo.android.plugin.videoconf.utils.VmUserInfo;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.statemachine.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.CancelVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfResponse;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;

public class VmHeldmeetingActivity extends VmBaseActivity implements VideoStateListener, RestCallback {

    private static final String TAG = VmJoinmeetingActivity.class.getName();

    private static final String ACCOUNT_ID_EXTRA_NAME = "accountId";

    /**
     * Read from the launch intent in onCreate, and 0 when the extra is absent.
     */
    private Long accountId;
    /**
     * Stays null until a start response carries a non-empty meeting number; onCancel uses it to
     * cancel the conference.
     */
    private Long meetingId;

    private EditText inputPwd;
    private SubmitButton btnJoinMeeting;

    /**
     * The account id travels as an intent extra under ACCOUNT_ID_EXTRA_NAME and is read back in
     * onCreate.
     */
    public static void actionActivity(Context context, Long accountId) {
        Intent intent = new Intent(context, VmHeldmeetingActivity.class);
        intent.putExtra(ACCOUNT_ID_EXTRA_NAME, accountId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_heldmeeting);
        accountId = getIntent().getLongExtra(ACCOUNT_ID_EXTRA_NAME, 0);
        initView();
        initListener();
    }

    private void initView() {
        inputPwd = (EditText) findViewById(R.id.input_pwd);
        btnJoinMeeting = (SubmitButton) findViewById(R.id.btn_join_meeting);
    }

    private void initListener() {
        btnJoinMeeting.setOnClickListener(mMildClickListener);
    }

    /**
     * Only the join button is given this listener, so the id check sends its clicks to
     * startMeeting.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.btn_join_meeting) {
                startMeeting();
            }
        }
    };

    /**
     * Builds the start command from the stored account id and the trimmed password. The callback
     * is set before queuing, so state changes, completion and errors for this request all reach
     * this activity.
     */
    private void startMeeting() {
        StartVideoConfCommand cmd = new StartVideoConfCommand();
        cmd.setAccountId(accountId);
        cmd.setPassword(inputPwd.getText().toString().trim());
        StartVideoConfRequest request = new StartVideoConfRequest(VmHeldmeetingActivity.this, cmd);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The button is put back in state 1 before the response is examined, whatever the outcome.
        btnJoinMeeting.updateState(1);
        StartVideoConfResponse meetingInfo = ((StartVideoConfRestResponse)response).getResponse();
        if (meetingInfo != null) {
            String meetingNo = meetingInfo.getMeetingNo();

            // For example, a meeting number "123456789" is parsed to 123456789L; an empty number
            // leaves meetingId at its previous value.
            if (!TextUtils.isEmpty(meetingNo)) {
                meetingId = Long.parseLong(meetingNo);
            }

            String zoomUserId = meetingInfo.getConfHostId();
            String zoomToken = meetingInfo.getToken();

            // The listener is registered before start so that meeting callbacks arrive here;
            // without a meeting number the user only gets a toast.
            if (!Utils.isNullString(meetingNo)) {
                VideoMeeting.getInstance().setVideoStateListener(this);
                VideoMeeting.getInstance().start(this, zoomUserId, zoomToken, meetingNo, VmUserInfo.get(this).getNickName());
            }else {
                ToastManager.show(VmHeldmeetingActivity.this, "未能获取到会议ID");
            }
        }

        // Returns true whether or not the meeting was started.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        btnJoinMeeting.updateState(1);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // The button shows state 2 while the request is RUNNING and returns to state 1 on QUIT or
        // DONE; other states leave it unchanged.
        switch (restState){
            case QUIT:
            case DONE:
                btnJoinMeeting.updateState(1);
                break;
            case RUNNING:
                btnJoinMeeting.updateState(2);
                break;
        }
    }

    /**
     * A cancel is sent only for a non-zero id, and no callback is set on it, so it does not drive
     * the button state.
     */
    private void cancelMeeting(Long confId) {
        if (0 != confId) {
            CancelVideoConfCommand cmd = new CancelVideoConfCommand();
            cmd.setConfId(confId);
            CancelVideoConfRequest request = new CancelVideoConfRequest(this, cmd);
            RestRequestManager.addRequest(request.call(), this);
        }
    }

    @Override
    public void onInitial() {

    }
    @Override
    public void onInitialDone() {
        hideProgress();
    }

    /**
     * When the meeting is cancelled, a cancel request is sent only if a start response already
     * supplied a meeting id.
     */
    @Override
    public void onCancel() {
        hideProgress();
        if(meetingId != null){
            cancelMeeting(meetingId);
        }
    }

    @Override
    public void onStatusSync(int callbackType, int errorCode, String internalErrorCode, int param) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        hideProgress();
        ToastManager.show(VmHeldmeetingActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared meeting singleton before the activity is torn down.
        VideoMeeting.getInstance().release();
        super.onDestroy();
    }
}
