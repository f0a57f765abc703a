/*
 * Shows an embedded poll in a post as a vote count and a hint, and opens the post's detail page
 * when the card is tapped.
 */
package com.taltevo.android.forum.display.embed;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.modual.poll.PollConstants;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.poll.PollDTO;

public class Poll extends PostView implements OnClickListener, PollConstants {

	private TextView number;
	private TextView hint;

	public Poll(Activity context, PostHandler handler, byte postType) {
		super(context, handler, postType);
	}

	@Override
	public View newView() {
		View view = View.inflate(context,
				Res.layout(context, "embed_poll"), null);
		view.setOnClickListener(this);
		this.number = (TextView) view.findViewById(Res.id(context, "stub_object_data_vote_number"));
		this.hint = (TextView) view.findViewById(Res.id(context, "stub_object_data_vote_hint"));
		return view;
	}

	@Override
	public void bindView() {
		PollDTO pollDTO = GsonHelper.fromJson(post.getPostDTO()
				.getEmbeddedJson(), PollDTO.class);
		if (pollDTO != null) {
			// The count fills the format argument of the string resource; a missing count is shown
			// as 0 through the same format.
			if (pollDTO.getPollCount() != null) {
				this.number.setText(context.getString(Res.string(context, "stub_object_data_vote_number"),
						pollDTO.getPollCount().intValue()));
			} else {
				this.number.setText(context.getString(Res.string(context, "stub_object_data_vote_number"),
						0));
			}
			// A voter status of 1 shows the "forum_wanna_poll" hint and any other value the
			// poll-detail hint; a null status leaves the hint text unchanged.
			if (pollDTO.getPollVoterStatus() != null) {
				this.hint.setText(pollDTO.getPollVoterStatus() == 1 ? context.getString(
						Res.string(context, "forum_wanna_poll")) :  context.getString(Res.string(context, "forum_poll_detail")));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the post's own forum id and id rather than pollDTO, so the tap still opens the
		// detail page when the embedded JSON did not parse.
		PostDetailActivity.actionActivity(context, post.getPostDTO()
				.getForumId(), post.getPostDTO().getId());
	}
}
