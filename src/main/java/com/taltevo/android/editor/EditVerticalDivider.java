/*
 * Adds a horizontal divider line to a form and has no input of its own: checkValid always passes
 * and the draft methods do nothing. getView inflates a plain or margined divider layout, adds it
 * to the parent itself and returns null, so callers must accept a null view.
 */
package com.taltevo.android.editor;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;

public class EditVerticalDivider extends EditView {
    public EditVerticalDivider(String tagName) {
        super(tagName);
    }
    /**
     * Stays false unless the two-argument constructor sets it.
     */
    private boolean isSupportMargin = false;

    public EditVerticalDivider(String tagName, boolean isSupportMargin){
        super(tagName);
        this.isSupportMargin = isSupportMargin;
    }

    @Override
    public boolean checkValid() {
        return true;
    }

    // The divider is added to the parent directly, so no view is returned
    @Override
    public View getView(LayoutInflater inflater, ViewGroup root) {
        View divider = null;
        if(isSupportMargin){
            // The divider is inflated with no parent, so root.addView gives it the parent's
            // default layout params.
            divider = LayoutInflater.from(root.getContext()).inflate(R.layout.divider_with_margin,null,false);
        }else{
            divider = LayoutInflater.from(root.getContext()).inflate(R.layout.divider,null,false);
        }
        root.addView(divider);
        return null;
    }

    @Override
    public void useDraft (String draftId, SparseArray<String> draft){
    }
    @Override
    public void saveDraft (String draftId, SparseArray<String> draft){
    }
}
