/*
 * Shows a forum post as text plus one image taken from its first attachment. newView inflates the
 * layout, caches the text and image views, and makes a tap on the image open that attachment's URL
 * in the image viewer. bindView then fills those views from the current post, so newView must run
 * first. Outside detail mode the text is cut to a line count read from an integer resource and
 * ends with an ellipsis.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class TxtImg extends PostView {

    private TextView tvPostContent;
    private NetworkImageView imgPostAttach;

    public TxtImg(Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {

        View view = View.inflate(context, Res.layout(context, "post_item_txt_img"), null);

        tvPostContent = (TextView) view.findViewById(Res.id(context, "tv_post_content"));
        imgPostAttach = (NetworkImageView) view.findViewById(Res.id(context, "img_post_attach"));
        imgPostAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post is read when the tap happens, so the viewer opens the first attachment of
                // whichever post was bound last.
                ImageViewerActivity.activeActivity(context, post.getPostDTO().getAttachments().get(0).getContentUrl());
            }
        });
        if (!inDetail) {
            tvPostContent.setMaxLines(context.getResources().getInteger(Res.integer(context, "post_content_lines_limit")));
            tvPostContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    @Override
    public void bindView() {
        tvPostContent.setText(post.getPostDTO().getContent());
        // Both this line and the click handler read index 0, so the post needs at least one
        // attachment; get(0) on an empty list throws.
        RequestManager.applyPortrait(imgPostAttach, post.getPostDTO().getAttachments().get(0).getContentUrl());
    }
}
