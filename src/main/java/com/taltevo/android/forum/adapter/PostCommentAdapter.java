/*
 * Lists comment posts from an in-memory list, reusing row views through a Holder kept in each
 * view's tag. getView inflates a row only when none is recycled. It fills the header widgets
 * (avatar, author, time, floor label, reply button), then lets the holder's PostViewController
 * bind the body, rebuilding the content and embed containers only when the controller reports a
 * change. The constructor keeps the caller's list itself, so changes to it show after
 * notifyDataSetChanged. Taps on the author area open a profile, and taps on reply pass a prefilled
 * prefix to the OnReply callback.
 */
package com.taltevo.android.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.PostViewController;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.rest.forum.PostDTO;

import java.util.ArrayList;

public class PostCommentAdapter extends BaseAdapter {
    private ListView listView;
    private PostHandler handler;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private ArrayList<Post> posts = new ArrayList<Post>(); 
    private LayoutInflater inflater;
	private long uid;

    private OnReply onReply;
    
    private Activity context;
    
    /**跟帖*/
	public interface OnReply {
		/**
		 * Receives the text to prefill for a reply to a comment.
		 */
		public void reply(String fake);
	}
    
    public PostCommentAdapter(Activity context, ListView listView, ArrayList<Post> posts, PostHandler handler, OnReply onReply) {
        this.listView = listView;
        this.posts = posts;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.onReply = onReply;
        this.uid = LocalPreferences.getUid(context);
    }

    @Override
    public int getCount() {
        return this.posts.size();
    }

    @Override
    public Post getItem(int position) {
        return this.posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = inflater.inflate(Res.layout(context, "post_comment_item"), parent, false);
        }
        // As with the post list, header views shift list positions; with one header, item 0 is
        // list position 1.
        convertView.setEnabled(!listView.isItemChecked(position + listView.getHeaderViewsCount()));
        
        Post post = getItem(position);
        
        Holder holder = getHolder(convertView, context, handler, onReply);
        
        holder.bindView(post);
        // The controller was built with a third argument of true; the containers are refilled only
        // when it reports a different body.
        boolean changed = holder.controller.bindData(post);
        if (changed) {
            holder.onContentTypeChanged();
        }
        
        return convertView;
        
    }
    
    @Override
    public int getViewTypeCount() {
    	// ListView recycles a row only into another comment of the same type.
    	return PostViewController.getViewTypeCount();
    }
    
    @Override
    public int getItemViewType(int position) { 
    	return PostViewController.getViewType(getItem(position));
    }
    /**
     * The holder is created on first use of a row view and reused on every later rebind of that
     * view.
     */
    private Holder getHolder(View view, Activity context, PostHandler handler, OnReply onReply) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
        	holder = new Holder(view, context, handler, uid, onReply);
            view.setTag(holder);
        }
        return holder;
    }
    /**
     * An inner class, so each holder is tied to its adapter instance.
     */
    class Holder {
		PostViewController controller;
		ViewGroup contentView;
		ViewGroup embedView;
		CircleImageView imgAvatar;
		RelativeLayout layoutDisplayName;
		TextView tvDisplayName;
		TextView tvCreateTime;
		TextView tvReply;
		TextView tvFloor;

		private long uid;
		private Post post;
		private Context context;
		private OnReply onReply;
		
		public Holder(View view, Activity context, PostHandler handler, long uid, OnReply onReply) {
		    
		    controller = new PostViewController(context, handler, true);
		    
			contentView = (ViewGroup) view.findViewById(Res.id(context, "layout_content"));
			embedView = (ViewGroup) view.findViewById(Res.id(context, "layout_embed"));
			imgAvatar = (CircleImageView) view.findViewById(Res.id(context, "img_post_avatar"));
			layoutDisplayName = (RelativeLayout) view.findViewById(Res.id(context, "layout_display_name"));
			tvDisplayName = (TextView) view.findViewById(Res.id(context, "tv_post_display_name"));
			tvCreateTime = (TextView) view.findViewById(Res.id(context, "tv_post_creat_time"));
			tvReply = (TextView) view.findViewById(Res.id(context, "tv_post_reply"));
			// The floor label reuses the target-display id from the layout.
			tvFloor = (TextView) view.findViewById(Res.id(context, "tv_post_target_display"));
			
			layoutDisplayName.setOnClickListener(onClickListener);
			tvReply.setOnClickListener(onClickListener);
			
			this.uid = uid;
			this.context = context;
			this.onReply = onReply;
		}
		
		public void bindView(Post post){
			this.post = post;
			PostDTO dto = post.getPostDTO();
			
			RequestManager.applyPortrait(imgAvatar, Res.drawable(context, "default_avatar_person"), post.getPostDTO().getCreatorAvatarUrl());// 显示用户信息
		
			tvDisplayName.setText(post.getPostDTO().getCreatorNickName());
			tvCreateTime.setText(TimeUtils.format4Post(dto.getCreateTime()));

			// A known floor number is formatted into the floor string resource; otherwise the
			// default floor text is shown.
			if (dto.getFloorNumber() != null) {
			    tvFloor.setText(String.format(context.getString(Res.string(context, "forum_comment_floor")), dto.getFloorNumber()));
			} else {
			    tvFloor.setText(Res.string(context, "forum_comment_floor_default"));
			}
			
			// The user cannot reply to their own comment, so the reply button is hidden on those
			// rows.
			if (post.getPostDTO().getCreatorUid() == uid) {
			    tvReply.setVisibility(View.GONE);
			} else {
			    tvReply.setVisibility(View.VISIBLE);
			}
		}
		
		
		public void onContentTypeChanged() {
			View content = controller.getContentView();
			View embed = controller.getEmbedView();
			
			// Both containers are emptied first so views from an earlier comment type never
			// remain.
			this.contentView.removeAllViews();
			this.embedView.removeAllViews();
			
			if (content != null) {
				this.contentView.addView(content);
				this.contentView.setVisibility(View.VISIBLE);
			} else {
				this.contentView.setVisibility(View.GONE);
			}
			
			if (embed != null) {
				this.embedView.addView(embed);
				this.embedView.setVisibility(View.VISIBLE);
			} else {
				this.embedView.setVisibility(View.GONE);
			}
			
		}
       
		public View.OnClickListener onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Only the name area opens profiles here; the avatar has no listener in this
                // holder.
                if (v.getId() == Res.id(context, "layout_display_name")) {
                    
                    // Own comments open the profile editor; other users' comments open their user
                    // info screen.
                    if (uid == post.getPostDTO().getCreatorUid()) {
                        MyProfileEditorActivity.actionActivity(context);
                    } else {
                        UserInfoFragment.actionActivity(context, (post.getPostDTO().getCreatorUid()));
                    }
                    
                } else if (v.getId() == Res.id(context, "tv_post_reply")) {
                	
                    // The text is a fixed prefix, the creator's nickname and a colon; the callback
                    // decides where it goes.
                    onReply.reply("回复 " + post.getPostDTO().getCreatorNickName()+ ":");
                    
                } 
                
            }
        };

    }
    
}
