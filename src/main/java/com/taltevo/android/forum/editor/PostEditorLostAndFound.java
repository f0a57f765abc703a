/*
 * Configures the post editor for one fixed embedded app. After the shared layout is inflated, it
 * attaches a scope-chooser click handler to the visible-scope sub menu, but only if the layout
 * contains one. When the post is assembled, it reports a constant embed app id and serializes a
 * lost-and-found command holding the current scope id and the open status code.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.LostAndFoundCommand;
import com.taltevo.rest.forum.LostAndFoundStatus;

public class PostEditorLostAndFound extends PostEditor {

    private Context context;

    public PostEditorLostAndFound(Context context) {
        this.context = context;
    }

    public EditSubMenu subMenuOfVisibleScope;
    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        // Null when the layout has no visible_scope tag, so the listener is attached only when the
        // sub menu exists.
        subMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != subMenuOfVisibleScope) {
            subMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The chooser is seeded with the current scope id, and its result comes back
                    // to the sub menu under REQUEST_VISIBLE_SCOPE.
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(context, getScopeId());
                    subMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        return 30L;
    }

    @Override
    public String getEmbedJson() {
        // The command's id carries the scope id, and its status is always the open code, the same
        // payload the general editor builds for embed app id 30.
        LostAndFoundCommand cmd = new LostAndFoundCommand();
        cmd.setId(getScopeId());
        cmd.setStatus(LostAndFoundStatus.OPEN.getCode());
        return GsonHelper.toJson(cmd);
    }
}
