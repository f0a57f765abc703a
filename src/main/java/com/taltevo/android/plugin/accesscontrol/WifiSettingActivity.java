/*
 * Lets the user share the phone's current Wi-Fi network name and a typed password with a door
 * access device over Bluetooth LE. actionActivity passes the device address, name and door id as
 * extras, and onResume shows either a prompt to turn Wi-Fi on or a form with the network name and
 * a signal icon. Confirming sends the network name, password and door id to the server, then
 * base64-decodes the encrypted payload from the reply and sends it to the device as command 11
 * through CmdHelper. A broadcast receiver sends the remaining write packets and passes device
 * replies to CmdHelper, which reports back through cmdReadResult. Progress is shared through
 * static fields on AccessConstants and CmdHelper, so other screens using them see the same state.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.rest.WifiMgmtRequest;
import com.taltevo.android.plugin.accesscontrol.rest.temporary.WifiMgmtCmd;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkMessage;
import com.taltevo.rest.aclink.ActivingRestResponse;
import com.taltevo.rest.aclink.DoorMessage;

import java.util.List;

/**
 * Implements CmdReadResultListener so that cmdReadResult receives parsed device replies; the
 * listener is registered right after each sendCmd call.
 */
public class WifiSettingActivity extends BaseFragmentActivity implements CmdHelper.CmdReadResultListener {
    private final String TAG = WifiSettingActivity.class.getSimpleName();

    /**
     * Extra keys written by actionActivity and read back by parseArguments; both must use the same
     * key strings.
     */
    private static final String KEY_DEVICE_ADDRESS = "key_device_address";
    private static final String DEVICE_NAME = "device_name";
    private static final String DOOR_ID = "door_id";

    private ImageView imgWifi;
    private TextView showWifiName;
    private View viewUnable;
    private View settingView;
    private TextView showTips;
    private Button settingWifiBtn;
    EditText inputPwd;
    private ImageView wifiStrengthIv;

    String mDeviceAddress;
    private String mDeviceName;
    long mDoorId;

    /**
     * wifiInfo is only set in onResume's connected branch, and the confirm button refuses to
     * proceed while it is still null.
     */
    WifiManager mWifi;
    WifiInfo wifiInfo;
    long startSettingTime;
    private long endSettingTime;

    /**
     * Casts the context to Activity to apply the open animation, so the caller must pass an
     * Activity or the cast throws ClassCastException.
     */
    public static void actionActivity(Context context, String deviceAddress, String deviceName,long doorId) {
        Intent intent = new Intent(context, WifiSettingActivity.class);
        intent.putExtra(KEY_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DEVICE_NAME, deviceName);
        intent.putExtra(DOOR_ID, doorId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_wifisetting);
        // mWifi is obtained before the views are built because both onResume and the click
        // listener use it.
        mWifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        parseArguments();
        initView();
    }

    private void initView() {
        viewUnable = findViewById(R.id.view_unenable);
        settingView = findViewById(R.id.settingView);
        imgWifi = (ImageView) findViewById(R.id.img_wifi);
        settingWifiBtn = (Button) findViewById(R.id.btn_settingWifi);
        showWifiName = (TextView) findViewById(R.id.tv_wifiname);
        wifiStrengthIv = (ImageView) findViewById(R.id.img_wifistrength);
        showTips =  (TextView) findViewById(R.id.showTips);
        inputPwd = (EditText) findViewById(R.id.et_passwd);

        settingWifiBtn.setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(mMildClickListener);
        // Sizes the Wi-Fi image from the screen width: half the width wide, 0.77 of that tall. For
        // example, a 1080 px screen gives 540 by (int) 415.8 = 415 px.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels / 2, (int) (0.77 * widthPixels / 2.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        imgWifi.setLayoutParams(params);

        // The button is two thirds of the screen width (720 px on a 1080 px screen) with a fixed
        // 140 px height and 40 px top margin in raw pixels, placed below tv_msg.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPixels * 2 / 3, 140);
        lp.topMargin = 40;
        lp.addRule(RelativeLayout.BELOW, R.id.tv_msg);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        settingWifiBtn.setLayoutParams(lp);
    }

    /**
     * With no extras, the address and name stay null and the door id stays 0.
     */
    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mDeviceAddress = bundle.getString(KEY_DEVICE_ADDRESS);
        mDeviceName = bundle.getString(DEVICE_NAME);
        // Falls back to 0 when no door id was supplied.
        mDoorId = bundle.getLong(DOOR_ID,0);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Turns Wi-Fi on and opens the system Wi-Fi settings; when the user comes back,
            // onResume checks the connection again and switches between the two views.
            if (v.getId() == R.id.btn_settingWifi) {
                mWifi.setWifiEnabled(true);
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }else if (v.getId() == R.id.btn_confirm){
                // The password is trimmed before the empty check, so a password of only spaces is
                // rejected.
                String wifiPwd = inputPwd.getText().toString().trim();
                if (Utils.isNullString(wifiPwd)){
                    ToastManager.showToastShort(WifiSettingActivity.this, "wifi密码不能为空");
                    return;
                }

                // Null here means onResume never saw a connected Wi-Fi network.
                if (wifiInfo == null){
                    ToastManager.showToastShort(WifiSettingActivity.this, "wifi获取错误");
                    return;
                }
                startSettingTime = System.currentTimeMillis();
                showProgress("正在进行设置...");
                // Clears the shared session key and connected flag so the device exchange starts
                // from scratch; the gatt_connected broadcast sets the flag again.
                AccessConstants.aesRandomKey = null;
                AccessConstants.isConnectDevice = false;
                // The SSID is sent exactly as WifiInfo reports it; onResume strips the quotes only
                // for the on-screen label.
                String wifiName = wifiInfo.getSSID();
                loadWifiData(mDeviceAddress, wifiName, wifiPwd, mDoorId);
            }
        }
    };

    /**
     * 向服务器提交wifi信息，并把返回的加密数据发送给门禁
     */
    final void loadWifiData(final String macAdress, String wifiName, String wifiPwd, long doorId) {

        // Each null argument is logged and ends the method before any request is built.
        if (macAdress == null) {
            ELog.i(TAG, "loadWifiData参数不能为null");
            return;
        }
        if (wifiName == null) {
            ELog.i(TAG, "loadWifiData参数不能为null");
            return;
        }
        if (wifiPwd == null) {
            ELog.i(TAG, "loadWifiData参数不能为null");
            return;
        }

        WifiMgmtCmd cmd = new WifiMgmtCmd();
        cmd.setDoorId(doorId);
        cmd.setWifiPwd(wifiPwd);
        cmd.setWifiSsid(wifiName);
        WifiMgmtRequest request = new WifiMgmtRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if (request == null || response == null){
                    hideProgress();
                    return false;
                }
                showProgress("服务器返回成功,开始设置...");
                DoorMessage entity = ((ActivingRestResponse) response).getResponse();
                // A missing message, body or payload ends the callback without sending anything to
                // the device.
                if (entity == null)
                    return true;

                AclinkMessage msgBody = entity.getBody();
                if (msgBody == null)
                    return true;

                String encryptedData = msgBody.getEncrypted();
                // Stored so that cmdReadResult can resend the same payload when the device answers
                // with mark 16.
                WifiSettingActivity.this.encryptedData = encryptedData;
                if (encryptedData == null)
                    return true;
                // Sends command 11 with subtype 0 and the decoded bytes to the device, then
                // registers this activity to receive the parsed reply.
                CmdHelper.getInstance().sendCmd(macAdress, 11, (byte) (0), Base64.decode(encryptedData, Base64.DEFAULT));
                CmdHelper.getInstance().setCmdReadResultListener(WifiSettingActivity.this);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                hideProgress();
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });

        // The request runs asynchronously, and the callbacks above fire once the server answers.
        executeRequest(request.call());
    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; a missing
     * ConnectivityManager or no active network returns false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return false;
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        if (mWifi == null)
            return false;

        if (mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Handles the Bluetooth LE broadcasts named by BleConstants.getIntentFilter() while the screen
     * is resumed, driving the connect, discover, write and read steps of the device exchange.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();

            if ("com.taltevo.android.plugin.bt.not_supported".equals(action)) {
                ToastManager.showToastShort(WifiSettingActivity.this, "您的手机不支持Ble");

            } else if ("com.taltevo.android.plugin.bt.no_bt_adapter".equals(action)) {
                ToastManager.showToastShort(WifiSettingActivity.this, "您的手机没有蓝牙模块");

            } else if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
                ELog.i("device...", "Device connected...");
                AccessConstants.isConnectDevice = true;
                AccessConstants.aesRandomKey = null;

            } else if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {
                ELog.i("device...", "Device serviceDiscovered...");
                if (mDeviceAddress == null) {
                    return;
                }
                // Looks up the discovered GATT services for the stored address.
                List<BleGattService> services = BleHelper.getInstance().getServices(mDeviceAddress);
                if (services == null)
                    return;

                for (int i = 0; i < services.size(); i++) {

                    // On the matching service, subscribes to indications on its notify
                    // characteristic. If the current command is 11, it resends command 11 with no
                    // payload. The outer break stops the scan at the first match.
                    if (services.get(i).getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")) {
                        if(mDeviceAddress != null){
                            BleHelper.getInstance().listenIndicationChange(mDeviceAddress,"8D96A006-0001-64C2-0001-9ACC4838521C","8D96B002-0001-64C2-0001-9ACC4838521C");
                        }else{
                            Toast.makeText(WifiSettingActivity.this, "listenIndicationChange.....MAC地址为空",Toast.LENGTH_SHORT).show();
                        }
                        ELog.i("device...", "Device serviceDiscovered..." + AccessConstants.curCmd);
                        switch (AccessConstants.curCmd) {
                            case 11:
                                if (AccessConstants.curCmd == 11) {
                                    CmdHelper.getInstance().sendCmd(mDeviceAddress, 11, (byte) 0, null);
                                    CmdHelper.getInstance().setCmdReadResultListener(WifiSettingActivity.this);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
            } else if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {
                // A disconnect clears the shared door-working and connected flags and removes the
                // progress dialog.
                CmdHelper.openDoorIsWorking = false;
                AccessConstants.isConnectDevice = false;
                hideProgress();
            } else if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action) ||
                    "com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {
                // Reads the raw bytes from the VALUE extra; these actions are expected to carry
                // extras. parseMsg unpacks them, and readCmd passes the result on, reaching
                // cmdReadResult through the registered listener.
                byte[] receivedData = bundle.getByteArray("VALUE");
                PrintUtil.printArray("read..rr...", receivedData);
                byte[] result = CmdHelper.getInstance().parseMsg(receivedData);
                CmdHelper.getInstance().readCmd(result);
            } else if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {

                // 已有密钥时，命令3~6不在这里继续写入分包
                if (AccessConstants.aesRandomKey != null) {
                    if (AccessConstants.curCmd == 3 || AccessConstants.curCmd == 4
                            || AccessConstants.curCmd == 5 || AccessConstants.curCmd == 6) {
                        return;
                    }
                }

                // Each write confirmation sends the next queued packet from CmdHelper.writeData at
                // nextWritePackageIndex and then advances the index. Nothing happens when there is
                // no queue or the index has passed the end: with 3 packets, once the index reaches
                // 3, no more writes are made.
                if (CmdHelper.writeData == null) {

                } else if (CmdHelper.nextWritePackageIndex >= CmdHelper.writeData.length) {

                } else {
                    try {
                        // Packets are written to the B001 characteristic, while replies arrive as
                        // indications on B002.
                        BleHelper.getInstance().writeData(CmdHelper.writeData[CmdHelper.nextWritePackageIndex], mDeviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
                        CmdHelper.nextWritePackageIndex++;
                    } catch (Exception e) {
                        // If a write fails, the connection state and key are reset and the current
                        // command is sent again with no payload.
                        AccessConstants.isConnectDevice = false;
                        AccessConstants.aesRandomKey = null;
                        CmdHelper.getInstance().sendCmd(mDeviceAddress, AccessConstants.curCmd, (byte) 0, null);
                    }
                }
            }
        }
    };

    /**
     * Holds the last encrypted payload from the server, or null before any reply or when the reply
     * had none.
     */
    private String encryptedData;

    @Override
    public void cmdReadResult(int errorCode, int cmdMark, byte cmd, byte cmdErrorResult, Object result) {

        // Replies with a non-zero error code, and commands other than 11, are ignored.
        if (errorCode == 0) { // ok

            if (cmd == 11) {
                switch (cmdMark) {

                    case 0:// 设置完成
                        hideProgress();
                        ToastManager.showToastShort(this,"设置成功");
                        break;
                    case 16:// 未完成，重新发送加密数据
                        // With no stored payload there is nothing to resend, so the reply is
                        // dropped.
                        if(encryptedData == null){
                            return;
                        }
                        CmdHelper.getInstance().sendCmd(mDeviceAddress, 11 , (byte) (0),  Base64.decode(encryptedData, Base64.DEFAULT));
                        CmdHelper.getInstance().setCmdReadResultListener(WifiSettingActivity.this);
                        break;
                }
            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in both branches, which keeps the unregister call in onPause
        // matched.
        if (!mWifi.isWifiEnabled() || !isWifiConnected()) {
            viewUnable.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            registerReceiver(broadcastReceiver, BleConstants.getIntentFilter());
        } else {
            viewUnable.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            // Reads the current connection to show its name and signal strength.
            wifiInfo = mWifi.getConnectionInfo();
            String name = wifiInfo.getSSID();
            int wifiRssi = wifiInfo.getRssi();
            if (name != null) {
                // WifiInfo wraps readable SSIDs in double quotes; for example, "Home" in quotes is
                // shown as Home.
                if (name.contains("\"")) {
                    name = name.replace("\"", "");
                }
                showWifiName.setText(name);
            }

            ELog.i(TAG,"wifi强度...  "+wifiRssi);
            // Chooses the icon by RSSI in dBm: -45 is at or above -50 and gets the strongest icon,
            // while -60 falls between -80 and -50.
            if (wifiRssi >= -50){
                wifiStrengthIv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.wifi_xxl_ico));
            } else if (wifiRssi < -50 && wifiRssi >= -80){
                wifiStrengthIv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.wifi_xl_ico));
            } else if (wifiRssi < -80){
                wifiStrengthIv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.wifi_xl_ico));
            }
            // Uses a blank in place of a missing network or device name in the hint text.
            showTips.setText("把WIFI "+(name == null ? " " : name)+"密码分享给门禁"+(mDeviceName == null ?" ":mDeviceName));
            registerReceiver(broadcastReceiver, BleConstants.getIntentFilter());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so broadcasts are only handled while the
        // screen is in the foreground.
        this.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a device address there is no connection to close; otherwise the shared connected
        // flag is cleared and the device is disconnected.
        if (mDeviceAddress == null) {
            return;
        }
        AccessConstants.isConnectDevice = false;
        BleHelper.getInstance().disconnectBleDevice(mDeviceAddress);
    }


}
