/*
 * Shows a post's single image: bindView loads the first attachment's URL into the image view, and
 * a tap opens the image viewer with that same URL.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.view.View;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class Img extends PostView{
    private NetworkImageView imgPostAttach;

    public Img(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View v = View.inflate(context, Res.layout(context,"post_item_img"), null);
        imgPostAttach = (NetworkImageView)v.findViewById(Res.id(context,"img_post_attach"));
        imgPostAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is read when the click happens, so the viewer follows whichever post
                // was bound last. At least one attachment is expected.
                ImageViewerActivity.activeActivity(context, post.getPostDTO().getAttachments().get(0).getContentUrl());
            }
        });

        return v;
    }

    @Override
    public void bindView() {
        // The first attachment is loaded through RequestManager.applyPortrait.
        RequestManager.applyPortrait(imgPostAttach, post.getPostDTO().getAttachments().get(0).getContentUrl());
    }
}
