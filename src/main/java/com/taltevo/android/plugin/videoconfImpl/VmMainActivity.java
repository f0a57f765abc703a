/*
 * Main menu for logged-in users with three entries. "Join" opens VmJoinmeetingActivity directly,
 * while "my meetings" and "appoint meeting" first verify the cached user's video-conference
 * account with the server. The verification callback sends the user to an access-control web page
 * when the occupy flag, account id or status is missing, the id is zero, or the status is 0.
 * Status 2 shows a locked-account toast. Any other status opens either the held-meetings screen
 * with the account id or the appointment screen, and progress follows the request's RUNNING, QUIT
 * and DONE states.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.VerifyVideoConfAccountRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.UserAccountDTO;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

public class VmMainActivity extends BaseFragmentActivity implements View.OnClickListener{
    public static final String KEY_ACTION_TYPE = "action_Type";
    /**
     * Only TYPE_HELD_MEETING and TYPE_APPOINT_MEETING are passed to checkIsInMeeting; joining
     * skips verification.
     */
    private final int TYPE_JOIN_MEETING = 1;
    private final int TYPE_HELD_MEETING = 2;
    private final int TYPE_APPOINT_MEETING = 3;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmMainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // reused, and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "fragment_videomeeting_main"));

        initView();
    }

    private void initView(){
        findViewById(Res.id(this, "linear_appoint")).setOnClickListener(this);
        findViewById(Res.id(this, "linear_join")).setOnClickListener(this);
        findViewById(Res.id(this, "linear_held")).setOnClickListener(this);
    }
    
    private void checkIsInMeeting(final int useType){
        // The account is identified by the cached user's id, so a cached UserInfo is needed before
        // verification.
        UserInfo userInfo = UserCacheSupport.get(this);
        VerifyVideoConfAccountCommand cmd = new VerifyVideoConfAccountCommand();
        cmd.setUserId(userInfo.getId());
        VerifyVideoConfAccountRequest request = new VerifyVideoConfAccountRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // A null request or response returns false; otherwise the callback returns true
                // even when the DTO is null.
                if(request != null && response != null){
                    UserAccountDTO response1 = ((VerifyVideoConfAccountRestResponse) response).getResponse();
                    if (response1 != null) {
                        // The occupy flag is only null-checked; its value does not affect routing.
                        Byte isMember = response1.getOccupyFlag();
                        if(isMember == null){
                            invalidHint();
                            return true;
                        }
                        // A missing account id is treated like a zero id.
                        Long accountId = response1.getAccountId();
                        if(accountId == null || 0L == accountId){
                            invalidHint();
                            return true;
                        }
                        // The account id is unboxed only after the null and zero checks have
                        // passed.
                        long id = accountId;
                        Byte status = response1.getStatus();
                        if(status == null){
                            invalidHint();
                        }else{
                            // Example: status 1 with useType TYPE_HELD_MEETING falls to default
                            // and opens VmHeldmeetingActivity with the account id.
                            switch (status){
                                case (byte)0:
                                    invalidHint();
                                    break;
                                case (byte)2:
                                    ToastManager.showToastShort(VmMainActivity.this, "账号权限被锁定");
                                    break;
                                default:
                                    // useType is the final parameter captured by this callback; a
                                    // type other than the two checked here opens nothing.
                                    if (useType == TYPE_HELD_MEETING){
                                        VmHeldmeetingActivity.actionActivity(VmMainActivity.this, id);
                                    } else if (useType == TYPE_APPOINT_MEETING){
                                        VmAppointmentActivity.actionActivity(VmMainActivity.this);
                                    }
                            }
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                // Errors show no hint or toast here.
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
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
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "linear_join")){
            //加入会场
            VmJoinmeetingActivity.actionActivity(this);
        } else if (v.getId() == Res.id(this, "linear_held")){
            //我的会议
            checkIsInMeeting(TYPE_HELD_MEETING);
        } else if (v.getId() == Res.id(this, "linear_appoint")){
            //预约会议
            checkIsInMeeting(TYPE_APPOINT_MEETING);
        }
    }

    /**
     * Opens the access-control page in WebViewActivity; this is reached for every invalid-account
     * case above.
     */
    public void invalidHint(){
        WebViewActivity.action(this, "https://meeting.example/mobile/static/access-control/access-control.html");
    }
}
