/*
 * Shows an embedded group card in a post, with an avatar and a label, and opens a group info page
 * on tap. bindView parses the post's embedded JSON into dto, and the click listener set up in
 * newView reads that dto later. A tap before a successful parse therefore does nothing.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoFragment;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.group.GroupCardDTO;

public class GroupCard extends PostView {
	/**
	 * Null until bindView parses successfully; the click listener checks it on every tap.
	 */
	private GroupCardDTO dto;
	
	private NetworkImageView imgPoster;
	private TextView tvContent;
	
	public GroupCard(Activity context, PostHandler handler, byte postType) {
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
                // Only a private flag of exactly 0 opens a page, so tapping a card whose flag is 1
                // or any other value does nothing. The group's creator gets the creator variant of
                // the info page; a null creator uid falls through to the ordinary page.
                if (dto != null) {
                    // only public groups open a detail page
                    if (dto.getPrivateFlag() != 1 && dto.getPrivateFlag() == 0) {
                        if (dto.getCreatorUid() != null && dto.getCreatorUid() == LocalPreferences.getUid(context)) {
                            PublicGroupInfoForCreatorFragment.actionActivity(context, dto.getId());
                        } else {
                            PublicGroupInfoFragment.action(context, dto.getId());
                        }
                    }
                }
            }
        });
		
		return view;
	}

	@Override
	public void bindView() {
		dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), GroupCardDTO.class);
		if (dto != null) {
		    // Visibility is reset first because the else branch below may have set the poster to
		    // GONE on an earlier bind.
		    imgPoster.setVisibility(View.VISIBLE);
			// The label falls back to the description when Utils.isNullString reports the name as
			// empty.
			tvContent.setText((Utils.isNullString(dto.getName()) ? dto.getDescription() : dto.getName()));
			// The flag picks the placeholder colour and default drawable passed with the avatar
			// URL: 1 for private, 0 for public, and any other value hides the poster.
			if (dto.getPrivateFlag() == 1) {// private
				RequestManager.applyPortrait(
				        imgPoster,
				        Res.color(context, "attention_family_background_7"),
						Res.drawable(context, "default_avatar_private_group"),
						dto.getAvatarUrl());
				
            } else if (dto.getPrivateFlag() == 0) {// public
                RequestManager.applyPortrait(
                        imgPoster,
                        Res.color(context, "attention_family_background_4"),
                        Res.drawable(context, "default_avatar_forum_community_around"),
                        dto.getAvatarUrl());
            } else {
                imgPoster.setVisibility(View.GONE);
            }
		}
	}

}
