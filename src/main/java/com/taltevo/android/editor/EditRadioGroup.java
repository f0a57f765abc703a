/*
 * Shows EditRadio options as a titled single-choice radio group and reports which option is
 * chosen. Each button takes its option's id as its view id, so the group's checked id maps
 * straight back to an option. Until getView builds the group, getServiceType and getString fall
 * back to the options' own selected flags.
 */
package com.taltevo.android.editor;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltevo.android.R;

public class EditRadioGroup extends EditView {

	public EditRadio[] editRadios = null;

	private View view;
	private RadioGroup radioGroup;
	private int serviceTypeId = -1;

	public String display;
	public EditRadioGroup(String tagName) {
		super(tagName);
	}

	public EditRadioGroup(String tagName,int serviceTypeId) {
		super(tagName);
		this.serviceTypeId = serviceTypeId;
	}
	
	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		
		// With no options or only one, no view is shown, but getServiceType and getString still
		// report a lone option.
		if (editRadios == null || editRadios.length <= 1)
			return null;
		
		if (view != null)
			return view;

		
        view = inflater.inflate(R.layout.topic_editer_radiogroup, container, false);

        TextView nameView = (TextView) view.findViewById(R.id.edit_radiogroup_name);
        nameView.setText(display);
        radioGroup = (RadioGroup) view.findViewById(R.id.edit_radiogroup);

        for (int i = 0; i < editRadios.length; i++) {
        	RadioButton rb = (RadioButton) inflater.inflate(R.layout.fragment_forum_edit_radio, radioGroup, false);
        	rb.setText(editRadios[i].display);
        	rb.setId(editRadios[i].id);
        	radioGroup.addView(rb);
        	if(editRadios[i].selected){
        		radioGroup.check(editRadios[i].id);
        	}
		}

        // visibility is the inherited flag, so a setVisibility call made before the view existed
        // is applied here.
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        
        return view;
	}

	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		
		if (view == null)
			return;
		
		view.setVisibility(this.visibility ? View.VISIBLE : View.GONE);
	}
	
	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	/**
	 * Resolved in this order: no options gives serviceTypeId (-1 unless it was passed in); one
	 * option gives its id; a built group gives its checked id, which is -1 when nothing is
	 * checked; otherwise the first option flagged selected, else serviceTypeId.
	 */
	public int getServiceType() {
		if(editRadios == null || editRadios.length == 0){
			return serviceTypeId;
		}
		if(editRadios.length == 1){
			return editRadios[0].id;
		}
		if(radioGroup != null){
			return radioGroup.getCheckedRadioButtonId();
		}
		
		for(int i = 0;i < editRadios.length;i++){
			if(editRadios[i].selected){
				return editRadios[i].id;
			}
		}
		
		return serviceTypeId;
	}
	
	
	
	@Override
	public String getString() {
		if(editRadios == null || editRadios.length == 0){
			return "";
		}
		if(editRadios.length == 1){
			return editRadios[0].display;
		}
		if(radioGroup != null){
			int checkid = radioGroup.getCheckedRadioButtonId();
			for(int i = 0;i < editRadios.length;i++){
				if(editRadios[i].id == checkid){
					return editRadios[i].display;
				}
			}
		}else{
			for(int i = 0;i < editRadios.length;i++){
				if(editRadios[i].selected){
					return editRadios[i].display;
				}
			}
		}
		
		
		// Reached when no option matches the checked id or no option is flagged selected.
		return super.getString();
		
	}
	
	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	public void useDraft(String filePrefix, SparseArray<String> drafts) {
		if (radioGroup == null || tagName == null)
			return;
		// Draft entries are keyed by the hash of filePrefix plus tagName, so saveDraft and
		// useDraft share one slot for the same pair.
		String serviceTypeId = drafts.get((filePrefix + tagName).hashCode());
		try {
			// Integer.valueOf throws on a null or non-numeric entry; the catch absorbs this and
			// leaves the current check in place.
			radioGroup.check(Integer.valueOf(serviceTypeId));
		} catch (Exception e) {
			// missing or malformed draft value is ignored
		}
	}

	@Override
	public void saveDraft(String filePrefix, SparseArray<String> drafts) {
		if (radioGroup == null || tagName == null)
			return;
		// Stores "-1" when nothing is checked; restoring that value clears the group's selection.
		drafts.put((filePrefix + tagName).hashCode(), String.valueOf(radioGroup.getCheckedRadioButtonId()));
	}

	public void hideTitle(){
		if(view == null){
			return;
		}
		view.findViewById(R.id.edit_radiogroup_name).setVisibility(View.GONE);
	}
}
