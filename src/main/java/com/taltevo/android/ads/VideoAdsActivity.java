/*
 * Plays a full-screen video ad and ends the activity with a result code the caller can read.
 * onCreate reads the intent extras, sets up the views and starts playback. Once the video is
 * prepared, a one-second timer counts down toward the timeout while the cover layer is hidden.
 * Completion, the countdown reaching zero, a skip tap or a successfully dispatched touch action
 * all finish with RESULT_OK. Back and playback errors finish with RESULT_CANCELED.
 */
package com.taltevo.android.ads;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.dispatcher.DispatchingController;
import com.taltevo.rest.launchpad.ActionType;

/**
 * The route parameter types match the extras read in parseArguments: action is read as a byte,
 * timeout as an int and supportSkip as a boolean.
 */
@Router(value = {"internal/ads/video", "internal/ads/video/default"}, booleanParams = {"supportSkip"}, byteParams = {"action"}, intParams = {"timeout"})
public class VideoAdsActivity extends BaseFragmentActivity {

    private RelativeLayout mCoverLayout;
    private VideoView mVideoView;
    private TextView mTvTimer;

    private String mUrl;
    private String mUri;
    private byte mAction = ActionType.NONE.getCode();
    private String mActionData;
    // The countdown length in seconds, since timer multiplies it by 1000. Zero or less ends the ad
    // on the first timer tick after playback starts.
    private int mTimeout = 0;
    // parseArguments overwrites this with a default of false, so the skip label stays hidden
    // unless the caller passes supportSkip.
    private boolean mSupportSkip = true;

    // The wall-clock time in milliseconds when playback started; the countdown is measured from
    // it.
    private long mTimerStartTime = 0;

    private Handler mTimerHander = new Handler();
    // Re-posted by timer every second until the countdown ends or the activity is finishing.
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            timer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ads);

        parseArguments();

        initViews();

        play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy nulls the view, so this guard and the one in onPause skip a released player.
        if (mVideoView == null) {
            return;
        }
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        // Playback is paused before the superclass handles the pause.
        if (mVideoView != null) {
            mVideoView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView == null) {
            return;
        }
        // suspend releases the underlying player. Nulling the field makes the later lifecycle
        // guards skip it.
        mVideoView.suspend();
        mVideoView = null;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean flag = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemMildSelected(item);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back is reported to the caller as cancelled, not completed.
        adsJump(false);
    }

    /**
     * 解析参数
     */
    private void parseArguments() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mUri = intent.getStringExtra("uri");
        mActionData = intent.getStringExtra("actionData");
        mAction = intent.getByteExtra("action", ActionType.NONE.getCode());
        mTimeout = intent.getIntExtra("timeout", 0);
        mSupportSkip = intent.getBooleanExtra("supportSkip", false);
    }

    /**
     * UI
     */
    private void initViews() {
        mCoverLayout = (RelativeLayout) findViewById(R.id.layout_cover);
        mVideoView = (VideoView) findViewById(R.id.videoview);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mTvTimer.setOnClickListener(mOnClickListener);
        mVideoView.setOnTouchListener(mOnVideoTouchListener);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        if (mSupportSkip) {
            mTvTimer.setVisibility(View.VISIBLE);
        }
        mCoverLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void play() {
        mVideoView.setVideoURI(Uri.parse(mUrl));
        // A null controller means no playback controls are shown over the ad.
        mVideoView.setMediaController(null);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 播放视频
                mVideoView.start();
                // 开启计时器
                startTimer();

                // The cover is removed 300 ms after start, which lets the video render before the
                // background disappears.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏背景
                        mCoverLayout.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A skip or timeout may already be finishing the activity; this avoids setting the
                // result and finishing twice.
                if (isFinishing()) {
                    return;
                }
                adsJump(true);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                adsJump(false);
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener, which would report RESULT_OK.
                return true;
            }
        });
    }


    private void startTimer() {
        mTimerStartTime = System.currentTimeMillis();
        // The first tick runs right away, so the label shows the full count before the first
        // one-second delay.
        timer();
    }

    private void timer() {
        if (isFinishing()) {
            return;
        }
        // For example, with a timeout of 5 the first tick gives delta 5000 and shows "5 秒跳过". One
        // second later, delta is about 3998 and shows 3, because of integer division.
        long delta = mTimeout * 1000 + mTimerStartTime - System.currentTimeMillis();
        if (0 < delta) {
            // The next tick is scheduled before the label is updated. The isFinishing check above
            // stops the chain once the activity finishes.
            mTimerHander.postDelayed(mTimerRunnable, 1000);

            mTvTimer.setText(String.valueOf(delta / 1000) + " 秒跳过");
        } else {
            adsJump(true);
        }
    }

    private void adsJump(boolean isCompleted) {
        int resultCode = RESULT_CANCELED;

        if (isCompleted) {
            resultCode = RESULT_OK;
        }

        setResult(resultCode);
        finish();
    }

    /**
     * 根据action响应跳转
     */
    private View.OnTouchListener mOnVideoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An action code of zero makes the touch do nothing. The event is still consumed, so
            // the VideoView gets no touches.
            if (mAction == 0) {
                return true;
            }

            // Only the touch's first event opens the action; the rest of the same touch is consumed.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }

            // If the dispatcher does not take the action, the ad keeps playing.
            if (!DispatchingController.forward(VideoAdsActivity.this, mAction, "", mActionData)) {
                return true;
            }

            // A successful dispatch counts as a completed ad for the caller.
            adsJump(true);
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_timer:
                    // The label is only made visible when mSupportSkip is set; this check stops a
                    // skip even if it receives a click.
                    if (!mSupportSkip) {
                        return;
                    }
                    adsJump(true);
                    return;
                default:
                    break;
            }
        }
    };
}
