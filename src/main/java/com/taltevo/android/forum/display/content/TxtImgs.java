/*
 * Shows a forum post's text with up to nine attachment thumbnails in a grid. bindView fills the
 * first imageCount grid children with images, tags each one with its attachment index and hides
 * the rest. It hides the whole grid when there are no images. A tap on a thumbnail gathers every
 * attachment URL and opens the image viewer at the tapped index, so the viewer can page through
 * all images, including any past the ninth.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.forum.AttachmentDTO;

import java.util.ArrayList;
import java.util.List;

public class TxtImgs extends PostView implements View.OnClickListener{

    private LinearLayout layout;
    private GridLayout gridLayout;
    private TextView tvPostContent;

    public TxtImgs(Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, Res.layout(context, "post_item_txt_imgs"), null);

        tvPostContent = (TextView) view.findViewById(Res.id(context, "tv_post_content"));
        layout = (LinearLayout) view.findViewById(Res.id(context, "forum_item_layout"));
        // The grid's children are cast to NetworkImageView by position in bindView, one child per
        // thumbnail slot.
        gridLayout = (GridLayout) layout.findViewById(Res.id(context, "forum_item_gl_images"));
        if (!inDetail) {
            tvPostContent.setMaxLines(context.getResources().getInteger(Res.integer(context, "post_content_lines_limit")));
            tvPostContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    @Override
    public void bindView() {

        int imageCount = 0;

        tvPostContent.setText(post.getPostDTO().getContent());

        List<AttachmentDTO> images = post.getPostDTO().getAttachments();

        // 最多显示9张图片
        if(images != null && images.size()>9){
            imageCount = 9;
        }else{
            imageCount = images == null ? 0 : images.size();
        }

        if (images != null && images.size() >= 0) {
            for (int i = 0; i < imageCount; i++) {

                // getChildAt returns null when the grid has no child at i, so a missing slot is
                // skipped instead of failing.
                NetworkImageView image = (NetworkImageView) gridLayout.getChildAt(i);
                AttachmentDTO attach = images.get(i);
                if (image != null) {
                    RequestManager.applyPortrait(image, attach.getContentUrl());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // 缩略图和url一一对应，所以把下标作为tag放在缩略图上
                    image.setTag(i);
                    image.setOnClickListener(this);
                    image.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (int i = 0; i < imageCount; i++) {
                NetworkImageView image = (NetworkImageView) gridLayout.getChildAt(i);
                if (image != null) {
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setImageResource(Res.drawable(context, "bg_transparent_grey"));
                    image.setOnClickListener(null);
                    image.setVisibility(View.VISIBLE);
                }
            }
        }

        // Slots from imageCount up to index 8 are hidden, so thumbnails set by an earlier bind
        // with more images do not stay visible.
        for (int i = imageCount; i < 9; i++) {
            NetworkImageView image = (NetworkImageView) gridLayout.getChildAt(i);
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        }
        gridLayout.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag set in bindView; only thumbnails get this listener.
        int index = (Integer)(v.getTag());
        ArrayList<String> urlArray = new ArrayList<String>();
        // Every attachment is passed, not just the nine shown, so index picks the start within the
        // full list.
        for(int i = 0;i<post.getPostDTO().getAttachments().size();i++)
        {
            urlArray.add(post.getPostDTO().getAttachments().get(i).getContentUrl());
        }
        ImageViewerActivity.activeActivity(context, urlArray, index, 0);
    }
}
