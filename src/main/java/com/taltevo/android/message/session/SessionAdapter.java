/*
 * Binds a list of message snapshots to list rows, one row per snapshot. getView inflates a row
 * only when no recycled view is given, then getHolder finds or creates the ViewHolder kept in that
 * view's tag, and setData fills its widgets from the snapshot at that position.
 * setMessageSnapshots swaps the whole list and asks the list view to redraw.
 */
package com.taltevo.android.message.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.DateUtils;

import java.util.ArrayList;

public class SessionAdapter extends BaseAdapter{
	/**
	 * Null until setMessageSnapshots is first called; getCount reports zero rows for null, so the
	 * list view does not ask for rows before data arrives.
	 */
	private ArrayList<MessageSnapshot> messageSnapshots;
	
	/**
	 * Keeps the caller's list itself rather than a copy, then notifyDataSetChanged makes the list
	 * view query the count and rows again.
	 */
	public void setMessageSnapshots(ArrayList<MessageSnapshot> messageSnapshots) {
		this.messageSnapshots = messageSnapshots;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messageSnapshots == null ? 0:messageSnapshots.size();
	}

	@Override
	public MessageSnapshot getItem(int position) {
		// A position outside the list gives null instead of an index exception.
		if (position < 0 || position >= messageSnapshots.size()) {
			return null;
		}
		return messageSnapshots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_summary_msg"), parent, false);
		}
		
		MessageSnapshot messageSnapshot = getItem(position);
		ViewHolder viewHolder = getHolder(convertView);
		viewHolder.setData(messageSnapshot);
		return convertView;
	}

	/**
	 * The holder lives in the view's tag, so the findViewById lookups run once per inflated row,
	 * not on every rebind of a recycled row.
	 */
	public ViewHolder getHolder(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
	
	private class ViewHolder{
		CircleImageView imgAvatar;
		TextView unreadCount;
		TextView targetName;
		TextView time;
		TextView content;
		ImageView sending;
		ImageView sendFailure;

		public ViewHolder(View view) {
			imgAvatar = (CircleImageView)view.findViewById(Res.id(TaltevoApp.getContext(), "img_avatar"));
			unreadCount = (TextView)view.findViewById(Res.id(TaltevoApp.getContext(), "tv_unread"));
			targetName = (TextView)view.findViewById(Res.id(TaltevoApp.getContext(), "tv_target_name"));
			time = (TextView)view.findViewById(Res.id(TaltevoApp.getContext(), "tv_time"));
			content = (TextView)view.findViewById(Res.id(TaltevoApp.getContext(), "tv_content"));
			sending = (ImageView)view.findViewById(Res.id(TaltevoApp.getContext(), "img_sending"));
			sendFailure = (ImageView)view.findViewById(Res.id(TaltevoApp.getContext(), "img_send_failure"));
		}
		
		public void setData(MessageSnapshot messageSnapshot) {
			targetName.setText(messageSnapshot.title);
			content.setText(messageSnapshot.content);
			// Zero unread hides the badge; above 99 the text is capped, e.g. 150 shows "99+" while
			// 7 shows "7".
			if (messageSnapshot.unreadCount == 0) {
				unreadCount.setVisibility(View.GONE);
			} else {
				unreadCount.setVisibility(View.VISIBLE);
				unreadCount.setText(messageSnapshot.unreadCount > 99 ? "99+" : String.valueOf(messageSnapshot.unreadCount));
			}
			time.setText(DateUtils.formatTime(messageSnapshot.time, time.getContext()));
			RequestManager.applyPortrait(imgAvatar, messageSnapshot.icon);
			// State 1 shows the sending icon, state 2 shows the failure icon, and state 3 or any
			// other value hides both, because default falls through into case 3.
			switch (messageSnapshot.state) {
			default:
			case 3:
				setVisibility(sending, false);
				setVisibility(sendFailure, false);
				break;
			case 1:
				setVisibility(sending, true);
				setVisibility(sendFailure, false);
				break;
			case 2:
				setVisibility(sending, false);
				setVisibility(sendFailure, true);
				break;
			}
		}
		
		/**
		 * The null check lets a row layout that lacks either icon still bind without a crash.
		 */
		private void setVisibility(View view, boolean visibility){
			if (view != null) {
				view.setVisibility(visibility ? View.VISIBLE : View.GONE);
			}
		}
	}
}
