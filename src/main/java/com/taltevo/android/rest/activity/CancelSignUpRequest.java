package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.CancelSignupRestResponse;
import com.taltevo.rest.activity.ActivityCancelSignupCommand;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.forum.PostDTO;

/**
 * The cancel-signup request of a shown activity: the activity the server returns replaces the cached
 * copies, and the post that embeds it is rewritten too.
 */
public class CancelSignUpRequest extends CancelSignupRequest {

    private PostDTO postDTO;

    public CancelSignUpRequest(Context context, ActivityCancelSignupCommand command, ActivityDTO activityDTO, PostDTO postDTO) {
        super(context, command);
        this.postDTO = postDTO;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        SignUpRequest.refreshCaches(this, ((CancelSignupRestResponse) getRestResponse()).getResponse(), postDTO);
    }
}
