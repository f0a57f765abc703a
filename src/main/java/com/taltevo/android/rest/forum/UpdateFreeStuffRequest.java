/*
 * Updates the status of a free-stuff item through /forum/updateFreeStuff and mirrors the change
 * locally. The status from the command is written into the FreeStuffDTO held as embedded JSON on
 * the caller's Post. That JSON is serialised back onto the PostDTO, and the DTO is cached in
 * PostCache on a background task.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.forum.Post;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.FreeStuffCommand;
import com.taltevo.rest.forum.FreeStuffDTO;
import com.taltevo.rest.forum.PostDTO;

public class UpdateFreeStuffRequest extends RestRequestBase {

	private Post post;

    public UpdateFreeStuffRequest(Context context, FreeStuffCommand cmd, Post post){
        super(context, cmd);
        
        setApi("/forum/updateFreeStuff");
        
        this.post = post;
    }

    @Override
    protected void onBackgroundResult() {
    	final FreeStuffCommand cmd = (FreeStuffCommand) getCommand();
    	final PostDTO postDTO = post.getPostDTO();
    	// The embedded JSON is decoded through GsonHelper; if that yields null, nothing is
    	// changed, neither the Post nor the cache.
    	FreeStuffDTO freeStuffDTO = GsonHelper.fromJson(postDTO.getEmbeddedJson(), FreeStuffDTO.class);
		if (freeStuffDTO != null) {
			freeStuffDTO.setStatus(cmd.getStatus());
			postDTO.setEmbeddedJson(GsonHelper.toJson(freeStuffDTO));
			post.setPostDTO(postDTO);
			ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
				@Override
				protected Object doInBackground(Object thiz, Object... params) {
					PostCache.updateItem(UpdateFreeStuffRequest.this.getContext(), postDTO);
					return null;
				}
			});
		}
    }
	
	public Post getPost(){
		return post;
	}
}
