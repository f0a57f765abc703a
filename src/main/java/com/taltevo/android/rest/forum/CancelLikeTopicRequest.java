/*
 * Sends a cancel-like command to /forum/cancelLikeTopic and, in onBackgroundResult, clears the
 * like on the caller's Post. It resets the like flag, lowers the like count without letting it go
 * below zero, and stores the DTO back on the Post. It then writes the DTO to PostCache in an async
 * task.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.response.LongRestResponse;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.CancelLikeTopicCommand;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.PostLikeFlag;

public class CancelLikeTopicRequest extends RestRequestBase {

	/**
	 * The caller's Post; onBackgroundResult changes its DTO in place, and getPost hands the same
	 * object back.
	 */
	private Post post;

    public CancelLikeTopicRequest(Context context, CancelLikeTopicCommand cmd, Post post){
        super(context, cmd);
        
        setApi("/forum/cancelLikeTopic");
        
        setResponseClazz(LongRestResponse.class);
        
        this.post = post;
    }

    @Override
    protected void onBackgroundResult() {
        CancelLikeTopicCommand cmd = (CancelLikeTopicCommand) getCommand();
        PostDTO postDTO = post.getPostDTO();
        
        // update like flag and like count locally
        postDTO.setLikeFlag(PostLikeFlag.NONE.getCode());
        Long likeCount = postDTO.getLikeCount();
        // A null count becomes 0; otherwise one is subtracted and the result is clamped, so 3
        // gives 2 and 0 gives -1, clamped to 0.
        if(likeCount == null){
    		postDTO.setLikeCount(0l);
    	}else{
    		likeCount = likeCount - 1;
    		likeCount = likeCount > 0 ? likeCount : 0;
    		postDTO.setLikeCount(likeCount);
    	}
        
        post.setPostDTO(postDTO);

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
            	PostCache.updateItem(CancelLikeTopicRequest.this.getContext(), postDTO);
                return null;
            }
        });
    }
	
	public Post getPost(){
		return post;
	}
}
