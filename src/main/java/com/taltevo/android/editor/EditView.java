/*
 * Abstract base for this package's edit units, passing the tag name to the forum editor's unit.
 */
package com.taltevo.android.editor;

/**
 * A unit of an editor form. The form's units are the forum editor's, so this one is that type.
 */
public abstract class EditView extends com.taltevo.android.forum.editor.subunit.EditView {

    public EditView(String tagName) {
        super(tagName);
    }
}
