/*
 * Fetches pages of user-related topics from /forum/listUserRelatedTopics and mirrors them into
 * PostCache, keyed by getApiKey. Each handled reply updates nextPageAnchor, hasNext and isEmpty,
 * which the getters expose afterwards. The command's own page anchor decides whether the cached
 * list is replaced (first page) or extended (later page).
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.ListUserRelatedTopicsRestResponse;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.ListUserRelatedTopicCommand;
import com.taltevo.rest.forum.PostDTO;

import java.util.List;

public class ListUserRelatedTopicsRequest extends RestRequestBase {
    private boolean hasNext = true;
    /**
     * The anchor to send with the next command; it becomes null when the server returns none,
     * which also clears hasNext.
     */
    private Long nextPageAnchor = null;
    private boolean isEmpty = false;

    public ListUserRelatedTopicsRequest(Context context, ListUserRelatedTopicCommand cmd){
        super(context, cmd);
        
        setApi("/forum/listUserRelatedTopics");
        
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(ListUserRelatedTopicsRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        final ListPostCommandResponse response = ((ListUserRelatedTopicsRestResponse) getRestResponse()).getResponse();
        final List<PostDTO> postDTOs = response.getPosts();
        nextPageAnchor = response.getNextPageAnchor();
        if(nextPageAnchor == null){
            hasNext = false;
        }
        // For example, a first page with zero posts sets isEmpty and calls updateAll with that
        // empty list. A zero-post page requested with an anchor returns before any cache write.
        if(postDTOs == null || postDTOs.size() == 0){
        	if(((ListUserRelatedTopicCommand)getCommand()).getPageAnchor() != null) {
        		return;
        	}
        	isEmpty = true;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
            	// The command's anchor is read again on the background thread; it is the anchor
            	// that was sent, not nextPageAnchor.
            	if(((ListUserRelatedTopicCommand)getCommand()).getPageAnchor() == null) {
            		PostCache.updateAll(ListUserRelatedTopicsRequest.this.getContext(), getApiKey(), postDTOs);
            	} else {
            		PostCache.incrementUpdate(ListUserRelatedTopicsRequest.this.getContext(), getApiKey(), postDTOs);
            	}
                return null;
            }
        });
    }

	public boolean isHasNext() {
		return hasNext;
	}

	public Long getNextPageAnchor() {
		return nextPageAnchor;
	}

	public boolean isEmpty() {
		return isEmpty;
	}
	
	
    
    
}
