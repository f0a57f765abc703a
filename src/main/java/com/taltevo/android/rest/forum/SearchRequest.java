/*
 * Sends a SearchTopicCommand to /forum/search and parses the reply as SearchRestResponse; the
 * class does no caching or result handling of its own.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.forum.SearchRestResponse;
import com.taltevo.rest.forum.SearchTopicCommand;

public class SearchRequest extends RestRequestBase {

    public SearchRequest(Context context, SearchTopicCommand cmd){
        super(context, cmd);
        
        setApi("/forum/search");
        
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(SearchRestResponse.class);
    }
}
