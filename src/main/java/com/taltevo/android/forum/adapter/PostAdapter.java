/*
 * Binds forum posts from a database cursor into list rows, rebuilding each cursor row as a Post
 * through PostCache and filling a PostHolder cached in the row view's tag. For each row the holder
 * first fills the fixed header widgets (avatar, title with an optional recommend badge, author,
 * time, target forum, counts, delete button). The holder's PostViewController then binds the
 * type-specific body, and the content and embed containers are rebuilt only when it reports a
 * change. The display flags are copied into a holder only when it is created, so their setters
 * must run before rows are bound. Clicks on the header widgets open profile or forum screens, or
 * hand the post to the PostHandler.
 */
package com.taltevo.android.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.PostViewController;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.rest.forum.PostAssignedFlag;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.PostLikeFlag;

public class PostAdapter extends CursorAdapter {
    private ListView listView;
    private PostHandler handler;
    private LayoutInflater inflater;
    private long uid;
    /**
     * Adapter-level display flags; getHolder copies them into each new PostHolder through configs.
     */
    private boolean noDelete = false;
    private boolean noTargetDisplay = false;
    private boolean deleteAccess = false;
    private Activity context;
    /**
     * Posts whose forum id equals this value show the community name as their target and open
     * ForumActivity in the SYSTEM case.
     */
    public long defaultForumId;
    public static final String sLike;
    public static final String sComment;
    public static final String sForward;
    public static final String sRecommand;
    public static final String sHot;
    public static final String sOfficial;
    /**
     * Not final: setCommunity replaces it, and because it is static the new name applies to every
     * PostAdapter and PostHolder, not just this instance.
     */
    public static String sCommunity;
    
    static {
        sLike = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_like"));
        sComment = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_comment"));
        sForward = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_flag_transport"));
        sRecommand = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_flag_recommand"));
        sHot = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_flag_hot"));
        sOfficial = TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "post_flag_official"));
        sCommunity = EntityHelper.getCurrentCommunityName();
    }
    
    public PostAdapter(Activity context, PostHandler handler, ListView listView) {
        // Starts with no cursor and no auto-requery; rows appear only after a cursor is supplied
        // through the CursorAdapter cursor methods.
        super(context, null, false);
        this.listView = listView;
        this.handler = handler;
        this.context = context;
        this.defaultForumId = ForumHelper.getDefaultForumId();
        this.inflater = LayoutInflater.from(context);
        // The current user's id, compared with each post's creator id to decide delete visibility
        // and which profile screen a tap opens.
        this.uid = LocalPreferences.getUid(context);
        
    }
    
    /**
     * Affects only holders created after this call, because getHolder applies the flags just once
     * per row view.
     */
    public void noDelete(boolean fake) {
        this.noDelete = fake;
    }

    public void noTargetDisplay(boolean fake) {
        this.noTargetDisplay = fake;
    }
    
    public void setDeleteAccess(boolean deleteAccess) {
        this.deleteAccess = deleteAccess;
    }

    /**
     * Writes the static label, so the change is shared by all adapters.
     */
    public void setCommunity(String community) {
        sCommunity = community;
    }

    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(Res.layout(context, "post_item"), parent, false);
	}
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // ListView positions count header views but cursor positions do not; with one header,
        // cursor row 0 is list position 1. A checked row is shown disabled.
        view.setEnabled(!listView.isItemChecked(cursor.getPosition() + listView.getHeaderViewsCount()));
        
        // getItem repositions the shared cursor to the same row and builds a fresh Post from it.
        Post post = getItem(cursor.getPosition());
        PostHolder holder = getHolder(view, this.context, this.handler);
        
        holder.bindView(post);
        // The controller reports whether this post needs different body views from the ones it
        // built last; only then are the containers cleared and refilled.
        boolean changed = holder.controller.bindData(post);
        if (changed) {
            holder.onContentTypeChanged();
        }
        
    }
    
    @Override
    public Post getItem(int position) {
        // Refreshes CursorAdapter's own cursor field and moves it, so any call to getItem also
        // moves the cursor used for binding.
        mCursor = getCursor();
        mCursor.moveToPosition(position);
        return PostCache.build(mCursor);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not post ids, so an id follows the position when rows shift.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
    	// View types come from the controller, so ListView recycles a row only into another post
    	// of the same type.
    	return PostViewController.getViewTypeCount();
    }
    
    @Override
    public int getItemViewType(int position) {
    	return PostViewController.getViewType(getItem(position));
    }
    /**
     * Creates the holder lazily on first bind of a row view and keeps it in the view tag for later
     * rebinds.
     */
    private PostHolder getHolder(View view, Activity context, PostHandler handler) {
        PostHolder holder = (PostHolder) view.getTag();
        if (holder == null) {
        	holder = new PostHolder(view, context, handler, uid, defaultForumId);
        	holder.configs(noTargetDisplay, noDelete, deleteAccess);
            view.setTag(holder);
        }
        return holder;
    }
    /**
     * Caches the row's widget references and the post currently shown, so click handling always
     * acts on the latest bound post.
     */
    public static class PostHolder {
		PostViewController controller;
		ViewGroup contentView;
		ViewGroup embedView;
		CircleImageView imgAvatar;
		TextView tvTitle;
		TextView tvDisplayName;
		TextView tvTargetDisplayName;
		TextView tvCreateTime;
		TextView tvDelete;
		TextView tvLike;
		TextView tvComment;
		TextView tvBrowser;
		
		private boolean noDelete = false;
		private boolean noTargetDisplay = false;

		private long uid;
		private boolean deleteAccess;
		private long defaultForumId;
		/**
		 * Replaced on every bindView; the click listener reads it when a tap happens.
		 */
		private Post post;
		private Context context;
		private PostHandler handler;
		
		public PostHolder(View view, Activity context, PostHandler handler, long uid, long defaultForumId) {
		    
		    // One controller per holder keeps the body views it builds attached to this row across
		    // rebinds.
		    controller = new PostViewController(context, handler);
		    
			contentView = (ViewGroup) view.findViewById(Res.id(context, "layout_content"));
			embedView = (ViewGroup) view.findViewById(Res.id(context, "layout_embed"));
			imgAvatar = (CircleImageView) view.findViewById(Res.id(context, "img_post_avatar"));
			tvTitle = (TextView) view.findViewById(Res.id(context, "tv_post_title"));
			tvDisplayName = (TextView) view.findViewById(Res.id(context, "tv_post_display_name"));
			tvTargetDisplayName = (TextView) view.findViewById(Res.id(context, "tv_post_target_display"));
			tvCreateTime = (TextView) view.findViewById(Res.id(context, "tv_post_creat_time"));
			tvDelete = (TextView) view.findViewById(Res.id(context, "tv_post_delete"));
			tvLike = (TextView) view.findViewById(Res.id(context, "tv_post_like"));
			tvComment = (TextView) view.findViewById(Res.id(context, "tv_post_comment"));
			tvBrowser = (TextView) view.findViewById(Res.id(context, "tv_post_browse"));
			
			// Only these five widgets react to taps; the comment and view-count labels have no
			// listener here.
			imgAvatar.setOnClickListener(onClickListener);
			tvDisplayName.setOnClickListener(onClickListener);
			tvTargetDisplayName.setOnClickListener(onClickListener);
			tvDelete.setOnClickListener(onClickListener);
			tvLike.setOnClickListener(onClickListener);
			
			this.uid = uid;
			this.defaultForumId = defaultForumId;
			this.context = context;
			this.handler = handler;
		}
		
		/**
		 * Parameter order differs from field order: target flag first, then noDelete, then
		 * deleteAccess.
		 */
		public void configs(boolean noTargetDisplay, boolean noDelete, boolean deleteAccess) {
            this.noDelete = noDelete;
            this.noTargetDisplay = noTargetDisplay;
            this.deleteAccess = deleteAccess;
		}
		
		public void bindView(Post post){
			this.post = post;
			PostDTO dto = post.getPostDTO();
			
			RequestManager.applyPortrait(imgAvatar, Res.drawable(context, "default_avatar_person"), post.getPostDTO().getCreatorAvatarUrl());// 显示用户信息
			
			// Only the recommend badge is ever enabled, and only for assigned posts; hot, forward
			// and official are always passed false.
			SpannableStringBuilder builder = tagged(
			        PostAssignedFlag.fromCode(dto.getAssignedFlag()) == PostAssignedFlag.ASSIGNED, 
			        false, false, false, dto.getSubject());
			tvTitle.setText(builder);
			
			tvDisplayName.setText(post.getPostDTO().getCreatorNickName());
			tvCreateTime.setText(TimeUtils.format4Post(dto.getCreateTime()));
			
			// The target label is hidden when disabled or for assigned posts; otherwise the
			// default forum shows the community name and any other forum shows its own name.
			if (this.noTargetDisplay) {
			    tvTargetDisplayName.setVisibility(View.GONE);
			} else {
			    if (PostAssignedFlag.fromCode(dto.getAssignedFlag()) != PostAssignedFlag.ASSIGNED) {
			        tvTargetDisplayName.setVisibility(View.VISIBLE);
			        if (dto.getForumId() == defaultForumId) {
			            tvTargetDisplayName.setText(sCommunity);
			        } else {
			            tvTargetDisplayName.setText(dto.getForumName());
			        }
			    } else {
			        tvTargetDisplayName.setVisibility(View.GONE);
			    }
			}

			
			// A zero count shows the label word instead of a number.
			if (dto.getLikeCount() == 0) {
	            tvLike.setText(sLike);
	        } else {
	            tvLike.setText(parseCount(dto.getLikeCount()));
	        }
			// Any like flag other than NONE counts as liked, and the click listener uses the same
			// test to choose like or cancel.
			if (dto.getLikeFlag() == PostLikeFlag.NONE.getCode()) {
			    tvLike.setSelected(false);
			} else {
			    tvLike.setSelected(true);
			}
			if (dto.getChildCount() == 0) {
	            tvComment.setText(sComment);
	        } else {
	            tvComment.setText(parseCount(dto.getChildCount()));
	        }
			// The view count is always numeric: a null count becomes "0" through parseCount.
			tvBrowser.setText(parseCount(dto.getViewCount()));
			
			// Delete is visible only when noDelete is off and the user either has delete access or
			// created the post. For example, with uid 5, creator 7 and no delete access, it is
			// hidden.
			if (this.noDelete || (!deleteAccess && uid != dto.getCreatorUid())) {
		        tvDelete.setVisibility(View.GONE);
			} else {
		        tvDelete.setVisibility(View.VISIBLE);
			}
			
		}
		
		
		public void onContentTypeChanged() {
			View contentView = controller.getContentView();
			View embedView = controller.getEmbedView();
			
			// Both containers are cleared before refilling, so body views from the previous post
			// type never remain.
			this.contentView.removeAllViews();
			this.embedView.removeAllViews();
			
			// A null view from the controller hides its container so no empty space is left in the
			// row.
			if (contentView != null) {
				this.contentView.addView(contentView);
				this.contentView.setVisibility(View.VISIBLE);
			} else {
				this.contentView.setVisibility(View.GONE);
			}
			
			if (embedView != null) {
				this.embedView.addView(embedView);
				this.embedView.setVisibility(View.VISIBLE);
			} else {
				this.embedView.setVisibility(View.GONE);
			}
			
		}
       
		public View.OnClickListener onClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                if (v.getId() == Res.id(context, "img_post_avatar") || 
                        v.getId() == Res.id(context, "tv_post_display_name")) {
                    
                    // The user's own posts open the profile editor; anyone else's open their user
                    // info screen.
                    if (uid == post.getPostDTO().getCreatorUid()) {
                        MyProfileEditorActivity.actionActivity(context);
                    } else {
                        UserInfoFragment.actionActivity(context, (post.getPostDTO().getCreatorUid()));
                    }
                    
                } else if (v.getId() == Res.id(context, "tv_post_target_display")) {
                    
                    long post_group = post.getPostDTO().getForumId();
                    // The default forum opens as SYSTEM; every other forum opens as PUBLIC_GROUP.
                    if (post_group == defaultForumId) {
                        ForumActivity.actionActivity(context, post_group, 
                                ForumActivity.DefinedForumCase.SYSTEM);
                    } else {
                        ForumActivity.actionActivity(context, post_group, 
                                ForumActivity.DefinedForumCase.PUBLIC_GROUP);
                    }
                    
                } else if (v.getId() == Res.id(context, "tv_post_delete")) {
                    
                    handler.delete(post);
                    
                } else if (v.getId() == Res.id(context, "tv_post_like")) {
                    
                    // The current flag decides the action: NONE sends like, any other value sends
                    // cancelLike.
                    if (post.getPostDTO().getLikeFlag() == PostLikeFlag.NONE.getCode()) {
                        handler.like(post);
                    } else {
                        handler.cancelLike(post);
                    }
                    
                }
                
            }
        };
        
       /**
        * Null gives "0", and anything above 1000 is capped: 1000 stays "1000" while 1001 becomes
        * "1000+".
        */
       private String parseCount(Long count) {
           if (count == null) {
               return "0";
           }
           return count > 1000 ? "1000+" : String.valueOf(count);
       }

   	   /**
   	    * Prefixes each enabled label followed by a space to the subject, then styles each label as
   	    * a white badge at 0.8 size on its own background color. Start offsets come from indexOf: a
   	    * recommend label of n characters alone spans [0, n), and the subject starts at n + 1.
   	    */
   	   private SpannableStringBuilder tagged(boolean isRecommand, boolean isHot, boolean isForward, boolean isOfficial, String defaults) {
   	        
   	        SpannableStringBuilder builder;
   	        
   	        String text = "";
   	        if (isRecommand) {
   	            text += sRecommand + " ";
   	        }
   	        if (isHot) {
   	            text += sHot + " ";
   	        }
   	        if (isForward) {
   	            text += sForward + " ";
   	        }
   	        if (isOfficial) {
   	         text += sOfficial + " ";
   	        }
   	        text += defaults;
   	        
   	        builder = new SpannableStringBuilder(text);
   	        
   	        // When no label was added the text equals the subject, so styling is skipped.
   	        if (!text.equals(defaults)) {
   	            if (isRecommand) {
   	                int start = text.indexOf(sRecommand);
   	                int end = start + sRecommand.length();
   	                builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(Res.color(context, "bg_recommand"))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	            }
   	     
   	            if (isHot) {
   	                int start = text.indexOf(sHot);
   	                int end = start + sHot.length();
   	                builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(Res.color(context, "bg_hot"))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	                builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	            }
   	     
   	            if (isForward) {
                    int start = text.indexOf(sForward);
                    int end = start + sForward.length();
                    builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(Res.color(context, "bg_forward"))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   	            }
   	            
   	            if (isOfficial) {
                    int start = text.indexOf(sOfficial);
                    int end = start + sOfficial.length();
                    builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(Res.color(context, "bg_official"))), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
   	        }
   			return builder;
   		}
	}
    
    /**
     * Pairs a label text with a background color value; it is an inner class, so an instance needs
     * an adapter.
     */
    public class PostTag {
        public String text;
        public int bgColor;
        
        public PostTag(String text, int bgColor) {
            this.text = text;
            this.bgColor = bgColor;
        }
    }
}
