/*
 * Lists group membership invitations from a cursor, using the same item layout as the
 * administrator request list. getItem turns a row into a GroupMemberDTO through
 * GroupActionCacheSupport, bindView looks up the DTO at the cursor's position, and a Holder kept
 * in the row's tag shows the time, avatar, nickname, invitation text and member status.
 */
package com.taltevo.android.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.taltevo.android.cache.GroupActionCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;

public class UCMemberApplyAdapter extends CursorAdapter {

	private Context mContext;
	private Cursor mCursor;

	public UCMemberApplyAdapter(Context context, Cursor c) {
		super(context, c);
		this.mContext = context;
		// Only a starting value; getItem reads getCursor again before every lookup.
		this.mCursor = c;
	}


	/**
	 * Null for a missing cursor or an out-of-range position; otherwise the member built from that
	 * row.
	 */
	public GroupMemberDTO getItem(int position) {
	    mCursor = getCursor();
		if(mCursor != null && mCursor.moveToPosition(position)) {
			return GroupActionCacheSupport.build(mCursor);
		}
		return null;
	}
	

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, Res.layout(mContext,"notice_apply_item"), null);
	}
	
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);
		// Rebuilds the DTO through getItem at the cursor's current position rather than reading
		// the passed cursor directly.
		GroupMemberDTO memberDTO = getItem(cursor.getPosition());
		holder.bindView(memberDTO);

	}
	
	public Holder getHolder(View view) {
	    Holder holder = (Holder) view.getTag();
	    // The first bind of a row creates its holder; later binds of the same recycled row reuse
	    // it.
	    if(holder == null){
	    	holder = new Holder(view);
			view.setTag(holder);
	    }
		return holder;
	}
	

	class Holder {

	    TextView time;
        NetworkImageView portrait;
        TextView userName;
        TextView userPhone;
        TextView approveStatus;
        TextView content;
		
		public Holder(View view) {
		    time = (TextView) view.findViewById(Res.id(mContext,"apply_item_time"));
	        portrait = (NetworkImageView) view.findViewById(Res.id(mContext,"apply_item_portrait"));
	        userName = (TextView) view.findViewById(Res.id(mContext,"apply_item_user_name"));
	        userPhone = (TextView) view.findViewById(Res.id(mContext,"apply_item_user_phone"));
	        approveStatus = (TextView) view.findViewById(Res.id(mContext,"apply_item_approve_status"));
	        content = (TextView) view.findViewById(Res.id(mContext,"apply_item_content"));
		}
		
		
		public void bindView(GroupMemberDTO memberDTO) {

		    
		    // A null member is skipped, and the row keeps its previous contents.
		    if(memberDTO != null) {
		        
		        // A missing creation time blanks the time field instead of being formatted.
		        if(memberDTO.getCreateTime() == null) {
                    time.setText("");
                } else {
                    time.setText(DateUtils.formatTime(memberDTO.getCreateTime().getTime(), mContext));
                }
    			
		        RequestManager.applyPortrait(portrait, Res.color(mContext, "bg_transparent"), Res.drawable(mContext, "default_avatar_person"), memberDTO.getMemberAvatarUrl());
    			userName.setText(memberDTO.getMemberNickName());
    			
    			String groupName;
    			// The group name is wrapped in brackets, or left empty when absent, so the format
    			// string never receives a null group.
    			if(Utils.isNullString(memberDTO.getGroupName())) {
    				groupName = "";
    			}else {
    				groupName = "「" + memberDTO.getGroupName() + "」";
    			}
    			// The format string takes the inviter's nickname first and the group text second.
    			content.setText(String.format(mContext.getString(Res.string(mContext,"uc_member_invite_content")),memberDTO.getInviterNickName(),groupName));

              // ACTIVE shows the agreed text and REJECT the refused text; a null status or any
              // other code falls through to the unhandled text, so the status field is never blank
              // for a non-null member.
              if(memberDTO.getMemberStatus() !=null && memberDTO.getMemberStatus().byteValue() == GroupMemberStatus.ACTIVE.getCode()) {
                  approveStatus.setText(mContext.getString(Res.string(mContext, "notice_apply_agree_done")));
                  approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext , "text_accepted")));
              } else if(memberDTO.getMemberStatus() != null && memberDTO.getMemberStatus().byteValue() == GroupMemberStatus.REJECT.getCode()) {
                  approveStatus.setText(mContext.getString(Res.string(mContext, "notice_apply_refuse_done")));
                  approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_rejected")));
              } else {
                  approveStatus.setText(mContext.getString(Res.string(mContext , "notice_apply_unhandle")));
                  approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_untreated")));
              }
		       
		    }
		}
		
	}

}
