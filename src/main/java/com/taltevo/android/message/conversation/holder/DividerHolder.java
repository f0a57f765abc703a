/*
 * Renders a divider row with a single text view, reusing convertView and its tagged ViewHolder
 * when the list passes one in. Background and text colour come from the DividerMsg when set.
 * Otherwise the background is transparent and the text uses text_grey_et_hint.
 */
package com.taltevo.android.message.conversation.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.Res;

public class DividerHolder extends MessagePackageHolder {


	public DividerHolder(Conversation conversation) {
		super(conversation);
	}

	public View render(Object data, View convertView, ViewGroup parent) {
		DividerMsg divider = (DividerMsg) data;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_item_divider"), parent, false);
			viewHolder.textView = (TextView) convertView.findViewById(Res.id(getContext(), "message_item_content_text"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and the colour, so a recycled view never keeps the
		// values of an earlier divider.
		if (divider.getBackgroundId() != null) {
			viewHolder.textView.setBackgroundResource(divider.getBackgroundId());
		} else {
			viewHolder.textView.setBackgroundResource(android.R.color.transparent);
		}
		
		// textColor goes to setTextColor as a colour value, not a resource id, unlike
		// backgroundId, which goes to setBackgroundResource.
		if (divider.getTextColor() != null) {
			viewHolder.textView.setTextColor(divider.getTextColor());
		} else {
			viewHolder.textView.setTextColor(getContext().getResources().getColor(Res.color(getContext(), "text_grey_et_hint")));
		}

		viewHolder.textView.setText(divider.getText());
		return convertView;
	}
	
	private class ViewHolder {
		TextView textView;
	}
}
