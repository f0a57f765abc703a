/*
 * Shows requests to become a group administrator, read row by row from a cursor. getItem converts
 * a row into a GroupOpRequestDTO through GroupAdminRequestCacheSupport, bindView fetches the DTO
 * for the cursor's current position, and a Holder cached in the row view's tag fills the time,
 * avatar, name, message and status fields. The status code chooses both the status text and its
 * color from resources looked up by name.
 */
package com.taltevo.android.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.taltevo.android.cache.GroupAdminRequestCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.group.GroupOpRequestDTO;
import com.taltevo.rest.group.GroupOpRequestStatus;

public class UCManagerApplyAdapter extends CursorAdapter {

	private Context mContext;
	private Cursor mCursor;

	public UCManagerApplyAdapter(Context context, Cursor c) {
		super(context, c);
		this.mContext = context;
		// Only a starting value; getItem replaces it with getCursor each time, so a cursor swapped
		// in later is still the one read.
		this.mCursor = c;
	}

	/**
	 * Returns null when the cursor is missing or the position is outside its range, otherwise the
	 * request built from that row.
	 */
	public GroupOpRequestDTO getItem(int position) {
	    mCursor = getCursor();
		if(mCursor != null && mCursor.moveToPosition(position)) {
			return GroupAdminRequestCacheSupport.build(mCursor);
		}
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = getHolder(view);
		// Goes through getItem with the cursor's own position, which moves the cursor to where it
		// already is and then builds the DTO.
		GroupOpRequestDTO apply = getItem(cursor.getPosition());
		holder.bindView(apply);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with no parent, so the list does not supply layout parameters for the row's
		// root.
		return View.inflate(context, Res.layout(mContext,"notice_apply_item"), null);
	}

	public Holder getHolder(View view) {
	    Holder holder = (Holder) view.getTag();
	    // A row without a tag is being bound for the first time; its holder is created once and
	    // reused when the row is recycled.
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

		public void bindView(GroupOpRequestDTO apply) {
		    // A null request is skipped, and the row keeps whatever it showed before.
		    if(apply != null) {
		        if(apply.getCreateTime() == null) {
                    time.setText("");
                } else {
                    time.setText(DateUtils.formatTime(apply.getCreateTime().getTime(), mContext));
                }
			
    			RequestManager.applyPortrait(portrait, Res.color(mContext, "bg_transparent"), Res.drawable(mContext, "default_avatar_person"), apply.getRequestorAvatarUrl());
    			userName.setText(apply.getRequestorName());
    			// The phone field is hidden for every request.
    			userPhone.setVisibility(View.GONE);
    			// When the requestor left no comment, a sentence is built from the requestor's
    			// name and the group name in brackets.
    			if(Utils.isNullString(apply.getRequestorComment())) {
    				content.setText(apply.getRequestorName()+ "想申请成为「" + apply.getGroupName() + "」的管理员");
    			}else {
    				  content.setText(apply.getRequestorComment());
    			}
     
    			// The status is reduced to a byte and compared with the codes of ACCEPTED,
    			// REJECTED and REQUESTING; any other code clears the status text but keeps the
    			// previous color.
    			int status = apply.getStatus().byteValue();
    			if(status == GroupOpRequestStatus.ACCEPTED.getCode()) {
                    approveStatus.setText(mContext.getString(Res.string(mContext, "notice_apply_agree_done")));
                    approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_accepted")));
                } else if(status == GroupOpRequestStatus.REJECTED.getCode()) {
                    approveStatus.setText(mContext.getString(Res.string(mContext, "notice_apply_refuse_done")));
                    approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_rejected")));
                } else if(status == GroupOpRequestStatus.REQUESTING.getCode()) {
                    approveStatus.setText(mContext.getString(Res.string(mContext, "notice_apply_unhandle")));
                    approveStatus.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_untreated")));
                } else {
                    approveStatus.setText("");
                }
		    }
		}

	}

}
