/*
 * Drives the general post editor, where the chosen content category decides what gets embedded.
 * After inflation it wires optional visible-scope and category sub menus to their chooser screens.
 * The category sub menu then supplies both the embed app id and the content category id:
 * getEmbedJson picks one of three status commands from that id, and getSubject prefixes the
 * category name. Without a category sub menu, the app id is 0, no JSON is produced and the
 * category falls back to 1, which leaves the subject unchanged.
 */
package com.taltevo.android.forum.editor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.fragment.PostContentCategoryChoosenFragment;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.app.AppConstants;
import com.taltevo.rest.forum.FreeStuffCommand;
import com.taltevo.rest.forum.FreeStuffStatus;
import com.taltevo.rest.forum.LostAndFoundCommand;
import com.taltevo.rest.forum.LostAndFoundStatus;
import com.taltevo.rest.forum.UsedAndRentalCommand;
import com.taltevo.rest.forum.UsedAndRentalStatus;

public class PostEditorOfGeneral extends PostEditor implements AppConstants {
    public EditSubMenu mSubMenuOfVisibleScope;
    public EditSubMenu mSubMenuOfCategory;

    private Context mContext;

    public PostEditorOfGeneral(Context context) {
        mContext = context;
    }

    @Override
    public void inflateSubLayout(OnRequest onRequest, LayoutInflater inflater, ViewGroup container) {
        super.inflateSubLayout(onRequest, inflater, container);

        mSubMenuOfVisibleScope = (EditSubMenu) findEditViewByTagName("visible_scope");
        // Either sub menu may be absent from the layout; every later use in this class checks for
        // null first.
        mSubMenuOfCategory = (EditSubMenu) findEditViewByTagName("category_constant");

        if (null != mSubMenuOfVisibleScope) {
            mSubMenuOfVisibleScope.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    Intent intent = PostVisibleScopeChoosenFragment.buildIntent(mContext, getScopeId());
                    mSubMenuOfVisibleScope.startActivityForResult(intent, EditSubMenu.REQUEST_VISIBLE_SCOPE);
                }
            });
        }

        if (null != mSubMenuOfCategory) {
            mSubMenuOfCategory.setOnClickListener(new EditSubMenu.onClickListener() {
                @Override
                public void onClick() {
                    // The category chooser is seeded with the category id that the sub menu
                    // currently holds, and its result returns under REQUEST_CONTENT_CATEGORY.
                    Intent intent = PostContentCategoryChoosenFragment.buildIntent(mContext, getContentCategory());
                    mSubMenuOfCategory.startActivityForResult(intent, EditSubMenu.REQUEST_CONTENT_CATEGORY);
                }
            });
        }
    }

    @Override
    public Long getEmbedAppId() {
        // Defaults to 0 when there is no category sub menu; otherwise the sub menu's own embed app
        // id is used.
        return null == mSubMenuOfCategory ? 0L : mSubMenuOfCategory.getEmbedAppId();
    }

    @Override
    public String getEmbedJson() {
        String embedJson = null;
        // Only ids 28, 29 and 30 produce a command, and each command carries the scope id as its
        // id along with its type's open status code. Any other id, including the default 0,
        // returns null.
        long embedAppId = getEmbedAppId();
        if (embedAppId == 28L) {
            UsedAndRentalCommand cmd = new UsedAndRentalCommand();
            cmd.setId(getScopeId());
            cmd.setStatus(UsedAndRentalStatus.OPEN.getCode());
            embedJson = GsonHelper.toJson(cmd);

        } else if (embedAppId == 29L) {
            FreeStuffCommand cmd = new FreeStuffCommand();
            cmd.setId(getScopeId());
            cmd.setStatus(FreeStuffStatus.OPEN.getCode());
            embedJson = GsonHelper.toJson(cmd);

        } else if (embedAppId == 30L) {
            LostAndFoundCommand cmd = new LostAndFoundCommand();
            cmd.setId(getScopeId());
            cmd.setStatus(LostAndFoundStatus.OPEN.getCode());
            embedJson = GsonHelper.toJson(cmd);
        }
        return embedJson;
    }

    @Override
    public String getSubject() {
        String subject = super.getSubject();
        // No prefix is added when fromContentCategory returns null or the category id is 1.
        // Otherwise the name is wrapped in hashes: subject "Sale" with category name "Books"
        // becomes "#Books# Sale".
        PostCategory postCategory = PostCategory.fromContentCategory(getContentCategory());
        if (null != postCategory && postCategory.getContentCategoryId() != 1L) {
            subject = "#" + postCategory.getCategory() + "# " + subject;
        }
        return subject;
    }

    @Override
    public long getContentCategory() {
        // Falls back to 1 without a category sub menu, the id that getSubject leaves unprefixed.
        return null == mSubMenuOfCategory ? 1L : mSubMenuOfCategory.getContentCategoryId();
    }
}
