/*
 * Base for the views that show one content type of a post. A subclass builds its view in newView
 * and fills it in bindView. bindData stores the post and the detail flag first, so both are set
 * before newView runs.
 */
package com.taltevo.android.forum.display;

import android.app.Activity;
import android.view.View;

import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;

public abstract class PostView {
    protected Activity context;
    protected byte type;
    protected View view;
    protected Post post;
    protected PostHandler handler;
    protected boolean inDetail;

    public PostView(Activity context, PostHandler handler, byte type){
        this.context = context;
        this.handler = handler;
        this.type = type;
    }
    public View getView(){
        // The view is created once and then reused for every later bind.
        if(view ==null){
            view = newView();
        }
        return view;
    }

    public byte getType() {
        return type;
    }

    public abstract View newView();
    public abstract void bindView();

    public void bindData(Post post, boolean inDetail){
        // Both fields are assigned before getView, because newView may read inDetail and bindView
        // reads post.
        this.post = post;
        this.inDetail = inDetail;
        getView();
        bindView();
    }
}
