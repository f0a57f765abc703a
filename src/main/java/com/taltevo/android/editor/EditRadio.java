/*
 * Makes the forum editor's radio unit available in this package, passing the id, the display text
 * and an optional initial selection straight through.
 */
package com.taltevo.android.editor;

/**
 * One choice of an EditRadioGroup; the forum editor's radio unit, under the name this package uses.
 */
public class EditRadio extends com.taltevo.android.forum.editor.subunit.EditRadio {

    public EditRadio(int id, String display) {
        super(id, display);
    }

    public EditRadio(int id, String display, boolean selected) {
        super(id, display, selected);
    }
}
