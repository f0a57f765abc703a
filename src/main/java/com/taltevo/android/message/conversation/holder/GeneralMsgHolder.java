/*
 * Base renderer for message rows with an avatar, a sender name, delivery indicators and a content
 * area. render inflates a left or right row once per convertView. On every call it stores the
 * current GeneralMsg in the tagged ViewHolder, so listeners installed at inflation act on the
 * latest message. Subclasses fill the content area and handle taps, long presses and retry through
 * the abstract hooks. showOperationDialog gives subclasses a titled list dialog that reports the
 * chosen OperationItem.
 */
package com.taltevo.android.message.conversation.holder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.client.MessageSessionType;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.user.profile.UserInfoFragment;

import java.util.List;

public abstract class GeneralMsgHolder extends MessagePackageHolder {

	public GeneralMsgHolder(Conversation conversation) {
		super(conversation);
		MessageSessionType sessionType = conversation.getConfig().messageSession.getSessionType();
		// Sender names are shown in every session type except U2U_SESSION and U2U_CONTEXT_SESSION.
		// The flag is fixed for the holder's lifetime.
		displayUserName = sessionType != MessageSessionType.U2U_SESSION && sessionType != MessageSessionType.U2U_CONTEXT_SESSION;
	}

	protected String getString(int id) {
		return getContext().getResources().getString(id);
	}

	private boolean displayUserName;
	
	public View render(Object data, View convertView, ViewGroup parent) {
		GeneralMsg msg = (GeneralMsg) data;
		// The left or right layout is chosen only at inflation, from the first message rendered
		// into this view.
		if (convertView == null) {
			convertView = initConvertView(msg, parent);
		}
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Listeners read viewHolder.generalMsg when an event happens, so updating it here points
		// them at the message now shown on a recycled view.
		viewHolder.generalMsg = msg;

		// Received messages never show the progress or resend icons, whatever their state.
		if (msg.isRemote) {
			setVisibility(viewHolder.progress, false);
			setVisibility(viewHolder.resend, false);
		} else {
			// 1: sending, 2: failed (resend possible), 3: delivered
			switch (msg.state) {
			case 1:
				setVisibility(viewHolder.progress, true);
				setVisibility(viewHolder.resend, false);
				break;
			case 2:
				setVisibility(viewHolder.progress, false);
				setVisibility(viewHolder.resend, true);
				break;
			case 3:
				setVisibility(viewHolder.progress, false);
				setVisibility(viewHolder.resend, false);
				break;
			// Any other state hides both icons, the same as state 3.
			default:
				setVisibility(viewHolder.progress, false);
				setVisibility(viewHolder.resend, false);
				break;
			}
		}
		
		// The avatar is reapplied on every render because a recycled row may have shown another
		// sender before.
		RequestManager.applyPortrait(viewHolder.portrait, Res.color(getContext(),"bg_transparent"),
				Res.drawable(getContext(), "default_avatar_person"),
				conversation.getUserAvatar(msg.messageDTO.getSenderUid()));
		
		if (displayUserName) {
			viewHolder.userName.setText(conversation.getUserName(msg.messageDTO.getSenderUid()));
		} else {
			// The text is cleared instead of the view being hidden, so the name view still takes
			// its space in the layout.
			viewHolder.userName.setText("");
		}

		// Called last, after the shared parts are bound; the subclass owns whatever it adds to
		// contentLayout.
		renderContent(msg, viewHolder.contentLayout);
		return convertView;
	}
	
	private View initConvertView(GeneralMsg generalMsg, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();

		View convertView;
		if (generalMsg.myself) {
			convertView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_right"), parent, false);
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_left"), parent, false);
		}

		// The tag is set here, and every later render call relies on it to find the views.
		convertView.setTag(viewHolder);

		viewHolder.contentLayout = (ViewGroup) convertView.findViewById(Res.id(getContext(), "message_item_content_parent"));
		viewHolder.portrait = (CircleImageView) convertView.findViewById(Res.id(getContext(), "message_item_in_portrait"));
		viewHolder.progress = (ImageView) convertView.findViewById(Res.id(getContext(), "message_item_content_progress"));
		viewHolder.resend = (ImageView) convertView.findViewById(Res.id(getContext(), "message_item_user_sendstatus"));
		// The null check allows a layout without a resend view; setVisibility tolerates that case
		// as well.
		if (viewHolder.resend != null) {
			viewHolder.resend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetryClicked(viewHolder.generalMsg);
				}
			});
		}
		
		viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onContentClick(viewHolder.generalMsg, viewHolder.contentLayout);
			}
		});
		viewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return onContentLongClick(viewHolder.generalMsg, viewHolder.contentLayout);
			}
		});
		// portrait and contentLayout are used without null checks, so both row layouts must
		// contain them.
		viewHolder.portrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoFragment.actionActivity(getContext(), viewHolder.generalMsg.messageDTO.getSenderUid());
			}
		});

		viewHolder.userName = (TextView) convertView.findViewById(Res.id(getContext(), "message_item_user_name"));

		// The name click listener is installed only when names are shown, and the callback is
		// skipped when the conversation has no operation listener.
		if (displayUserName) {
			viewHolder.userName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Long uid = viewHolder.generalMsg.messageDTO.getSenderUid();

					if (conversation.getOnOperationListener() != null) {
						conversation.getOnOperationListener().onApplyUser(uid, conversation.getUserName(uid));
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Each subclass defines the meaning of operationId in its own menu; text serves as the row
	 * label through toString.
	 */
	class OperationItem {
		String text;
		int operationId;

		public OperationItem(String text, int operationId) {
			this.text = text;
			this.operationId = operationId;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private class ViewHolder {
		CircleImageView portrait;
		ViewGroup contentLayout;
		TextView userName;
		ImageView progress;
		ImageView resend;
		GeneralMsg generalMsg;
	}

	/**
	 * Accepts null so optional indicator views can be toggled without checks. False maps to GONE,
	 * which also frees the view's space.
	 */
	private void setVisibility(View view, boolean visibility) {
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	protected abstract void onRetryClicked(final GeneralMsg generalMsg);
	
	protected abstract void renderContent(GeneralMsg generalMsg, ViewGroup contentLayout);
	
	protected abstract void onContentClick(GeneralMsg generalMsg, ViewGroup contentLayout);
	
	protected abstract boolean onContentLongClick(GeneralMsg generalMsg, ViewGroup contentLayout);

	interface OnOperationSelectedListener {
		void OnOperationSelected(OperationItem item);
	}

	/**
	 * The adapter takes each row's label from OperationItem.toString. pos can index operationItems
	 * directly because the adapter was filled from that same list in the same order.
	 */
	protected void showOperationDialog(final List<OperationItem> operationItems,
			final OnOperationSelectedListener listener) {
		ArrayAdapter<OperationItem> operationDialogAdapter = new ArrayAdapter<OperationItem>(getContext(),
				android.R.layout.simple_list_item_1, android.R.id.text1);

		operationDialogAdapter.addAll(operationItems);

		new AlertDialog.Builder(getContext()).setTitle(conversation.getTitle())
				.setAdapter(operationDialogAdapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int pos) {
						listener.OnOperationSelected(operationItems.get(pos));
					}
				}).create().show();
	}
}
