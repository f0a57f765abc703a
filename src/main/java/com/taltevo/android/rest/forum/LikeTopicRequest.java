/*
 * Sends a like to /forum/likeTopic and, in onBackgroundResult, marks the caller's Post as liked,
 * raises its like count by one, and stores the DTO back on the Post. It then writes the DTO to
 * PostCache on a background task. Unlike the cancel path, no bound is applied to the count.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.response.LongRestResponse;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.LikeTopicCommand;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.PostLikeFlag;

public class LikeTopicRequest extends RestRequestBase {
    /**
     * The caller's Post; it is changed in place and handed back by getPost.
     */
    private Post post;

    public LikeTopicRequest(Context context, LikeTopicCommand cmd, Post post){
        super(context, cmd);

        setApi("/forum/likeTopic");

        setResponseClazz(LongRestResponse.class);

        this.post = post;
    }

    @Override
    protected void onBackgroundResult() {
        PostDTO postDTO = post.getPostDTO();

        // update like flag and like count locally
        postDTO.setLikeFlag(PostLikeFlag.LIKE.getCode());
        Long likeCount = postDTO.getLikeCount();
        // A missing count starts at 1; otherwise the count goes up by one, so 4 becomes 5.
        if(likeCount == null){
            postDTO.setLikeCount(1l);
        }else{
            likeCount++;
            postDTO.setLikeCount(likeCount);
        }

        post.setPostDTO(postDTO);

        // A final reference for the anonymous task to capture.
        final PostDTO item = postDTO;
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                PostCache.updateItem(LikeTopicRequest.this.getContext(), item);
                return null;
            }
        });
    }

    public Post getPost(){
        return post;
    }
}
