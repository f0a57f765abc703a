package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.SignupRestResponse;
import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivitySignupCommand;
import com.taltevo.rest.forum.PostDTO;

/**
 * Sends the command to the activity signup endpoint and parses the reply as SignupRestResponse.
 */
public class SignUpRequest extends RestRequestBase {

    private PostDTO postDTO;

    public SignUpRequest(Context context, ActivitySignupCommand command) {
        super(context, command);

        setApi("/activity/signup");
        setResponseClazz(SignupRestResponse.class);
    }

    /**
     * For a shown activity: the activity the server returns then replaces the cached copies, and
     * the post that embeds it is rewritten too.
     */
    public SignUpRequest(Context context, ActivitySignupCommand command, ActivityDTO activityDTO, PostDTO postDTO) {
        this(context, command);
        this.postDTO = postDTO;
    }

    /**
     * Puts the activity the server returned into the caches.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        refreshCaches(this, ((SignupRestResponse) getRestResponse()).getResponse(), postDTO);
    }

    /**
     * Writes the activity the server returned after a sign-up, cancel or check-in into the
     * activity cache, and into the embedded JSON of its post when there is one. Nothing is
     * written when the server returned no activity.
     */
    static void refreshCaches(final RestRequestBase request, final ActivityDTO activity, final PostDTO postDTO) {
        if (activity == null) {
            return;
        }
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(request.getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                ActivityCache.updateItem(request.getContext(), activity);
                if (postDTO != null) {
                    postDTO.setEmbeddedJson(GsonHelper.toJson(activity));
                    PostCache.updateItem(request.getContext(), postDTO);
                }
                return null;
            }
        });
    }
}
