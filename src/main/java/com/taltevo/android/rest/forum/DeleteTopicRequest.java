/*
 * Deletes a topic through /forum/deleteTopic, then on a background task removes it from PostCache
 * by forum and topic id and drops the matching activity from ActivityCache. The two-argument
 * constructor leaves activityId at 0 and activityApiKey null. Those defaults are still passed to
 * ActivityCache.deleteItemByActivityId.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.forum.DeleteTopicCommand;

public class DeleteTopicRequest extends RestRequestBase {
    private long activityId;
    private String activityApiKey;

    public DeleteTopicRequest(Context context, DeleteTopicCommand cmd){
        super(context, cmd);

        setApi("/forum/deleteTopic");
    }

    /** Also drops the topic's activity from the activity list cached under apiKey. */
    public DeleteTopicRequest(Context context, DeleteTopicCommand cmd, long activityId, String apiKey){
        // Delegates so that the API path is set in one place.
        this(context, cmd);
        this.activityId = activityId;
        this.activityApiKey = apiKey;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // The forum and topic ids for the PostCache removal come from the command that was sent,
        // read before the task starts.
        DeleteTopicCommand cmd = (DeleteTopicCommand) getCommand();

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object thiz, Object... params) {
                PostCache.deleteItem(DeleteTopicRequest.this.getContext(), cmd.getForumId(), cmd.getTopicId());
                ActivityCache.deleteItemByActivityId(DeleteTopicRequest.this.getContext(), activityId, activityApiKey);
                return null;
            }
        });
    }
}
