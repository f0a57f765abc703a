/*
 * Adds a gap row straight into the editor's container: a band of the given height in pixels,
 * optionally with a one-pixel line above and below it; it takes no input, so validation always
 * passes and drafts are neither written nor read.
 */
package com.taltevo.android.forum.editor.subunit;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 创建一个间隔
 */
public class EditGapLine extends EditView{
    /**
     * Height of the middle band, passed unchanged to addView as a pixel height; 0 adds a band with
     * no visible height.
     */
    private int padding;
    private boolean top;
    private boolean bottom;

    public EditGapLine(String tag, int height, boolean top, boolean bottom) {
        super(tag);
        this.padding = height;
        this.top = top;
        this.bottom = bottom;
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
        // Views are added in the order top line, band, bottom line, and nothing is cached, so each
        // call to getView adds another full set to the container.
        if(top) {
            View view = new View(container.getContext());
            // These colours have no alpha byte, so they are fully transparent as given.
            view.setBackgroundColor(0xd2d1d1);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        View view = new View(container.getContext());
        view.setBackgroundColor(0xefeff4);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, padding);
        if(bottom) {
            View bottomLine = new View(container.getContext());
            bottomLine.setBackgroundColor(0xd2d1d1);
            container.addView(bottomLine, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }

        // Returns null because the views have already been added to the container.
        return null;
    }

}
