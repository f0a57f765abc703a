/*
 * Shows a one-line, scrolling summary of longer text in a form row, and edits that text on another
 * screen. getView inflates the layout once, sets up the marquee summary and puts a click listener
 * on the root view. A tap either calls an OnClickListener set by the caller or sends the title,
 * limit, hint and current text to the screen built by DefaultMultiLineInputFragment. An OK
 * result's "result" extra then replaces the shown text in onActivityResult. Drafts are not saved
 * or restored for this row. getString, checkValid and the click path read views created in
 * getView, so getView has to run first.
 */
package com.taltevo.android.editor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.editor.fragment.DefaultMultiLineInputFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;

public class EditTextMultiLineInput extends EditView {
    private View mView;
    private String mTag;
    private boolean isRequire = false;
    /**
     * Used only as the context for the intent that opens the editing screen.
     */
    Activity mActivity;
    TextView mTvTitle;
    String mHint;
    private TextView mTvContent;
    /**
     * Stays 0 unless setTextNumLimit is called, and is only read when the editing screen is
     * opened.
     */
    int mTextNumLimit;
    public interface OnClickListener{
        public void onClick();
    }
    OnClickListener mOnClickListener;

    public EditTextMultiLineInput(Activity activity, int id, String tagName, String hint){
        super(tagName);
        this.mActivity = activity;
        this.id = id;
        this.mHint = hint;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup root) {
        if (mView == null){
            mView = inflater.inflate(R.layout.topic_editer_text_multiline_input, root, false);
            mView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            mTvContent = (TextView) mView.findViewById(R.id.tv_content);
            mTvContent.setHint(mHint);
            // A marquee scrolls only on a single line while the view is selected, so these
            // settings go together.
            mTvContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTvContent.setSingleLine(true);
            mTvContent.setSelected(true);
            mTvContent.setFocusable(true);
            mTvContent.setFocusableInTouchMode(true);
            initListeners();
        }
        return mView;
    }

    private void initListeners() {
        // onMildClick acts only when the clicked view's id is R.id.root, so this relies on the
        // layout's root having that id.
        mView.setOnClickListener(mMildClickListener);
    }

    @Override
    public String getString() {
        // Trimmed, so text that is only spaces counts as empty in checkValid.
        return mTvContent.getText().toString().trim();
    }

    @Override
    public boolean checkValid() {
        if(isRequire){
            if(Utils.isNullString(getString())){
                ToastManager.showToastShort(TaltevoApp.getContext(), "请输入" + mTvTitle.getText());
                return false;
            }
        }
        return true;
    }
    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        if(mView == null){
            return;
        }
        mView.setVisibility(super.visibility ? View.VISIBLE: View.GONE);
    }
    @Override
    public void useDraft(String draftId, SparseArray<String> draft){
    }
    @Override
    public void saveDraft(String draftId, SparseArray<String> draft){
    }
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()){
                case R.id.root:
                    if(mOnClickListener == null) {
                        // The text is passed in its trimmed form, so the editing screen opens with
                        // the current text minus outer spaces.
                        Intent intent = DefaultMultiLineInputFragment.buildIntent(mActivity, mTvTitle.getText().toString(), mTextNumLimit, mHint, getString());
                        // Uses request code 0; onActivityResult does not check the code.
                        startActivityForResult(intent, 0);
                    }else{
                        // A caller-set listener replaces the default screen, so the caller then
                        // has to fill the row itself, for example with setText.
                        mOnClickListener.onClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other non-OK result leaves the shown text unchanged.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        mTvContent.setText(data.getStringExtra("result"));
    }

    public String getTag(){
        return mTag;
    }
    public void setTag(String tag){
        this.mTag = tag;
    }

    /**
     * Does nothing before getView; a title that Utils.isNullString treats as empty hides the label
     * rather than leaving a blank one.
     */
    public void setTitle(String title){
        if(mTvTitle == null){
            return;
        }

        if(Utils.isNullString(title)){
            mTvTitle.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }
    public void setText(String text){
        if(mTvContent == null){
            return;
        }
        // Null clears the text to "" so the hint shows.
        if(text != null){
            mTvContent.setText(text);
        }else {
            mTvContent.setText("");
        }
    }
    public void setRequire(boolean require) {
        isRequire = require;
    }
    public void setInputTextGravity(int gravity) {
        if(mTvContent == null){
            return;
        }
        mTvContent.setGravity(gravity);

    }

    public void setTextNumLimit(int textNumLimit) {
        this.mTextNumLimit = textNumLimit;
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }
}
