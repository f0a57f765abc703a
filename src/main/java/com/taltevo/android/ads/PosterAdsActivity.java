/*
 * Reads the ad's url, action, action data, timeout and skip flag from the intent, then starts a
 * countdown that ticks every second on the main thread. Every way out goes through adsJump:
 * expiry, a skip tap or a handled action tap finish with OK, and back finishes with cancelled.
 */
package com.taltevo.android.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.dispatcher.DispatchingController;

/**
 * Shows a launch ad picture for "timeout" seconds. A tap on the picture runs the ad's action; with
 * "supportSkip" the countdown can be tapped to skip. The result is OK when the ad ran its course.
 */
@Router(value = {"internal/ads/poster", "internal/ads/poster/default"}, booleanParams = {"supportSkip"}, byteParams = {"action"}, intParams = {"timeout"})
public class PosterAdsActivity extends BaseFragmentActivity {

    private TextView mTvTimer;
    private byte mAction;
    private String mActionData;
    private int mTimeout;
    private boolean mSupportSkip;
    private long mTimerStartTime;
    // Created with the activity, so it posts to the thread that built it.
    private final Handler mTimerHandler = new Handler();
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            timer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_ads);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mActionData = intent.getStringExtra("actionData");
        // An action of 0 means the picture does nothing when tapped.
        mAction = intent.getByteExtra("action", (byte) 0);
        // A timeout of 0 makes the first timer call finish the screen at once with OK.
        mTimeout = intent.getIntExtra("timeout", 0);
        mSupportSkip = intent.getBooleanExtra("supportSkip", false);

        ImageView img = (ImageView) findViewById(R.id.img);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        if (url != null) {
            img.setImageURI(Uri.parse(url));
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when the forward succeeded; otherwise the ad stays on
                // screen.
                if (mAction != 0 && DispatchingController.forward(PosterAdsActivity.this, mAction, "", mActionData)) {
                    adsJump(true);
                }
            }
        });
        // Only when skipping is supported is the countdown made visible and tappable here.
        if (mSupportSkip) {
            mTvTimer.setVisibility(View.VISIBLE);
            mTvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adsJump(true);
                }
            });
        }
        // Wall-clock start, so the remaining time is measured, not counted in ticks.
        mTimerStartTime = System.currentTimeMillis();
        timer();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick, so it cannot fire after the activity is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never passes through the default handling; it finishes with RESULT_CANCELED.
        adsJump(false);
    }

    private void timer() {
        // Stops the chain of ticks once a tap or back has finished the screen.
        if (isFinishing()) {
            return;
        }
        // For example, a timeout of 3 with 1200 ms elapsed leaves delta = 1800, which shows "1".
        long delta = mTimeout * 1000L + mTimerStartTime - System.currentTimeMillis();
        if (delta > 0) {
            // Integer division rounds the seconds down.
            mTvTimer.setText(delta / 1000 + " 秒跳过");
            // Re-posts itself until delta reaches 0 or less.
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
        } else {
            adsJump(true);
        }
    }

    private void adsJump(boolean isCompleted) {
        setResult(isCompleted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
