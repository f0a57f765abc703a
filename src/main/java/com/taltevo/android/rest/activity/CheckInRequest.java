package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.CheckinRestResponse;
import com.taltevo.rest.activity.ActivityCheckinCommand;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.forum.PostDTO;

/**
 * The check-in request of a shown activity: the activity the server returns replaces the cached
 * copies, and the post that embeds it is rewritten too.
 */
public class CheckInRequest extends CheckinRequest {

    private PostDTO postDTO;

    public CheckInRequest(Context context, ActivityCheckinCommand command, ActivityDTO activityDTO) {
        super(context, command);
    }

    public void setPostDTO(PostDTO postDTO) {
        this.postDTO = postDTO;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        SignUpRequest.refreshCaches(this, ((CheckinRestResponse) getRestResponse()).getResponse(), postDTO);
    }
}
