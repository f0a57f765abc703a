/*
 * Runs a firmware upgrade of a Bluetooth access-control device in several stages. A server auth
 * request returns a download URL, a version and a Base64 command. A background thread downloads
 * the package, and the handler then sends the decoded command to the device through CmdHelper. The
 * device's reply is posted back to the server for verification, and after the server answers "0" a
 * DfuBaseService run flashes the file, reporting progress through local broadcasts. State is
 * shared through static fields of AccessConstants and CmdHelper, and the single UpgradeDialog is
 * reused for every status message.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkUpgradeAuthRequest;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkUpgradeVerifyRequest;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.accesscontrol.utils.PrintUtil;
import com.taltevo.android.plugin.bt.common.BleGattService;
import com.taltevo.android.plugin.bt.helper.BleConstants;
import com.taltevo.android.plugin.bt.helper.BleHelper;
import com.taltevo.android.plugin.bt.upgrade.DfuBaseService;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.UpgradeDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.aclink.AclinkUpgradeCommand;
import com.taltevo.rest.aclink.AclinkUpgradeResponse;
import com.taltevo.rest.aclink.UpgrateAuthRestResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the CmdHelper read listener and as the callback for both REST requests, telling them
 * apart by request id.
 */
public class UpgradeActivity extends BaseFragmentActivity implements CmdHelper.CmdReadResultListener, RestCallback {
    private final static String TAG = "UpgradeActivity";
    /**
     * Message codes the download thread posts to mHandler so the dialog is only touched on the
     * main thread.
     */
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAILED = 3;
    /**
     * Extra keys written by actionActivity and read back in onCreate.
     */
    private static final String KEY_DEVICE_ADDRESS = "key_device_address";
    private static final String DOOR_ACCESS = "door_access";

    /**
     * Ids set on the two requests so onRestComplete can tell which reply it has.
     */
    private final int REQUEST_UPGRADE_AUTH = 1;
    private final int REQUEST_UPGRADE_VERIFY = 2;
    String deviceAddress = "CC:3F:2A:88:2B:44";
    /**
     * Sent as the command id in both the auth and verify requests; it is 0 when the extra is
     * missing.
     */
    long doorAccess;
    /**
     * Caps the delayed DFU starts: each attempt increments hasUpdatedCount, and a successful
     * verify resets it to 0, so at most three starts (counts 0, 1, 2) happen per verification.
     */
    private int upgradeMaxTryCount = 3;
    private int hasUpdatedCount = 0;
    /**
     * Set from the auth response and read by the download thread.
     */
    private String hexUrl = "";
    private String savePath = "";
    /**
     * The download thread builds both paths under external storage, and upgrade() passes
     * hexFilePath to the DFU service.
     */
    private String hexFilePath = "";
    private String tmpFilePath = "";
    private String hexFileSize;
    private String tmpFileSize;
    private String curVersion;
    /**
     * The download loop keeps reading while this is false.
     */
    private boolean interceptFlag;
    /**
     * Download percentage, written by the download thread and read by mHandler on DOWN_UPDATE.
     */
    int progress;

    /**
     * Decoded from the auth response message and sent to the device as the payload of command 13.
     */
    byte[] upgradeCmdData;
    /**
     * Created lazily by showUpgradeDialog or by the progress-text click, then reused for every
     * later message.
     */
    UpgradeDialog upgradeDialog;

    /**
     * The context is cast to Activity for the transition, so callers must pass an Activity.
     */
    public static void actionActivity(Context context, String deviceAddress, long doorAccess) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra(KEY_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DOOR_ACCESS, doorAccess);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_upgrade);

        // May be null when the caller passed no address, which is why later methods check it
        // before using it.
        deviceAddress = getIntent().getStringExtra(KEY_DEVICE_ADDRESS);
        doorAccess = getIntent().getLongExtra(DOOR_ACCESS, 0);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DFU service reports through the local broadcast manager, while BLE events arrive as
        // normal broadcasts, so the two receivers are registered differently.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDfuUpdateReceiver, makeDfuUpdateIntentFilter());
        registerReceiver(broadcastReceiver, BleConstants.getIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are removed when the activity pauses, so BLE and DFU events that arrive
        // while it is in the background are not seen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDfuUpdateReceiver);
        unregisterReceiver(broadcastReceiver);
    }

    private static IntentFilter makeDfuUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DfuBaseService.BROADCAST_PROGRESS);
        intentFilter.addAction(DfuBaseService.BROADCAST_ERROR);
        // Log broadcasts are included here, but mDfuUpdateReceiver ignores them.
        intentFilter.addAction(DfuBaseService.BROADCAST_LOG);
        return intentFilter;
    }

    private void initView() {
        findViewById(R.id.sendBtn).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Starts the whole chain: auth request, then download, device command, verify and
                // DFU.
                loadUpgradeMsg(doorAccess);
            }
        });
        findViewById(R.id.action_upload).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                if (upgradeDialog != null) {
                    upgradeDialog.setBtnHidden(true);
                }
            }
        });
        findViewById(R.id.textviewProgress).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                if(upgradeDialog == null){
                    // A dialog built here keeps these empty listeners, because showUpgradeDialog
                    // only builds one when the field is null, so its confirm button will not call
                    // loadUpgradeMsg.
                    upgradeDialog= new UpgradeDialog(UpgradeActivity.this, "content",
                            new UpgradeDialog.OnConfirmClickedListener() {
                                @Override
                                public void onCancelClicked() {

                                }

                                @Override
                                public void onConfirmClicked() {

                                }
                            });
                    upgradeDialog.setBtnHidden(false);
                }

                if(upgradeDialog == null){
                    return;
                }

                // Repeated clicks toggle the same dialog between shown and hidden.
                if(upgradeDialog.isShowing()){
                    upgradeDialog.dismiss();
                }else {
                    upgradeDialog.show();
                }
            }
        });
    }

    public void sendUpgradeCmd(byte[] cmdData) {
        if (deviceAddress != null) {
            // Sends command type 13 with sub-command 0 and the server-provided payload, then sets
            // this activity as the listener that cmdReadResult belongs to.
            CmdHelper.getInstance().sendCmd(deviceAddress, 13, (byte) 0, cmdData);
            CmdHelper.getInstance().setCmdReadResultListener(this);
        } else {
            ELog.i(TAG, "active()...........参数为null");
        }
    }

    /**
     * Hands the downloaded file to DfuBaseService both as a path and as a content URI from
     * FileProviderUtil. The device name is fixed and the file type is application firmware.
     */
    public void upgrade() {
        if (deviceAddress == null) {
            Toast.makeText(UpgradeActivity.this, "没有找到这个文件", Toast.LENGTH_SHORT).show();
        }else if (hexFilePath != null) {
            final Intent service = new Intent(this, DfuBaseService.class);
            service.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress);
            service.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, "aclink");
            service.putExtra(DfuBaseService.EXTRA_MIME_TYPE, DfuBaseService.MIME_TYPE_OCTET_STREAM);
            service.putExtra(DfuBaseService.EXTRA_FILE_TYPE, DfuBaseService.TYPE_APPLICATION);
            service.putExtra(DfuBaseService.EXTRA_FILE_PATH, hexFilePath);
            service.putExtra(DfuBaseService.EXTRA_FILE_URI, FileProviderUtil.fromFile(this,new File(hexFilePath)));
            startService(service);
        }else{
            Toast.makeText(UpgradeActivity.this, "没有找到这个文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles BLE events for deviceAddress and keeps the static connection flags in
     * AccessConstants up to date.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();

            if ("com.taltevo.android.plugin.bt.gatt_connected".equals(action)) {
                // A new connection clears aesRandomKey, so the next command works with a fresh key
                // state.
                AccessConstants.isConnectDevice = true;
                AccessConstants.aesRandomKey = null;
            } else if ("com.taltevo.android.plugin.bt.service_discovered".equals(action)) {
                // Looks for the service with this UUID. When it is found, the receiver subscribes
                // to indications on the listed characteristic and, if command 13 is pending,
                // resends it with a null payload.
                List<BleGattService> list = BleHelper.getInstance().getServices(deviceAddress);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUuid().toString().equalsIgnoreCase("8D96A006-0001-64C2-0001-9ACC4838521C")) {
                            if (deviceAddress != null) {
                                BleHelper.getInstance().listenIndicationChange(deviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C",
                                        "8D96B002-0001-64C2-0001-9ACC4838521C");
                                if (AccessConstants.curCmd == 13) {
                                    CmdHelper.getInstance().sendCmd(deviceAddress, 13, (byte) 0, null);
                                    CmdHelper.getInstance().setCmdReadResultListener(UpgradeActivity.this);
                                }
                            }
                            return;
                        }
                    }
                }
                // Reached both when the service list is null and when no service matches.
                Toast.makeText(UpgradeActivity.this, "未找到可用服务", Toast.LENGTH_SHORT).show();
            } else if ("com.taltevo.android.plugin.bt.gatt_disconnected".equals(action)) {
                AccessConstants.isConnectDevice = false;
            } else if ("com.taltevo.android.plugin.bt.characteristic_read".equals(action)
                    || "com.taltevo.android.plugin.bt.characteristic_changed".equals(action)) {
                // Reads and notifications are parsed and handed to CmdHelper.readCmd;
                // cmdReadResult is the listener callback this activity registered in
                // sendUpgradeCmd.
                byte[] byteCharacteristic = bundle.getByteArray("VALUE");
                PrintUtil.printArray("read..rr...", byteCharacteristic);
                byte[] cmdData = CmdHelper.getInstance().parseMsg(byteCharacteristic);
                CmdHelper.getInstance().readCmd(cmdData);
            } else if ("com.taltevo.android.plugin.bt.characteristic_write".equals(action)) {
                // An outgoing command is split into CmdHelper.writeData packages, and each write
                // confirmation sends the next one. For example, with 3 packages and the index at
                // 1, this writes package 1 and moves to 2. The next confirmation writes package 2,
                // and the one after that finds 3 equal to the length and stops.
                if (CmdHelper.writeData == null) {
                    return;
                } else if (CmdHelper.nextWritePackageIndex < CmdHelper.writeData.length) {
                    try {
                        BleHelper.getInstance().writeData(CmdHelper.writeData[CmdHelper.nextWritePackageIndex],
                                deviceAddress, "8D96A006-0001-64C2-0001-9ACC4838521C", "8D96B001-0001-64C2-0001-9ACC4838521C");
                        ++CmdHelper.nextWritePackageIndex;
                    } catch (Exception e) {
                        //如果出现异常，则恢复初始状态并重新发送当前指令
                        AccessConstants.isConnectDevice = false;
                        AccessConstants.aesRandomKey = null;
                        // The resend uses curCmd with a null payload, not the original
                        // upgradeCmdData.
                        CmdHelper.getInstance().sendCmd(deviceAddress, AccessConstants.curCmd, (byte) 0, null);
                    }
                }
            }
        }
    };

    /**
     * Turns DFU progress and error broadcasts into updateProgressBar calls. An error sends its
     * code in the progress slot with the error flag set.
     */
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (DfuBaseService.BROADCAST_PROGRESS.equals(action)) {
                final int progress = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
                final int currentPart = intent.getIntExtra(DfuBaseService.EXTRA_PART_CURRENT, 1);
                final int totalParts = intent.getIntExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
                updateProgressBar(progress, currentPart, totalParts, false);
            } else if (DfuBaseService.BROADCAST_ERROR.equals(action)) {
                final int error = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
                updateProgressBar(error, 0, 0, true);
            }

        }
    };

    /**
     * Negative values are DFU stage codes that map to fixed dialog texts: -6 dismisses the dialog
     * and shows a success toast, and -5 leaves the dialog as it is. Other values are a percentage,
     * or an error code when error is true. The method assumes upgradeDialog already exists, which
     * loadUpgradeMsg ensures.
     */
    final void updateProgressBar(int progress, final int currentPart, final int totalParts, final boolean error) {
        switch (progress) {
            case -1:
                upgradeDialog.setContent("连接中...");
                break;
            case -2:
                upgradeDialog.setContent("开始上传...");
                break;
            case -3:
                upgradeDialog.setContent("开始加载数据...");
                break;
            case -4:
                upgradeDialog.setContent("开始验证...");
                break;
            case -5:
                break;
            case -6:
                upgradeDialog.setContent("升级成功");
                upgradeDialog.dismiss();
                ToastManager.showToastShort(this, "升级成功");
                break;
            case -7:
                upgradeDialog.setContent("Aborted");
                break;
            default:
                if (error) {
                    // Retries the DFU after 3 seconds. The count check below runs at once, before
                    // the delayed increment. Trace: after verify, the count is 0, the first start
                    // makes it 1, and an error then checks 1. The retry makes it 2, and the next
                    // error checks 2. The retry makes it 3, and a third error checks 3, which
                    // equals the max, so the retry prompt appears and the delayed runnable returns
                    // without starting again.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(hasUpdatedCount >= upgradeMaxTryCount){
                                return;
                            }else {
                                upgrade();
                                hasUpdatedCount++;
                            }
                        }
                    }, 3000);

                    if(hasUpdatedCount == upgradeMaxTryCount){
                        showUpgradeDialog(UpgradeActivity.this, "升级失败，是否重试", true);
                    }
                } else {
                  upgradeDialog.setProgress(progress);
                   upgradeDialog.setContent("连接成功，正在升级....");

                }
                break;
        }
    }

    //向服务端请求升级指令
    final void loadUpgradeMsg(Long id){
        // Clears the key and connection flags first, so each new attempt starts the BLE session
        // from scratch.
        AccessConstants.aesRandomKey = null;
        AccessConstants.isConnectDevice = false;
        showUpgradeDialog(this, "请求更新指令...", false);

        AclinkUpgradeCommand cmd = new AclinkUpgradeCommand();
        cmd.setId(id);
        AclinkUpgradeAuthRequest authRequest = new AclinkUpgradeAuthRequest(this, cmd);
        authRequest.setId(REQUEST_UPGRADE_AUTH);
        authRequest.setRestCallback(this);
        executeRequest(authRequest.call());
    }

    //将设备返回的内容提交服务端校验
    private void upgradeVerify(Long id, String msg){
        showUpgradeDialog(this, "指令返回校验...", false);

        AclinkUpgradeCommand cmd = new AclinkUpgradeCommand();
        cmd.setId(id);
        cmd.setMessage(msg);
        AclinkUpgradeVerifyRequest verifyRequest = new AclinkUpgradeVerifyRequest(this, cmd);
        verifyRequest.setId(REQUEST_UPGRADE_VERIFY);
        verifyRequest.setRestCallback(this);
        executeRequest(verifyRequest.call());
    }

    /**
     * Created on the main thread as a field, so handleMessage runs on the UI thread even though
     * the download thread posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                     upgradeDialog.setProgress(progress);
                    break;
                case DOWN_OVER:
                    upgradeDialog.setProgress(100);
                    // The command is only sent after the package is on disk, so the later DFU
                    // start can find hexFilePath.
                    showUpgradeDialog(UpgradeActivity.this, "升级包下载完成，发送升级指令", false);
                    sendUpgradeCmd(upgradeCmdData);
                    break;
                case DOWN_NOSDCARD:
                    // Dismisses the dialog and shows the storage toast only while the dialog is
                    // showing. Otherwise the message is dropped.
                    if (upgradeDialog == null) {
                        return;
                    }
                    if(!upgradeDialog.isShowing()){
                        return;
                    }
                    upgradeDialog.dismiss();
                    Toast.makeText(UpgradeActivity.this, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_FAILED:
                    showUpgradeDialog(UpgradeActivity.this, "升级包下载失败，是否重试", true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the thread started from the auth reply. The file name includes curVersion, so a
     * package already saved for that version is reused without downloading it again.
     */
    private Runnable mdownHexRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                String hexFileName = "aclink_package_"+ curVersion + ".hex";
                String tmpFileName = "aclink_package_"+curVersion +".tmp";

                //检查SD卡是否挂载
                String state = Environment.getExternalStorageState();
                // When storage is not mounted, the paths keep whatever values they already had,
                // which is initially the empty string.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // 获取sdcard的路径：外存目录
                    savePath = Environment.getExternalStorageDirectory().getPath() + "/taltevo/aclink/";
                    File file = new File(savePath);
                    if (!file.exists()) {  //判断文件目录是否存在
                        file.mkdirs();
                    }
                    hexFilePath = savePath + hexFileName;
                    tmpFilePath = savePath + tmpFileName;
                }

                if (hexFilePath == null) {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                } else if (hexFilePath == "") {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }else {
                    File hexFile = new File(hexFilePath);
                    if (!hexFile.exists()) {
                        File tmpFile = new File(tmpFilePath);
                        // Bytes are written to the .tmp file and only renamed to .hex at the end
                        // of the stream, so an interrupted download never leaves a file under the
                        // name checked above.
                        FileOutputStream fos = new FileOutputStream(tmpFile);

                        URL url = new URL(hexUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        int fileSize = conn.getContentLength();//根据响应获取文件大小
                        InputStream is = conn.getInputStream();//获取到文件的输入流
                        DecimalFormat df = new DecimalFormat("0.00");

                        // For example, a Content-Length of 1048576 bytes is formatted as "1.00MB".
                        hexFileSize = df.format(fileSize / 1024f / 1024f) + "MB";

                        int downLoadFileSize = 0;
                        byte[] buffer = new byte[1024];
                        do {
                            int len = is.read(buffer);
                            downLoadFileSize += len;
                            tmpFileSize = df.format(downLoadFileSize / 1024f / 1024f) + "MB";

                            // For example, 512000 bytes read out of 1024000 gives (512000 /
                            // 1024000) * 100 = 50.
                            progress = (int) (((float) downLoadFileSize / (float) fileSize) * 100f);
                            /**更新进度**/
                            mHandler.sendEmptyMessage(DOWN_UPDATE);

                            if (len <= 0) {
                                // DOWN_OVER is posted only when the rename succeeds. If it fails,
                                // no message is sent at all.
                                if (tmpFile.renameTo(hexFile)) {
                                    mHandler.sendEmptyMessage(DOWN_OVER);
                                }
                                break;
                            }
                            fos.write(buffer, 0, len);
                        } while (!interceptFlag);
                        fos.close();
                        is.close();

                    }else {
                        // 升级包已存在，无需重新下载
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both failure types post DOWN_FAILED, which shows the retry prompt whose confirm
                // restarts loadUpgradeMsg.
                mHandler.sendEmptyMessage(DOWN_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILED);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is disconnected when no address was passed in.
        if (deviceAddress == null) {
            return;
        }
        AccessConstants.isConnectDevice = false;
        BleHelper.getInstance().disconnectBleDevice(deviceAddress);
    }

    @Override
    public synchronized void cmdReadResult(int formatResult, int code, byte cmdType, byte subCmd,Object object) {
        if (formatResult != 0) return;
        switch (cmdType) {
            case 13:
                switch (code) {
                    case 0:
                        upgradeVerify(doorAccess, (String)object);
                        break;
                    case 16:
                        sendUpgradeCmd(upgradeCmdData);
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The switch uses the id set in loadUpgradeMsg or upgradeVerify.
        switch (request.getId()) {
            case REQUEST_UPGRADE_AUTH:
                if (request == null) {
                    hideProgress();
                    return false;
                }
                if (response != null) {
                    if (response == null) {
                        break;
                    }

                    // The auth reply is cast to UpgrateAuthRestResponse, so it must be the type
                    // that the auth request produces.
                    AclinkUpgradeResponse aclinkUpgradeResponse = ((UpgrateAuthRestResponse) response).getResponse();

                    if (aclinkUpgradeResponse == null) {
                        break;
                    }
                    hexUrl = aclinkUpgradeResponse.getDownloadUrl();
                    curVersion = aclinkUpgradeResponse.getVersion();
                    aclinkUpgradeResponse.getInfoUrl();
                    String message = aclinkUpgradeResponse.getMessage();

                    // When the message is null, upgradeCmdData keeps its previous value, which is
                    // null on the first run.
                    if (message != null) {
                        upgradeCmdData = Base64.decode(message, Base64.DEFAULT);
                    }

                    //开启线程下载升级包
                    new Thread(mdownHexRunnable).start();
                    // The download thread is started before this dialog text is set, and it may
                    // post DOWN_UPDATE at any time after that.
                    showUpgradeDialog(this, "开始下载远程包", false);
                } else {
                    hideProgress();
                    return false;
                }
                break;

            case REQUEST_UPGRADE_VERIFY:
                if (request == null) {
                    hideProgress();
                    return false;
                }
                if (response != null) {
                    if (response == null) {
                        break;
                    }
                    String responseData = ((StringRestResponse) response).getResponse();
                    if (responseData == null) {
                        break;
                    }
                    // Only the exact text "0", compared ignoring case, starts the DFU. The retry
                    // counter is reset and the first attempt is delayed by 3 seconds.
                    if(responseData.equalsIgnoreCase("0")){
                        upgradeDialog.setProgress(0);

                        hasUpdatedCount = 0;
                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(hasUpdatedCount >= upgradeMaxTryCount){
                                    return;
                                }else {
                                    upgrade();
                                    hasUpdatedCount++;
                                }
                            }
                        }, 3000);

                    }else {
                        // The failure text is shown and then dismissed at once, so the user only
                        // sees the toast.
                        showUpgradeDialog(this, "服务器验证失败", false);
                        upgradeDialog.dismiss();
                        ToastManager.showToastShort(this, "服务器验证失败");
                    }
                } else {
                    hideProgress();
                    return false;
                }

                break;
        }
        // Any id other than the two request ids also returns true.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Errors from either request dismiss the dialog. The retry prompt appears only when
        // hasUpdatedCount equals upgradeMaxTryCount, which happens after a DFU run has used all
        // its attempts.
        upgradeDialog.dismiss();
        if(hasUpdatedCount == upgradeMaxTryCount){
            showUpgradeDialog(this, "服务器请求失败，是否重试", true);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }

    /**
     * Reuses the one dialog, creating it with a confirm action that calls loadUpgradeMsg.
     * btnHidden goes straight to setBtnHidden: the retry prompts pass true and the progress
     * messages pass false.
     */
    final void showUpgradeDialog(Context context, String content, boolean btnHidden) {
        if (upgradeDialog == null) {
             upgradeDialog = new UpgradeDialog(context, content,
                    new UpgradeDialog.OnConfirmClickedListener() {
                        @Override
                        public void onCancelClicked() {

                        }

                        @Override
                        public void onConfirmClicked() {
                            loadUpgradeMsg(doorAccess);
                        }
                    });
        }

        upgradeDialog.setContent(content);
        upgradeDialog.setBtnHidden(btnHidden);
        upgradeDialog.show();
    }

}
