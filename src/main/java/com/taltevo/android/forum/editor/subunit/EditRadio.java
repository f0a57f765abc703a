/*
 * Holds one option of a radio choice: its id, label and selected flag. It has no view (getView
 * returns null), saves no draft and always passes checkValid.
 */
package com.taltevo.android.forum.editor.subunit;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EditRadio extends EditView {

	public String display;
	public boolean selected = false;

	public EditRadio(int id, String display) {
		this(id, display, false);
	}

	public EditRadio(int id, String display, boolean selected) {
		// All options share the fixed tag "NO_ID"; the option is told apart by the inherited id
		// field set below.
		super("NO_ID");
	
		this.id = id;
		this.display = display;
		this.selected = selected;
	}

	@Override
	public boolean checkValid() {
		return true;
	}

	@Override
	public void saveDraft(String draftKey, SparseArray<String> draftValue) {
	}

	@Override
	public void useDraft(String draftKey, SparseArray<String> draftValue) {
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}
}
