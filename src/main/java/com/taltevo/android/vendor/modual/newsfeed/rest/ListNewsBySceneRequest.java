/*
 * Fetches a page of news for a scene from the listNewsByScene endpoint and copies it into
 * NewsCache. When the background result arrives, it records the next-page anchor and whether the
 * page is empty, and callers read these through the getters. It then writes the list on a separate
 * async task. A request without a page anchor replaces the cached entries for its API key and tag,
 * while one with an anchor appends to them. setTag must be called before the result arrives,
 * because the cache write reads tag only when that task runs.
 */
package com.taltevo.android.vendor.modual.newsfeed.rest;

import android.content.Context;

import com.taltevo.android.cache.NewsCache;
import com.taltevo.android.vendor.modual.newsfeed.News;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.news.BriefNewsDTO;
import com.taltevo.rest.news.ListNewsResponse;
import com.taltevo.rest.news.ListNewsRestResponse;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;

import java.util.List;

public class ListNewsBySceneRequest extends RestRequestBase {
    /**
     * Starts true and only ever changes to false, once a response carries no next-page anchor.
     */
    private boolean hasNext = true;
    private Long nextAnchor = null;
    private boolean isEmpty = false;
    
    /**
     * Cache key used alongside the API key; it stays empty unless setTag is called.
     */
    String tag = "";

    public ListNewsBySceneRequest(Context context, ListNewsBySceneCommand cmd) {
        super(context, cmd);
        setApi("/ui/news/listNewsByScene");
        setResponseClazz(ListNewsRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ListNewsRestResponse response = (ListNewsRestResponse) getRestResponse();
        ListNewsResponse resp = response.getResponse();
        final List<BriefNewsDTO> newsList = resp.getNewsList();

        nextAnchor = resp.getNextPageAnchor();
        if (nextAnchor == null) {
            this.hasNext = false;
        }
        
        // An empty first page (no request anchor) marks the result empty and still runs the cache
        // write, so updateAll replaces the cache with an empty list. An empty later page returns
        // here and skips the write.
        if (newsList==null || newsList.size()==0) {
            if (((ListNewsBySceneCommand)getCommand()).getPageAnchor() == null) { //下拉刷新，才赋值 获取更多暂时不考虑
                isEmpty = true;
            } else {
                return;
            }
        }
        
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {

            @Override
            protected Object doInBackground(Object ref, Object... params) {
                // The branch depends on the request's own anchor, not the response's: no anchor
                // means a fresh load.
                if (((ListNewsBySceneCommand)getCommand()).getPageAnchor() == null ) {
                    NewsCache.updateAll(getContext(), getApiKey(), tag, News.fromBriefNewsDTO(newsList));
                } else {
                    NewsCache.incrementUpdate(getContext(), getApiKey(), tag,
                            News.fromBriefNewsDTO(newsList));
                }
                return null;
            }
        });
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }
    
    public boolean isEmpty() {
    	return isEmpty;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
