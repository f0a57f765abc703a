/*
 * Runs a wifi connection screen: while two circles animate, it loads the user's phone number and
 * the community's wifi list, then probes internet reachability and picks either a server-side SSID
 * check or registering and logging in through WifiSDK. REST replies come back through
 * onRestComplete and onRestError, keyed by request id. Probe results come through
 * onCheckNetworkComplete and onCheckNetworkFailed, and SDK results through anonymous listeners.
 * These callbacks share account, password, mStatus and isFinished, and login needs the password
 * that a successful register stores. Every path ends either on WifiConnectSuccessActivity or in a
 * dialog.
 */
package com.taltevo.android.plugin.wifi;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.eshore.wifisdk.WifiSDK;
import cn.eshore.wifisdk.WifiSDKResultListener;

import com.taltevo.android.BuildConfig;
import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.cache.WifiSettingListCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.wifi.rest.CheckNetworkRequest;
import com.taltevo.android.plugin.wifi.rest.CheckNetworkRestCallback;
import com.taltevo.android.plugin.wifi.rest.CheckNetworkRestResponse;
import com.taltevo.android.plugin.wifi.rest.ListWifiSettingRequest;
import com.taltevo.android.plugin.wifi.rest.VerifyWifiRequest;
import com.taltevo.android.plugin.wifi.view.GrowingCircleView;
import com.taltevo.android.plugin.wifi.view.PullAnimView;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetUserInfoRestResponse;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.wifi.ListWifiSettingCommand;
import com.taltevo.rest.wifi.ListWifiSettingResponse;
import com.taltevo.rest.wifi.ListWifiSettingRestResponse;
import com.taltevo.rest.wifi.VerifyWifiCommand;
import com.taltevo.rest.wifi.VerifyWifiDTO;
import com.taltevo.rest.wifi.VerifyWifiRestResponse;
import com.taltevo.rest.wifi.WifiSettingDTO;

import java.util.List;

/**
 * Registered under the router path park-service/wifi, declaring a displayName string parameter.
 */
@Router(value = {"park-service/wifi"}, stringParams = {
        "displayName"
})
public class WifiConnectActivity extends BaseFragmentActivity implements RestCallback, CheckNetworkRestCallback {
    // Each REST request is tagged with one of these ids, and onRestComplete and onRestError switch
    // on it to tell replies apart, so the values must stay distinct.
    private static final int REST_GET_USER_INFO = 1;
    private static final int REST_VERIFY_WIFI = 2;
    private static final int REST_LIST_WIFI_SETTING = 3;

    private String account = "";
    private String password = "";
    // Paging cursor for the wifi-setting list. Null asks for the first page, and each list reply
    // stores the next anchor here, so the next getWifiList call (initData runs on every resume)
    // asks for the following page.
    private Long pageAnchor = null;  //游标初始化为null 下同
    private List<WifiSettingDTO> wifiSettingDTOs = null;

    // Status from the verify-wifi reply: 0 leads to register and login, and any other value leads
    // to the success page.
    private byte mStatus = (byte) 0;
    // Set whenever the screen is closing; both dialog methods check it so a late SDK or REST
    // callback shows nothing over a finishing activity.
    private boolean isFinished = false;

    // 文案组件
    private TextView tvNote;

    // 动画组件
    private GrowingCircleView smallCircleView; // 小圆圈
    private GrowingCircleView bigCircleView; // 大圆圈

    // Registered in onStart and unregistered in onStop, so each registration is paired within one
    // visible span.
    private WifiStateReceiver wifiStateReceiver;

    private static final String TAG = WifiConnectActivity.class.getSimpleName();

    private WifiSDK wifiSDK;

    // Handed to the WifiSDK constructor in initData; initData resets them to these same values if
    // either is empty.
    private static String appKey = "YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect);
        initView();
    }

    // Both circles start hidden and get identical colour, stroke alpha (255, 130), fill alpha (10,
    // 0), radius and 3000 duration settings, so they differ only in the start delay set in
    // onResume.
    private void initView() {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        tvNote = (TextView) findViewById(R.id.tv_note);
        PullAnimView pullAnim = (PullAnimView) findViewById(R.id.id_pull_anim);

        pullAnim.setColor(0xFFFFFFFF);

        bigCircleView = (GrowingCircleView) findViewById(R.id.circle_big);
        smallCircleView = (GrowingCircleView) findViewById(R.id.circle_small);

        bigCircleView.setVisibility(View.GONE);
        smallCircleView.setVisibility(View.GONE);

        bigCircleView.setColor(0xFFFF0000);
        bigCircleView.setStrokeColorAlpha(255, 130);
        bigCircleView.setColorAlpha(10, 0);
        // The second radius argument scales with the screen; a 1920-pixel-high display gives 1920
        // / 5 = 384.
        bigCircleView.setRadius(80.0F, screenHeight / 5);
        bigCircleView.setDuration(3000);

        smallCircleView.setColor(0xFFFF0000);
        smallCircleView.setStrokeColorAlpha(255, 130);
        smallCircleView.setColorAlpha(10, 0);
        smallCircleView.setRadius(80.0F, screenHeight / 5);
        smallCircleView.setDuration(3000);
    }

    // Listens for connectivity, wifi-state and network-state broadcasts while the screen is
    // visible.
    protected void onStart() {
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        super.onStart();
    }

    protected void onResume() {
        super.onResume();

        // The small circle starts 1500 ms after the big one, and its visibility is also delayed
        // 1500 ms, so the two rings pulse out of phase. The big one is shown at once and again
        // after 100 ms.
        bigCircleView.startLoading();//动画开始
        smallCircleView.setStartDelay(1500);
        smallCircleView.startLoading();//动画开始

        bigCircleView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bigCircleView.setVisibility(View.VISIBLE);
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smallCircleView.setVisibility(View.VISIBLE);
            }
        }, 1500);

        // initData runs on every resume, so coming back to the screen refetches the wifi list and
        // builds a new WifiSDK.
        initData();

        // The network probe waits 1000 ms after resume and also reruns on every resume; its
        // outcome arrives in onCheckNetworkComplete or onCheckNetworkFailed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 1000);
    }

    // Takes the cached user's first phone as the account and asks the server only when that is
    // empty; onRestComplete fills account later. The cached wifi list is shown right away and
    // replaced when the fresh list arrives.
    private void initData() {
        //获取登录时候所填的手机号
        UserInfo userInfo = UserCacheSupport.get(this);
        // The cached user's phone list must hold at least one element for get(0).
        account = "" + userInfo.getPhones().get(0);
        if (account.isEmpty()) {
            getUserInfo();
        }


        wifiSettingDTOs = WifiSettingListCache.get(this, "community", EntityHelper.getCurrentCommunityId());
        getWifiList();
        setNoteText();

        if (appKey.isEmpty() || appSecret.isEmpty()) {
            appKey = "YOUR_APP_KEY";
            appSecret = "YOUR_APP_SECRET";
        }
        wifiSDK = new WifiSDK(this, appKey, appSecret);
    }

    private void getUserInfo() {
        GetUserInfoRequest request = new GetUserInfoRequest(this);
        request.setId(REST_GET_USER_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Requests one page of the current community's wifi settings, starting at pageAnchor; the
    // reply is handled under REST_LIST_WIFI_SETTING.
    private void getWifiList() {
        ListWifiSettingCommand cmd = new ListWifiSettingCommand();
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setOwnerType("community");
        cmd.setPageAnchor(pageAnchor);

        ListWifiSettingRequest request = new ListWifiSettingRequest(this, cmd);
        request.setId(REST_LIST_WIFI_SETTING);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Shows the bare hint for a null or empty list. Otherwise it appends the SSIDs with double
    // quotes removed, inside parentheses and joined by "、": "\"A\"" and "B" give hint + "(A、B)",
    // and a single SSID gives "(A)" because the loop body never runs.
    private void setNoteText() {

        if (wifiSettingDTOs == null) {
            tvNote.setText(R.string.txt_wifi_connect_hint);
        } else if (wifiSettingDTOs.size() == 0) {
            tvNote.setText(R.string.txt_wifi_connect_hint);
        } else {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            // Stops before the last element so the separator only goes between names; the last one
            // is appended with the closing parenthesis.
            for (int i = 0; i < wifiSettingDTOs.size() - 1; i++) {
                stringBuilder.append(wifiSettingDTOs.get(i).getSsid().replace("\"", "")).append("、");
            }
            stringBuilder.append(wifiSettingDTOs.get(wifiSettingDTOs.size() - 1).getSsid().replace("\"", "")).append(")");

            String notes = getString(R.string.txt_wifi_connect_hint) + stringBuilder.toString();
            tvNote.setText(notes);
        }
    }

    // Passes this activity as the probe's callback, so the result comes back through
    // onCheckNetworkComplete or onCheckNetworkFailed, not onRestComplete.
    private void checkNetwork() {
        CheckNetworkRequest checkNetworkRequest = new CheckNetworkRequest(this, "https://www.baidu.com", this);
        checkNetworkRequest.call();
    }

    // Reached only when the probe reports active internet. Without a wifi connection there is no
    // SSID to check, so it goes straight to register and login. Otherwise it sends the current
    // SSID and the community id for verification.
    private void verifyWifi() {
        if (!NetHelper.isWifiConnected(this)) {
            ELog.d(TAG, "verifyWifi() Wifi isnt connected!");
            registerAndLoginInBackground();
            return;
        }
        String wifiName = NetHelper.getCurrentWifiSSID(this);
        // Strips double quotes around the SSID before sending it, e.g. "\"Guest\"" becomes Guest.
        wifiName = wifiName.replace("\"", "");
        ELog.d(TAG, "verifyWifi() wifiName = " + wifiName);
        VerifyWifiCommand cmd = new VerifyWifiCommand();
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setOwnerType("community");

        cmd.setSsid(wifiName);
        ELog.d(TAG, "verifyWifi() OwnerId = " + EntityHelper.getCurrentCommunityId());

        VerifyWifiRequest request = new VerifyWifiRequest(this, cmd);
        request.setId(REST_VERIFY_WIFI);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // The toolbar home button behaves like back, marking the screen as finishing before closing
    // it. Returning true consumes every item, including ones that aren't handled.
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                isFinished = true;
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Set before super closes the activity so callbacks still pending don't raise dialogs.
        isFinished = true;
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
        // 停止动画
        bigCircleView.stopLoading();
        smallCircleView.stopLoading();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart.
        unregisterReceiver(wifiStateReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    // For each reply, a null or wrongly typed response is ignored by returning early. User info
    // fills account, and verify-wifi stores the status and routes on it. The list reply replaces
    // wifiSettingDTOs rather than appending, advances pageAnchor and refreshes the note. Always
    // returns true.
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_GET_USER_INFO:
                if (null == response) {
                    return true;
                }

                if (!(response instanceof GetUserInfoRestResponse)) {
                    return true;
                }

                UserInfo userInfo = ((GetUserInfoRestResponse) response).getResponse();
                // Fills account so a later wifiRegister or retry calls the SDK instead of asking
                // for user info again.
                account = "" + userInfo.getPhones().get(0);
                break;
            case REST_VERIFY_WIFI:
                if (null == response) {
                    return true;
                }
                if (!(response instanceof VerifyWifiRestResponse)) {
                    return true;
                }

                VerifyWifiDTO result = ((VerifyWifiRestResponse) response).getResponse();
                mStatus = result.getStatus();
                judgeConnectionByStatus();
                break;
            case REST_LIST_WIFI_SETTING:
                if (null == response) {
                    return true;
                }
                if (!(response instanceof ListWifiSettingRestResponse)) {
                    return true;
                }

                ListWifiSettingResponse result1 = ((ListWifiSettingRestResponse) response).getResponse();

                if (result1 == null) {
                    return true;
                }

                wifiSettingDTOs = result1.getRequests();
                // Stored even when null, which sends the next getWifiList back to the first page.
                pageAnchor = result1.getNextPageAnchor();//若result1.getNextPageAnchor()为null直接赋值给pageAnchor

                setNoteText();
                break;
        }
        return true;
    }

    // Only a failed verify-wifi call changes the flow, falling back to register and login;
    // failures of the other two requests are ignored.
    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        switch (request.getId()) {
            case REST_GET_USER_INFO:
                return true;
            case REST_VERIFY_WIFI:
                registerAndLoginInBackground();
                return true;
            case REST_LIST_WIFI_SETTING:
                return true;
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    public void judgeConnectionByStatus() {
        ELog.d(TAG, "judgeConnectionByStatus() mStatus = " + mStatus);
        if (0 == mStatus) {
            //未注册或未登录
            registerAndLoginInBackground();
        } else {
            //已联网上网，需要跳转
            jumpToSuccessPage();
        }
    }

    // Single entry point for register-then-login, used by the probe callbacks, a failed or
    // zero-status verification, and the retry button of promptHintDialog.
    private void registerAndLoginInBackground() {
        ELog.d(TAG, "registerAndLoginInBackground() account = " + account);
        wifiRegister();
    }

    // In debug builds with an account, being on one of the two listed SSIDs skips registration;
    // wifiLogin's matching debug branch then opens the success page. Otherwise an account leads to
    // SDK registration. With no account it requests user info, which only fills account and
    // doesn't restart registration.
    private void wifiRegister() {
        ELog.d(TAG, "wifiRegister() account = " + account);
        // debug模式下，连接指定WiFi时跳过注册，直接登录
        if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
            if (!account.isEmpty()) {
                String wifiName = NetHelper.getCurrentWifiSSID(this);
                wifiName = wifiName.replace("\"", "");
                if (wifiName.equals("taltevo") || wifiName.equals("taltevo1_5G")) {
                    ELog.d(TAG, "wifiRegister() debug mode, wifiName = " + wifiName);
                    wifiLogin();
                    return;
                }
            }
        }

        if (!account.isEmpty()) {
            ELog.d(TAG, "wifiRegister() wifiSDK.register");
            // The result JSON carries a code. Code "0" also carries the password that wifiLogin
            // needs, and any other code shows the retry dialog. A JSON parse failure is only
            // printed, so no dialog appears. The debug toast shows the raw result.
            wifiSDK.register(account, "", "0", new WifiSDKResultListener() {
                @Override
                public void onResult(boolean success, String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code", null);
                        if (code.equals("0")) {
                            //执行下一步登录操作
                            password = object.getString("password", null);
                            wifiLogin();
                        } else {
                            promptHintDialog();
                        }

                        if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug"))
                            ToastManager.showToastShort(WifiConnectActivity.this, "wifiRegister: success = " + success + "; result = " + result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getUserInfo();
        }
    }

    // Needs both account and password; if either is empty it shows the retry dialog without
    // calling the SDK.
    private void wifiLogin() {
        ELog.d(TAG, "wifiLogin() account = " + account);
        // debug模式下，连接指定WiFi时跳过登录验证，直接进入成功页面
        if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug")) {
            if (!account.isEmpty()) {
                String wifiName = NetHelper.getCurrentWifiSSID(this);
                wifiName = wifiName.replace("\"", "");
                if (wifiName.equals("taltevo") || wifiName.equals("taltevo1_5G")) {
                    ELog.d(TAG, "wifiLogin() debug mode, wifiName = " + wifiName);
                    WifiConnectSuccessActivity.actionActivity(this, account);
                    isFinished = true;
                    finish();
                    return;
                }
            }
        }

        if (account.isEmpty()) {
            promptHintDialog();
        } else if (!password.isEmpty()) {
            ELog.d(TAG, "wifiLogin() wifiSDK.login");
            wifiSDK.login(account, password, "0", new WifiSDKResultListener() {
                @Override
                public void onResult(boolean success, String result) {
                    try {
                        ELog.d(TAG, "wifiLogin() result = " + result);
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code", null);
                        // Code "0" opens the success page and closes. The two listed codes show
                        // the occupied dialog, which can only close the screen. Any other code
                        // shows the retry dialog.
                        switch (code) {
                            case "0":
                                WifiConnectSuccessActivity.actionActivity(WifiConnectActivity.this, account);
                                isFinished = true;
                                finish();
                                break;
                            case "13002000":
                            case "13014000":
                                promptOccupyDialog();
                                break;
                            default:
                                promptHintDialog();
                                break;
                        }

                        if (BuildConfig.BUILD_TYPE.equalsIgnoreCase("debug"))
                            ToastManager.showToastShort(WifiConnectActivity.this, "wifiLogin: success = " + success + "; result = " + result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            promptHintDialog();
        }
    }

    //未知错误提示
    public void promptHintDialog() {
        // Retry reruns the whole register-then-login path, so a fresh password is fetched; back
        // closes the screen.
        if (isFinished) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.prompt_dialog_title).
                setMessage(R.string.dialog_content_get_vcode_failure).
                setNegativeButton(R.string.button_back_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isFinished = true;
                        finish();
                    }
                }).
                setPositiveButton(R.string.dialog_try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        registerAndLoginInBackground();
                    }
                }).
                create();
        dialog.show();
    }

    //注册登录占用提示弹窗
    public void promptOccupyDialog() {
        // Offers only a confirm button that closes the screen, so there is no retry from this
        // state.
        if (isFinished) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.dialog_content_phone_occupy)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isFinished = true;
                        finish();
                    }
                }).show();
    }

    // Marks the screen as finishing so later callbacks don't show dialogs over the success page.
    private void jumpToSuccessPage() {
        WifiConnectSuccessActivity.actionActivity(this, account);
        isFinished = true;
        finish();
    }

    // Active internet leads to the server-side SSID check; no connectivity leads to register and
    // login.
    @Override
    public void onCheckNetworkComplete(CheckNetworkRequest request, CheckNetworkRestResponse response) {
        if (response.isActive()) {
            verifyWifi();
        } else {
            registerAndLoginInBackground();
        }
    }

    // A failed probe is treated the same as no connectivity.
    @Override
    public void onCheckNetworkFailed(CheckNetworkRequest request, String message) {
        registerAndLoginInBackground();
    }
}
