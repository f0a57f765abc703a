/*
 * Fills a grid of up to nine image attachments into the child views that the layout already
 * contains, rather than adding views. Children beyond the image count are hidden, and the whole
 * grid is hidden when there are no images. Tapping an image opens the image viewer with every
 * attachment URL, starting at the tapped index.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.forum.AttachmentDTO;

import java.util.ArrayList;
import java.util.List;

public class Imgs extends PostView implements View.OnClickListener{
    private LinearLayout layout;
    private GridLayout gridLayout;


    public Imgs(Activity content, PostHandler handler, byte type) {
        super(content, handler, type);
    }

    @Override
    public View newView() {

        layout = (LinearLayout) View.inflate(context, Res.layout(context,"post_item_imgs"), null);
        gridLayout = (GridLayout) layout.findViewById(Res.id(context,"forum_item_gl_images"));
        return layout;
    }

    @Override
    public void bindView() {
        List<AttachmentDTO> images = post.getPostDTO().getAttachments();
        int imgCnt = 0;
        // The count is capped at nine: 12 attachments give 9, a null list gives 0.
        if(null != images && images.size() >9) {
            imgCnt = 9;
        } else if (null != images) {
            imgCnt = images.size();
        }
        if (null != images && images.size() >= 0) {
            for (int i = 0; i < imgCnt; i++) {
                NetworkImageView image= (NetworkImageView) gridLayout.getChildAt(i);
                AttachmentDTO attach = images.get(i);
                // A missing child is skipped, so a layout with fewer than nine children is
                // tolerated.
                if (null != image) {
                        RequestManager.applyPortrait(image, attach.getContentUrl());
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int index = i;
                        // The tag holds the image index, which onClick reads to pick the viewer's
                        // starting page.
                        image.setTag(index);
                        image.setOnClickListener(this);

                    image.setVisibility(View.VISIBLE);
                }
            }
        }else{
            for (int i = 0; i < imgCnt; i++) {
                NetworkImageView image = (NetworkImageView) gridLayout.getChildAt(i);
                if (null != image) {
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setImageResource(Res.drawable(context,"bg_transparent_grey"));
                    image.setOnClickListener(null);
                    image.setVisibility(View.VISIBLE);
                }
            }
        }

        // Leftover children are hidden so a rebound view doesn't show an earlier post's images.
        // With 4 images, children 4 to 8 are hidden.
        for(int i = imgCnt; i < 9; i++) {
            NetworkImageView image = (NetworkImageView) gridLayout.getChildAt(i);
            if (null != image) {
                image.setVisibility(View.GONE);
            }
        }

        // The grid is hidden entirely when there is nothing to show.
        gridLayout.setVisibility(imgCnt > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The viewer gets every attachment URL, even past the ninth, and opens at the index stored
        // in the tag.
        int viewPos = (int) v.getTag();
        ArrayList<String> urlArray = new ArrayList<String>();
        for (int i = 0; i < post.getPostDTO().getAttachments().size(); i++) {
            urlArray.add(post.getPostDTO().getAttachments().get(i).getContentUrl());
        }
        ImageViewerActivity.activeActivity(context, urlArray, viewPos, 0);
    }
}
