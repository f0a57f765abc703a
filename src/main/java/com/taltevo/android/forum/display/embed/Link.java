/*
 * Shows an embedded link in a post as a cover image and title, and hands the link's content to
 * UrlHandler.redirect when tapped.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.link.LinkDTO;

public class Link extends PostView {
	private LinkDTO dto;
	
	private NetworkImageView imgPoster;
	private TextView tvContent;
	
	public Link(Activity context, PostHandler handler, byte postType) {
		super(context, handler, postType);
	}

	@Override
	public View newView() {
		View view = View.inflate(context, Res.layout(context, "embed_summary"), null);
		
		imgPoster = (NetworkImageView) view.findViewById(Res.id(context, "img_poster"));
		tvContent = (TextView) view.findViewById(Res.id(context, "tv_content"));
		
		view.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A tap before a successful bind, or with no content, does nothing; the content
                // field is the target passed to redirect.
                if(dto != null && dto.getContent() != null){
                    UrlHandler.redirect(context,dto.getContent());
                }
            }
        });
		
		return view;
	}

	@Override
	public void bindView() {
		dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), LinkDTO.class);
		if (dto != null) {
		    // ic_link_default goes to applyPortrait together with the cover URI as the default
		    // image.
		    RequestManager.applyPortrait(imgPoster, Res.drawable(context, "ic_link_default"), dto.getCoverUri());
			tvContent.setText(dto.getTitle());
		}
	}
}
