/*
 * Comment bar shared by post and activity screens. The constructors inflate its layout, and init
 * looks up the views and wires the listeners. The attachment, emoji and voice panels are switched
 * by showPanel, which shows at most one of them in place of the keyboard, and focusing the text
 * field closes them all. The voice button steps recordFlag through its states, and setButtonState
 * locks the text side of the bar while a clip is being recorded. Sending calls the subclass's
 * sendText or sendRecord.
 */
package com.taltevo.android.forum.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltevo.android.manager.FileManager;
import com.taltevo.android.message.conversation.ui.ConversationAttachView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.Expression;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.audio.RecordButton;

import java.io.File;

/**
 * Comment bar of a post or an activity: a text field with send, an emoji picker, an attachment
 * panel (album, camera) and, when recording is on, a voice panel where a clip is recorded, played
 * back, then sent or discarded. Subclasses decide what sending text or a recording does. init must
 * be called before any other method.
 */
public abstract class ForumInputView extends LinearLayout implements View.OnClickListener {

    /**
     * The values of recordFlag, visited in this order; recordRevert sets it back to START.
     */
    public static final int RECORD_STATE_START = 1;
    public static final int RECORD_STATE_STOP = 2;
    public static final int RECORD_STATE_PLAY = 3;

    /**
     * These public view fields are null until init has run.
     */
    public EditText mEtContent;
    public ImageButton mBtnSend;
    public ImageButton mIBtnOthers;
    public ImageButton mIBtnExpression;
    public ImageButton mIBtnRecord;

    /** The attachment panel; both names refer to the same view. */
    public LinearLayout mLlOthers;
    public ConversationAttachView mConversationAttachView;
    public ConversationAttachView mFragmentOthers;

    /** The emoji panel; both names refer to the same view. */
    public RelativeLayout mRlExpression;
    public RelativeLayout mExpressionView;
    public Expression mExpression;

    /** The voice panel: the record button and, once a clip is recorded, its send/cancel row. */
    public RelativeLayout mRlRecord;
    public RecordButton mBtnRecord;
    public LinearLayout mLlRecordFunctions;
    public Button mBtnRecordCancel;
    public Button mBtnRecordSend;
    public int recordFlag = RECORD_STATE_START;

    /**
     * Used for every resource lookup, because ids are resolved by name through Res.
     */
    private final Context mContext;
    private Activity mActivity;
    /**
     * The host's view that setButtonState toggles along with the bar; it may be null.
     */
    private View mView;
    /**
     * A shared player: playback is stopped before a new recording starts and when a clip is sent
     * or cancelled.
     */
    private PlayVoice mPlayVoice;
    private boolean recordMode;
    private InputMethodManager inputMethodManager;

    public ForumInputView(Context context) {
        super(context);
        mContext = context;
        // Both constructors only inflate the layout; the child views are looked up in init.
        LayoutInflater.from(context).inflate(Res.layout(context, "forum_input_bar"), this);
    }

    public ForumInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(Res.layout(context, "forum_input_bar"), this);
    }

    /**
     * view is the content that setButtonState enables or disables with the bar; with record false
     * the voice button stays hidden.
     */
    public void init(Activity activity, View view, PlayVoice playVoice, boolean record) {
        mActivity = activity;
        mView = view;
        mPlayVoice = playVoice;
        recordMode = record;
        // Needs the activity, so showPanel and setFocus work only after init.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView must run first, because it sets mConversationAttachView, which the next line
        // uses and which initListener wires.
        initView();
        mConversationAttachView.attachActivity(activity);
        initListener();
    }

    /**
     * As above, with the attachment results (album, camera) going to the fragment.
     */
    public void init(Fragment fragment, View view, PlayVoice playVoice, boolean record) {
        // The activity version runs first so the views exist before the fragment is attached.
        init(fragment.getActivity(), view, playVoice, record);
        mConversationAttachView.attachFragment(fragment);
    }

    private void initView() {
        mEtContent = (EditText) findViewById(Res.id(mContext, "et_forum_input_content"));
        mBtnSend = (ImageButton) findViewById(Res.id(mContext, "btn_forum_input_send"));
        mIBtnOthers = (ImageButton) findViewById(Res.id(mContext, "ibtn_forum_input_attach"));
        mIBtnExpression = (ImageButton) findViewById(Res.id(mContext, "ibtn_forum_input_expression"));
        mIBtnRecord = (ImageButton) findViewById(Res.id(mContext, "ibtn_forum_input_record"));
        // With recording off, the voice button is hidden and the voice panel cannot be opened.
        mIBtnRecord.setVisibility(recordMode ? View.VISIBLE : View.GONE);

        mLlOthers = (LinearLayout) findViewById(Res.id(mContext, "ll_forum_input_others"));
        mConversationAttachView = (ConversationAttachView) findViewById(Res.id(mContext, "forum_input_attach_view"));
        mFragmentOthers = mConversationAttachView;
        // Attachments and emoji are given the text field as their target.
        mConversationAttachView.setHandleView(mEtContent);

        mRlExpression = (RelativeLayout) findViewById(Res.id(mContext, "expression_fl_root"));
        mExpressionView = mRlExpression;
        mExpression = new Expression(mRlExpression);
        mExpression.setHandleView(mEtContent);

        mRlRecord = (RelativeLayout) findViewById(Res.id(mContext, "rl_forum_input_record"));
        mBtnRecord = (RecordButton) findViewById(Res.id(mContext, "btn_record"));
        // Recordings are saved under the voice file directory of FileManager.
        mBtnRecord.setSaveDirPath(new File(FileManager.getPath(FileManager.PATH_VOICE_FILE)).getAbsolutePath());
        mLlRecordFunctions = (LinearLayout) findViewById(Res.id(mContext, "record_ll_functions"));
        mBtnRecordCancel = (Button) findViewById(Res.id(mContext, "btn_record_cancel"));
        mBtnRecordSend = (Button) findViewById(Res.id(mContext, "btn_record_send"));
        // The field starts empty, so the send button starts disabled.
        textCheck(0);
    }

    private void initListener() {
        mBtnSend.setOnClickListener(this);
        mIBtnOthers.setOnClickListener(this);
        mIBtnExpression.setOnClickListener(this);
        mIBtnRecord.setOnClickListener(this);
        mBtnRecord.setOnClickListener(this);
        mBtnRecordCancel.setOnClickListener(this);
        mBtnRecordSend.setOnClickListener(this);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button follows the length: typing "a" enables it, and deleting it
                // disables it again.
                textCheck(s.length());
            }
        });

        // Taking focus closes every panel, so the keyboard is the only thing shown.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideAll();
                    inputRevert();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Res.id(mContext, "btn_forum_input_send")) {
            // An empty field is never sent, even if the click gets through.
            if (mEtContent.length() > 0) {
                sendText();
            }
        } else if (id == Res.id(mContext, "ibtn_forum_input_attach")) {
            // Tapping the button of the panel already open passes null, which brings back the
            // keyboard.
            showPanel(mLlOthers.isShown() ? null : mLlOthers);
        } else if (id == Res.id(mContext, "ibtn_forum_input_expression")) {
            // Emoji pages are built only when the panel is about to open.
            if (!mRlExpression.isShown()) {
                mExpression.initViewPager();
            }
            showPanel(mRlExpression.isShown() ? null : mRlExpression);
        } else if (id == Res.id(mContext, "ibtn_forum_input_record")) {
            showPanel(mRlRecord.isShown() ? null : mRlRecord);
        } else if (id == Res.id(mContext, "btn_record")) {
            onRecordClicked(v);
        } else if (id == Res.id(mContext, "btn_record_send")) {
            mPlayVoice.stopPlay();
            // The duration is getIntervalTime divided by 1000 and truncated, so 2750 gives 2.
            int duration = (int) (mBtnRecord.getIntervalTime() / 1000);
            String audioPath = mBtnRecord.getAudioPath();
            recordRevert();
            // The path and duration are read first, then the recorder view is reset and the panels
            // are closed, and only then does the subclass receive the clip.
            hideAll();
            sendRecord(audioPath, duration);
        } else if (id == Res.id(mContext, "btn_record_cancel")) {
            mPlayVoice.stopPlay();
            // Cancel stops playback, drops the clip in RecordButton and shows the start icon
            // again; the voice panel stays open.
            mBtnRecord.cancelRecord();
            recordRevert();
        }
    }

    /**
     * The record button goes START (tap records) -> STOP (tap stops; RecordButton keeps clips of
     * two seconds or more and shows the send/cancel row) -> PLAY (tap plays the clip back).
     */
    private void onRecordClicked(View v) {
        switch (recordFlag) {
            case RECORD_STATE_START:
                // Playback is stopped so it cannot overlap the new recording, and the text side is
                // locked until STOP.
                if (mPlayVoice.isPlaying()) {
                    mPlayVoice.stopPlay();
                }
                setButtonState(false);
                mBtnRecord.setImageResource(Res.drawable(mContext, "ic_record_stop"));
                recordFlag = RECORD_STATE_STOP;
                mBtnRecord.initDialogAndStartRecord();
                break;
            case RECORD_STATE_STOP:
                mBtnRecord.setImageResource(Res.drawable(mContext, "ic_record_play"));
                recordFlag = RECORD_STATE_PLAY;
                setButtonState(true);
                mBtnRecord.finishRecord(this);
                break;
            case RECORD_STATE_PLAY:
                // PLAY stays the state, so each tap plays the clip again until it is sent or
                // cancelled.
                mPlayVoice.play(mBtnRecord.getAudioPath(), v, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one panel (or none) in place of the keyboard; the panel takes the keyboard's height.
     */
    private void showPanel(View panel) {
        // The keyboard is hidden in both cases; the else branch shows it again.
        inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        mLlOthers.setVisibility(panel == mLlOthers ? View.VISIBLE : View.GONE);
        mRlExpression.setVisibility(panel == mRlExpression ? View.VISIBLE : View.GONE);
        mRlRecord.setVisibility(panel == mRlRecord ? View.VISIBLE : View.GONE);
        if (panel != null) {
            panel.getLayoutParams().height = SmileyUtils.getKeyboardHeight(mActivity);
            // Clearing focus means a later tap in the field gains focus again, which fires the
            // focus listener and closes the panel.
            mEtContent.clearFocus();
            // The button of the open panel shows the keyboard icon, because tapping it again
            // returns to the keyboard.
            mIBtnOthers.setImageResource(Res.drawable(mContext, panel == mLlOthers ? "selector_keyboard_circle" : "selector_edittext_attach"));
            mIBtnExpression.setImageResource(Res.drawable(mContext, panel == mRlExpression ? "selector_keyboard_circle" : "selector_expression_black"));
        } else {
            // With no panel, both icons are restored and the field takes focus before the keyboard
            // is shown.
            inputRevert();
            mEtContent.requestFocus();
            inputMethodManager.showSoftInput(mEtContent, 0);
        }
    }

    private void textCheck(int length) {
        mBtnSend.setEnabled(length > 0);
    }

    /**
     * Leaves only the text field showing.
     */
    public void hideAll() {
        mLlOthers.setVisibility(View.GONE);
        mRlExpression.setVisibility(View.GONE);
        mRlRecord.setVisibility(View.GONE);
    }

    public void inputRevert() {
        mIBtnExpression.setImageResource(Res.drawable(mContext, "selector_expression_black"));
        mIBtnOthers.setImageResource(Res.drawable(mContext, "selector_edittext_attach"));
    }

    /**
     * Back to a fresh recording: start icon, START state, send/cancel row hidden.
     */
    public void recordRevert() {
        mBtnRecord.setImageResource(Res.drawable(mContext, "ic_record_start"));
        recordFlag = RECORD_STATE_START;
        // INVISIBLE rather than GONE keeps the row's space, so the panel's layout does not shift.
        mLlRecordFunctions.setVisibility(View.INVISIBLE);
        // Also undoes the lock that starting a recording applies.
        setButtonState(true);
    }

    /**
     * Enables or disables the text part of the bar (and the host's view), e.g. while recording.
     */
    public void setButtonState(boolean isTrue) {
        if (mView != null) {
            // Only the text field and the host's view are disabled; the buttons are made
            // unclickable instead.
            mView.setEnabled(isTrue);
        }
        mEtContent.setEnabled(isTrue);
        mBtnSend.setClickable(isTrue);
        mIBtnOthers.setClickable(isTrue);
        mIBtnExpression.setClickable(isTrue);
        mIBtnRecord.setClickable(isTrue);
    }

    public EditText getEditText() {
        return mEtContent;
    }

    public void setEditHintText(String string) {
        mEtContent.setHint(string);
    }

    public void setTextContent(String str) {
        mEtContent.setText(str);
    }

    public String getTextContent() {
        return mEtContent.getText().toString();
    }

    /**
     * Puts the cursor after the last character and shows the keyboard.
     */
    public void setFocus() {
        // Does nothing before init has set the field.
        if (mEtContent != null) {
            mEtContent.setFocusable(true);
            mEtContent.requestFocus();
            mEtContent.setSelection(mEtContent.length());
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called only when the field has text; the field is not cleared here.
     */
    public abstract void sendText();

    /**
     * Called after the panels are closed and the recorder is reset, with the clip's path and its
     * whole seconds.
     */
    public abstract void sendRecord(String audioPath, int duration);
}
