/*
 * Drives a firmware upgrade for an access device over REST, HTTP and Bluetooth, all reported
 * through one shared UpgradeDialog. Confirming the dialog sends an auth request. Its response
 * supplies a download URL, a version and a Base64 command, and a background thread then downloads
 * the package to external storage while posting progress to a Handler. When the download finishes,
 * the decoded command goes to the device through CmdHelper. upgradeVerify forwards a reply to the
 * server, and a "0" answer schedules startUpgrade, which hands the file to DfuBaseService.
 * Progress and error broadcasts from that service come back through a local receiver into
 * updateProgressBar, so setAddress and registerReceiver must be called before the flow starts.
 */
package com.taltevo.android.plugin.accesscontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.widget.Toast;

import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkUpgradeAuthRequest;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkUpgradeVerifyRequest;
import com.taltevo.android.plugin.accesscontrol.utils.CmdHelper;
import com.taltevo.android.plugin.bt.upgrade.DfuBaseService;
import com.taltevo.android.sdk.widget.dialog.UpgradeDialog;
import com.taltevo.android.volley.framwork.VolleyLog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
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

/**
 * 处理OTA相关的类
 */
public class UpgradeController implements RestCallback {

    /**
     * Request ids that onRestComplete and onRestError switch on to tell the auth reply from the
     * verify reply, so the two values must stay distinct.
     */
    private final int REQUEST_UPGRADE_AUTH = 1;
    private final int REQUEST_UPGRADE_VERIFY = 2;

    //当前门禁的address
    private String mDeviceAddress;
    //设备的doorAccess ID
    private long mDoorAccess;
    //下载状态消息
    private static final int DOWN_UPDATE = 1;
    /**
     * Message codes that the download thread sends to mHandler as msg.what, which moves all dialog
     * updates off the worker thread.
     */
    private static final int DOWN_OVER = 2;
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_FAILED = 3;
    /**
     * Retry limit shared by the DFU error path and the verify path. mHasUpdatedCount counts the
     * startUpgrade calls made by delayed runnables and is reset to 0 only when verification
     * succeeds.
     */
    private int mUpgradeMaxTryCount = 3;
    private int mHasUpdatedCount = 0;
    //当前版本号
    private String mCurVersion;
    Context mContext;
    /**
     * Written by the download thread and read by mHandler on DOWN_UPDATE, so the dialog shows
     * whatever value was last written.
     */
    int mProgress;
    //服务器上hex地址，SD保存目录，hex文件路径，tmp文件路径
    private String mHexUrl = "", mSavePath = "", mHexFilePath = "", mTmpFilePath = "";
    //是否取消更新
    private boolean mInterceptFlag;
    /**
     * Decoded from the auth response message and sent to the device once the package is present.
     * If the response carried no message, it keeps its previous value, which may be null, and
     * sendUpgradeCmd then only logs.
     */
    byte[] mUpgradeCmdData;

    /**
     * A single dialog is reused for every stage and created lazily in showUpgradeDialog. The
     * Handler, updateProgressBar and the REST callbacks call it directly, so it must already exist
     * when they run.
     */
    UpgradeDialog upgradeDialog;
    private CmdHelper.CmdReadResultListener cmdReadResultListener;

    /**
     * The listener is kept here and attached to the CmdHelper singleton each time an upgrade
     * command is sent.
     */
    public UpgradeController(Context context, CmdHelper.CmdReadResultListener listener) {
        mContext = context;
        cmdReadResultListener = listener;
    }

    /**
     * 给UpdateController设置地址
     */
    public void setAddress(String mac, Long doorAccessId) {
        // The MAC address is the Bluetooth target for both the command and the DFU service, and
        // the id is placed in both REST commands. Passing a null doorAccessId throws
        // NullPointerException when it is unboxed into the long field.
        mDeviceAddress = mac;
        mDoorAccess = doorAccessId;
    }

    /**
     * 显示升级dialog
     */
    final void showUpgradeDialog(Context context, String content, boolean liveBtn) {
        // The confirm and cancel listeners are bound only on the first call. Later calls just
        // change the text and button state. Confirm restarts the whole flow through
        // loadUpgradeMsg, and cancel sets the flag that the download loop checks after each chunk.
        if (upgradeDialog == null){
            upgradeDialog = new UpgradeDialog(context, content, new UpgradeDialog.OnConfirmClickedListener() {
                @Override
                public void onConfirmClicked() {
                    loadUpgradeMsg();
                }

                @Override
                public void onCancelClicked() {
                    mInterceptFlag = true;
                }
            });
        }
        upgradeDialog.setContent(content);
        // Callers pass true only for the retry prompts (download failed, upgrade failed, server
        // request failed) and false for progress stages.
        upgradeDialog.setBtnHidden(liveBtn);
        upgradeDialog.show();
    }

    /**
     * 向蓝牙发送升级指令
     * @param data 指令内容
     */
    public void sendUpgradeCmd(byte[] data) {

        // Without an address from setAddress, nothing is sent.
        if(mDeviceAddress == null){
            ELog.i(VolleyLog.TAG, "sendUpgradeCmd()...........参数为null");
            return;
        }

        if(data != null){
            // The device reply reaches the listener given to the constructor, which is registered
            // on the singleton right after the send.
            CmdHelper.getInstance().sendCmd(mDeviceAddress,13, (byte) 0, data);
            CmdHelper.getInstance().setCmdReadResultListener(cmdReadResultListener);
        }else{
            ELog.i(VolleyLog.TAG, "sendUpgradeCmd()...........参数为null");
        }
    }

    /**
     * Returns null until an auth response that includes a message has been handled.
     */
    public byte[] upgradeCmdData() {
        return mUpgradeCmdData;
    }

    public void startUpgrade() {
        // The DFU needs both the device address and the downloaded file path. Otherwise only a
        // toast is shown.
        if(mDeviceAddress == null){
            Toast.makeText(mContext, "没有找到这个文件", Toast.LENGTH_SHORT).show();
        }else if(mHexFilePath != null){
            // The extras carry the target address, a fixed device name, the MIME type, the file
            // type and the file as both a path and a FileProvider content URI.
            final Intent service = new Intent(mContext, DfuBaseService.class);

            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", "Aclink");
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 4);
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", mHexFilePath);
            service.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI", FileProviderUtil.fromFile(mContext,new File(mHexFilePath)));

            // startService returns at once. Results arrive only as local broadcasts, which
            // mDfuUpdateReceiver sees only after registerReceiver has been called.
            mContext.startService(service);
        }else{
            Toast.makeText(mContext, "没有找到这个文件", Toast.LENGTH_SHORT).show();
        }
    }

    public void registerReceiver(Context context){
        if(context == null)
            return;
        // Pairs with unregisterReceiver, which removes this same receiver instance.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(mDfuUpdateReceiver, makeDfuUpdateIntentFilter());
    }

    public void unregisterReceiver(Context context){
        if(context == null)
            return;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(mDfuUpdateReceiver);
    }

    /**
     * A progress broadcast's EXTRA_DATA is either a negative stage code or a percentage, and both
     * go to updateProgressBar with error false. An error broadcast passes its code with error
     * true. Part numbers are read but updateProgressBar does not use them.
     */
    private final BroadcastReceiver mDfuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(action)) {
                final int progress = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                final int currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 1);
                final int totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 1);
                updateProgressBar(progress, currentPart, totalParts, false);
            } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(action)) {
                final int error = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                updateProgressBar(error, 0, 0, true);
            }
        }
    };

    /**
     * 升级广播的过滤器
     */
    private IntentFilter makeDfuUpdateIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        // Log broadcasts are delivered but match neither branch in onReceive, so they are ignored.
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    //==============================驱动获取到升级文件流程==========================
    // 请求升级
    public void loadUpgradeMsg() {
        //清空历史
        AccessConstants.aesRandomKey = null;
        AccessConstants.isConnectDevice = false;
        // On the very first run, this call creates the dialog whose confirm button leads back to
        // this method.
        showUpgradeDialog(mContext, "请求更新指令...", false);

        AclinkUpgradeCommand cmd = new AclinkUpgradeCommand();
        cmd.setId(mDoorAccess);
        AclinkUpgradeAuthRequest request = new AclinkUpgradeAuthRequest(mContext, cmd);
        request.setId(REQUEST_UPGRADE_AUTH);
        request.setRestCallback(this);
        // The request is asynchronous, and its result comes back to onRestComplete under
        // REQUEST_UPGRADE_AUTH.
        RestRequestManager.addRequest(request.call(), this);
    }


    /**
     * Sends the given message to the server for checking. The server's string answer is handled in
     * onRestComplete under REQUEST_UPGRADE_VERIFY.
     */
    public void upgradeVerify(String message) {
        showUpgradeDialog(mContext, "指令返回校验...", false);
        AclinkUpgradeCommand cmd = new AclinkUpgradeCommand();
        cmd.setId(mDoorAccess);
        cmd.setMessage(message);
        AclinkUpgradeVerifyRequest request = new AclinkUpgradeVerifyRequest(mContext, cmd);
        request.setId(REQUEST_UPGRADE_VERIFY);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    // 处理下载进度消息
    private Handler mHandler = new Handler() {
        // Handler() binds to the looper of the thread that builds the controller. The download
        // thread sends only empty messages, so every dialog call here runs on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    upgradeDialog.setProgress(mProgress);
                    break;
                case DOWN_OVER:
                    upgradeDialog.setProgress(100);
                    showUpgradeDialog(mContext, "升级包下载完成，发送升级指令", false);
                    // The package is now on disk, so the decoded command is sent to the device.
                    sendUpgradeCmd(mUpgradeCmdData);
                    break;
                case DOWN_NOSDCARD:
                    // The toast appears only if the dialog is still showing.
                    if (null != upgradeDialog && upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                        Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DOWN_FAILED:
                    // The dialog's confirm button re-runs loadUpgradeMsg, which requests auth
                    // again and downloads again.
                    showUpgradeDialog(mContext, "升级包下载失败，是否重试", true);
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable mdownHexRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The file names include the server version. A .hex file already saved for the
                // same version is reused without downloading it again.
                String hexFileName = "aclink_package_" + mCurVersion + ".hex";
                String tmpFileName = "aclink_package_" + mCurVersion + ".tmp";
                // 判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                // When storage is not mounted, the paths keep the values they had before.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    mSavePath = Environment.getExternalStorageDirectory().getPath() + "/taltevo/aclink/";
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mHexFilePath = mSavePath + hexFileName;
                    mTmpFilePath = mSavePath + tmpFileName;
                }
                if (mHexFilePath == null) {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                } else if (mHexFilePath == "") {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }
                File hexFile = new File(mHexFilePath);
                // Data goes into the .tmp file and is renamed only when the download ends, so a
                // partial download never appears under the .hex name and is never taken as
                // complete.
                if (!hexFile.exists()) {
                    File tmpFile = new File(mTmpFilePath);
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    URL url = new URL(mHexUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.connect();
                    // getContentLength returns -1 when the server sends no length. With a known
                    // length of 102400 bytes, after 51200 bytes the progress is (51200/102400)*100
                    // = 50.
                    int length = con.getContentLength();
                    InputStream is = con.getInputStream();
                    DecimalFormat df = new DecimalFormat("0.00");
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        mProgress = (int) (((float) count / length) * 100);

                        // 更新进度
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // A non-positive read ends the download. DOWN_OVER is sent only if the
                        // rename succeeds, so a failed rename leaves the dialog without a next
                        // step.
                        if (numread <= 0) {
                            // 下载完成 - 将临时下载文件转成HEX文件
                            if(tmpFile.renameTo(hexFile)){
                                mHandler.sendEmptyMessage(DOWN_OVER);
                            }
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!mInterceptFlag);// 点击取消停止下载

                    fos.close();
                    is.close();
                } else {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
            } catch (MalformedURLException e) {
                // Both a bad URL and any I/O failure lead to the retry prompt.
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAILED);
            }

        }
    };

    //每一个内容都刷新dialog进度
    final void updateProgressBar(int progress, int currentPart, int totalParts, boolean error) {
        // Negative values from the DFU service are stage codes: -5 changes nothing, and -6 is
        // success, which closes the dialog. Any other value is either an error code or a
        // percentage, depending on error.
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
                ToastManager.showToastShort(mContext, "升级成功");
                break;
            case -7:
                upgradeDialog.setContent("Aborted");
                break;
            default:

                // Each error schedules a restart after 3 seconds on a new Handler, and the count
                // goes up after that restart. For example, verification starts the first DFU
                // attempt (count 1), error 1 restarts it (count 2), and error 2 restarts it (count
                // 3). On error 3 the check below sees 3 == 3 and shows the prompt, while its
                // delayed runnable does nothing.
                if (error) {
                    // 3秒后重试，最多重试mUpgradeMaxTryCount次
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mHasUpdatedCount < mUpgradeMaxTryCount){
                                startUpgrade();
                                mHasUpdatedCount++;
                            }
                        }
                    }, 3000);

                    if (mHasUpdatedCount == mUpgradeMaxTryCount) {
                        showUpgradeDialog(mContext, "升级失败，是否重试", true);
                    }
                } else {
                    // A non-error value outside the stage codes is shown as the progress
                    // percentage.
                    upgradeDialog.setProgress(progress);
                    upgradeDialog.setContent("连接成功，正在升级....");
                }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_UPGRADE_AUTH:
                if(request == null){
                    return false;
                }
                if (response == null) {
                    return false;
                }
                // The cast assumes that the auth request always produces an
                // UpgrateAuthRestResponse.
                AclinkUpgradeResponse resp = ((UpgrateAuthRestResponse) response).getResponse();
                if (resp == null) {
                    // An empty payload is treated as handled, and the dialog keeps showing its
                    // last text.
                    return true;
                }
                mHexUrl = resp.getDownloadUrl();
                mCurVersion = resp.getVersion();
                String base64Data = resp.getMessage();
                if (base64Data != null) {
                    mUpgradeCmdData = Base64.decode(base64Data, Base64.DEFAULT);
                }
                // The cancel flag is cleared before the new download thread starts, because a
                // cancel left over from an earlier run would otherwise stop the loop after its
                // first chunk.
                mInterceptFlag = false;
                // The download runs on its own thread because Android throws
                // NetworkOnMainThreadException for network I/O on the main thread.
                new Thread(mdownHexRunnable).start();
                showUpgradeDialog(mContext, "开始下载远程包", false);
                break;
            case REQUEST_UPGRADE_VERIFY:
                if(request == null){
                    return false;
                }
                if (response == null) {
                    return false;
                }

                String res = ((StringRestResponse) response).getResponse();
                if (res == null) {
                    return true;
                }
                // A "0" answer clears the progress, resets the retry count and starts the DFU
                // after 3 seconds. Any other answer closes the dialog and shows a toast.
                if(res.equalsIgnoreCase("0")){
                    upgradeDialog.setProgress(0);
                    mHasUpdatedCount = 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mHasUpdatedCount < mUpgradeMaxTryCount){
                                startUpgrade();
                                mHasUpdatedCount++;
                            }
                        }
                    }, 3000);
                } else{
                    // The dialog's text is updated and it is dismissed at once, so only the toast
                    // stays visible.
                    showUpgradeDialog(mContext, "服务器验证失败", false);
                    upgradeDialog.dismiss();
                    ToastManager.showToastShort(mContext,"服务器验证失败");
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Either failure closes the dialog. The retry prompt reappears only once the retry count
        // has reached its limit.
        switch (request.getId()) {
            case REQUEST_UPGRADE_AUTH:
            case REQUEST_UPGRADE_VERIFY:
                upgradeDialog.dismiss();
                if(mHasUpdatedCount == mUpgradeMaxTryCount){
                    showUpgradeDialog(mContext, "服务器请求失败，是否重试", true);
                }
                break;
        }
        return false;
    }

    /**
     * State changes are not used by this controller.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
