/*
 * Creates a topic through /forum/newTopic. When the parsed NewTopicRestResponse carries the
 * created PostDTO, cacheNew adds it to PostCache under this request's API key on a background
 * task.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.NewTopicRestResponse;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostDTO;

public class NewTopicRequest extends RestRequestBase {

    public NewTopicRequest(Context context, NewTopicCommand cmd){
        super(context, cmd);
        
        setApi("/forum/newTopic");
        
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(NewTopicRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // Base handling runs before the response body is read.
        super.onBackgroundResult();
        // The DTO is declared final so the anonymous task can capture it.
        final PostDTO postDTO = ((NewTopicRestResponse)getRestResponse()).getResponse();

        // A reply with no body starts no task at all.
        if(postDTO != null){
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
                @Override
                protected Object doInBackground(Object thiz, Object... params) {
                    PostCache.cacheNew(NewTopicRequest.this.getContext(), getApiKey(), postDTO);
                    return null;
                }
            });
        }
    }
}
