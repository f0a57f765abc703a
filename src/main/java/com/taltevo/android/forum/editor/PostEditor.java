/*
 * Keeps an ordered list of edit views that together make up a post composer, and places each
 * view's body, header or footer into a given parent. The post's subject and content are built by
 * putting each view's text into the ${tag} placeholders of titleFormat and contentFormat. Scope,
 * tags and attachments come from views looked up by tag name, and the forum ids set by the caller
 * act as the fallback scope. Validation, interruption and teardown are passed on to every
 * registered view in the order the views were added.
 */
package com.taltevo.android.forum.editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.forum.editor.subunit.EditAttachments;
import com.taltevo.android.forum.editor.subunit.EditSubMenu;
import com.taltevo.android.forum.editor.subunit.EditView;
import com.taltevo.rest.forum.AttachmentDTO;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostEditor {

    public final static String TAG = "tag";
    public final static String TAG_VISIBLE_SCOPE = "visible_scope";
    public final static String TAG_CATEGORY_CONSTANT = "category_constant";
    public final static String TAG_ATTACHMENTS = "attachments";

    public String titleFormat, contentFormat;

    /**
     * Order of insertion decides the order of the inflated views and of lookups, so the first view
     * added wins when tag codes are equal.
     */
    private ArrayList<EditView> editViews = new ArrayList();

    private long targetForumId = 0L;
    private long defaultForumId = 0L;
    private long contentCategoryId = 0L;

    public PostEditor addEditView(EditView editView) {
        editViews.add(editView);
        return this;
    }

    public void removeEditView(EditView editView) {
        editViews.remove(editView);
    }

    /**
     * The request listener is set on each view before its view is built; views that return null
     * are skipped and nothing is added for them.
     */
    public void inflateSubLayout(OnRequest onRequestListener, LayoutInflater layoutInflater, ViewGroup parent) {
        for(EditView editView: editViews) {
            editView.setOnEditViewRequest(onRequestListener);
            View view = editView.getView(layoutInflater, parent);
            if(view != null)
                parent.addView(view);
        }
    }

    public void inflateHeaderLayout(OnRequest onRequestListener, LayoutInflater layoutInflater, ViewGroup parent) {
        for(EditView editView: editViews) {
            editView.setOnEditViewRequest(onRequestListener);
            View view = editView.getHeaderView(layoutInflater, parent);
            if(view != null)
                parent.addView(view);
        }
    }

    public void inflateFooterLayout(OnRequest onRequestListener, LayoutInflater layoutInflater, ViewGroup parent) {
        for(EditView editView: editViews) {
            editView.setOnEditViewRequest(onRequestListener);
            View view = editView.getFooterView(layoutInflater, parent);
            if(view != null)
                parent.addView(view);
        }
    }

    private EditSubMenu scopeSubMenu;
    /**
     * The scope menu is cached once found, and the lookup is repeated on each call until then. If
     * no menu is registered, defaultForumId is used when it is positive, otherwise targetForumId
     * is used, e.g. default 0 and target 42 gives 42. A view under this tag that is not an
     * EditSubMenu causes a ClassCastException.
     */
    public long getScopeId() {
        if(scopeSubMenu == null)
            scopeSubMenu = (EditSubMenu) findEditViewByTagName(TAG_VISIBLE_SCOPE);

        return scopeSubMenu != null ? scopeSubMenu.getScopeId() :
                (defaultForumId > 0L ? defaultForumId : targetForumId);
    }

    public void setTargetForum(long forumId) {
        this.targetForumId = forumId;
    }

    public void setDefaultForum(long defaultForumId) {
        this.defaultForumId = defaultForumId;
    }

    public void setContentCategory(long contentCategory) {
        this.contentCategoryId = contentCategory;
    }

    private static final String TAG_NAME_PETTERN = "\\$\\{\\S+?\\}";
    private static final Pattern PATTERNS = Pattern.compile(TAG_NAME_PETTERN);

    private EditSubMenu tagsSubMenu;
    /**
     * Returns an empty string, not null, when no view is registered under TAG.
     */
    public String getTags() {
        if(tagsSubMenu == null)
            tagsSubMenu = (EditSubMenu) findEditViewByTagName(TAG);

        return tagsSubMenu != null ? tagsSubMenu.getTags() : "";
    }

    /**
     * Returns null both when no view has the attachments tag and when that view is not an
     * EditAttachments.
     */
    public ArrayList<AttachmentDTO> getAttachments() {
        EditView editView = findEditViewByTagName(TAG_ATTACHMENTS);
        if(editView != null && editView instanceof EditAttachments)
            return ((EditAttachments)editView).getAttachments();
        return null;
    }

    public Long getEmbedAppId() {
        return null;
    }

    public String getEmbedJson() {
        return null;
    }

    public long getContentCategory() {
        return contentCategoryId;
    }

    /**
     * The title is trimmed after substitution, so a template that resolves to blanks gives an
     * empty string; a null titleFormat gives null.
     */
    public String getSubject() {
        if (titleFormat != null) {
            String title = format(titleFormat);
            return title.trim();
        }
        return null;
    }

    public String getContent() {
        if (contentFormat != null) {
            String content = format(contentFormat);
            return content.trim();
        }
        return null;
    }

    // Replaces each ${tagName} placeholder with the text of the edit view registered under that tag.
    private String format(String format) {
        // Matches are taken from the original template while replacements go into formatted. Each
        // tag's replaceAll handles all of its occurrences at once, and a repeated tag then finds
        // nothing left to replace.
        Matcher matcher = PATTERNS.matcher(format);

        String formatted = null;
        while (matcher.find()) {
            int startPoint = matcher.start();
            int endPoint = matcher.end();
            if (startPoint != -1 && endPoint != -1) {
                // Removes the leading "${" and the trailing "}", so "${title}" yields "title".
                String tagString = format.substring(startPoint + 2, endPoint - 1);
                EditView editView = findEditViewByTagName(tagString);
                if (editView != null) {
                    // quoteReplacement keeps "$" and "\" in user text literal. Example: "${a}:
                    // ${b}" with view a holding "Hi" and no view for b gives "Hi: ${b}".
                    formatted = (formatted == null) ? format.replaceAll(TAG_NAME_PETTERN.replace("\\S+?", tagString), Matcher.quoteReplacement(editView.getString())) :
                            formatted.replaceAll(TAG_NAME_PETTERN.replace("\\S+?", tagString), Matcher.quoteReplacement(editView.getString()));
                }
            }
        }
        // When no placeholder has a matching view, the template is returned unchanged.
        return formatted == null ? format : formatted;
    }

    public EditView findEditViewByTagName(String tagName) {
        // Views are matched by comparing String.hashCode of the name with each view's tag code,
        // and the first match is returned. tagName must not be null.
        int code = tagName.hashCode();
        for(EditView editView: editViews) {
            if(code == editView.getTagCode())
                return editView;
        }
        return null;
    }

    /**
     * Stops at the first invalid view; an empty list counts as valid.
     */
    public boolean checkValid() {
        for(EditView editView: editViews) {
            if(!editView.checkValid())
                return false;
        }
        return true;
    }

    public void destroy() {
        for(EditView editView: editViews) {
            editView.destroy();
        }
        // After clearing, lookups and inflation find no views until new ones are added.
        editViews.clear();
    }

    public void interrupt() {
        for(EditView editView: editViews) {
            editView.onInterrupt();
        }
    }
}
