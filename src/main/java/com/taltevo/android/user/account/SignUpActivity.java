/*
 * Runs a two-step sign-up. The code button sends either a fresh SignupCommand for the typed phone
 * or, when a token already exists for that same phone, a resend carrying the token; the sign-up
 * answer carries the token, which is stored. The sign-up button then sends token, code and
 * password as a VerifyAndLogonCommand. On success it broadcasts the logon through
 * LogonActivity.logonDone and opens the main screen. Each request carries one of the REST_ ids, so
 * the shared callbacks can tell the answers apart.
 */
package com.taltevo.android.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.ResendVerificationCodeRequest;
import com.taltevo.android.rest.user.SignUpRequest;
import com.taltevo.android.rest.user.VerifyAndLogonRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.ResendVerificationCodeCommand;
import com.taltevo.rest.user.SignupCommand;
import com.taltevo.rest.user.VerifyAndLogonCommand;

/**
 * Sign up: the phone number gets a verification code (sign-up, or a resend for the same number),
 * then the code and a password verify the account and log the user on.
 */
public class SignUpActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /**
     * Set on each request and read back in onRestComplete to choose the follow-up.
     */
    private static final int REST_SIGN_UP = 1;
    private static final int REST_RESEND_VCODE = 2;
    private static final int REST_VERIFY_AND_LOGON = 3;

    private EditText mEtPhone;
    private EditText mEtVcode;
    private EditText mEtPassword;
    private Button mBtnVcode;

    /**
     * Token of the sign-up that sent the code, and the phone number it was sent to.
     */
    private String mSignupToken;
    /**
     * The phone is recorded when a sign-up request is sent; the token stays null until that
     * request's answer arrives.
     */
    private String mSignupPhone;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, SignUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_account_sign_up"));
        mEtPhone = (EditText) findViewById(Res.id(this, "et_phone"));
        mEtVcode = (EditText) findViewById(Res.id(this, "et_vcode"));
        mEtPassword = (EditText) findViewById(Res.id(this, "et_password"));
        mBtnVcode = (Button) findViewById(Res.id(this, "btn_vcode_triggle"));
        mBtnVcode.setOnClickListener(this);
        findViewById(Res.id(this, "btn_sign_up")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "btn_vcode_triggle")) {
            requestVcode();
        } else if (v.getId() == Res.id(this, "btn_sign_up")) {
            verifyAndLogon();
        }
    }

    private void requestVcode() {
        String phone = mEtPhone.getText().toString().trim();
        if (Utils.isNullString(phone)) {
            ToastManager.showToastShort(this, Res.string(this, "sign_up_no_phone"));
            return;
        }
        RestRequestBase request;
        // A resend needs a token and the same trimmed phone as the sign-up. After a code went to
        // one number, typing another starts a fresh sign-up.
        if (mSignupToken != null && phone.equals(mSignupPhone)) {
            ResendVerificationCodeCommand cmd = new ResendVerificationCodeCommand();
            cmd.setSignupToken(mSignupToken);
            request = new ResendVerificationCodeRequest(this, cmd);
            request.setId(REST_RESEND_VCODE);
        } else {
            SignupCommand cmd = new SignupCommand();
            cmd.setUserIdentifier(phone);
            request = new SignUpRequest(this, cmd);
            request.setId(REST_SIGN_UP);
            mSignupPhone = phone;
            // Clearing the token makes verification wait for the new sign-up's answer instead of
            // using the old number's token.
            mSignupToken = null;
        }
        request.setRestCallback(this);
        showProgress();
        executeRequest(request.call());
    }

    private void verifyAndLogon() {
        String vcode = mEtVcode.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // A null token means no code has been sent yet, or its answer has not come, so this is
        // checked first.
        if (mSignupToken == null) {
            ToastManager.showToastShort(this, Res.string(this, "toast_sign_up_token_null"));
        } else if (Utils.isNullString(vcode)) {
            ToastManager.showToastShort(this, Res.string(this, "sign_up_no_vcode"));
        } else if (Utils.isNullString(password)) {
            ToastManager.showToastShort(this, Res.string(this, "toast_sign_in_passwd"));
        } else {
            VerifyAndLogonCommand cmd = new VerifyAndLogonCommand();
            cmd.setSignupToken(mSignupToken);
            cmd.setVerificationCode(vcode);
            cmd.setPassword(password);
            VerifyAndLogonRequest request = new VerifyAndLogonRequest(this, cmd);
            // The cached phone is the one the code was sent to, not what the field holds now.
            request.cache(mSignupPhone, password);
            request.setId(REST_VERIFY_AND_LOGON);
            request.setRestCallback(this);
            showProgress();
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        hideProgress();
        switch (request.getId()) {
            case REST_SIGN_UP:
                // The sign-up answer is a StringRestResponse whose text is the token; the button
                // then reads as a retry.
                mSignupToken = ((StringRestResponse) response).getResponse();
                mBtnVcode.setText(Res.string(this, "vcode_retry"));
                ToastManager.showToastShort(this, Res.string(this, "vcode_has_send"));
                break;
            case REST_RESEND_VCODE:
                ToastManager.showToastShort(this, Res.string(this, "vcode_has_send"));
                break;
            case REST_VERIFY_AND_LOGON:
                // As in LogonActivity, the logon broadcast is sent before the main screen starts
                // and this screen closes.
                LogonActivity.logonDone(this);
                MainActivity.actionActivity(this);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        hideProgress();
        // Always false, so every error goes to the default handling and this screen shows no
        // message of its own.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if (RestRequestBase.RestState.QUIT == state) {
            hideProgress();
        }
    }
}
