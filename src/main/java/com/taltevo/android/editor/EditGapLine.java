package com.taltevo.android.editor;

/**
 * A gap between the units of an editor form; the forum editor's gap, under the name this package
 * uses.
 */
public class EditGapLine extends com.taltevo.android.forum.editor.subunit.EditGapLine {

    public EditGapLine(String tag, int height, boolean top, boolean bottom) {
        super(tag, height, top, bottom);
    }
}
