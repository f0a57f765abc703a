/*
 * Adds a divider line to the editor, with or without side margins. It keeps no state, so
 * validation always passes and the draft methods do nothing.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class EditVerticalDivider extends EditView{

    private boolean isSupportMargin = false;

    public EditVerticalDivider(String tagName) {
        super(tagName);
    }

    public EditVerticalDivider(String tagName, boolean isSupportMargin) {
        super(tagName);
        this.isSupportMargin = isSupportMargin;
    }

    @Override
    public boolean checkValid() {
        return true;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        Context context = TaltevoApp.getContext();
        View view;
        if(isSupportMargin) {
            // Each call inflates a new divider and attaches it to container directly, then returns
            // null, unlike units that return their view. Calling getView twice adds two dividers.
            view = LayoutInflater.from(container.getContext()).inflate(Res.layout(context, "divider_with_margin"), null, false);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(Res.layout(context, "divider"), null, false);
        }
        container.addView(view);
        return null;
    }

    @Override
    public void useDraft(String key, SparseArray<String> sparseArray) {

    }

    @Override
    public void saveDraft(String key, SparseArray<String> sparseArray) {

    }

}
