/*
 * Plays a live or recorded stream full-screen and shows its title with a ticking elapsed-time
 * label. onCreate reads the intent extras into a PlaybackOption, wires the player to the video
 * view and four listeners, then builds a show URI and starts watching. Player callbacks move onto
 * the UI thread to toggle the loading dialog, hold a screen wake lock once prepared, and end in a
 * dialog or toast that finishes the activity. onStart, onResume, onStop and onDestroy forward to
 * the player, and MyHandler reposts one message a second to refresh the elapsed time until
 * removeMsg clears it.
 */
package com.taltevo.android.plugin.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivatix.sdk.live.wrapper.EVLive;
import com.brivatix.sdk.player.EVPlayer;
import com.brivatix.sdk.player.base.EVPlayerBase;
import com.brivatix.sdk.player.base.EVPlayerParameter;
import com.brivatix.sdk.player.base.EVVideoView;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.plugin.live.options.PlaybackOption;
import com.taltevo.android.plugin.live.utils.SingleToast;
import com.taltevo.android.plugin.live.utils.Utils;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.lang.ref.SoftReference;

/**
 * The boolean isLive route parameter is the same key parseArguments reads, defaulting to false
 * when absent.
 */
@Router(value = {"internal/live/playback"}, booleanParams = {"isLive"})
public class PlaybackActivity extends Activity {

    private final static String TAG = PlaybackActivity.class.getSimpleName();

    // The only message MyHandler handles; each delivery refreshes the elapsed-time label and
    // schedules the next one.
    private static final int MSG_CODE_REFRESH_START_TIME = 11;

    private String mVid;
    private String mLiveTitle;
    private EVLive mSdk;
    private EVPlayer mPlayer;
    // Non-null only while acquired, because releaseWakeLock nulls it, so a null check tells
    // whether the screen lock is held.
    private PowerManager.WakeLock mWakeLock;
    // Set in onStop when a lock was held, so onStart can take it again after the activity comes
    // back.
    private boolean mWakeLockBeforeStop;
    private EVVideoView mVideoView;
    private Dialog mLoadingDialog;
    private TextView mTvTitle;
    private TextView mTvDuration;
    private PlaybackOption mOption;
    private MyHandler mHandler;
    // Holds the wall-clock millisecond timestamp taken in onCreate, not a length; MyHandler
    // subtracts it from the current time to show elapsed time.
    private long mDuration;

    private EVPlayerBase.OnPreparedListener mOnPrepareListener = new EVPlayerBase.OnPreparedListener() {
        @Override
        public boolean onPrepared() {
            // Dialog and view calls are made on the main thread through runOnUiThread, and the
            // isFinishing check skips them once the activity is closing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // The screen lock is taken only after the first frame is ready, so the screen
                    // is not held awake while the stream is still loading.
                    acquireWakeLock();
                    dismissLoadingDialog();
                }
            });
            return true;
        }
    };

    private EVPlayerBase.OnCompletionListener mOnCompletionLister = new EVPlayerBase.OnCompletionListener() {
        @Override
        public boolean onCompletion() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // The completion dialog's button is the path that closes the activity and
                    // drops the screen lock.
                    Utils.getOneButtonDialog(PlaybackActivity.this, getString(R.string.msg_play_complete), false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            releaseWakeLock();
                        }
                    }).show();

                    // Stops watching and the elapsed-time ticker as soon as playback ends, while
                    // the dialog is still waiting for the user.
                    if (mPlayer != null) {
                        mPlayer.watchStop();
                    }

                    removeMsg();
                }
            });
            return true;
        }
    };

    private EVPlayerBase.OnErrorListener mErrorListener = new EVPlayerBase.OnErrorListener() {
        @Override
        public boolean onError(int what, int extra) {

            Log.e(TAG, "onError, what = " + what + "extra = " + extra);

            // Error -2000 ends with a toast and an immediate finish; every other code shows a
            // dialog and waits for the user first.
            switch (what) {
                case -2000:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }

                            SingleToast.show(getApplicationContext(), R.string.msg_init_error);
                            removeMsg();
                            finish();
                        }
                    });
                    break;
                default:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }

                            // The button tears down in order: the loading dialog, the screen lock,
                            // then the player, before finishing.
                            Utils.getOneButtonDialog(PlaybackActivity.this, getString(R.string.msg_play_error), false, false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismissLoadingDialog();
                                    releaseWakeLock();

                                    if (mPlayer != null) {
                                        mPlayer.onStop();
                                    }

                                    finish();
                                }
                            }).show();


                            // Stops the elapsed-time ticker right away rather than when the user
                            // taps the dialog.
                            removeMsg();
                        }
                    });
                    break;
            }

            return true;
        }
    };

    private EVPlayerBase.OnInfoListener mInfoListener = new EVPlayerBase.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            switch (what) {
                // buffering start
                case 701:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }

                            // Cancelable by back press or outside touch, so the user can get past
                            // a stall.
                            showLoadingDialog(R.string.loading_data, true, true);
                        }
                    });
                    break;
                // buffering end
                case 702:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                    break;
            }
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before setContentView, so the title bar is dropped first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);

        // parseArguments must run before anything reads mOption, which the live check and
        // startPlay both use.
        parseArguments();
        initViews();
        initListeners();

        // 播放器
        mPlayer = new EVPlayer(this);

        // sdk
        if (mOption.isLive()) {
            // EVLive is created only for live streams; onDestroy checks for null before releasing
            // it.
            mSdk = new EVLive(this);
        }

        // 播放参数
        EVPlayerParameter.Builder builder = new EVPlayerParameter.Builder();
        builder.setLive(mOption.isLive());
        mPlayer.setParameter(builder.build());

        // view
        mPlayer.setVideoView(mVideoView);

        // listener
        mPlayer.setOnPreparedListener(mOnPrepareListener);
        mPlayer.setOnCompletionListener(mOnCompletionLister);
        mPlayer.setOnInfoListener(mInfoListener);
        mPlayer.setOnErrorListener(mErrorListener);

        // init
        mPlayer.onCreate();

        // startPlay runs before mHandler exists, so the dismissLoadingDialog calls it can trigger
        // do not start the ticker yet.
        startPlay();

        // after player init
        mHandler = new MyHandler(this);
        // Taken after startPlay, so elapsed time counts from the start request, not from the first
        // frame.
        mDuration = System.currentTimeMillis();
        mTvTitle.setText(mLiveTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPlayer != null) {
            mPlayer.onStart();
        }
        // Restores a lock that onStop released; the flag is cleared first so a later onStart does
        // not reacquire it again.
        if (mWakeLockBeforeStop) {
            mWakeLockBeforeStop = false;
            acquireWakeLock();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
            if (mHandler != null) {
                // Restarts the elapsed-time ticker that onStop stopped through removeMsg.
                mHandler.sendEmptyMessage(MSG_CODE_REFRESH_START_TIME);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mPlayer != null){
            mPlayer.onStop();
            removeMsg();
        }
        // Records whether a lock was held before it is released, since releaseWakeLock nulls
        // mWakeLock.
        mWakeLockBeforeStop = mWakeLock != null;
        releaseWakeLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mPlayer != null){
            mPlayer.onDestroy();
        }

        // removeMsg runs before the handler is dropped so no queued tick fires after destruction.
        if (mHandler != null) {
            removeMsg();
            mHandler = null;
        }

        if(mSdk != null){
            mSdk.onDestroy();
        }

        dismissLoadingDialog();
        releaseWakeLock();
    }

    private void parseArguments() {
        mLiveTitle = getIntent().getStringExtra("liveTitle");
        mVid = getIntent().getStringExtra("vid");
        // Missing extras leave vid and title null and treat the stream as recorded, because isLive
        // defaults to false.
        mOption = PlaybackOption.getDefault(mVid, getIntent().getBooleanExtra("isLive", false));
        Log.d(TAG, "========= vid = " + mVid + ", liveTitle = " + mLiveTitle);
    }

    private void initViews() {
        mVideoView = (EVVideoView) findViewById(R.id.player_surface_view);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
    }

    private void initListeners() {
        findViewById(R.id.img_back).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                if (mPlayer != null) {
                    // Stops watching before finishing, matching the completion path.
                    mPlayer.watchStop();
                }

                finish();
            }
        });
    }

    // 直播屏幕唤醒
    private void acquireWakeLock() {
        // The PowerManager lock is created lazily once and reused; isHeld keeps a second acquire
        // from stacking on the same lock.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
            // resets the user activity timer when the lock is released, so the screen stays on a
            // little longer.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }

        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

    }

    // 直播屏幕唤醒释放
    private void releaseWakeLock() {
        // Safe to call repeatedly: after the first release the field is null, so later calls do
        // nothing.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void showLoadingDialog(int resid, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        showLoadingDialog(getString(resid), isCanceledOnTouchOutside, isCancelable);
    }

    // The message is used only when the dialog is first built; later calls reuse that dialog,
    // update only its cancel flags and show it again.
    private void showLoadingDialog(String msg, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = Utils.getProcessDialog(this, msg, isCanceledOnTouchOutside, isCancelable);
        }

        mLoadingDialog.setCancelable(isCancelable);
        mLoadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // Removing pending ticks before sending a new one keeps a single once-per-second chain;
        // without it each buffering end would add another chain.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_REFRESH_START_TIME);
            mHandler.sendEmptyMessage(MSG_CODE_REFRESH_START_TIME);
        }
    }

    private void removeMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_REFRESH_START_TIME);
        }
    }

    // Builds a relative query such as liveshow?lid=abc&support=3&proto=2&appid=X for a live vid
    // abc, or recordshow?lid=abc&support=1&proto=2&appid=X for a recording; only the prefix and
    // the support value differ.
    private void startPlay() {
        StringBuilder uri = new StringBuilder();
        if (mOption.isLive()) {
            uri.append("liveshow").append("?").append("lid=").append(mOption.getVid())
                    .append("&").append("support=").append(3)
                    .append("&").append("proto=").append(2)
                    .append("&").append("appid=").append(Live.getInstance(this).appId);
        } else {
            uri.append("recordshow").append("?").append("lid=").append(mOption.getVid())
                    .append("&").append("support=").append(1)
                    .append("&").append("proto=").append(2)
                    .append("&").append("appid=").append(Live.getInstance(this).appId);
        }

        Log.e(TAG, "========== startPlay, uri = " + uri.toString());

        // Loading starts here, and the loading dialog is shown afterwards until onPrepared or
        // buffering end dismisses it.
        mPlayer.watchStart(uri.toString());

        if (!isFinishing()) {
            showLoadingDialog(R.string.loading_data, true, true);
        }
    }

    // A soft reference to the activity rather than a strong one, so queued messages do not pin it;
    // messages that arrive after it is cleared are dropped.
    static class MyHandler extends Handler {

        private SoftReference<PlaybackActivity> softReference;

        public MyHandler(PlaybackActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlaybackActivity activity = softReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_CODE_REFRESH_START_TIME:
                    // Example: mDuration taken at 1000 ms and now at 66000 ms gives
                    // Utils.getDurationTime a 65-second span to format.
                    activity.mTvDuration.setText(Utils.getDurationTime(activity, activity.mDuration, System.currentTimeMillis()));
                    // The label becomes visible only once a title has been set, so playback with
                    // no title keeps the duration hidden.
                    if (!TextUtils.isEmpty(activity.mTvTitle.getText())) {
                        activity.mTvDuration.setVisibility(View.VISIBLE);
                    }

                    // Each tick schedules the next, so the label refreshes every second until
                    // removeMsg clears the queue.
                    sendEmptyMessageDelayed(MSG_CODE_REFRESH_START_TIME, 1 * 1000);
                    break;
            }
        }
    }
}
