/*
 * Bottom sheet that records a voice clip, plays it back and returns its file path. Taps on the
 * record button move recordFlag from START to STOP to PLAY: the first tap starts recording and the
 * chronometer, the second finishes the recording, and later taps toggle playback through playFlag.
 * While a clip plays, mHandler steps a circular progress bar 100 times and keeps Send and Cancel
 * disabled. Send passes RecordButton's audio path to OnRecodeDone and dismisses; Cancel discards
 * the clip and resets the controls; on dismissal, the dismiss listener picks its action from the
 * two flags.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.CircleProgressBarView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.audio.RecordButton;
import com.taltevo.android.support.audio.VoAACRecorder;

import java.io.File;

public class RecordBottomDialog extends Dialog implements View.OnClickListener {
    //dialog view
    public  LinearLayout   mLlRecordFunctions;
    public  TextView       mTvNotice;
    public  RecordButton   mBtnRecord;
    public  RelativeLayout mLlRecord;
    public  Chronometer    mChronometer;
    public  Button         mCancelButton;
    public  Button         mSendButton;
    private Window         mWindow;
    public  FrameLayout    mFrameLayout;

    private Context             mContext;
    private Resources           mResources;
    private OnRecodeDone        mListener;
    private PlayVoice           mPlayVoice;
    /**
     * Counter for the playback progress loop. It is always one ahead of the step number carried by
     * the most recently queued message.
     */
    private int                 mProgressCount;

    /**
     * recordFlag holds what the next record-button tap does: START when idle, STOP while
     * recording, PLAY once a clip exists. playFlag is consulted only in PLAY; it is START when
     * idle and STOP while a clip is playing.
     */
    public int recordFlag = RECORD_STATE_START;
    public int playFlag   = PLAY_STATE_START;

    public static final int RECORD_STATE_START = 1;
    public static final int RECORD_STATE_STOP  = 2;
    public static final int RECORD_STATE_PLAY  = 3;

    public static final int PLAY_STATE_START   = 1;
    public static final int PLAY_STATE_STOP    = 2;

    /**
     * The context is cast to Activity in initView to measure the keyboard height, so it must be an
     * Activity or construction throws ClassCastException.
     */
    public RecordBottomDialog(Context context, PlayVoice mPlayVoice, OnRecodeDone listener){
        super(context);
        this.mContext = context;
        mResources = mContext.getResources();
        this.mPlayVoice = mPlayVoice;
        this.mListener = listener;

        initView();
        initListener();
    }

    private void initView() {
        mWindow = getWindow();
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setContentView(Res.layout(mContext, "record_parent_layout"));
        mWindow.setWindowAnimations(Res.style(mContext, "bottom_dialog_anim"));
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet's height is set to the soft keyboard's height, and it spans the full width at
        // the bottom of the screen.
        layoutParams.height = SmileyUtils.getKeyboardHeight((Activity) mContext);
        mWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        mLlRecord         = (RelativeLayout) findViewById(Res.id(mContext, "conversation_rl_record"));
        mLlRecord.setVisibility(View.VISIBLE);
        mChronometer      = (Chronometer) findViewById(Res.id(mContext, "chronometer_record"));
        mBtnRecord        = (RecordButton)    findViewById(Res.id(mContext, "btn_record"));
        // RecordButton writes its recordings under FileManager's voice-file directory.
        mBtnRecord.setSaveDirPath(new File(FileManager.getPath(FileManager.PATH_VOICE_FILE)).getAbsolutePath());

        mLlRecordFunctions= (LinearLayout)findViewById(Res.id(mContext, "record_ll_functions"));
        mCancelButton = (Button) findViewById(Res.id(mContext, "btn_record_cancel"));
        mSendButton   = (Button) findViewById(Res.id(mContext, "btn_record_send"));
        mSendButton.setText(mContext.getString(Res.string(mContext, "button_done")));

        mFrameLayout  = (FrameLayout)findViewById(Res.id(mContext, "record_fl_progress_bar"));
    }

    private void initListener() {
        mBtnRecord.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);

        // mHandler is already set here, even though it is declared further down, because field
        // initialisers run before the constructor body calls initListener. The reset runs on the
        // handler's looper thread and also re-enables touch-outside dismissal, which is disabled
        // when recording starts.
        mBtnRecord.mRecorder.setStateExceptionListener(new VoAACRecorder.OnStateExceptionListener() {
            @Override
            public void onStateException(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCanceledOnTouchOutside(true);
                        recordRevert();

                        ToastManager.showToastShort(mContext, Res.string(mContext, "toast_record_fail"));
                    }
                });

            }
        });

        // playFlag is tested first, so a clip that is still playing is only stopped here, not
        // finalised.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // On dismiss, an active playback is stopped, a finished recording is finalized,
                // and otherwise any recording in progress is cancelled.
                if (playFlag == PLAY_STATE_STOP) {
                    // Nulling mBarView makes any progress message still queued in mHandler do
                    // nothing, which ends the loop.
                    mBarView = null;
                    mPlayVoice.stopPlay();
                } else if (recordFlag == RECORD_STATE_PLAY)
                    mBtnRecord.finishRecord(RecordBottomDialog.this);
                else
                    mBtnRecord.cancelRecord();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so they are fetched on each click and compared with
        // if, not switch.
        int BTN_RECORD        = Res.id(mContext, "btn_record");
        int BTN_RECORD_SEND   = Res.id(mContext, "btn_record_send");
        int BTN_RECORD_CANCEL = Res.id(mContext, "btn_record_cancel");

        if (v.getId() == BTN_RECORD) {
            //recording state change
            switch (recordFlag) {
                case RECORD_STATE_START:
                    // Touch-outside dismissal stays off until Send, Cancel or a recorder error
                    // turns it back on, so a tap outside cannot close the sheet mid-recording.
                    setCanceledOnTouchOutside(false);
                    mBtnRecord.setImageDrawable(mResources.getDrawable(Res.drawable(mContext, "ic_record_stop")));
                    recordFlag = RECORD_STATE_STOP;

                    mBtnRecord.initDialogAndStartRecord();

                    mChronometer.setFormat("%s");
                    // Setting the base to the current elapsedRealtime makes the chronometer count
                    // up from 00:00.
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mChronometer.start();
                    break;
                case RECORD_STATE_STOP:
                    mBtnRecord.setImageDrawable(mResources.getDrawable(Res.drawable(mContext, "ic_record_play")));
                    recordFlag = RECORD_STATE_PLAY;

                    mBtnRecord.finishRecord(RecordBottomDialog.this);

                    // The chronometer is stopped but not reset, so it keeps showing the clip's
                    // length.
                    mChronometer.stop();
                    break;
                case RECORD_STATE_PLAY:
                    //play state change
                    switch (playFlag) {
                        case PLAY_STATE_START:
                            mBtnRecord.setImageDrawable(mResources.getDrawable(Res.drawable(mContext, "ic_record_stop")));
                            playFlag = PLAY_STATE_STOP;
                            // Playback and the progress bar start together. The bar's pace comes
                            // from mPlayVoice.getAudioDuration, not from playback callbacks.
                            mPlayVoice.play(mBtnRecord.getAudioPath(), v, null);
                            playCircleBar();
                            break;
                        // Stopping early removes the bar and nulls mBarView, so the pending
                        // progress message ends the loop. It then re-enables Send and Cancel and
                        // restores the play icon.
                        case PLAY_STATE_STOP:
                            mFrameLayout.removeAllViews();
                            mBarView = null;
                            mSendButton.setClickable(true);
                            mCancelButton.setClickable(true);
                            mSendButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_theme_white")));
                            mCancelButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_theme_white")));

                            mLlRecordFunctions.setVisibility(View.VISIBLE);
                            mBtnRecord.setImageDrawable(mResources.getDrawable(Res.drawable(mContext, "ic_record_play")));
                            playFlag = PLAY_STATE_START;
                            mPlayVoice.stopPlay();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } else if (v.getId() == BTN_RECORD_SEND) {
            mPlayVoice.stopPlay();
            setCanceledOnTouchOutside(true);

            if (mListener != null) {
                mListener.onRecordDone(mBtnRecord.getAudioPath());
            }
            dismiss();
        } else if (v.getId() == BTN_RECORD_CANCEL) {
            mPlayVoice.stopPlay();
            setCanceledOnTouchOutside(true);

            mBtnRecord.cancelRecord();
            recordRevert();
        }
    }

    /**
     * Returns the controls to idle: the chronometer is stopped and rebased to 00:00, the start
     * icon is shown, recordFlag is set to START and the Send/Cancel row is hidden. It is also
     * called from the recorder error handler.
     */
    public void recordRevert() {
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mBtnRecord.setImageDrawable(mResources.getDrawable(Res.drawable(mContext, "ic_record_start")));
        recordFlag = RECORD_STATE_START;
        mLlRecordFunctions.setVisibility(View.INVISIBLE);
    }

    private CircleProgressBarView mBarView;
    private Handler              mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(mBarView != null) {
                // Trace: playCircleBar sends step 0 and the counter becomes 1. Handling step k
                // finds the counter at k+1, draws k and queues step k+1. When step 100 arrives the
                // counter is 101, so the bar resets to 0 instead, the play icon returns, Send and
                // Cancel are re-enabled, and nothing more is queued.
                if(mProgressCount == 101) {
                    mBarView.setProgress(0);
                    mBtnRecord.setImageDrawable(mContext.getResources().getDrawable(
                            Res.drawable(mContext, "ic_record_play")));
                    playFlag = PLAY_STATE_START;

                    mSendButton.setClickable(true);
                    mCancelButton.setClickable(true);
                    mSendButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_theme_white")));
                    mCancelButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_theme_white")));
                } else {
                    mBarView.setProgress(msg.what);
                    // Each step waits one hundredth of the audio duration, in integer division: a
                    // duration of 5000 gives 50 ms steps, about five seconds for the whole loop.
                    mHandler.sendEmptyMessageDelayed(mProgressCount++, mPlayVoice.getAudioDuration() / 100);
                }
            }
            super.handleMessage(msg);
        }
    };
    private void playCircleBar() {
        mSendButton.setClickable(false);
        mCancelButton.setClickable(false);
        mSendButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_white_grey")));
        mCancelButton.setTextColor(mResources.getColor(Res.color(mContext, "text_color_white_grey")));
        mFrameLayout.bringToFront();
        // bringToFront lifts the frame above its siblings, and the bar is created at the frame's
        // current laid-out width and height.
        mBarView = new CircleProgressBarView(mContext, mFrameLayout.getWidth(),mFrameLayout.getHeight());
        mBarView.setMax(100);
        mFrameLayout.addView(mBarView);
        mProgressCount = 0;
        mHandler.sendEmptyMessage(mProgressCount++);
    }

    /**
     * Receives the value of RecordButton.getAudioPath when Send is pressed.
     */
    public interface OnRecodeDone{
        void onRecordDone(String mAudioPath);
    }
}
