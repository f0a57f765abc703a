/*
 * Base activity that every screen extending it uses for shared lifecycle work. It registers the
 * app-exit receiver in onCreate and removes it in onDestroy. Analytics page tracking and the
 * client connection are paired across onResume and onPause. Pending requests in both request
 * managers are cancelled on destroy. It also holds one reusable progress dialog, routes the home
 * item and activity results, and wraps the window callback so a framework action bar still gets
 * its options menu.
 */
package com.taltevo.android.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.WindowCallbackWrapper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.actions.EHAction;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends AppCompatActivity implements Constant {

    /**
     * When true, the home item finishes the activity; subclasses turn this off with
     * setSupportHomeButtonFinish.
     */
    protected boolean mSupportHomeMenuFinish = true;
    /**
     * Created lazily by either show method and reused afterwards; onDestroy drops it.
     */
    protected ProgressDialog mProgressDialog;
    /** The title the launching intent gives as "displayName". */
    protected String mActionBarTitle;
    /**
     * Holds only one pending fragment. A second startActivityFromFragment before a result arrives
     * replaces the first, and the earlier fragment never gets its result.
     */
    private Fragment mFragmentCaller;

    /**
     * Finishes only when key_app_exit is true and the activity is not already finishing, so a
     * repeated broadcast does not call finish twice.
     */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isExit = intent.getBooleanExtra("key_app_exit", false);
            if (isExit && !isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBarTitle = getIntent() == null ? null : getIntent().getStringExtra("displayName");
        // AppCompat's window callback drops the options menu of the window's own action bar, which
        // these screens show unless AppCompat has a bar of its own: the activity builds that menu.
        getWindow().setCallback(new WindowCallbackWrapper(getWindow().getCallback()) {
            @Override
            public boolean onCreatePanelMenu(int featureId, Menu menu) {
                return ownMenu(menu) ? BaseFragmentActivity.this.onCreatePanelMenu(featureId, menu)
                        : super.onCreatePanelMenu(featureId, menu);
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, Menu menu) {
                return ownMenu(menu) ? BaseFragmentActivity.this.onPreparePanel(featureId, view, menu)
                        : super.onPreparePanel(featureId, view, menu);
            }

            // A menu built by AppCompat's MenuBuilder, or any menu while a support action bar
            // exists, stays on the wrapped callback's normal path.
            private boolean ownMenu(Menu menu) {
                return !(menu instanceof android.support.v7.view.menu.MenuBuilder) && getSupportActionBar() == null;
            }
        });
        Utils.doAnalysis();
        // getActionBar is the framework bar. When a screen has one, it gets an enabled home button
        // and the branding icon.
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setIcon(Res.drawable(this, "ic_zuolin_branding"));
        }
        // Paired with the unregister in onDestroy. Without it, LocalBroadcastManager would keep a
        // reference to the destroyed activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, new IntentFilter(EHAction.EH_LOCAL_ACTION_APP_EXIT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects on every resume and disconnects in onPause, so the client connection is held
        // only while a screen is in front.
        TaltevoApp.getClientController().connect();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume((this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause((this));
        // Dismissed on pause so a dialog does not stay over the screen while another activity is
        // in front.
        hideProgressDialog();
        TaltevoApp.getClientController().disconnect(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressDialog = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
        // Both queues are cancelled because requests are added to each; for example,
        // VersionChecker uses both for the same activity.
        RequestManager.cancelAll(this);
        RestRequestManager.cancelAll(this);
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        // With no support bar, the window's own bar from onCreate is refreshed as well, so its
        // menu is rebuilt.
        if (getSupportActionBar() == null) {
            getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL); // the window's own bar, see onCreate
        }
    }

    protected void setSupportHomeButtonFinish(boolean homeMenuFinish) {
        mSupportHomeMenuFinish = homeMenuFinish;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The home item finishes only when mSupportHomeMenuFinish is set; otherwise it goes
        // through onOptionsItemMildSelected like any other item.
        if (mSupportHomeMenuFinish && item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = onOptionsItemMildSelected(item);
        }
        return result;
    }

    /**
     * Hook for subclasses that want item handling without the home-finish rule; by default it
     * falls back to the standard handling.
     */
    public boolean onOptionsItemMildSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivityFromFragment(Fragment caller, Intent intent, int requestCode) {
        mFragmentCaller = caller;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers to the stored fragment once and then clears it. Results with no stored caller
        // take the normal path.
        if (mFragmentCaller != null) {
            mFragmentCaller.onActivityResult(requestCode, resultCode, data);
            mFragmentCaller = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showProgress() {
        // Uses the "waiting" string as the default message.
        showProgress(getString(Res.string(this, "waiting")));
    }

    public void showProgress(String msg) {
        // A null message, or an activity that is finishing, shows nothing.
        if(msg != null && !isFinishing()) {
            if(mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }

    public void showWaitingDialog() {
        // Passes type 7 to Utils.getProgressDialogMsg for the message text.
        showProgressDialog(7);
    }

    public void showProgressDialog(int type) {
        if(!isFinishing()) {
            if(mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setMessage(Utils.getProgressDialogMsg(type));
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog(){
        // Does nothing when no dialog was ever created.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    protected void hideSoftInputFromWindow() {
        SmileyUtils.hideSoftInput(this, getCurrentFocus());
    }

    /**
     * Queues on RestRequestManager with this activity, so onDestroy's cancelAll drops it if the
     * activity goes away.
     */
    public void executeRequest(Request request) {
        RestRequestManager.addRequest(request, this);
    }

    public void executeRequest(Object command, RestCallback restCallback, int id) {
        // Hands the command, callback and id to RestConfigs.executeCommand, passing this activity
        // in two of its parameters.
        RestConfigs.executeCommand(this, command, restCallback, id, this);
    }

}
