/*
 * Shows a labelled on/off switch row in the editor and keeps its value in sync with a draft store.
 * The boolean field holds the value until getView inflates the row, and it is refreshed from the
 * switch whenever the value is read or saved. Drafts are stored as the text "true" or "false",
 * under the hash code of the key prefix joined with the tag name.
 */
package com.taltevo.android.editor;

import android.support.v7.widget.SwitchCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

/**
 * 编辑器view
 */
public class EditCheckBox extends EditView {

    private String displayName;
    /**
     * Holds the value given to the constructor or read from a draft. The switch overrides it once
     * the switch exists.
     */
    private boolean isChecked;
    SwitchCompat checkBox;
    private View view;
    private View dividerMargin;
    private View dividerNoMarin;
    private boolean hasMargin = false;

    public EditCheckBox(int type, String tagName,String displayName, boolean isChecked,boolean hasMargin) {
        super(tagName);
        this.displayName = displayName;
        this.isChecked = isChecked;
        this.hasMargin = hasMargin;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Inflates only on the first call. Later calls return the same row and ignore the new
        // inflater and parent.
        if (view == null) {
            view = inflater.inflate(R.layout.topic_editer_checkbox, parent, false);
            // Tapping anywhere on the row toggles the switch, not just tapping the switch itself.
            view.setOnClickListener(mMildClickListener);
            dividerMargin = view.findViewById(R.id.divider_margin);
            dividerNoMarin = view.findViewById(R.id.divider_no_margin);
            // Exactly one of the two dividers is visible: the inset one when hasMargin is true,
            // otherwise the full-width one.
            if (hasMargin){
                dividerMargin.setVisibility(View.VISIBLE);
                dividerNoMarin.setVisibility(View.GONE);
            }else {
                dividerMargin.setVisibility(View.GONE);
                dividerNoMarin.setVisibility(View.VISIBLE);
            }
            TextView mTvDisplayName = (TextView)view.findViewById(R.id.topic_editer_checkbox_name);
            mTvDisplayName.setText(displayName);
            checkBox = (SwitchCompat)view.findViewById(R.id.topic_editer_checkbox_view);
            // Pushes a value set earlier, by the constructor or useDraft, into the newly created
            // switch.
            checkBox.setChecked(isChecked);
        }
        return view;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    };

    @Override
    public String getString() {
        if (checkBox!=null){
            // Copies the switch state back so the field stays current if the row is later
            // detached.
            isChecked = checkBox.isChecked();
        }
        return String.valueOf(isChecked);
    }

    public boolean isChecked(){
        if (checkBox!=null){
            return checkBox.isChecked();
        }else {
            return isChecked;
        }
    }

    @Override
    public boolean checkValid() {
        return true;
    }

    @Override
    public void useDraft(String keyPrefix, SparseArray<String> draft) {
        // The key is the hash of the concatenated string. For example, prefix "a" and tag "b" give
        // "ab".hashCode() = 97*31+98 = 3105.
        String value = draft.get((keyPrefix + tagName).hashCode());
        try{
            // Boolean.valueOf yields true only for "true" in any case. A missing entry (null) or
            // any other text yields false.
            isChecked = Boolean.valueOf(value);
        }catch (Exception e){

        }
        if (checkBox!=null){
            checkBox.setChecked(isChecked);
        }
    }

    @Override
    public void saveDraft(String keyPrefix, SparseArray<String> draft) {
        if (checkBox!=null){
            isChecked = checkBox.isChecked();
        }
        draft.put((keyPrefix + tagName).hashCode(), String.valueOf(isChecked));
    }
}
