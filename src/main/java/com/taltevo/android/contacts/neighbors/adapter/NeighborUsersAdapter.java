/*
 * Shows a flat list of neighbor users using the discovery row layout, with one ViewHolder per
 * inflated row kept in its tag. Each bind builds the display name from the user name plus the
 * occupation in parentheses, and a description from the status line. With showAddressStatus on,
 * the description also gets same-floor or same-building text; with it off, the status field shows
 * the distance in meters instead. The current user's id, read from local preferences at
 * construction, keeps the private-message action from opening a chat with oneself.
 */
package com.taltevo.android.contacts.neighbors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.contacts.BaseDiscoveryAdapter;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.family.NeighborUserDTO;

import java.util.ArrayList;

/**
 * <p>邻居adapter</p>
 */
public class NeighborUsersAdapter extends BaseDiscoveryAdapter<NeighborUserDTO> {

	/**
	 * Signed-in user's id, compared against a row's user id in onClick.
	 */
	private long mUid;
	private boolean showAddressStatus;

	public NeighborUsersAdapter(Context context, ArrayList<NeighborUserDTO> data) {
		super(context, data);

		mUid = LocalPreferences.getUid(context);
	}

	/**
	 * Only rows bound after this call use the new mode.
	 */
	public void setShowAddressStatus(boolean showAddressStatus) {
		this.showAddressStatus = showAddressStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent; the holder is created once here and read back from the
			// tag for recycled rows.
			convertView = View.inflate(mContext,
					Res.layout(mContext, "list_item_discovery"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NeighborUserDTO item = (NeighborUserDTO) getItem(position);
		viewHolder.setData(item);

		return convertView;
	}

	private class ViewHolder implements View.OnClickListener {

		CircleImageView imgAvatar;
		TextView tvDisplayName;
		TextView tvDesc;
		TextView tvStatus;
		NeighborUserDTO user;

		public ViewHolder(View convertView) {

			imgAvatar = (CircleImageView) convertView.findViewById(Res.id(
					mContext, "img_avatar"));
			tvDisplayName = (TextView) convertView.findViewById(Res.id(mContext, "tv_display_name"));
			tvDesc = (TextView) convertView.findViewById(Res.id(mContext, "tv_desc"));
			tvStatus = (TextView) convertView.findViewById(Res.id(mContext, "tv_status"));
			tvDisplayName.setVisibility(View.VISIBLE);
		}
		public void setData(NeighborUserDTO user) {
			this.user = user;

			if (user != null) {

				StringBuffer displayName = new StringBuffer();
				// A name equal to "null" in any case is dropped, so a user with only an occupation
				// shows just the parenthesised occupation.
				if(!Utils.isNullString(user.getUserName())&& !user.getUserName().equalsIgnoreCase("null")){
					displayName.append(user.getUserName());
				}
				if(!Utils.isNullString(user.getOccupation())){
					displayName.append("(").append(user.getOccupation()).append(")");
				}
				tvDisplayName.setText(Utils.isNullString(displayName.toString()) ? "" : displayName.toString());

				StringBuffer desc = new StringBuffer();
				if (!Utils.isNullString(user.getUserStatusLine())) {
					desc.append(user.getUserStatusLine());
				}

				if (showAddressStatus) {
					// 1: same floor, 2: same building
					switch (user.getNeighborhoodRelation()) {
						case 1:
							desc = desc.append(mContext.getString(Res.string(mContext, "apt_same_floor")));
							break;
						case 2:
							desc = desc.append(mContext.getString(Res.string(mContext, "apt_same_building")));
							break;
						default:
							break;
					}
				} else {

					String distance = user.getDistance().toString();
					// Keeps the text before the first '.', truncating rather than rounding: a
					// distance whose text is "123.7" is shown as "123" followed by the meter sign.
					String displayDistance = distance.substring(0, distance.indexOf("."));

					tvStatus.setText(displayDistance + "米");
				}


				if(Utils.isNullString(desc.toString())){
					// INVISIBLE keeps the row height stable when there is no description.
					tvDesc.setVisibility(View.INVISIBLE);
				} else {
					tvDesc.setVisibility(View.VISIBLE);
					tvDesc.setText(desc);
				}

				RequestManager.applyPortrait(imgAvatar, Res.drawable(mContext, "default_avatar_person"),user.getUserAvatarUrl());
			}
		}

		@Override
		public void onClick(View view) {
			// Acts only for the private-message button and only when the row's user is not the
			// signed-in user; user must have been set by setData first.
			if (view.getId() == Res.id(mContext, "btn_msg_private") && user.getUserId().longValue() != mUid) {
				//跳转个人聊天界面
				ConversationActivity.actionConversation(mContext, 5, user.getUserId().longValue(), false);
			}
		}
	}
}
