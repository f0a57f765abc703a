/*
 * Free-stuff post editor: after inflation it wires the "visible_scope" submenu to open the scope
 * chooser. On send, it reports a fixed embed app id and JSON for a FreeStuffCommand that carries
 * the scope id and the OPEN status code.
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
import com.taltevo.rest.forum.FreeStuffCommand;
import com.taltevo.rest.forum.FreeStuffStatus;

/**
 * 发帖编辑器，免费赠送编辑器
 */
public class PostEditorFreeStuff extends PostEditor {
    public EditSubMenu subMenuOfVisibleScope;
    private Context context;

    public PostEditorFreeStuff(Context context) {
        this.context = context;
    }

    /**
     * Calls the superclass first, then looks up the scope view. When the config added none, the
     * lookup returns null and no click handler is set.
     */
    @Override
    public void inflateSubLayout(OnRequest request, LayoutInflater inflater, ViewGroup root) {
        super.inflateSubLayout(request, inflater, root);
        subMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != subMenuOfVisibleScope) {
            subMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {

                @Override
                public void onClick() {
                    // The current scope id is passed in so the chooser can start from it; the
                    // result comes back under REQUEST_VISIBLE_SCOPE.
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(context, getScopeId());
                    subMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        return 29L;
    }

    @Override
    public String getEmbedJson() {
        // The id comes from getScopeId(), and the status is always FreeStuffStatus.OPEN's code.
        FreeStuffCommand cmd = new FreeStuffCommand();
        cmd.setId(getScopeId());
        cmd.setStatus(FreeStuffStatus.OPEN.getCode());

        return GsonHelper.toJson(cmd);
    }


}
