/*
 * Sends a LostAndFoundCommand to /forum/updateLostAndFound and copies the command's new status
 * into the Post held by this request. When the base class calls onBackgroundResult, the post's
 * embedded JSON is decoded as a LostAndFoundDTO, its status is replaced, and the JSON is
 * re-encoded and stored back on the post. A background task then writes the updated PostDTO into
 * PostCache. Callers read the changed post through getPost.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.LostAndFoundCommand;
import com.taltevo.rest.forum.LostAndFoundDTO;
import com.taltevo.rest.forum.PostDTO;

public class UpdateLostAndFoundRequest extends RestRequestBase {

    /**
     * Held by reference, so the status change made in onBackgroundResult is visible through
     * getPost.
     */
    private Post post;
    public UpdateLostAndFoundRequest(Context context, LostAndFoundCommand command, Post post) {
        super(context, command);
        setApi("/forum/updateLostAndFound");
        this.post = post;
    }

    @Override
    protected void onBackgroundResult() { //执行更新
        // The cast holds because the constructor accepts only a LostAndFoundCommand.
        final LostAndFoundCommand cmd = (LostAndFoundCommand)getCommand();
        final PostDTO postDTO = post.getPostDTO();
        // The status lives inside the embedded JSON string, not as a PostDTO field, so it has to
        // be decoded, changed and re-encoded.
        LostAndFoundDTO dto = GsonHelper.fromJson(postDTO.getEmbeddedJson(), LostAndFoundDTO.class);
        // If the JSON yields no DTO, the post and the cache are left unchanged.
        if(dto != null) {
            dto.setStatus(cmd.getStatus());
            postDTO.setEmbeddedJson(GsonHelper.toJson(dto));
            post.setPostDTO(postDTO);
            // The cache write runs in a separate task, and the task captures the final postDTO.
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.getContext()) {
                @Override
                protected Object doInBackground(Object o, Object... params) {
                    PostCache.updateItem(UpdateLostAndFoundRequest.this.getContext(), postDTO);
                    return null;
                }
            });
        }
    }

    public Post getPost() {
        return post;
    }
}
