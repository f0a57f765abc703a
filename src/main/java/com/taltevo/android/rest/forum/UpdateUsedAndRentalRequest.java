/*
 * Sends a UsedAndRentalCommand to /forum/updateUsedAndRental and copies the command's status into
 * the locally held Post. When the result hook runs, the post's embedded JSON is decoded as a
 * UsedAndRentalDTO, its status is overwritten with the command's, and the DTO is re-serialized
 * into the same PostDTO. The PostDTO is set back on the post and saved to PostCache in a
 * background task. getPost returns the same, now updated, post.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.UsedAndRentalCommand;
import com.taltevo.rest.forum.UsedAndRentalDTO;

public class UpdateUsedAndRentalRequest extends RestRequestBase {

    private Post post;
    public UpdateUsedAndRentalRequest(Context context, UsedAndRentalCommand command, Post post) {
        super(context, command);
        setApi("/forum/updateUsedAndRental");
        this.post = post;
        // Logs the command's toString at error level under the usedAndRental tag each time a
        // request is built.
        ELog.e("usedAndRental", "cmd = " + command.toString());
    }

    @Override
    protected void onBackgroundResult() { //执行更新
        // The cast holds because the constructor accepts only a UsedAndRentalCommand.
        final UsedAndRentalCommand cmd = (UsedAndRentalCommand)getCommand();
        final PostDTO postDTO = post.getPostDTO();
        UsedAndRentalDTO dto = GsonHelper.fromJson(postDTO.getEmbeddedJson(), UsedAndRentalDTO.class);
        // A null DTO skips both the in-memory update and the cache write.
        if(dto != null) {
            dto.setStatus(cmd.getStatus());
            postDTO.setEmbeddedJson(GsonHelper.toJson(dto));
            post.setPostDTO(postDTO);
            // The task captures the final postDTO and saves it to PostCache off the current
            // thread.
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this.getContext()) {
                @Override
                protected Object doInBackground(Object o, Object... params) {
                    PostCache.updateItem(UpdateUsedAndRentalRequest.this.getContext(), postDTO);
                    return null;
                }
            });
        }
    }

    public Post getPost() {
        return post;
    }
}
