/*
 * Collects a phone number and password, sends them as a LogonCommand through LogonRequest, and on
 * success sends the logged-on broadcast before moving on. The next screen depends on the extra set
 * by fromTourist: the launcher for a tourist logon, the main screen otherwise. The progress shown
 * before the request is hidden in the callbacks. logonDone is shared with SignUpActivity, so both
 * paths announce a logon the same way.
 */
package com.taltevo.android.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.taltevo.android.app.actions.EHAction;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.LogonRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.LauncherActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.LogonCommand;

/**
 * Logon with phone number and password. On success the logon-in broadcast (state 3) closes the
 * launcher and the guide, and the main screen opens.
 */
public class LogonActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /**
     * Boolean extra set only by fromTourist; onRestComplete reads it to choose the next screen.
     */
    private static final String KEY_FROM_TOURIST = "key_from_tourist";

    /**
     * Value of "key_logon_state" in the logon-in broadcast once the user is logged on.
     */
    public static final int LOGON_STATE_DONE = 3;

    private EditText mEtPhone;
    private EditText mEtPassword;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, LogonActivity.class));
    }

    /**
     * Logon asked for by a screen that a logged-out user reached; after logon the app starts again
     * from the launcher so that every screen runs as the new user.
     */
    public static void fromTourist(Context context) {
        Intent intent = new Intent(context, LogonActivity.class);
        intent.putExtra(KEY_FROM_TOURIST, true);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the
            // application, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_account_sign_in"));
        mEtPhone = (EditText) findViewById(Res.id(this, "et_phone"));
        mEtPassword = (EditText) findViewById(Res.id(this, "et_password"));
        findViewById(Res.id(this, "btn_sign_in")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed, but the password is sent as typed, so spaces in it count; a
        // password made only of spaces is still rejected by isNullString.
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        // The phone is checked before the password, so a tap shows at most one toast.
        if (Utils.isNullString(phone)) {
            ToastManager.showToastShort(this, Res.string(this, "toast_sign_in_phone_null"));
        } else if (Utils.isNullString(password)) {
            ToastManager.showToastShort(this, Res.string(this, "toast_sign_in_passwd"));
        } else {
            LogonCommand cmd = new LogonCommand();
            cmd.setUserIdentifier(phone);
            cmd.setPassword(password);
            LogonRequest request = new LogonRequest(this, cmd);
            request.setRestCallback(this);
            // The progress is shown before the request is queued, so it is up before any callback
            // can hide it.
            showProgress();
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        hideProgress();
        logonDone(this);
        if (getIntent().getBooleanExtra(KEY_FROM_TOURIST, false)) {
            // Clears the task, so screens opened as a tourist do not stay behind.
            LauncherActivity.actionActivity(this);
        } else {
            MainActivity.actionActivity(this);
        }
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        hideProgress();
        // A server answer (positive code) refuses the phone number and password; network errors
        // (negative codes) keep the default message.
        if (errCode > 0) {
            ToastManager.showToastShort(this, Res.string(this, "toast_sign_in_password_error"));
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if (RestRequestBase.RestState.QUIT == state) {
            // Also hides the progress when the request reaches QUIT, besides the complete and
            // error paths.
            hideProgress();
        }
    }

    /**
     * Tells the launcher and the guide (and any screen waiting for a logon) that the user is
     * logged on.
     */
    static void logonDone(Context context) {
        Intent intent = new Intent(EHAction.EH_LOCAL_ACTION_LOGON_IN);
        intent.putExtra("key_logon_state", LOGON_STATE_DONE);
        // Sent through LocalBroadcastManager, so only receivers registered within this app's
        // process receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
