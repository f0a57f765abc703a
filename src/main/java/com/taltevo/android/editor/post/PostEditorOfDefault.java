package com.taltevo.android.editor.post;

import android.content.Context;

/**
 * The default editor form; the forum editor's default form, under the name this package uses.
 */
public class PostEditorOfDefault extends com.taltevo.android.forum.editor.PostEditorOfDefault {

    public PostEditorOfDefault(Context context) {
        super(context);
    }
}
