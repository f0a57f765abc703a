/*
 * Runs a camera-preview screen that pushes a live stream to the URI passed in the launching
 * intent, and reports the stream's state to the rest of the app. onCreate reads the intent extras,
 * builds streamer parameters from a LiveOption and attaches the preview and the error and info
 * listeners to an EVLive instance, whose lifecycle calls follow the activity's own. Tapping the
 * switcher starts streaming. The stream-success info callback then starts the elapsed-time
 * display, takes a partial wake lock and posts a LIVE state event on EventBus. A confirmed stop
 * ends the stream, posts a CREATING_FILE event and finishes with RESULT_OK. MyHandler redraws the
 * elapsed time once a second between onResume and onPause, and mIsLiving decides whether back and
 * exit ask for confirmation.
 */
package com.taltevo.android.plugin.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatix.sdk.live.base.EVStreamerParameter;
import com.brivatix.sdk.live.base.OnErrorListener;
import com.brivatix.sdk.live.base.OnInfoListener;
import com.brivatix.sdk.live.base.view.CameraPreview;
import com.brivatix.sdk.live.wrapper.EVLive;
import com.brivatix.sdk.live.wrapper.LiveConstants;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.events.live.SyncLiveState2RemoteEvent;
import com.taltevo.android.plugin.live.options.LiveOption;
import com.taltevo.android.plugin.live.utils.SingleToast;
import com.taltevo.android.plugin.live.utils.Utils;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.rest.activity.VideoState;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

@Router("live")
public class LiveActivity extends Activity {

    private static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * The only message code MyHandler handles. Each handled message re-posts itself 1000 ms later,
     * so every sender removes any pending copy first to keep a single refresh chain running.
     */
    private static final int MSG_REFRESH_START_TIME = 101;

    private Dialog mNetworkInvalidDialog;
    private EVLive mSdk;
    private CameraPreview mCameraPreview;
    protected TextView mVideoTitleTv;// 正常(推流中)的直播标题
    protected TextView mDurationTv;// 直播时长
    private View mOptionsView;
    private ImageView mImgSwitcher;
    private ProgressBar mProgressBar;
    private String mLiveTitle;
    private LiveOption mOption;
    private MyHandler mHandler;
    /**
     * Wall-clock milliseconds taken when streaming is confirmed. It is the base for the duration
     * text and stays 0 until the first success callback.
     */
    private long mStartTime;
    private Dialog mConfirmStopDialog;
    /**
     * Set to true as soon as start is tapped, before the SDK confirms anything, so back and exit
     * ask for confirmation even while the stream is still connecting. Only liveStop and
     * parseArguments clear it.
     */
    private boolean mIsLiving = false;
    private HeadsetIntentReceiver mReceiver;

    /**
     * Copied from the option only on stream success. A stop event posted before any success
     * therefore carries null here.
     */
    private String mVid;
    private String mRoomId;
    /**
     * Created lazily by acquireWakeLock and set back to null by releaseWakeLock.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        parseArguments();
        // Built from the "vid" and "uri" extras. The same option later supplies the push URI and
        // the vid reported in the state events.
        mOption = LiveOption.getDefault(getIntent().getStringExtra("vid"), getIntent().getStringExtra("uri"));//获取intent值
        // requestWindowFeature must run before setContentView, and the orientation is requested
        // before the layout is inflated so the first layout already uses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(mOption.isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);

        mHandler = new MyHandler(this);
        initViews();
        initListeners();
        mReceiver = new HeadsetIntentReceiver();

        //直播服务
        mSdk = new EVLive(this);

        // Portrait turns beauty on and sets display rotation 90. Landscape turns beauty off and
        // sets rotation 0.
        EVStreamerParameter.Builder builder = new EVStreamerParameter.Builder();
        builder.setVideoResolution(mOption.getVideoResolution())//设置视频分辨率
                .setInitVideoBitrate(mOption.getInitVideoBitrate())//初始化视频比特率
                .setAudioBitrate(mOption.getAudioBitrate())//设置音频比特率
                .setAudioCodec(mOption.getAudioCodec())
                .setUseFrontCamera(mOption.isUseFrontCamera())//设置使用前置摄像头
                .setIsBeautyOn(mOption.isPortrait())//开启美颜
                .setDisplayRotation(mOption.isPortrait() ? 90 : 0);
        mSdk.setParameter(builder.build());

        // The preview and both listeners are attached before mSdk.onCreate, so callbacks raised
        // during SDK setup already reach this activity.
        mSdk.setCameraPreview(mCameraPreview);
        mSdk.setOnErrorListener(mErrorListener);
        mSdk.setOnInfoListener(mInfoListener);
        mSdk.onCreate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the duration chain so no refresh message runs against a destroyed screen.
        removeMsg();
        releaseWakeLock();
        if (mSdk != null) {
            mSdk.onDestroy();
        }
    }

    private void parseArguments() {
        mLiveTitle = getIntent().getStringExtra("liveTitle");
        mRoomId = getIntent().getStringExtra("roomId");
        // A fresh screen always starts in the not-streaming state.
        mIsLiving = false;
    }

    private void initViews() {
        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mVideoTitleTv = (TextView) findViewById(R.id.tv_title);
        mDurationTv = (TextView) findViewById(R.id.tv_duration);
        mOptionsView = findViewById(R.id.live_options_right_ll);
        mImgSwitcher = (ImageView) findViewById(R.id.live_switcher);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

        // Initial layout: the duration text stays hidden until the stream-success callback shows
        // it.
        mOptionsView.setVisibility(View.VISIBLE);
        mDurationTv.setVisibility(View.GONE);
        mVideoTitleTv.setVisibility(View.VISIBLE);
        mVideoTitleTv.setText(mLiveTitle);
    }

    private void initListeners() {
        //退出
        findViewById(R.id.img_back).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // showConfirmStopDialog acts only while mIsLiving is true, so before streaming
                // starts this button has no effect.
                if (!LiveActivity.this.isFinishing()) {
                    showConfirmStopDialog();
                }
            }
        });
        //开始结束直播
        mImgSwitcher.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                // Start branch: the switcher is swapped for the progress bar until the error or
                // success callback restores it. Its icon changes to the end icon so the same
                // button then works as stop.
                if (!mIsLiving) {//还没开始直播
                    mImgSwitcher.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mImgSwitcher.setBackgroundResource(R.drawable.live_icon_end);
                    mIsLiving = true;
                    mSdk.startStreaming(mOption.getUri());
                    Log.e(TAG, ">>>>>>>>> startStraming, uri = " + mOption.getUri());
                } else {//结束直播
                    if (!LiveActivity.this.isFinishing()) {
                        showConfirmStopDialog();
                    }
                }
            }
        });

        // Both checkboxes share one listener, which dispatches on the view id.
        CheckBox switchCameraCheckBox = (CheckBox) mOptionsView.findViewById(R.id.live_switch_camera_cb);
        switchCameraCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);

        CheckBox flashCb = (CheckBox) mOptionsView.findViewById(R.id.live_flash_cb);
        flashCb.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // The flash box is enabled only while the camera box is checked. Unchecking the camera
            // box clears a checked flash box, and that change fires this listener again with the
            // flash id, which calls switchFlashlight once more.
            if (id == R.id.live_switch_camera_cb) {
                if (mSdk != null) {
                    mSdk.switchCamera();
                }
                CheckBox flashCb = (CheckBox) mOptionsView.findViewById(R.id.live_flash_cb);
                flashCb.setEnabled(isChecked);
                if (!isChecked) {
                    flashCb.setChecked(false);
                }
            } else if (id == R.id.live_flash_cb) {
                if (mSdk != null) {
                    // switchFlashlight receives no state, so the box and the SDK flash stay in
                    // step only while every change passes through this listener.
                    mSdk.switchFlashlight();
                }
            }
        }
    };


    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is resumed. ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state
        // arrives right after registering.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver, intentFilter);

        super.onResume();
        if (mSdk != null) {
            mSdk.onResume();
            if (mHandler != null) {
                // Any queued refresh is removed before sending a new one, so resuming never starts
                // a second chain. Before streaming starts, this refreshes a hidden view.
                mHandler.removeMessages(MSG_REFRESH_START_TIME);
                mHandler.sendEmptyMessage(MSG_REFRESH_START_TIME);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mReceiver != null) {
            // mReceiver is assigned in onCreate, so this undoes the registration made in onResume.
            unregisterReceiver(mReceiver);
        }
        super.onPause();
        if (mSdk != null) {
            mSdk.onPause();
            removeMsg();
        }
    }

    @Override
    public void onBackPressed() {
        // While streaming or connecting, back asks for confirmation. Otherwise the default
        // handling closes the screen.
        if (mIsLiving) {
            showConfirmStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void removeMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_START_TIME);
        }
    }

    private class HeadsetIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A state of 0 means unplugged and 1 means plugged. A missing extra yields -1,
                // which falls to default and is ignored.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        if (mSdk != null) {
                            mSdk.setHeadsetPlugged(false);
                        }
                        break;
                    case 1:
                        if (mSdk != null) {
                            mSdk.setHeadsetPlugged(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * runOnUiThread posts to the main thread when called from another thread, so every UI change
     * here is wrapped in it whatever thread the SDK reports on.
     */
    private OnErrorListener mErrorListener = new OnErrorListener() {

        @Override
        public boolean onError(int what) {
            Log.e(TAG, "onError, what = " + what);

            // Runs for every error code and hands the switcher back to the user before the
            // code-specific handling.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    mImgSwitcher.setVisibility(View.VISIBLE);
                }
            });

            switch (what) {
                // Reconnect failure: stops the duration chain and shows a dialog whose only button
                // finishes the screen with RESULT_OK.
                case LiveConstants.EV_LIVE_ERROR_RECONNECT:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeMsg();
                            showNetworkInvalidDialog();
                        }
                    });
                    break;
                case LiveConstants.EV_LIVE_ERROR_VERSION_LOW:
                    // showToastOnUiThread also finishes the activity, so each toast-only case in
                    // this switch closes the screen.
                    showToastOnUiThread(R.string.title_version_not_supported);
                    break;
                case LiveConstants.EV_LIVE_ERROR_OPEN_CAMERA:
                    showToastOnUiThread(R.string.title_call_camera_error);
                    break;
                case LiveConstants.EV_LIVE_ERROR_CREATE_AUDIORECORD:
                    showToastOnUiThread(R.string.title_audio_record_error);
                    break;
                case LiveConstants.EV_LIVE_ERROR_VIDEO_ALREADY_STOPPED:
                    // The stream was already stopped: a one-button dialog finishes with RESULT_OK,
                    // and only while the activity is not already finishing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!LiveActivity.this.isFinishing()) {
                                Dialog dialog = Utils.getOneButtonDialog(LiveActivity.this, getString(R.string.dialog_title_live_stop), false, false,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                dialog.show();
                            }
                        }
                    });
                    break;
                case LiveConstants.EV_LIVE_ERROR_NETWORK_DIE:
                    showToastOnUiThread(R.string.msg_network_bad_check_retry);
                    break;
                case LiveConstants.EV_LIVE_ERROR_SDK_INIT:
                    showToastOnUiThread(R.string.msg_init_error);
                    break;
            }

            // Returns true for every code, including codes the switch does not list.
            return true;
        }
    };

    private OnInfoListener mInfoListener = new OnInfoListener() {

        @Override
        public boolean onInfo(int what) {
            Log.d(TAG, "onInfo, what = " + what);

            switch (what) {
                // The handling of reconnecting stops the duration refresh until a new chain is
                // started.
                case LiveConstants.EV_LIVE_INFO_RECONNECTING://网络异常，正在尝试重连
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!LiveActivity.this.isFinishing()) {
                                SingleToast.show(getApplicationContext(), R.string.network_invalid_try_reconnect);
                                removeMsg();
                            }
                        }
                    });
                    break;
                case LiveConstants.EV_LIVE_INFO_RECONNECTED://网络恢复
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!LiveActivity.this.isFinishing()) {
                                SingleToast.show(getApplicationContext(), R.string.network_ok_message);
                                removeMsg();
                            }
                        }
                    });
                    break;
                case LiveConstants.EV_LIVE_INFO_STOP_SUCCESS:
                    Log.d(TAG, "live-stop-success");
                    break;
                // Success is the point where streaming counts as started. The vid, the wake lock
                // and the start time are set here, not when the button is tapped.
                case LiveConstants.EV_LIVE_INFO_STREAM_SUCCESS://推流开始成功，可以开始计时
                    Log.d(TAG, "live-start-success");

                    mVid = mOption.getVid();

                    acquireWakeLock();

                    // The start time is taken before the UI runnable is posted, so the first
                    // refresh measures from this moment.
                    mStartTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!LiveActivity.this.isFinishing()) {
                                mProgressBar.setVisibility(View.GONE);
                                mImgSwitcher.setVisibility(View.VISIBLE);
                                mOptionsView.setVisibility(View.VISIBLE);
                                mVideoTitleTv.setVisibility(View.VISIBLE);
                                mVideoTitleTv.setText("【直播中】" + mLiveTitle);
                                mDurationTv.setVisibility(View.VISIBLE);
                                mDurationTv.setText("");

                                // Restarts the refresh chain from this new start time, replacing
                                // any chain left running from onResume.
                                if (mHandler != null) {
                                    mHandler.removeMessages(MSG_REFRESH_START_TIME);
                                    mHandler.sendEmptyMessage(MSG_REFRESH_START_TIME);
                                }

                                //发消息
                                EventBus.getDefault().post(new SyncLiveState2RemoteEvent(mVid, mRoomId, VideoState.LIVE.getCode()));
                            }
                        }
                    });

                    break;
            }

            return true;
        }
    };

    //直播异常的展示
    private void showNetworkInvalidDialog() {
        // The dialog is built once, cached in the field and shown again on later failures.
        if (!isFinishing()) {
            if (mNetworkInvalidDialog == null) {
                mNetworkInvalidDialog = Utils.getOneButtonDialog(this, getResources().getString(R.string.no_network_dialog), false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
            mNetworkInvalidDialog.show();
        }
    }

    /**
     * Shows the toast and then finishes, unless the activity is already finishing.
     */
    private void showToastOnUiThread(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!LiveActivity.this.isFinishing()) {
                    SingleToast.show(getApplicationContext(), resId);
                    finish();
                }
            }
        });
    }

    /**
     * 展示停止直播的dialog
     */
    private void showConfirmStopDialog() {
        // Does nothing unless mIsLiving is true. The dialog is built on first use and then reused.
        if (mIsLiving) {
            if (mConfirmStopDialog != null) {
                mConfirmStopDialog.show();
            } else {
                mConfirmStopDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.title_confirm_stop_live)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                liveStop();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The dialog is not cancelable, so back would not close it by
                                // default. This dismisses it on key-up and consumes the event,
                                // which leaves streaming running. Other keys return false and keep
                                // their normal handling.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                    dialog.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        })
                        .setCancelable(false)
                        .create();
                mConfirmStopDialog.show();
            }
        }
    }

    /**
     * Finishes straight after asking the SDK to stop, without waiting for the stop-success info.
     * The wake lock and the timer are released first, and the CREATING_FILE state is posted with
     * the vid captured on success.
     */
    private void liveStop() {
        Log.d(TAG, "live-stop-start");

        mImgSwitcher.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        releaseWakeLock();

        removeMsg();
        if (mSdk != null) {
            mSdk.stopLive();
        }
        mIsLiving = false;

        //发消息
        EventBus.getDefault().post(new SyncLiveState2RemoteEvent(mVid, mRoomId, VideoState.CREATING_FILE.getCode()));
        //确定结束后，关掉界面
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Static, and holds the activity only through a SoftReference, so queued messages do not keep
     * it strongly reachable. If the reference has been cleared, the message is dropped and the
     * chain ends.
     */
    static class MyHandler extends Handler {

        private SoftReference<LiveActivity> softReference;

        public MyHandler(LiveActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LiveActivity activity = softReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_REFRESH_START_TIME:
                        // Elapsed time runs from mStartTime to now. For example, a start 65 000 ms
                        // ago passes those two timestamps to Utils.getDurationTime for formatting.
                        String duration = Utils.getDurationTime(activity, activity.mStartTime, System.currentTimeMillis());
                        activity.mDurationTv.setText(duration);
                        // Re-posts itself every second, and keeps going until removeMsg removes
                        // the pending message.
                        sendEmptyMessageDelayed(MSG_REFRESH_START_TIME, 1000);
                        break;
                }
            }
        }
    }

    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running while the screen may turn off. ON_AFTER_RELEASE
            // affects the screen timeout after release.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
        // Wake locks are reference-counted by default, so the isHeld guard stops repeated success
        // callbacks from stacking acquisitions.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            // Dropping the lock after release means the next acquire builds a new one.
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
