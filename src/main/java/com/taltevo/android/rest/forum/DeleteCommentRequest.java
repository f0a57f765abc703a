/*
 * Deletes a comment through /forum/deleteComment, then on a background task lowers the parent
 * Post's child count by one and writes that DTO to PostCache. No response class is set here.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.DeleteCommentCommand;
import com.taltevo.rest.forum.PostDTO;

public class DeleteCommentRequest extends RestRequestBase {
    /**
     * The post whose comment count is adjusted; it may be null, in which case the cache is left
     * alone.
     */
    private Post post;

    public DeleteCommentRequest(Context context, DeleteCommentCommand cmd, Post post){
        super(context, cmd);

        this.post = post;
        setApi("/forum/deleteComment");
    }

    @Override
    protected void onBackgroundResult() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                if(post != null){
                    PostDTO postDTO = post.getPostDTO();
                    // Only a known, positive count is decremented, so a count of 2 becomes 1,
                    // while null or 0 leaves both the DTO and the cache unchanged.
                    if(postDTO != null && postDTO.getChildCount() != null && postDTO.getChildCount() > 0){
                        postDTO.setChildCount(postDTO.getChildCount() - 1);
                        PostCache.updateItem(DeleteCommentRequest.this.getContext(), postDTO);
                    }
                }
                return null;
            }
        });
    }
}
