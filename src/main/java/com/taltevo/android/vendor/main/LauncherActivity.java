/*
 * Entry screen that decides where the app starts. A logged-in user goes to MainActivity, a
 * first-time user goes to AppGuidanceActivity, and anyone else sees the sign-up and sign-in
 * screen; both redirects finish this activity at once. Before the decision, it registers for the
 * logon broadcast and starts DataServiceUnit, so the service starts on every launch path. Tapping
 * the logo more than five times plays an explosion animation that then opens developer options.
 * actionActivity restarts it as the root of a fresh task.
 */
package com.taltevo.android.vendor.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.DeveloperOptionsActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.explosionfield.ExplosionCallback;
import com.taltevo.android.sdk.widget.explosionfield.ExplosionField;
import com.taltevo.android.services.DataServiceUnit;
import com.taltevo.android.support.common.Vendor;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.account.SignUpActivity;

public class LauncherActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = LauncherActivity.class.getName();

    /**
     * Extra key that AppGuidanceActivity also uses when it sends the app-exit broadcast.
     */
    public static final String KEY_APP_EXIT = "key_app_exit";

    private ExplosionField explosionField;
    /**
     * Logo tap counter for the developer-options trigger; it is reset to 0 when the trigger fires.
     */
    private int mShowPaintedEggshell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the redirects, so it is registered even when finish() follows at once;
        // onDestroy unregisters it in every case.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogonInReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.logon_in"));

        // 启动核心数据服务
        DataServiceUnit.startService(this, 1);

        if (LocalPreferences.isLoggedIn(this)) {
            MainActivity.actionActivity(this);
            finish();
        } else {
            boolean firstTimeOpen = LocalPreferences.getBoolean(this, "pref_key_first_time_open", true);
            // 判断是否第一次打开此应用
            if (firstTimeOpen) {
                AppGuidanceActivity.actionActivity(this);
                finish();

            } else {
                setContentView(Res.layout(this, "activity_account_launcher"));
                initViews();
            }
            // Attached only on the not-logged-in path, which covers both the guide redirect and
            // the account screen; only the account screen wires the logo click that uses it.
            explosionField = ExplosionField.attach2Window(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the unconditional registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogonInReceiver);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(Res.id(this, "btn_sign_up")).setOnClickListener(this);
        findViewById(Res.id(this, "btn_sign_in")).setOnClickListener(this);
        findViewById(Res.id(this, "img_logo")).setOnClickListener(this);

        TextView tvCopyright = (TextView) findViewById(Res.id(this, "tv_copyright"));
        tvCopyright.setText(Vendor.shortCopyright());
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved through Res on each click and compared in turn.
        int btnSignUp = Res.id(this, "btn_sign_up");
        int btnSignIn = Res.id(this, "btn_sign_in");
        int imgLogo = Res.id(this, "img_logo");

        if (v.getId() == btnSignUp) {
            SignUpActivity.actionActivity(this);
        } else if (v.getId() == btnSignIn) {
            LogonActivity.actionActivity(this);
        } else if (v.getId() == imgLogo) {
            // Taps 1 to 5 only increment the counter. The sixth tap makes it 6, which exceeds 5,
            // so it resets to 0 and starts the explosion; the next trigger needs six more taps.
            mShowPaintedEggshell += 1;
            if (mShowPaintedEggshell > 5) {
                mShowPaintedEggshell = 0;
                explosionField.explode(v, new ExplosionCallback() {
                    @Override
                    public void onExplosionEnd() {
                        // Developer options open only after the animation ends, from this
                        // callback.
                        DeveloperOptionsActivity.action(LauncherActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the app-exit broadcast before the default back handling finishes this screen.
        sendAppExitBroadcast(this);
        super.onBackPressed();
    }

    /**
     * Static so other screens can send the same local app-exit broadcast with any context.
     */
    public static void sendAppExitBroadcast(Context context) {
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.app_exit");
        intent.putExtra(LauncherActivity.KEY_APP_EXIT, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void actionActivity(Context context) {
        // A null context is silently ignored.
        if (context != null) {
            Intent intent = new Intent(context, LauncherActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task, leaving this launcher as
            // its only activity, and lets a non-activity context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    private BroadcastReceiver mLogonInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same check as the guide screen: state 3 closes the launcher, and a missing extra
            // defaults to 1.
            int logonState = intent.getIntExtra("key_logon_state", 1);
            if (3 == logonState && !isFinishing()) {
                finish();
            }
        }
    };
}
