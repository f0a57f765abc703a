/*
 * Lists forum topics page by page through /forum/listTopics. onBackgroundResult records the next
 * page anchor, notes whether more pages exist, and flags an empty first page. It then stores the
 * posts in PostCache under the request's API key: a first page (no anchor on the command) replaces
 * the cached list, and a later page is added to it. The getters return their defaults until
 * onBackgroundResult has run.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.ListTopicsRestResponse;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.ListTopicCommand;
import com.taltevo.rest.forum.PostDTO;

import java.util.List;

public class ListTopicsRequest extends RestRequestBase {
    /**
     * Starts true and turns false only when a reply gives no next anchor.
     */
    private boolean hasNext = true;
    private Long nextAnchor = null;
    private boolean isEmpty = false;

    public ListTopicsRequest(Context context, ListTopicCommand cmd){
        super(context, cmd);

        setApi("/forum/listTopics");
        setResponseClazz(ListTopicsRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        final ListPostCommandResponse response = ((ListTopicsRestResponse) getRestResponse()).getResponse();
        final List<PostDTO> postDTOs = response.getPosts();
        nextAnchor = response.getNextPageAnchor();
        if(nextAnchor == null){
            hasNext = false;
        }
        // An empty later page returns early and leaves the cache as it was. An empty first page
        // sets isEmpty and still continues, so updateAll receives the empty or null list.
        if(postDTOs == null || postDTOs.size() == 0){
        	if(((ListTopicCommand)getCommand()).getPageAnchor() != null) {
        		return;
        	}
        	isEmpty = true;
        }
        
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
            	if(((ListTopicCommand)getCommand()).getPageAnchor() == null) {
            		PostCache.updateAll(ListTopicsRequest.this.getContext(), getApiKey(), postDTOs);
            	} else {
            		PostCache.incrementUpdate(ListTopicsRequest.this.getContext(), getApiKey(), postDTOs);
            	}
                return null;
            }
        });
    }

    public Long getNextAnchor(){
        return nextAnchor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

	public boolean isEmpty() {
		return isEmpty;
	}
    

}
