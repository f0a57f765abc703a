/*
 * Shows a labelled check box row in the post editor. The checked state is held both in the widget
 * and in the isChecked field, so a value exists before the view is built and carries across
 * drafts. Drafts store "true" or "false" under the hash of the draft key joined with the tag name.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class EditCheckBox extends EditView implements View.OnClickListener{

	private View view;
	private CheckBox checkBox;
	private String displayName = "";
	/**
	 * Mirrors the widget; it is refreshed from the check box in saveDraft and getString whenever
	 * the view exists.
	 */
	private boolean isChecked = false;

    private View dividerMargin;
    private View dividerNoMarin;
    /**
     * Chooses which of the two divider views is visible once the row is inflated.
     */
    private boolean hasMargin = false;

	public EditCheckBox(int id, String tag, String displayName, boolean checked, boolean hasMargin) {
		super(tag);
		this.displayName = displayName;
		this.isChecked = checked;
		this.hasMargin = hasMargin;
	}

	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	public void saveDraft(String draftKey, SparseArray<String> draftValue) {
		if(checkBox != null) {
			isChecked = checkBox.isChecked();
		}
		// The key is the hash of the draft key joined with tagName, so each editor unit in one
		// draft gets its own slot.
		draftValue.put((draftKey + tagName).hashCode(), String.valueOf(isChecked));
	}

	@Override
	public void useDraft(String draftKey, SparseArray<String> draftValue) {

		String value = draftValue.get((draftKey + tagName).hashCode());
		try{
			// Boolean.valueOf yields true only for "true" (ignoring case), so a missing entry,
			// which is null, resets the box to unchecked.
			isChecked = Boolean.valueOf(value);
		}catch(Exception e) {

		}

		if(checkBox != null)
			checkBox.setChecked(isChecked);
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		if(view != null)
			return view;

		Context context = TaltevoApp.getContext();
		view = inflater.inflate(Res.layout(context, "topic_editer_checkbox"), container, false);
		// A tap anywhere on the row toggles the box through onClick, not only a tap on the box
		// itself.
		view.setOnClickListener(this);

        dividerMargin = view.findViewById(Res.id(context, "divider_margin"));
        dividerNoMarin = view.findViewById(Res.id(context, "divider_no_margin"));

        if (hasMargin) {
            dividerMargin.setVisibility(View.VISIBLE);
            dividerNoMarin.setVisibility(View.GONE);
        } else {
            dividerMargin.setVisibility(View.GONE);
            dividerNoMarin.setVisibility(View.VISIBLE);
        }

		TextView title = (TextView)view.findViewById(Res.id(context, "topic_editer_checkbox_name"));
		title.setText(this.displayName);

		checkBox = (CheckBox)view.findViewById(Res.id(context, "topic_editer_checkbox_view"));
		checkBox.setChecked(isChecked);

		return view;
	}

	@Override
	public String getString() {
		if(checkBox != null) {
			isChecked = checkBox.isChecked();
		}

		return String.valueOf(isChecked);
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}

	/**
	 * Reads the widget when it exists, else the value from the constructor or the last draft.
	 */
	public boolean isChecked() {
		if (checkBox != null) {
			return checkBox.isChecked();
		} else {
			return isChecked;
		}
	}
}
