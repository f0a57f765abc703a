/*
 * Lets a user join a video conference by a number that is typed in or picked from the contacts. A
 * join click normalizes the input. A ten-digit number joins at once in the default namespace; any
 * other number is first sent as a user identifier to look up conference namespaces. That lookup
 * decides the path: no namespace joins the meeting with the entered number as is, one namespace
 * joins straight away, and several open a chooser dialog. The join response supplies the
 * conference id passed to the VideoMeeting singleton, and request ids tell the two REST results
 * apart in onRestComplete.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.common.VideoMeeting;
import com.taltevo.android.plugin.videoconf.common.VideoStateListener;
import com.taltevo.android.plugin.videoconf.rest.GetConferenceNamespacesRequest;
import com.taltevo.android.plugin.videoconf.rest.JoinVideoConfRequest;
import com.taltevo.android.plugin.videoconf.rest.cmd.GetConferenceNamespacesCmd;
import com.taltevo.android.plugin.videoconf.utils.VmUtils;
import com.taltevo.android.plugin.videoconf.widget.NameSpaceChoosenDialog;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.GetConferenceNamespaceIdListRestResponse;
import com.taltevo.rest.videoconf.GetNamespaceListResponse;
import com.taltevo.rest.videoconf.JoinVideoConfCommand;
import com.taltevo.rest.videoconf.JoinVideoConfResponse;
import com.taltevo.rest.videoconf.JoinVideoConfRestResponse;

import java.util.List;

public class VmJoinmeetingActivity extends VmBaseActivity implements VideoStateListener, RestCallback {

    private static final String TAG = VmJoinmeetingActivity.class.getName();

    /**
     * A startActivityForResult code, matched only in onActivityResult, so sharing the value 1 with
     * REST_ID_GET_NAMESPACE causes no clash.
     */
    private static final int REQUEST_CONTACT = 1;
    /**
     * Set on each outgoing request and switched on in onRestComplete to tell the namespace lookup
     * from the join.
     */
    private static final int REST_ID_GET_NAMESPACE = 1;
    private static final int REST_ID_JOIN = 2;

    private EditText inputPhone;
    private Button btnSelectContact;
    private SubmitButton btnJoinMeeting;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmJoinmeetingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_joinmeeting);
        initView();
        initListener();
    }

    private void initView() {
        inputPhone = (EditText) findViewById(R.id.input_phone);
        btnSelectContact = (Button) findViewById(R.id.btn_select_contact);
        btnJoinMeeting = (SubmitButton) findViewById(R.id.btn_join_meeting);
    }

    private void initListener() {
        btnSelectContact.setOnClickListener(mMildClickListener);
        btnJoinMeeting.setOnClickListener(mMildClickListener);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.btn_select_contact) {
                // 选择电话号码
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The picked contact comes back to onActivityResult under REQUEST_CONTACT.
                startActivityForResult(intent, REQUEST_CONTACT);
            } else if (v.getId() == R.id.btn_join_meeting) {
                getNamespace();
            }
        }
    };

    /**
     * 通过电话号码获取空间
     */
    private void getNamespace() {
        // 若输入框为空，则不能提交
        if (inputPhone.getText() == null) {
            ToastManager.show(VmJoinmeetingActivity.this, R.string.meeting_input_phone_id);
            return ;
        }

        // 若输入控件为空格，则不能提交
        if (TextUtils.isEmpty(inputPhone.getText().toString().trim().replace(" ", ""))) {
            ToastManager.show(VmJoinmeetingActivity.this, R.string.meeting_input_phone_id);
            return;
        }

        // Trimmed, then stripped of every space. For example, " 123 456 7890 " becomes
        // "1234567890", which has length 10 and joins directly.
        String NO = inputPhone.getText().toString().trim().replace(" ", "");
        // 十位号码直接按默认空间加入
        if (NO.length() == 10) {
            // The default namespace path sends no enterprise id.
            join(VideoConfConstant.NAMESPACE, NO, null);
            return;
        }

        // Other lengths, such as "12345", go to the namespace lookup. The identifier is stored in
        // the command so onRestComplete can read it back from request.getCommand().
        GetConferenceNamespacesCmd cmd = new GetConferenceNamespacesCmd();
        cmd.setUserIdentifier(NO);
        GetConferenceNamespacesRequest request = new GetConferenceNamespacesRequest(this, cmd);
        request.setId(REST_ID_GET_NAMESPACE);
        request.setRestCallback(this);
        // Submitted through the inherited executeRequest, with this activity as the callback.
        executeRequest(request.call());
    }

    /**
     * Used by all three join paths. enterpriseId is null on the ten-digit path and comes from the
     * chosen namespace otherwise.
     */
    private void join(int namespaceId, String meetingId, Long enterpriseId) {
        JoinVideoConfCommand cmd = new JoinVideoConfCommand();
        cmd.setNamespaceId(namespaceId);
        cmd.setConfId(meetingId);
        cmd.setEnterpriseId(enterpriseId);
        JoinVideoConfRequest request = new JoinVideoConfRequest(this, cmd);
        request.setId(REST_ID_JOIN);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; parseContact does nothing when data is null.
        if (requestCode == REQUEST_CONTACT) {
            parseContact(data);
        }
    }

    /**
     * 联系人选择
     */
    private void parseContact(Intent data) {
        // A two-step lookup: the picked contact URI yields the contact _ID, and the phone table is
        // then queried with contact_id equal to that id.
        if (data != null) {
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();

            // 查询联系人id值
            Cursor cursor = null;
            try {
                cursor = cr.query(uri, null, null, null, null);
                // Requires at least one column and one row; otherwise only a toast is shown.
                if (cursor != null && cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + ContactId, null, null);

                    // Only the contact's first phone number is used. If there is none, the input
                    // is left as it was.
                    if (phone != null && phone.moveToFirst()) {
                        String phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        if (phoneNum != null) {
                            inputPhone.setText(phoneNum);
                        }
                    }
                    VmUtils.close(phone);
                }else {
                    ToastManager.show(VmJoinmeetingActivity.this, "未获取到相关信息");
                }
            }finally {
                // The contact cursor is closed on every exit from the try; the phone cursor is
                // closed just above.
                VmUtils.close(cursor);
            }
        }
    }

    @Override
    public void onInitial() {

    }

    @Override
    public void onInitialDone() {
        // Each of these meeting callbacks hides the base activity's progress indicator.
        hideProgress();
    }

    @Override
    public void onCancel() {
        hideProgress();
    }

    @Override
    public void onStatusSync(int callbackType, int errorCode, String internalErrorCode, int param) {

    }

    @Override
    public void onError(int errorCode, String msg) {
        hideProgress();
        // The meeting's error message is shown to the user as a toast.
        ToastManager.show(VmJoinmeetingActivity.this, msg);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Routes on the id set in getNamespace or join, since both requests report to this one
        // callback.
        switch (request.getId()) {
            case REST_ID_GET_NAMESPACE:
                // The button is reset before the namespace list is examined.
                btnJoinMeeting.updateState(1);
                List<GetNamespaceListResponse> namespaecList = ((GetConferenceNamespaceIdListRestResponse)response).getResponse();
                if (namespaecList == null || namespaecList.size() == 0) {
                    // 未获取到空间，则直接按输入的号码加入会议
                    String thisMaybeConfId = ((GetConferenceNamespacesCmd) request.getCommand()).getUserIdentifier();
                    // The listener is registered before joining so that meeting callbacks reach
                    // this activity; the join uses a fixed user alias.
                    VideoMeeting.getInstance().setVideoStateListener(VmJoinmeetingActivity.this);
                    VideoMeeting.getInstance().join(this, thisMaybeConfId, VideoConfConstant.USER_ALIAS);
                    return true;
                }

                if (namespaecList.size() == 1) {
                    // A single namespace supplies both the namespace id and the enterprise id for
                    // the join.
                    join(namespaecList.get(0).getNamespaceId(), ((GetConferenceNamespacesCmd) request.getCommand()).getUserIdentifier(), namespaecList.get(0).getEnterpriseId());
                    return true;
                }else {
                    // 多个空间
                    NameSpaceChoosenDialog dialog = new NameSpaceChoosenDialog(VmJoinmeetingActivity.this, "请选择会场", namespaecList, new NameSpaceChoosenDialog.NamespaceChangeCallback() {
                        @Override
                        public void onNamespaceChange(int namespaceId, long enterpriseId) {
                            join(namespaceId, ((GetConferenceNamespacesCmd) request.getCommand()).getUserIdentifier(), enterpriseId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Choosing a namespace joins with the same identifier; cancelling the dialog
                    // does nothing, and the button was already reset.
                    dialog.show();
                    return true;
                }

            case REST_ID_JOIN:
                btnJoinMeeting.updateState(1);
                // The response's conference id is what gets joined. A missing id shows a toast,
                // and a null response shows nothing.
                JoinVideoConfResponse meetingInfo = ((JoinVideoConfRestResponse)response).getResponse();
                if (meetingInfo != null) {
                    String meetingNo = meetingInfo.getCondId();
                    if (meetingNo != null) {
                        VideoMeeting.getInstance().setVideoStateListener(VmJoinmeetingActivity.this);
                        VideoMeeting.getInstance().join(this, meetingNo, VideoConfConstant.USER_ALIAS);
                        return true;
                    }else {
                        ToastManager.show(VmJoinmeetingActivity.this, "会议号不存在");
                    }
                }
                return true;

            default:
                break;
        }

        // Unknown request ids fall through the default case and still return true.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Any failed request puts the button back in state 1.
        btnJoinMeeting.updateState(1);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // The button shows state 2 while RUNNING and returns to state 1 on QUIT or DONE, for both
        // request types.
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
}
