/*
 * A comment entry bar that inflates its layout into itself, shows the user's avatar, and passes
 * trimmed, non-blank text to a listener when the keyboard's send action fires. The constructors
 * only inflate the layout. init must be called before active, reset or any editor action, because
 * it looks up the child views and the input method manager and registers the editor listener.
 * active fills and focuses the box and toggles the keyboard; onEditorAction hides the keyboard
 * again and hands the text on.
 */
package com.taltevo.android.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;

public class CommentInputView extends LinearLayout implements TextView.OnEditorActionListener {

    /**
     * Typed as an Activity rather than a plain Context because onEditorAction reads its current
     * focus to get a window token.
     */
    private Activity mContext;
    private EditText mEtComment;
    private CircleImageView mImgAvatar;
    private OnComment mOnCommentSend;
    private InputMethodManager mInputMethodManager;

    public CommentInputView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.comment_input_view, this);
    }

    public CommentInputView(Activity context) {
        super(context);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.comment_input_view, this);
    }

    public interface OnComment{
        void onCommentSend(String name);
    }

    /**
     * Fills every field except mContext, so active and onEditorAction depend on this having run
     * first.
     */
    public void init(OnComment onComment) {
        this.mOnCommentSend = onComment;
        mInputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mImgAvatar = (CircleImageView) findViewById(R.id.img_avatar);

        mEtComment = (EditText) findViewById(R.id.et_comment);
        //头像
        RequestManager.applyPortrait(mImgAvatar, R.drawable.default_avatar_person, UserCacheSupport.get(mContext).getAvatarUrl());
        //回车事件
        mEtComment.setOnEditorActionListener(this);
    }

    public void active(String text) {
        mEtComment.setText(text);
        mEtComment.setFocusable(true);
        mEtComment.requestFocus();
        mEtComment.setSelection(mEtComment.length());//光标移动到末尾
        // This toggles rather than shows, so if the keyboard is already open it is hidden.
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void reset() {
        //Clear the contents of the input box
        mEtComment.setText("");
        //Clear focus
        mEtComment.clearFocus();
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Returns true only when a send action with non-blank text is consumed; every other action
        // falls through to default handling.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEND){
            if(mEtComment.getText() != null && !Utils.isNullString(mEtComment.getText().toString().trim())){
                //隐藏软键盘
                mInputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 发送给监听者
                if (mOnCommentSend != null)
                    mOnCommentSend.onCommentSend(mEtComment.getText().toString().trim());
                handled = true;
            }
        }
        return handled;
    }
}
