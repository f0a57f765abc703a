/*
 * Makes the forum editor's text unit available in this package; the constructor passes the id, tag
 * name and hint through.
 */
package com.taltevo.android.editor;

/**
 * A text unit of an editor form; the forum editor's text unit, under the name this package uses.
 */
public class EditText extends com.taltevo.android.forum.editor.subunit.EditText {

    public EditText(int id, String tagName, String hint) {
        super(id, tagName, hint);
    }
}
