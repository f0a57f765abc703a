/*
 * Join-meeting screen where the user types a host phone number or meeting ID, or picks a contact
 * whose first phone number fills the field. On join, a 10-character input is sent straight to the
 * join request with the build-config namespace. Any other input first asks the server which
 * namespaces the identifier belongs to: one namespace joins at once, and several open a chooser
 * dialog. Both requests share this activity as callback and are told apart by the ids set with
 * setId. A successful join launches the separate video-conference app, or offers to download it
 * when that app is not installed.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.GetConferenceNamespacesRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.JoinVideoConfRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.model.GetConferenceNamespacesRestResponse;
import com.taltevo.android.plugin.videoconfImpl.rest.model.Namespace;
import com.taltevo.android.plugin.videoconfImpl.widget.NameSpaceChoosenDialog;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.videoconf.rest.model.GetConferenceNamespacesCmd;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.JoinVideoConfCommand;
import com.taltevo.rest.videoconf.JoinVideoConfResponse;
import com.taltevo.videoconf.JoinVideoConfRestResponse;

import java.util.List;

public class VmJoinmeetingActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /**
     * onRestComplete switches on request.getId(), so every request sent from here must be tagged
     * with one of these ids before call().
     */
    public static final int REST_ID_GET_NAMESPACE = 1;
    public static final int REST_ID_JOIN = 2;
    private final String TAG = VmJoinmeetingActivity.class.getName();
    /**
     * Request code for the contact picker; it is checked in onActivityResult and is separate from
     * the REST ids.
     */
    private final int REQUEST_CONTACT = 1;
    private EditText inputPhone;

    /**
     * No flags and no null check, so the caller must pass a non-null context that can start
     * activities.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmJoinmeetingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(Res.layout(this, "activity_vm_joinmeeting"));
        inputPhone = (EditText) findViewById(Res.id(this, "input_phone"));
        findViewById(Res.id(this, "btn_select_contact")).setOnClickListener(this);
        findViewById(Res.id(this, "btn_join_meeting")).setOnClickListener(this);
    }

    /**
     * 获取会议所属的 namespace id，多 namespace 情况下，会有用户选择
     */
    private void getNamespace() {
        //获取会议号或联系人电话
        if (inputPhone.getText() == null) {
            ToastManager.toast(this, "请输入主持人手机号（或会议ID）");
            return;
        }
        // Spaces are removed before the emptiness test, so input made only of spaces gets the same
        // prompt as empty input.
        if (TextUtils.isEmpty(inputPhone.getText().toString().trim().replace(" ", ""))) {
            ToastManager.toast(this, "请输入主持人手机号（或会议ID）");
            return;
        }
        // The same normalization is repeated so the identifier sent matches the one just tested.
        String inputId = inputPhone.getText().toString().trim().replace(" ", "");

        //需要先根据手机号或会议号获取namespaceId
        
        // 10位输入直接按本地环境 namespaceId 加入会议
        if (inputId.length() == 10) {
            // For example, "1234567890" (10 characters) joins directly with the build-config
            // namespace, while "13800138000" (11 characters) goes through the namespace lookup.
            join(TaltevoApp.getBuildConfigs().namespaceId, inputId);
        }
        else {
            GetConferenceNamespacesCmd cmd = new GetConferenceNamespacesCmd();
            // The identifier stays on the command; onRestComplete reads it back from
            // request.getCommand() and uses it as the conference id for join.
            cmd.setUserIdentifier(inputId);
            GetConferenceNamespacesRequest request = new GetConferenceNamespacesRequest(this, cmd);
            request.setId(REST_ID_GET_NAMESPACE);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * 加入会议
     * @param namespace
     * @param confId
     */
    private void join(int namespace, String confId) {
        JoinVideoConfCommand cmd = new JoinVideoConfCommand();
        cmd.setNamespaceId(namespace);
        cmd.setConfId(confId);
        JoinVideoConfRequest request = new JoinVideoConfRequest(this, cmd);
        // The REST_ID_JOIN tag routes the result to the branch that launches the conference app.
        request.setId(REST_ID_JOIN);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on every click and compared with the clicked view's id.
        int selectContactId = Res.id(this, "btn_select_contact");
        int joinMeetingId = Res.id(this, "btn_join_meeting");

        if (id == selectContactId) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
        }
        else if (id == joinMeetingId) {
            getNamespace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CONTACT:
                // The raw result data is passed on; resultCode is not checked here.
                parseContact(data);
                break;
            default:
                break;
        }
    }

    private void parseContact(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            // The cursor is declared outside the try so the finally block can close it.
            Cursor cursor = null;
            try {
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    // Only the first row of the picked contact is read; its _ID becomes the
                    // CONTACT_ID filter of the phone query.
                    cursor.moveToFirst();
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                    if (phones != null && phones.moveToFirst()) {
                        String phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (phoneNum != null) {
                            inputPhone.setText(phoneNum);
                        }
                    }
                    Utils.close(phones);
                }
            } finally {
                Utils.close(cursor);
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_GET_NAMESPACE:
                // The cast matches the REST_ID_GET_NAMESPACE tag; a null or empty list falls
                // through to the no-meeting toast.
                List<Namespace> namespaces = ((GetConferenceNamespacesRestResponse) response).getResponse();
                if (namespaces != null && namespaces.size() != 0) {
                    if (namespaces.size() == 1) {
                        // The namespace string is parsed with Integer.valueOf. For example, a
                        // single namespace "5" with the typed identifier X results in join(5, X).
                        join(Integer.valueOf(namespaces.get(0).namespaceId),
                                ((GetConferenceNamespacesCmd) request.getCommand()).getUserIdentifier());
                    } else {
                        // 多 namespace 情况下，会有用户选择
                        new NameSpaceChoosenDialog(this, "请选择会场", namespaces, new NameSpaceChoosenDialog.NamespaceChangeCallback() {
                            @Override
                            public void onNamespaceChange(String namespace) {
                                // 加入会议
                                join(Integer.valueOf(namespace),
                                        ((GetConferenceNamespacesCmd) request.getCommand()).getUserIdentifier());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    }
                }
                else {
                    ToastManager.showToastShort(this, "该会议号没有召开会议");
                }
                break;
            case REST_ID_JOIN:
                // A non-null conference id launches the app and a null one shows a toast; a null
                // response does nothing.
                JoinVideoConfResponse videoConfResponse = ((JoinVideoConfRestResponse) response).getResponse();
                if (videoConfResponse != null) {
                    String conferenceId = videoConfResponse.getCondId();
                    String token = videoConfResponse.getPassword();

                    if (conferenceId != null) {
                        launchVideoConf(conferenceId);
                    }
                    else {
                        ToastManager.showToastShort(this, "会议号不存在");
                    }
                }
                break;
        }
        // true is returned for both request ids, whatever branch ran.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors only hide the progress dialog; no message is shown to the user.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress and QUIT or DONE hide it, for both the namespace and the join
        // requests.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
            default:
                break;
        }
    }

    private void launchVideoConf(String confId) {
        // The package is checked first; the explicit component intent is built only when the app
        // exists.
        if (DeviceUtils.checkApkExist(this, "com.taltevo.android.videoconf")) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName componentName = new ComponentName("com.taltevo.android.videoconf", "com.taltevo.android.videoconf.phoenix.ui.main.LauncherActivity");
                intent.setComponent(componentName);
                // The extras carry the action type, the cached user's nickname as display name,
                // and the conference id; any exception from starting the activity is logged and
                // swallowed.
                intent.putExtra("actionType", 1);
                intent.putExtra("displayName", UserCacheSupport.get(this).getNickName());
                intent.putExtra("confId", confId);
                startActivity(intent);
            } catch (Exception e) {
                Log.i(TAG, e.toString());
            }
        }
        else {
            // When the app is missing, confirming the dialog shows progress and starts the
            // download; cancelling does nothing.
            ConfirmDialog dialog = new ConfirmDialog(this, this.getString(Res.string(this, "dialog_title_hint")),
                    this.getString(Res.string(this, "meeting_appointment_install_hint")), new ConfirmDialog.OnConfirmClickedListener() {
                @Override
                public void onCancelClicked() {
                }

                @Override
                public void onConfirmClicked() {
                    showProgress();
                    loadDownloadData();
                }
            });
            dialog.show();
        }
    }

    private void loadDownloadData() {
        VmDownloader vmDownloader = new VmDownloader(this);
        vmDownloader.setVmDownloadListener(new VmDownloader.VmDownloadListener() {
            @Override
            public void vmDownloadResult(String path) {
                // A non-null path is opened through a VIEW intent, and progress is hidden in every
                // case.
                if (path != null) {
                    Uri uri = Uri.parse(path);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                }
                hideProgress();
            }
        });
        // The listener is registered before checkDownload starts, so it is in place for any
        // result.
        vmDownloader.checkDownload();
    }

}
