/*
 * Builds one titled, single-field text input row for an editor form and keeps its text for
 * validation and drafts. getView inflates the layout once, then sets the title, hint, initial
 * content, a 24-character cap and the input type, and registers this object as its own TextWatcher
 * so line breaks are removed as the user types or pastes. getString, saveDraft and useDraft fall
 * back or return early until getView has created the EditText, but checkValid and setTextNumLimit
 * use it directly, so they expect getView to have run first.
 */
package com.taltevo.android.editor;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.tools.ValidatorUtil;

public class EditTextInput extends EditView implements TextWatcher {
    private View mView;
    public String mHint;
    public String mContent;
    public String mTitle;
    public int inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private TextView mTvTitle;
    private EditText mEditText;
    public boolean mIsRequire;
    private String tag;
    private String tagName;

    public EditTextInput(int id, String tag, String tagName, String title,
                         String hint, String content,int inputType, boolean isRequire){
        super(tagName);
        this.id = id;
        this.tag = tag;
        this.tagName = tagName;
        this.mTitle = title;
        this.mContent = content;
        this.mHint = hint;
        this.inputType = inputType;
        this.mIsRequire = isRequire;
    }

    /**
     * Passes -1 as the input type, which getView treats as "keep the input type declared in the
     * layout".
     */
    public EditTextInput(int id, String tag, String tagName, String title,
                         String hint, String content, boolean isRequire){
       this(id, tag, tagName,  title,hint, content, -1, isRequire);
    }

    /**
     * Builds the views only on the first call and returns the same cached view afterwards, so
     * later changes to mTitle, mHint or mContent are not shown again.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup root) {
        if (mView == null){
            mView = inflater.inflate(R.layout.topic_editer_text_input, root, false);
            mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            mEditText = (EditText) mView.findViewById(R.id.et_edit_text_content);

            mTvTitle.setText(mTitle);

            // Only non-empty content replaces the layout's text, so null or "" leaves the field
            // empty and the hint visible.
            if(TextUtils.isEmpty(mContent)){
            }else {
                mEditText.setText(mContent);
            }
            mEditText.setHint(mHint);
            // Applies the default cap of MAX_TEXT_LENGTH (24) with a limit message that includes
            // the title.
            ValidatorUtil.lengthFilter(TaltevoApp.getContext(), mEditText, MAX_TEXT_LENGTH, TaltevoApp.getContext().getResources().getString(R.string.forum_editor_post_title_limit_24_hint, mTitle));
            mEditText.addTextChangedListener(this);
            // -1 skips this block; any other value also turns single-line mode off and enables
            // wrapping.
            if(-1 == inputType){

            }else{
                mEditText.setInputType(inputType);
                mEditText.setSingleLine(false);
                mEditText.setHorizontallyScrolling(false);
            }
            // Applies any visibility set on the base before the view existed.
            mView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        return mView;
    }


    @Override
    public void setVisibility(boolean visibility) {
        super.setVisibility(visibility);
        if(mView == null){
            return;
        }
        // The base stores the flag; the view is only updated once it exists, and otherwise getView
        // applies the flag later.
        mView.setVisibility(super.visibility ? View.VISIBLE: View.GONE);
    }

    @Override
    public String getString() {
        return mEditText != null ? mEditText.getText().toString() : "";
    }

    @Override
    public boolean checkValid() {
        boolean isValid = true;
        if(mIsRequire) {
            // Trimming makes whitespace-only input count as empty, e.g. "  " fails while " a"
            // passes.
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                isValid = false;
                mEditText.setError("请输入" + mTvTitle.getText());
                ToastManager.showToastShort(TaltevoApp.getContext(), "请输入" + mTvTitle.getText());
            }
        }
        return isValid;
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void useDraft (String draftId, SparseArray<String> draft){
        if (null == mEditText) {
            return;
        }
        if (null != tagName) {
            // The key must match saveDraft's key, e.g. draftId "d1" and tagName "title" both use
            // "d1title".hashCode().
            mEditText.setText(draft.get((draftId + tagName).hashCode()));
        }
    }
    @Override
    public void saveDraft (String draftId, SparseArray<String> draft){
        if (null == mEditText) {
            return;
        }
        if (null != tagName){
            draft.put((draftId + tagName).hashCode(), mEditText.getText().toString());
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable){
        // Line breaks are not allowed; remove any that were typed or pasted
        String content = editable.toString();
        // setText below fires afterTextChanged again, but the new text has no line break, so it
        // stops after one extra pass; "a\nb" becomes "ab" with the cursor at 2.
        if(content.contains("\n")){
            content = content.replaceAll("\n", "");
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
    }

    public String getTag(){
        return tag;
    }

    public void setText(String str){
        if(str == null || mEditText == null){
            return;
        }
        mEditText.setText(str);
        // Puts the cursor after the last character.
        mEditText.setSelection(mEditText.getText().length());
    }

    private static final int MAX_TEXT_LENGTH = 24;

    public void setTextNumLimit(int limit){
        // Adds a length filter with the given limit and a message naming it, such as 10.
        ValidatorUtil.lengthFilter(TaltevoApp.getContext(), mEditText, limit, "最多输入" + limit + "个字符");
    }

    public void setRequire(boolean require) {
        mIsRequire = require;
    }
}
