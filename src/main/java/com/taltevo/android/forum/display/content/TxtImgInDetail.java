/*
 * Detail-mode counterpart of TxtImg: the same text and first-attachment binding on its own layout,
 * with no line limit on the text.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class TxtImgInDetail extends PostView {

    private TextView tvPostContent;
    private NetworkImageView imgPostAttach;

    public TxtImgInDetail(Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {

        View view = View.inflate(context, Res.layout(context, "post_item_txt_img_in_detail"), null);

        tvPostContent = (TextView) view.findViewById(Res.id(context, "tv_post_content"));
        imgPostAttach = (NetworkImageView) view.findViewById(Res.id(context, "img_post_attach"));
        imgPostAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post is read at tap time, so the viewer gets the first attachment URL of the
                // currently bound post.
                ImageViewerActivity.activeActivity(context, post.getPostDTO().getAttachments().get(0).getContentUrl());
            }
        });
        return view;
    }

    @Override
    public void bindView() {
        tvPostContent.setText(post.getPostDTO().getContent());
        // Relies on the post having at least one attachment; get(0) throws on an empty list.
        RequestManager.applyPortrait(imgPostAttach, post.getPostDTO().getAttachments().get(0).getContentUrl());
    }
}
