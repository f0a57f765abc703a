/*
 * Base type for the editor's input units. Each unit builds its own view, validates its input,
 * reports its value as a string, and saves or restores drafts. To open another screen, a unit
 * calls startActivityForResult, which forwards to the OnRequest set by setOnEditViewRequest; the
 * result comes back through onActivityResult. Visibility is only stored here, and subclasses apply
 * it to their views.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.base.OnRequest;

/**
 * All the edit forum_topic_item (which extends this), should be organised to one edit layout
 */

public abstract class EditView implements OnRequest.OnRequestListener {

    public int id;
    protected String tagName;
    protected OnRequest onRequest;
    public boolean visibility = true;
    /**
     * Hash of tagName, fixed at construction. A null tagName is replaced with "NO_ID" first, so
     * tagName is never null afterwards.
     */
    private int tagCode;

    public EditView(String tagName) {
        this.tagName = tagName == null ? "NO_ID" : tagName;
        tagCode = this.tagName.hashCode();
    }

    public abstract boolean checkValid();

    public abstract View getView(LayoutInflater inflater, ViewGroup container);

    public View getHeaderView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public View getFooterView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public int getTagCode() {
        return tagCode;
    }

    public String getString() {
        return "";
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public void destroy() {

    }

    public abstract void useDraft(String objectType, SparseArray<String> sparseArray);

    public abstract void saveDraft(String objectType, SparseArray<String> sparseArray);

    public void setOnEditViewRequest(OnRequest onRequest) {
        this.onRequest = onRequest;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // If no OnRequest has been set, the request is silently dropped.
        if (onRequest != null)
            onRequest.onRequest(this, intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onInterrupt() {

    }
}
