/*
 * Fetches one topic from /forum/getTopic. Once the reply is parsed as GetTopicRestResponse, it
 * writes the returned PostDTO into PostCache on a background task.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.forum.GetTopicRestResponse;
import com.taltevo.rest.forum.GetTopicCommand;
import com.taltevo.rest.forum.PostDTO;

public class GetTopicRequest extends RestRequestBase {

    public GetTopicRequest(Context context, GetTopicCommand cmd){
        super(context, cmd);
        
        setApi("/forum/getTopic");
        
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(GetTopicRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // Base handling runs first; the response is then taken from getRestResponse, which this
        // override casts to GetTopicRestResponse.
        super.onBackgroundResult();
        final PostDTO postDTO = ((GetTopicRestResponse)getRestResponse()).getResponse();

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                // A reply with no topic body skips the cache write instead of passing null to
                // PostCache.
                if(postDTO != null){
                    PostCache.updateItem(GetTopicRequest.this.getContext(), postDTO);
                }
                return null;
            }
        });
    }
}
