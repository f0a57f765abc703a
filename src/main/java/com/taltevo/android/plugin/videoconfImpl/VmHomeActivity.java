/*
 * Entry screen of the video-meeting feature for users who are not logged in. onCreate registers a
 * local logon receiver and starts the data service. A logged-in user is forwarded to
 * VmMainActivity; anyone else gets the home layout and a user-info request. A meeting ID or phone
 * number, typed or picked from contacts, is sent as a join request scoped to the build-config
 * namespace, and the login and register links open their own screens. The logon receiver lives
 * from onCreate to onDestroy, and pressing back broadcasts a local app-exit action before normal
 * back handling.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.JoinVideoConfRequest;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.services.DataServiceUnit;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.account.SignUpActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.JoinVideoConfCommand;
import com.taltevo.rest.videoconf.JoinVideoConfResponse;
import com.taltevo.videoconf.JoinVideoConfRestResponse;

public class VmHomeActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {
    /**
     * Key of the boolean extra that sendAppExitBroadcast puts on the app-exit broadcast; it is
     * public so receivers elsewhere can read it.
     */
    public static final String KEY_APP_EXIT = "key_app_exit";
    private static final String TAG = VmHomeActivity.class.getName();
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CONTACT = 1;
    private CleanableEditText inputPhone;
    private Button selectContactBtn;
    private Button joinmeetingBtn;
    private TextView loginTv;
    private TextView registerTv;

    public static void actionActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VmHomeActivity.class);
            // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes any
            // activities already in that task, so this screen becomes the task root; a null
            // context starts nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parseArguments only shows the token, namespaceId and type extras in a toast; nothing is
        // stored from them.
        parseArguments();

        // Registration happens before the logged-in branch, so it also runs when finish() follows
        // at once; onDestroy unregisters in both cases.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogonInReceiver,
                new IntentFilter("com.taltevo.park.xmtec.localaction.logon_in"));
        DataServiceUnit.startService(this, 1);
        // Logged-in users never get a layout here, so initViews and getUserInfo run only on the
        // logged-out path and the view fields stay null otherwise.
        if (LocalPreferences.isLoggedIn(this)) {
            VmMainActivity.actionActivity(VmHomeActivity.this);
            finish();
        } else {
            setContentView(Res.layout(this, "activity_videomeeting_home"));
            initViews();
            getUserInfo();
        }
    }

    private void parseArguments(){
        Intent intent = getIntent();
        if (intent != null) {
            String token = intent.getStringExtra("token");
            String namespaceId = intent.getStringExtra("namespaceId");
            String type = intent.getStringExtra("type");
            // Extras that are absent show up as the text "null", because Java string concatenation
            // turns a null String into "null".
            Toast.makeText(this, token+"...."+namespaceId+"...."+type, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogonInReceiver);
        super.onDestroy();
    }

    /**
     * Must run after setContentView. Ids are resolved by name through Res, and this activity is
     * the single click listener for all four views; onClick tells them apart by id.
     */
    private void initViews(){
        inputPhone = (CleanableEditText) findViewById(Res.id(this, "input_phone"));
        selectContactBtn = (Button) findViewById(Res.id(this, "btn_select_contact"));
        joinmeetingBtn = (Button) findViewById(Res.id(this, "btn_join_meeting"));
        loginTv = (TextView) findViewById(Res.id(this, "tv_login"));
        registerTv = (TextView) findViewById(Res.id(this, "tv_register"));
        
        selectContactBtn.setOnClickListener(this);
        joinmeetingBtn.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    /**
     * This activity is the callback. A failure reaches onRestError, whose dialog can call
     * getUserInfo again, so each confirm sends a fresh request.
     */
    private void getUserInfo(){
        GetUserInfoRequest request = new GetUserInfoRequest(this);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Success does not read the response; returning true is the whole handling.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // The failure flag is saved on every error, before the retry dialog appears.
        LocalPreferences.saveBoolean(this, "pref_key_initial_sync_failed", true);

        ConfirmDialog dialog = new ConfirmDialog(this, Res.string(this, "prompt_dialog_title"),
                Res.string(this, "account_initial_failed"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onConfirmClicked() {
                getUserInfo();
            }
        });
        dialog.show();

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with an id looked up by name; a view that matches
        // none of them does nothing.
        if (v.getId() == Res.id(this, "btn_select_contact")){
            //选择联系人
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
        } else if (v.getId() == Res.id(this, "btn_join_meeting")){
            //加入会议
            String inputIdStr = inputPhone.getText().toString().trim().replace(" ", "");
            // Trimming and removing every space turns " 138 0013 " into "1380013"; input that is
            // empty after this shows a prompt instead of sending a request.
            if(!Utils.isNullString(inputIdStr)){
                // Progress is shown before the request starts; the callback hides it on
                // completion, on error and on QUIT/DONE state changes.
                showProgress();
                checkJoinMeeting(inputIdStr);
            } else {
                ToastManager.showToastShort(this, Res.string(this, "meeting_input_id"));
            }
        } else if (v.getId() == Res.id(this, "tv_login")){
            //登录
            LogonActivity.actionActivity(this);
        } else if (v.getId() == Res.id(this, "tv_register")){
            //注册
            SignUpActivity.actionActivity(this);
        }
    }

    /**
     * Joins with the namespace from the build configs; this screen does no per-identifier
     * namespace lookup.
     */
    private void checkJoinMeeting(String meetingId){
        JoinVideoConfCommand cmd = new JoinVideoConfCommand();
        cmd.setConfId(meetingId);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        JoinVideoConfRequest request = new JoinVideoConfRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // The cast assumes a JoinVideoConfRestResponse. A null request or response returns
                // false; otherwise the callback reports only a missing conference id and returns
                // true.
                if(request != null && response != null){
                    JoinVideoConfResponse response1 = ((JoinVideoConfRestResponse) response).getResponse();
                    if (response1 != null) {
                        String conferenceId = response1.getCondId();
                        String token = response1.getPassword();
                        if(conferenceId == null){
                            ToastManager.showToastShort(VmHomeActivity.this, Res.string(VmHomeActivity.this, "meeting_id_acquire_failure"));
                            hideProgress();
                        }
                    }
                    hideProgress();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                Log.i(TAG, "onRestError.."+errCode+"..."+errDesc);
                hideProgress();
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                // RUNNING shows the progress dialog and QUIT or DONE hide it, so the dialog
                // follows the request lifecycle.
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
        });
        executeRequest(request.call());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact-picker code is handled. resultCode is not checked, so a pick that
        // returns no data simply does nothing.
        switch (requestCode){
            case REQUEST_CONTACT:
                if(data != null){
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if(cursor != null){
                        // The picked contact URI yields one row; its _ID then filters phone data
                        // by CONTACT_ID, and only the first phone row fills the input.
                        cursor.moveToFirst();
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
                        if(phones != null && phones.moveToFirst()){
                            String phoneNum=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if(phoneNum != null){
                                inputPhone.setText(phoneNum);
                            }
                        }
                        // Both cursors are closed once the number has been read.
                        Utils.close(phones);
                        cursor.close();
                    }
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver mLogonInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("key_logon_state", 1);
            // logon state 3 closes this screen
            if (3 == state) {
                // The isFinishing check avoids calling finish() again on a screen that is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The broadcast goes out before super.onBackPressed, while this activity still exists.
        sendAppExitBroadcast(this);
        super.onBackPressed();
    }

    /**
     * Static so other code can send the exit signal without an instance; delivery stays in-process
     * through LocalBroadcastManager.
     */
    public static void sendAppExitBroadcast(Context context){
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.app_exit");
        intent.putExtra(KEY_APP_EXIT, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
}
