/*
 * Sets up the default post editor, which adds a single step to the shared inflation: it finds the
 * visible-scope sub menu by tag and, if it is present, opens the scope chooser seeded with the
 * current scope id when the sub menu is clicked.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;

public class PostEditorOfDefault extends PostEditor {

    public EditSubMenu mSubMenuOfVisibleScope;
    private Context mContext;

    public PostEditorOfDefault(Context context) {
        mContext = context;
    }

    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        // Null when the layout lacks a visible_scope tag; then no listener is attached, and
        // nothing else in this class touches the field.
        mSubMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != mSubMenuOfVisibleScope) {
            mSubMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(mContext, getScopeId());
                    mSubMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }
    }
}
