/*
 * Posts a new comment to /forum/newComment and parses the reply as NewCommentRestResponse. Then,
 * on a background task, it raises the parent Post's child count by one and saves that DTO to
 * PostCache. The count is held on the caller's Post object and is changed there in place.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.NewCommentRestResponse;
import com.taltevo.rest.forum.NewCommentCommand;
import com.taltevo.rest.forum.PostDTO;

public class NewCommentRequest extends RestRequestBase {
    /**
     * The parent post of the comment; when it is null, no count is touched.
     */
    private Post post;

    public NewCommentRequest(Context context, NewCommentCommand cmd, Post post){
        super(context, cmd);

        setApi("/forum/newComment");
        setResponseClazz(NewCommentRestResponse.class);

        this.post = post;
    }

    @Override
    protected void onBackgroundResult() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                if(post != null){
                    PostDTO postDTO = post.getPostDTO();
                    if(postDTO != null){
                        // For example, a topic with 3 comments is cached with 4.
                        postDTO.setChildCount(postDTO.getChildCount() + 1);
                        PostCache.updateItem(NewCommentRequest.this.getContext(), postDTO);
                    }
                }
                return null;
            }
        });
    }
}
