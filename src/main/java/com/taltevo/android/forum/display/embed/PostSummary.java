/*
 * Shows a forwarded topic as a card with a poster image and a subject, and opens that topic's
 * detail screen when tapped. bindView parses the post's embedded JSON into dto, which the click
 * listener set up in newView reads at tap time.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.ForwardTopicDTO;

public class PostSummary extends PostView {

    private NetworkImageView imgPoster;
    private TextView tvContent;
    private ForwardTopicDTO dto;

    public PostSummary(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, Res.layout(context, "embed_summary"), null);
        imgPoster = (NetworkImageView) view.findViewById(Res.id(context, "img_poster"));
        tvContent = (TextView) view.findViewById(Res.id(context, "tv_content"));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a DTO with both a forum id and a topic id has been bound.
                if (dto == null || dto.getForumId() == null || dto.getTopicId() == null) {
                    return;
                }
                PostDetailActivity.actionActivity(context, dto.getForumId(), dto.getTopicId());
            }
        });
        return view;
    }

    @Override
    public void bindView() {
        // If the JSON does not parse, dto becomes null, the views keep their current content, and
        // taps do nothing.
        dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), ForwardTopicDTO.class);
        if (dto != null) {
            // A default link drawable is passed along with the content URL for the poster.
            RequestManager.applyPortrait(imgPoster, Res.drawable(context, "ic_link_default"), dto.getContentUrl());
            tvContent.setText(dto.getSubject());
        }
    }
}
