/*
 * Marks a post as a favorite on the server. After the reply is handled, it sets the favorite flag
 * on the given Post and, for topic targets, stores that post in PostCache on a background task.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.user.AddUserFavoriteCommand;

/**
 * 收藏请求
 */
public class FavoriteRequest extends RestRequestBase {

    /**
     * These are target type values compared with the command's getTargetType(), and only POST is
     * checked in this class.
     */
    public static final String POST = "topic";
    public static final String BIZ = "biz";

    private Post post;

    public FavoriteRequest(Context context, AddUserFavoriteCommand cmd, Post post) {
        super(context, cmd);
        setApi("/user/userFavorite");

        this.post = post;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        PostDTO postDTO = post.getPostDTO();
        postDTO.setFavoriteFlag((byte) 1);
        post.setPostDTO(postDTO);

        // The task reads post.getPostDTO() when it runs, and that DTO already carries the flag set
        // above, because it was updated before the task started.
        if(((AddUserFavoriteCommand) getCommand()).getTargetType().equals(POST)){
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
                @Override
                protected Object doInBackground(Object weakThiz, Object... params) {
                    PostCache.cacheNew(FavoriteRequest.this.getContext(), FavoriteRequest.this.getApiKey(), post.getPostDTO());
                    return null;
                }
            });
        }

    }

    public Post getPost() {
        return post;
    }
}
