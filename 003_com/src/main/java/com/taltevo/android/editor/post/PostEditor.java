package com.taltevo.android.editor.post;

/**
 * An editor form made of edit units; the forum editor's form, under the name this package uses.
 */
public class PostEditor extends com.taltevo.android.forum.editor.PostEditor {
}
