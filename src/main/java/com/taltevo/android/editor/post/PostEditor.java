/*
 * A forum editor form that reads the scope id and item id from the visible scope unit when that
 * unit is this package's EditSubMenu.
 */
package com.taltevo.android.editor.post;

import com.taltevo.android.editor.EditSubMenu;
import com.taltevo.android.forum.editor.subunit.EditView;

/**
 * An editor form made of edit units; the forum editor's form, under the name this package uses.
 * Its visible scope sub menu is this package's EditSubMenu.
 */
public class PostEditor extends com.taltevo.android.forum.editor.PostEditor {

    @Override
    public long getScopeId() {
        EditView view = findEditViewByTagName(TAG_VISIBLE_SCOPE);
        // When a different unit sits under that tag, or none at all, the forum editor's own scope
        // id is used.
        return view instanceof EditSubMenu ? ((EditSubMenu) view).getScopeId() : super.getScopeId();
    }

    /** The item chosen in the visible scope sub menu, 0 when there is none. */
    public long getItemId() {
        EditView view = findEditViewByTagName(TAG_VISIBLE_SCOPE);
        return view instanceof EditSubMenu ? ((EditSubMenu) view).getItemId() : 0L;
    }
}
