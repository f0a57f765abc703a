/*
 * Fills the content area of a voice-message row and handles its gestures. renderContent inflates a
 * left or right audio layout once per content layout and caches its views in a ViewHolder tag. On
 * every call it asks PlayVoice to prepare the URL and shows the duration. A tap plays the clip,
 * and a long press offers resend (failed messages only) and delete. The retry icon asks for
 * confirmation before resending through the Conversation.
 */
package com.taltevo.android.message.conversation.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.messaging.AudioBody;

import java.util.ArrayList;

/**
 * Renders voice messages. Playback goes through the shared PlayVoice instance from TaltevoApp.
 */
public class AudioMsgHolder extends GeneralMsgHolder {

	private PlayVoice playVoice;
	
	public AudioMsgHolder(Conversation conversation) {
		super(conversation);
		playVoice = TaltevoApp.getPlayVoice();
	}
	
	@Override
	protected void renderContent(final GeneralMsg generalMsg, ViewGroup contentLayout) {
		// The tag is set right after inflation, so a recycled content layout keeps its audio views
		// and skips inflating again.
		ViewHolder viewHolder = (ViewHolder) contentLayout.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();

			View layoutView;
			
			if (generalMsg.myself) {
				layoutView = LayoutInflater.from(contentLayout.getContext()).inflate(Res.layout(contentLayout.getContext(), "conversation_msg_holder_item_audio_right"), contentLayout, false);
			} else {
				layoutView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_item_audio_left"), contentLayout, false);
			}
			
			viewHolder.imageView = (ImageView) layoutView.findViewById(Res.id(contentLayout.getContext(), "message_item_content"));
			viewHolder.duration = (TextView) layoutView.findViewById(Res.id(contentLayout.getContext(), "message_item_duration"));
			contentLayout.addView(layoutView);
			contentLayout.setTag(viewHolder);
		}
		
		AudioBody audioBody = (AudioBody) generalMsg.body;
		playVoice.prepareLoad(audioBody.getUrl());
		// If Utils.isNullString accepts the duration, the text is cleared; otherwise a duration of
		// "12" is shown as 12 followed by a double quote.
		viewHolder.duration.setText(Utils.isNullString(audioBody.getDuration()) ? "" : audioBody.getDuration() + "\"");
	}

	@Override
	protected void onContentClick(GeneralMsg generalMsg, ViewGroup contentLayout) {
		String url = ((AudioBody) generalMsg.body).getUrl();
		ImageView imageView = ((ViewHolder) contentLayout.getTag()).imageView;
		// Passes 0 for the user's own messages and 1 for received ones, with the same image view
		// given twice.
		playVoice.play(url, imageView, imageView, generalMsg.myself ? 0 : 1, null);
	}
	
	@Override
	protected boolean onContentLongClick(final GeneralMsg generalMsg, ViewGroup contentLayout) {
		// Operation ids are 0 for resend and 2 for delete. The listener below switches on these
		// same ids, so the two must stay in step.
		ArrayList<OperationItem> arrayList = new ArrayList<>();

		// state 2: sending failed, message can be resent
		if (generalMsg.state == 2) {
			arrayList.add(new OperationItem(getString(Res.string(contentLayout.getContext(), "context_menu_resend")), 0));
		}

		arrayList.add(new OperationItem(getString(Res.string(contentLayout.getContext(), "context_menu_delete")), 2));

		showOperationDialog(arrayList, new OnOperationSelectedListener() {
			@Override
			public void OnOperationSelected(OperationItem item) {
				switch (item.operationId) {
				case 0:
					// State 2 is checked again when the item is chosen, so a resend only goes out
					// if the message is still marked failed at that moment.
					if (generalMsg.state == 2) {
						getConversation().resendMessage(generalMsg.conversationMessageId);
					}
					break;
				case 2:
					getConversation().deleteMessage(generalMsg.conversationMessageId);
					break;
				}
			}
		});
		
		// Returning true consumes the long press, so the content click listener does not fire
		// afterwards.
		return true;
	}
	
	@Override
	protected void onRetryClicked(final GeneralMsg generalMsg) {
		// The message is resent only when the user confirms; cancel does nothing.
		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "", getContext().getString(Res.string(getContext(), "msg_retry_confirm")), new ConfirmDialog.OnConfirmClickedListener() {
			@Override
			public void onConfirmClicked() {
				getConversation().resendMessage(generalMsg.conversationMessageId);
			}

			@Override
			public void onCancelClicked() {
				
			}
		});
		confirmDialog.show();
	}
	
	
	/**
	 * This holder lives in the content layout's tag, separate from the row-level ViewHolder kept
	 * by GeneralMsgHolder.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView duration;
	}
}
