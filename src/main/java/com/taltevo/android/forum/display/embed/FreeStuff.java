/*
 * Renders a free-stuff post's embedded status as a single button, and lets the post's creator
 * switch it between open and closed through a REST update. newView inflates the button and must
 * run before bindView, which uses it. bindView parses the post's embedded JSON into dto and works
 * out ownership, and updateUI picks the text and colours from the status and ownership. A click
 * asks for the opposite status, but dto and the button change only in onRestComplete, after the
 * request succeeds.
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
import com.taltevo.android.rest.forum.UpdateFreeStuffRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.RestRequestBase.RestState;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.FreeStuffCommand;
import com.taltevo.rest.forum.FreeStuffDTO;
import com.taltevo.rest.forum.FreeStuffStatus;

public class FreeStuff extends PostView implements OnClickListener, RestCallback {

	/**
	 * Request ids set on the update request and read back in onRestComplete to tell which status
	 * was asked for: REST_ON reopens and REST_OFF closes.
	 */
	private static final int REST_ON = 1;
	private static final int REST_OFF = 2;

	/**
	 * Parsed again on every bind from the post's embedded JSON; while it is null, clicks are
	 * ignored.
	 */
	private FreeStuffDTO dto;
	private TextView tvOnoff;

	/**
	 * Decides both whether clicks act and which styling updateUI uses.
	 */
	private boolean isOwner = false;

	public FreeStuff(Activity context, PostHandler handler, byte postType) {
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
		dto = GsonHelper.fromJson(post.getPostDTO().getEmbeddedJson(), FreeStuffDTO.class);
		if (dto != null) {
			// Set only when dto parses, so a failed parse keeps the value from the previous bind.
			isOwner = (post.getPostDTO().getCreatorUid() == LocalPreferences.getUid(context));
			byte status = dto.getStatus();
			updateUI(status);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the creator can toggle, and only after a dto has been bound; clicks from other
		// users do nothing.
		if (v.getId() == Res.id(context, "tv_onoff") && isOwner && dto != null) {

			byte status = dto.getStatus();
			// Requests the opposite state: OPEN calls update(false) to close, and CLOSE calls
			// update(true) to reopen. An unrecognised code sends nothing.
			switch (FreeStuffStatus.fromCode(status)) {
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
	 * The owner sees an action button whose selected state is false while open and true while
	 * closed; other users see a read-only label coloured by state. Unknown codes leave the button
	 * as it was.
	 */
	private void updateUI(byte status) {

		switch (FreeStuffStatus.fromCode(status)) {
		case OPEN:
			if (isOwner) {
				tvOnoff.setText(context.getString(Res.string(context, "deal_close")));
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
	 * Sends this post's id with the target status and tags the request so the result can be
	 * matched. dto is not touched here, so a failed request leaves the shown status unchanged.
	 */
	private void update(boolean on) {
		FreeStuffCommand cmd = new FreeStuffCommand();
		cmd.setId(post.getPostDTO().getId());
		if (on) {
			cmd.setStatus(FreeStuffStatus.OPEN.getCode());
		} else {
			cmd.setStatus(FreeStuffStatus.CLOSE.getCode());
		}

		UpdateFreeStuffRequest request = new UpdateFreeStuffRequest(context, cmd, post);
		if (on) {
			request.setId(REST_ON);
		} else {
			request.setId(REST_OFF);
		}
		request.setRestCallback(this);
		handler.call(request.call());
	}

	/**
	 * Example: closing an open post arrives as REST_OFF, sets dto to CLOSE and redraws, so the
	 * owner then sees the "deal_reopen" button, selected.
	 */
	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		switch (request.getId()) {
		case REST_ON:
			dto.setStatus(FreeStuffStatus.OPEN.getCode());
			updateUI(FreeStuffStatus.OPEN.getCode());
			ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_opened")));
			break;
		case REST_OFF:
			dto.setStatus(FreeStuffStatus.CLOSE.getCode());
			updateUI(FreeStuffStatus.CLOSE.getCode());
			ToastManager.showToastShort(context, context.getString(Res.string(context, "deal_closed")));
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Nothing is changed locally, so the status and button stay as they were before the click.
	 */
	@Override
	public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestState state) {
		// The handler's progress indicator shows while the request runs and hides on both DONE and
		// QUIT.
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
