/*
 * Implements a chat input bar that switches among typed text, hold-to-record voice, an expression
 * picker and an attachment panel. It hands finished text or recordings to subclasses through
 * sendText and sendRecord. After a constructor inflates the layout, init must run before anything
 * else, because it supplies the activity, the player and the record mode that initView and
 * initListener need. The int inputFlag holds what the send button will do on its next click, and
 * textCheck, the click handler and the panel helpers all rewrite both it and that button's icon.
 * Two booleans track whether the expression and attachment panels are closed, and a VolumeDialog
 * gives feedback while a recording is held.
 */
package com.taltevo.android.message.conversation.widget;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.message.conversation.ui.ConversationAttachFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.expression.Expression;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.support.audio.RecordButton;
import com.taltevo.android.tools.StaticUtils;

import java.io.File;

public abstract class ConversationInputView extends LinearLayout implements View.OnClickListener {

    /**
     * Stopped on ACTION_DOWN, if it is playing, before a new recording starts.
     */
    private PlayVoice mPlayVoice;

    private InputMethodManager inputMethodManager;

    public ImageButton mBtnSend;

    public EditText mEtContent;

    public TextView mTvVoice;

    public RecordButton mBtnRecord;

    public LinearLayout mLlOthers;

    public ConversationAttachFragment mFragmentOthers;

    public ImageButton mIBtnOthers;

    public ImageButton mIBtnExpression;

    private VolumeDialog mDialog;

    public Expression mExpression;

    public RelativeLayout mRlExpression;

    /**
     * True while the expression panel is closed, so the next expression click opens it; false
     * while it is open and its button shows the keyboard icon.
     */
    public boolean mExpressionFlag = true;

    /**
     * Same meaning as mExpressionFlag, for the attachment panel.
     */
    public boolean mAttachFlag = true;

    /**
     * Set by ACTION_MOVE when the finger crosses the cancel threshold; read on ACTION_UP to choose
     * between finishing and cancelling the recording.
     */
    private boolean isCancel = false;

    /**
     * When false, textCheck always picks the send state, so an empty field never turns the button
     * into the voice toggle.
     */
    private boolean recordMode = true;

    public ConversationInputView(Context context) {
        super(context);
        mContext = context;
        // Both constructors inflate the bar into this view. Child lookups and listeners wait for
        // init, so the public widget fields stay null until then.
        LayoutInflater.from(context).inflate(Res.layout(context, "conversation_input_bar"), this);
    }

    public ConversationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(Res.layout(context, "conversation_input_bar"), this);
    }

    /**
     * Must be called once after construction. initView uses mActivity for the fragment transaction
     * and recordMode for the starting state, so these fields are set first, and initListener needs
     * the views that initView found.
     */
    public void init(BaseFragmentActivity activity, View view, PlayVoice playVoice, boolean record) {
        mView = view;
        mPlayVoice = playVoice;
        mActivity = activity;
        recordMode = record;

        inputMethodManager = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);// 软键盘管理类

        // 初始化控件
        initView();
        initListener();

    }

    public void setInputFlag(int inputFlag) {
        this.inputFlag = inputFlag;
    }

    private void initView() {
        mEtContent = (EditText) findViewById(Res.id(mContext, "et_conversation_input_content"));
        mBtnSend = (ImageButton) findViewById(Res.id(mContext, "btn_conversation_input_send"));
        mIBtnOthers = (ImageButton) findViewById(Res.id(mContext, "ibtn_conversation_input_attach"));
        mIBtnExpression = (ImageButton) findViewById(Res.id(mContext, "ibtn_conversation_input_expression"));

        mBtnRecord = (RecordButton) findViewById(Res.id(mContext, "btn_conversation_input_voice"));

        // Recordings are written under the voice directory from FileManager.
        File saveDir = new File(FileManager.getPath(FileManager.PATH_VOICE_FILE));
        mBtnRecord.setSaveDirPath(saveDir.getAbsolutePath());

        mTvVoice = (TextView) findViewById(Res.id(mContext, "tv_conversation_input_voice"));

        mRlExpression = (RelativeLayout) findViewById(Res.id(mContext, "expression_fl_root"));
        // The expression panel is bound to the text field as its handle view.
        mExpression = new Expression(mRlExpression);
        mExpression.setHandleView(mEtContent);
        mLlOthers = (LinearLayout) findViewById(Res.id(mContext, "ll_conversation_others"));
        mFragmentOthers = new ConversationAttachFragment();
        mFragmentOthers.setHandleView(mEtContent);
        mFragmentOthers.setItemVisibility(true, true);
        // Places the attachment fragment in the ll_conversation_others container, sliding it in on
        // enter and out on pop exit. commit only schedules the change, so the fragment is not
        // attached yet when init returns.
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Res.anim(mContext, "slide_in_down"), 0, 0, Res.anim(mContext, "slide_out_down"));
        transaction.replace(Res.id(mContext, "ll_conversation_others"), mFragmentOthers);
        transaction.commit();

        // Without recording there is no voice toggle, so the bar starts in the send state with the
        // send icon.
        if (!recordMode) {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_send_theme")));
            inputFlag = INPUT_STATE_SEND;
        }
    }

    private void initListener() {
        mBtnSend.setOnClickListener(this);
        mIBtnOthers.setOnClickListener(this);
        mIBtnExpression.setOnClickListener(this);

        // All three callbacks feed textCheck, but the last one, afterTextChanged with the full
        // length, sets the final state. Typing 'a' into an empty field gives count 0, then 1, then
        // length 1, ending in SEND. Deleting that 'a' gives 1, then 0, then length 0, ending in
        // VOICE when recordMode is on.
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                textCheck(count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                textCheck(count);
            }

            @Override
            public void afterTextChanged(Editable s) {

                textCheck(s.length());
            }
        });

        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus closes every panel and resets both toggles. textCheck runs last
                // because hideAll, through isShowRecord(false), has just forced the voice state
                // regardless of the text.
                if (hasFocus) {
                    hideAll();
                    inputRevert();
                    textCheck(mEtContent.length());
                }
            }
        });

        // Drives hold-to-record: a press starts recording and shows the volume dialog, release
        // sends or discards the recording, and vertical movement switches between those two
        // outcomes.
        mBtnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A fresh dialog is built for each press. The action bar home button stays
                    // disabled until the gesture ends.
                    case MotionEvent.ACTION_DOWN:
                        if (mPlayVoice.isPlaying()) {
                            mPlayVoice.stopPlay();
                        }
                        isCancel = false;
                        mDialog = new VolumeDialog(mContext);
                        mBtnRecord.initDialogAndStartRecord(mDialog);
                        mDialog.show();
                        mActivity.getActionBar().setHomeButtonEnabled(false);
                        break;
                    // Release finishes the recording, passing this view to the record button,
                    // unless the finger last moved into the cancel zone. The dialog created on
                    // ACTION_DOWN is dismissed either way.
                    case MotionEvent.ACTION_UP:
                        if (!isCancel) {
                            mBtnRecord.finishRecord(ConversationInputView.this);
                        } else {
                            mBtnRecord.cancelRecord();
                        }
                        mDialog.dismiss();
                        mActivity.getActionBar().setHomeButtonEnabled(true);
                        break;
                    // A cancelled gesture, such as the parent intercepting the touch, always
                    // discards the recording.
                    case MotionEvent.ACTION_CANCEL:
                        mBtnRecord.cancelRecord();
                        mDialog.dismiss();
                        mActivity.getActionBar().setHomeButtonEnabled(true);
                        break;
                    // mYpositon is a moving reference, so the state flips only after a 20dp change
                    // past it. With 20dp equal to 40px and a reference of 500, moving to y=450
                    // (below 460) enters cancel and resets the reference to 450. Moving to y=480
                    // is not past 490, so it stays cancelled, while y=495 returns to recording and
                    // resets the reference to 495.
                    case MotionEvent.ACTION_MOVE:
                        if (event.getY() < mBtnRecord.mYpositon - StaticUtils
                                .dpToPixel(20)) {
                            isCancel = true;
                            mDialog.setRecordState(isCancel);
                            mBtnRecord.mYpositon = (int) event.getY();
                        } else if (event.getY() > mBtnRecord.mYpositon
                                + StaticUtils.dpToPixel(20)) {
                            isCancel = false;
                            mDialog.setRecordState(isCancel);
                            mBtnRecord.mYpositon = (int) event.getY();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, which makes Android deliver the later MOVE
                // and UP events to this listener.
                return true;
            }
        });
    }

    /**
     * Dispatches by comparing the clicked id against ids looked up by name through Res.
     */
    @Override
    public void onClick(final View v) {

        int id = v.getId();

        if (id == Res.id(mContext, "btn_conversation_input_send")) {

            // inputFlag is read as the action of this click: VOICE opens recording mode, TEXT
            // returns to the keyboard and SEND sends the typed text.
            switch (inputFlag) {
                // Switches to hold-to-record. The keyboard and both panels close, the text field
                // is hidden, and the button shows the keyboard icon with TEXT as its next action;
                // isShowRecord(true) also sets TEXT, so both assignments agree.
                case INPUT_STATE_VOICE:
                    inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                    mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_keyboard_black")));
                    inputFlag = INPUT_STATE_TEXT;
                    mEtContent.clearFocus();
                    isShowSmileyPicker(false);
                    isShowOthers(false);
                    isShowRecord(true);
                    mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
                    mExpressionFlag = true;
                    mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
                    mAttachFlag = true;
                    break;

                // Back to typing: hideAll leaves the voice state, toggleSoftInput shows the
                // keyboard, and requestFocus lets the focus listener rerun textCheck, which can
                // switch to SEND when text is present.
                case INPUT_STATE_TEXT:
                    hideAll();
                    mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_audio_black")));
                    inputFlag = INPUT_STATE_VOICE;
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mEtContent.requestFocus();
                    break;

                case INPUT_STATE_SEND:

                    sendText();
                    // textCheck immediately replaces this TEXT value, settling the state from
                    // whatever remains in the field after sendText.
                    inputFlag = INPUT_STATE_TEXT;
                    textCheck(mEtContent.length());
                    break;

                default:
                    break;
            }

        } else if (id == Res.id(mContext, "ibtn_conversation_input_attach")) {
            // Opening the attachment panel hides the keyboard and the other panels.
            // isShowRecord(false) forces the voice state, so the textCheck at the end restores the
            // state that matches the text; the button then shows the keyboard icon and the
            // expression toggle is reset to closed.
            if (mAttachFlag) {
                recordButtonRevert();
                inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                mEtContent.clearFocus();
                isShowSmileyPicker(false);
                isShowRecord(false);
                isShowOthers(true);

                mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_keyboard_circle")));
                mAttachFlag = false;
                mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
                mExpressionFlag = true;

                textCheck(mEtContent.length());

            } else {
                // Closing the panel shows the keyboard, refocuses the field and resets both
                // toggles to their closed icons.
                hideAll();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mEtContent.requestFocus();
                mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
                mAttachFlag = true;
                mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
                mExpressionFlag = true;

                textCheck(mEtContent.length());
            }

        } else if (id == Res.id(mContext, "ibtn_conversation_input_expression")) {

            // Mirrors the attachment branch, with the roles of the two panels swapped.
            if (mExpressionFlag) {
                recordButtonRevert();
                inputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                mEtContent.clearFocus();
                isShowOthers(false);
                isShowRecord(false);
                isShowSmileyPicker(true);
                mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_keyboard_circle")));
                mExpressionFlag = false;
                mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
                mAttachFlag = true;

                textCheck(mEtContent.length());

            } else {
                hideAll();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mEtContent.requestFocus();
                mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
                mExpressionFlag = true;
                mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
                mAttachFlag = true;

                textCheck(mEtContent.length());
            }
        }
    }

    public static final int INPUT_STATE_VOICE = 1;
    public static final int INPUT_STATE_TEXT = 2;
    public static final int INPUT_STATE_SEND = 3;
    private int inputFlag = INPUT_STATE_VOICE; // 此标志位记录输入区的功能状态：1，发送录音；2，文字录入；3，发送文字。

    private Context mContext;
    private BaseFragmentActivity mActivity;
    private View mView;

    /**
     * Picks the send button's state from a text length: with recordMode on and a length of 0 it
     * becomes the voice toggle, otherwise the send action. With recordMode off, a length of 0
     * still yields SEND.
     */
    private void textCheck(int length) {
        if (recordMode && length == 0) {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_audio_black")));
            inputFlag = INPUT_STATE_VOICE;
        } else {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_send_theme")));
            inputFlag = INPUT_STATE_SEND;
        }
    }

    /**
     * Swaps the text field for the record button and its label. It also sets the send icon and
     * inputFlag, so callers that want the state to follow the text must call textCheck afterwards.
     */
    public void isShowRecord(boolean flag) {
        if (flag) {
            mEtContent.setVisibility(View.GONE);
            mBtnRecord.setVisibility(View.VISIBLE);
            mTvVoice.setVisibility(View.VISIBLE);
            mBtnSend.setImageResource(Res.drawable(mContext, "selector_keyboard_black"));
            inputFlag = INPUT_STATE_TEXT;
        } else {
            mBtnRecord.setVisibility(View.GONE);
            mTvVoice.setVisibility(View.GONE);
            mEtContent.setVisibility(View.VISIBLE);
            mBtnSend.setImageResource(Res.drawable(mContext, "selector_audio_black"));
            inputFlag = INPUT_STATE_VOICE;
        }
    }

    /**
     * Showing reinitialises the expression pager every time. Hiding runs only when isShown is
     * true, which also requires every ancestor to be visible.
     */
    public void isShowSmileyPicker(boolean isShowSmileyPicker) {
        if (isShowSmileyPicker) {
            mRlExpression.setVisibility(View.VISIBLE);
            mExpression.initViewPager();
        } else if (mRlExpression.isShown()) {
            mRlExpression.setVisibility(View.GONE);
        }
    }

    public void isShowOthers(boolean isShowOthers) {
        if (isShowOthers) {
            // Sizes the attachment panel to the keyboard height from SmileyUtils so it takes the
            // keyboard's place. The height is written into the existing layout params before the
            // view is made visible.
            int mPickerHeight = SmileyUtils.getKeyboardHeight(mActivity);
            mLlOthers.getLayoutParams().height = mPickerHeight;
            mLlOthers.setVisibility(View.VISIBLE);
        } else if (mLlOthers.isShown()) {
            mLlOthers.setVisibility(View.GONE);
        }
    }

    /**
     * Closes record mode and both panels, leaving inputFlag at VOICE through isShowRecord(false).
     */
    public void hideAll() {
        isShowRecord(false);
        isShowSmileyPicker(false);
        isShowOthers(false);
    }

    /**
     * Resets both panel toggles to closed with their default icons; the panels themselves are not
     * hidden here.
     */
    public void inputRevert() {
        mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
        mExpressionFlag = true;
        mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
        mAttachFlag = true;
    }

    /**
     * Reapplies the voice icon only when recordMode is on, the field is empty and the state is
     * already VOICE; no flag changes.
     */
    private void recordButtonRevert() {
        if (recordMode && mEtContent.length() == 0 && inputFlag == INPUT_STATE_VOICE) {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_audio_black")));
        }
    }

    /**
     * Enables or disables the whole bar. When it is disabled, the buttons get fixed pressed-look
     * drawables instead of selectors.
     */
    public void setButtonState(boolean isTrue) {
        if (isTrue) {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_keyboard_black")));
            mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_edittext_attach")));
            mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "selector_expression_black")));
        } else {
            mBtnSend.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "ic_keyboard_black_pressed")));
            mIBtnOthers.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "ic_edittext_attach_pressed")));
            mIBtnExpression.setImageDrawable(getResources().getDrawable(Res.drawable(mContext, "ic_attach_expression_black_pressed")));
        }
        // mView is the view passed to init, so this call needs init to have run.
        mView.setEnabled(isTrue);
        mEtContent.setEnabled(isTrue);
        mBtnSend.setClickable(isTrue);
        mIBtnOthers.setClickable(isTrue);
        mIBtnExpression.setClickable(isTrue);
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
     * Does nothing before init, while mEtContent is still null. It puts the cursor after the last
     * character, and toggleSoftInput shows the keyboard if it is hidden.
     */
    public void setFocus() {
        if (mEtContent != null) {
            mEtContent.setFocusable(true);
            mEtContent.requestFocus();
            mEtContent.setSelection(mEtContent.length());
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called from onClick when the send button is in the SEND state; the current text is available
     * through getTextContent.
     */
    public abstract void sendText();

    /**
     * Subclass hook for a finished recording, given its location and duration. This class itself
     * only passes itself to RecordButton.finishRecord on release.
     */
    public abstract void sendRecord(String URL, int duration);
}
