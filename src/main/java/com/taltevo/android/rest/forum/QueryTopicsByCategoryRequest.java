/*
 * Queries the topics of one category through /forum/queryTopicsByCategory and caches each page in
 * PostCache under the request's API key. onBackgroundResult reads the parsed
 * ListPostCommandResponse and stores its next anchor. It sets hasNext to false when that anchor is
 * null, and sets isEmpty when a first page has no posts. It then starts a background write:
 * updateAll for a first page, or incrementUpdate when the command already carried an anchor.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.QueryTopicsByCategoryRestResponse;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.QueryTopicByCategoryCommand;

import java.util.List;

public class QueryTopicsByCategoryRequest extends RestRequestBase {
	/**
	 * Defaults to true, so isHasNext reports true until a reply has been handled.
	 */
	private boolean hasNext = true;
	private Long nextAnchor = null;
	private boolean isEmpty = false;

	public QueryTopicsByCategoryRequest(Context context, QueryTopicByCategoryCommand cmd) {
		super(context, cmd);

		setApi("/forum/queryTopicsByCategory");
		setResponseClazz(QueryTopicsByCategoryRestResponse.class);
	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		final ListPostCommandResponse response = ((QueryTopicsByCategoryRestResponse) getRestResponse()).getResponse();
		final List<PostDTO> postDTOs = response.getPosts();
		nextAnchor = response.getNextPageAnchor();
		if(nextAnchor == null) {
			hasNext = false;
		}
		// When an anchor is present, an empty page causes no cache write, but nextAnchor and
		// hasNext, set just above, still keep their new values.
		if(postDTOs == null || postDTOs.size() == 0){
        	if(((QueryTopicByCategoryCommand)getCommand()).getPageAnchor() != null) {
        		return;
        	}
        	isEmpty = true;
        }

		ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
			@Override
			protected Object doInBackground(Object thiz, Object... params) {
				if(((QueryTopicByCategoryCommand)getCommand()).getPageAnchor() == null) {
					PostCache.updateAll(QueryTopicsByCategoryRequest.this.getContext(), getApiKey(), postDTOs);
				}else {
					PostCache.incrementUpdate(QueryTopicsByCategoryRequest.this.getContext(), getApiKey(), postDTOs);
				}
				return null;
			}
		});
	}

	public boolean isHasNext() {
		return hasNext;
	}
	public Long getNextAnchor(){
        return nextAnchor;
    }

	public boolean isEmpty() {
		return isEmpty;
	}
}
