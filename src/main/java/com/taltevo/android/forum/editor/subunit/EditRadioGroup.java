/*
 * Shows a titled single-choice list built from editRadios and reports the chosen option's id and
 * label. getView builds the RadioGroup once and gives each button the id of its option, so a
 * checked button id maps straight back to an editRadios entry. getServiceType and getString read
 * the live group when it exists. Before the view is built, or when there are fewer than two
 * options, they fall back to the options' selected flags, then to serviceTypeId or the base empty
 * string. Drafts store the checked button id as text under a hash of the draft key plus tagName.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class EditRadioGroup extends EditView {
	
	public EditRadio[] editRadios = null;
	private RadioGroup radioGroup;
	public String display;
	private View view;
	/**
	 * Stays -1 unless the two-argument constructor sets it; getServiceType returns it when no
	 * option supplies an id.
	 */
	private int serviceTypeId = -1;
	
	public EditRadioGroup(String tagName, int serviceTypeId) {
		super(tagName);
		this.serviceTypeId = serviceTypeId;
	}
	
	public EditRadioGroup(String tagName) {
		super(tagName);
	}

	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		// With zero or one option nothing is shown, so radioGroup stays null and the getters
		// answer from editRadios alone.
		if (editRadios == null || editRadios.length < 2) {
			return null;
		}
		
		if (view == null) {
			Context context = TaltevoApp.getContext();
			view = inflater.inflate(Res.layout(context, "topic_editer_radiogroup"), container, false);
			TextView nameView = (TextView) view.findViewById(Res.id(context, "edit_radiogroup_name"));
			nameView.setText(display);
			radioGroup = (RadioGroup) view.findViewById(Res.id(context, "edit_radiogroup"));
			for (int i = 0; i < editRadios.length; i++) {
				RadioButton button = (RadioButton) inflater.inflate(Res.layout(context, "fragment_forum_edit_radio"), radioGroup, false);
				button.setText(editRadios[i].display);
				button.setId(editRadios[i].id);
				radioGroup.addView(button);
				// check runs as each button is added, and a RadioGroup keeps one selection, so if
				// several options are flagged selected the last one wins.
				if(editRadios[i].selected)
					radioGroup.check(editRadios[i].id);
			}
			
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		if (view != null) 
			view.setVisibility(this.visibility ? View.VISIBLE : View.GONE);
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public int getServiceType() {
		
		if(editRadios == null || editRadios.length == 0){
			return serviceTypeId;
		}else if (editRadios.length == 1) {
			return editRadios[0].id;
		}else if(radioGroup == null){
			for (int i = 0; i < editRadios.length; i++) {
				if(editRadios[i].selected)
					return editRadios[i].id;
			}
			return serviceTypeId;
		}else{
			// This is -1 when no button is checked, because RadioGroup reports -1 for an empty
			// selection.
			return radioGroup.getCheckedRadioButtonId();
		}
	}
	
	@Override
	public String getString() {
		
		if(editRadios == null || editRadios.length == 0){
			return "";
		}else if (editRadios.length == 1) {
			
			return editRadios[0].display;
		}else if(radioGroup == null){
			for (int i = 0; i < editRadios.length; i++) {
				if(editRadios[i].selected)
					return editRadios[i].display;
			}
			return super.getString();
		}else{
			
			int checkId = radioGroup.getCheckedRadioButtonId();
			
			for (int i = 0; i < editRadios.length; i++) {
				if(editRadios[i].id == checkId){
					return editRadios[i].display;
				}
			}
		}
		return super.getString();
	}

	@Override
	public void useDraft(String key, SparseArray<String> sparseArray) {
		if (radioGroup != null && tagName != null) {
			// Example: key "topic" with tagName "type" reads the entry at "topictype".hashCode(),
			// the same index that saveDraft writes.
			String text = sparseArray.get((key + tagName).hashCode());
			try {
				// A missing or non-numeric entry makes valueOf throw, and the empty catch then
				// leaves the current selection as it was.
				Integer checkId = Integer.valueOf(text);
				radioGroup.check(checkId);
			} catch (Exception e) {
			}
			
		}
	}

	@Override
	public void saveDraft(String key, SparseArray<String> sparseArray) {
		if (radioGroup != null && tagName != null){
			sparseArray.put((key + tagName).hashCode(), String.valueOf(radioGroup.getCheckedRadioButtonId()));
		}

	}

	/**
	 * Does nothing until getView has built the view.
	 */
	public void hideTitle() {
		if (view != null) {
			View v = view.findViewById(Res.id(TaltevoApp.getContext(), "edit_radiogroup_name"));
			v.setVisibility(View.GONE);
		}
	}
	

}
