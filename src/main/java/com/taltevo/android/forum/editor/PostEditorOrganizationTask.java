/*
 * Wires the visible-scope chooser into an organization task form and turns the form into a task
 * command for embedding. inflateSubLayout must run before the sub-menu field is usable; it looks
 * the menu up by tag and attaches a click handler that opens the scope chooser. getEmbedJson
 * builds the command from getSubject and serializes it with Gson, alongside the fixed app id.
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
import com.taltevo.rest.organization.CreateOrganizationTaskCommand;
import com.taltevo.rest.organization.OrganizationTaskStatus;

/**
 * Editor for organization task posts, embedded under app id 27.
 */
public class PostEditorOrganizationTask extends PostEditor {

    private Context context;

    public PostEditorOrganizationTask(Context context) {
        this.context = context;
    }

    /**
     * Stays null until inflateSubLayout runs, and after it if the layout has no "visible_scope"
     * tag; then no chooser is attached.
     */
    public EditSubMenu subMenuOfVisibleScope;
    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        subMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        if (null != subMenuOfVisibleScope) {
            subMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The scope id is read at click time, so the chooser opens on the latest
                    // selection.
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(context, getScopeId());
                    // Request code 3 matches the visible-scope code shared by all editors.
                    subMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        // Fixed, unlike the general editor, whose id follows the chosen category.
        return 27L;
    }

    @Override
    public String getEmbedJson() {
        // Only description and status are set here; no scope id goes into this command.
        CreateOrganizationTaskCommand cmd = new CreateOrganizationTaskCommand();
        // The task description is the post subject, not the body; a new task always starts
        // UNPROCESSED.
        cmd.setDescription(getSubject());
        cmd.setTaskStatus(OrganizationTaskStatus.UNPROCESSED.getCode());

        return GsonHelper.toJson(cmd);
    }
}
