/*
 * Cancels a user favorite on the server. Once the reply is handled, it clears the favorite flag on
 * the Post passed in and, for a topic, removes the item from PostCache.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.user.CancelUserFavoriteCommand;

public class CancelFavoriteRequest extends RestRequestBase {

    private Post post;

    public CancelFavoriteRequest(Context context, CancelUserFavoriteCommand cmd, Post post) {
        super(context, cmd);
        setApi("/user/cancelFavorite");

        this.post = post;
    }

    /**
     * For an activity: the activity lists reload once it is done, so there is no post to update.
     */
    public CancelFavoriteRequest(Context context, CancelUserFavoriteCommand cmd, Object activityDTO) {
        // The cast makes this call resolve to the Post constructor, so post stays null and
        // onBackgroundResult skips the flag update.
        this(context, cmd, (Post) null);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        if (post != null) {
            PostDTO postDTO = post.getPostDTO();
            postDTO.setFavoriteFlag((byte) 0);
            post.setPostDTO(postDTO);
        }

        // Only the target type "topic" touches PostCache, where the item is removed by the
        // command's target id under this request's api key.
        if(((CancelUserFavoriteCommand) getCommand()).getTargetType().equals("topic")){
            PostCache.deleteItemBySence(getContext(), getApiKey(), ((CancelUserFavoriteCommand) getCommand()).getTargetId());
        }
    }

    public Post getPost() {
        return post;
    }
}
