/*
 * Shows a lost-and-found post's embedded status as one button, and lets the post's creator close
 * or reopen it through a REST update. newView creates the button, which bindView and updateUI then
 * use, so newView has to run first. bindView parses the embedded JSON into dto and compares the
 * creator with the local uid. A click sends the opposite status, and the local dto and button
 * follow only when the server reports success.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.UpdateLostAndFoundRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.RestRequestBase.RestState;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.LostAndFoundCommand;
import com.taltevo.rest.forum.LostAndFoundDTO;
import com.taltevo.rest.forum.LostAndFoundStatus;

public class LostAndFound extends PostView implements OnClickListener, RestCallback {

	/**
	 * Stored as the request id so onRestComplete knows whether the request reopened or closed the
	 * post.
	 */
	private static final int REST_ON = 1;
	private static final int REST_OFF = 2;
	
	/**
	 * Replaced on each bind; while it is null, clicks do nothing and onRestComplete is never
	 * reached.
	 */
	private LostAndFoundDTO dto;
	private TextView tvOnoff;
	/**
	 * Left unchanged when the parse fails, so it can carry over from the post bound before.
	 */
	private boolean isOwner = false;
	
	public LostAndFound(Activity context, PostHandler handler, byte postType) {
		super(context, handler, postType);
	}

	@Override
	public View newView() {
		View view = View.inflate(context, Res.layout(context, "embed_onoff"), null);
		tvOnoff = (TextView) view.findViewById(Res.id(context, "tv_onoff"));
		tvOnoff.setOnClickListener(this);
		return view;
	}

	@Override
	public void bindView() {
		dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), LostAndFoundDTO.class);
		if (dto != null) {
			isOwner = (post.getPostDTO().getCreatorUid() == LocalPreferences.getUid(context));
			byte status = dto.getStatus();
			updateUI(status);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the creator's clicks act, and only once dto exists.
		if (v.getId() == Res.id(context, "tv_onoff") && isOwner && dto != null) {
			
			byte status = dto.getStatus();
			// An open post is sent a close request, and a closed one a reopen request; any other
			// code does nothing.
			switch (LostAndFoundStatus.fromCode(status)) {
			case OPEN:
				update(false);
				break;
			case CLOSE:
				update(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The combination of status and ownership picks the text, background and text colour. Only the
	 * owner's button changes its selected state: false when open and true when closed. An
	 * unrecognised status code leaves the button untouched.
	 */
	private void updateUI(byte status) {
		
		switch (LostAndFoundStatus.fromCode(status)) {
		case OPEN:
			if (isOwner) {
				tvOnoff.setText(context.getString(Res.string(context, "deal_closed")));
				tvOnoff.setBackgroundResource(Res.drawable(context, "button_rec_green_light"));
				tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_green")));
				tvOnoff.setSelected(false);
			} else {
				tvOnoff.setText(context.getString(Res.string(context, "deal_in_progress")));
				tvOnoff.setBackgroundResource(Res.color(context, "bg_deal_in_progress"));
				tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_white")));
			}
			break;
		case CLOSE:
			if (isOwner) {
				tvOnoff.setText(context.getString(Res.string(context, "deal_reopen")));
				tvOnoff.setBackgroundResource(Res.drawable(context, "button_rec_green_light"));
				tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_white")));
				tvOnoff.setSelected(true);
			} else {
				tvOnoff.setText(context.getString(Res.string(context, "deal_done")));
				tvOnoff.setBackgroundResource(Res.color(context, "bg_deal_done"));
				tvOnoff.setTextColor(context.getResources().getColor(Res.color(context, "text_grey")));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the command from this post's id and the target status and sends it through the
	 * handler. Nothing local changes until the callback, so a failed call leaves the old state
	 * showing.
	 */
	private void update(boolean on) {
		LostAndFoundCommand cmd = new LostAndFoundCommand();
		cmd.setId(post.getPostDTO().getId());
		if (on) {
			cmd.setStatus(LostAndFoundStatus.OPEN.getCode());
		} else {
			cmd.setStatus(LostAndFoundStatus.CLOSE.getCode());
		}
		
		UpdateLostAndFoundRequest request = new UpdateLostAndFoundRequest(context, cmd, post);
		if (on) {
			request.setId(REST_ON);
		} else {
			request.setId(REST_OFF);
		}
		request.setRestCallback(this);
		handler.call(request.call());
	}
	
	/**
	 * Example: reopening a closed post comes back as REST_ON, so dto becomes OPEN and the owner's
	 * button turns unselected with green text.
	 */
	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		switch (request.getId()) {
		case REST_ON:
			dto.setStatus(LostAndFoundStatus.OPEN.getCode());
			updateUI(LostAndFoundStatus.OPEN.getCode());
			ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_opened")));
			break;
		case REST_OFF:
			dto.setStatus(LostAndFoundStatus.CLOSE.getCode());
			updateUI(LostAndFoundStatus.CLOSE.getCode());
			ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_closed")));
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Error path: no local state changes.
	 */
	@Override
	public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
		return false;
	}
	
	@Override
	public void onRestStateChanged(RestRequestBase request, RestState state) {
		// RUNNING shows the handler's progress indicator; QUIT and DONE both hide it, so it goes
		// away whether the request ends or quits.
		switch (state) {
		case RUNNING:
			handler.progressShow();
			break;
		case QUIT:
		case DONE:
			handler.progressHide();
			break;
		default:
			break;
		}
	}
}
