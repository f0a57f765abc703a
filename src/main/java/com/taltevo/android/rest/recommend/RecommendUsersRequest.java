/*
 * Loads recommended users with no command. When the reply holds at least one user, it replaces the
 * type-1 entries in RecommendCache on a background task. A null response or a null or empty user
 * list leaves the cache untouched, so earlier recommendations stay in place.
 */
package com.taltevo.android.rest.recommend;

import android.content.Context;

import com.taltevo.android.cache.RecommendCache;
import com.taltevo.android.modual.recommend.RecommendItem;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.recommend.RecommendUsersRestResponse;
import com.taltevo.rest.recommend.RecommendUserInfo;
import com.taltevo.rest.recommend.RecommendUserResponse;

import java.util.List;

public class RecommendUsersRequest extends RestRequestBase {

    public RecommendUsersRequest(Context context) {
        super(context);
        setApi("/recommend/recommendUsers");
        setResponseClazz(RecommendUsersRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        RecommendUsersRestResponse restResponse = (RecommendUsersRestResponse)getRestResponse();
        RecommendUserResponse response  = restResponse.getResponse();
        // Both null checks must pass before any cache work is scheduled.
        if(response != null) {
            final List<RecommendUserInfo> userInfos = response.getUsers();
            // An empty list is skipped rather than written, so a blank reply cannot wipe out
            // stored recommendations.
            if(userInfos != null && userInfos.size() != 0) {
                ThreadUtil.executeAsyncTask(new WeakAsyncTask(getContext()) {
                    @Override
                    protected Object doInBackground(Object target, Object... params) {
                        // Type 1: recommended users
                        RecommendCache.deleteByType(RecommendUsersRequest.this.getContext(), 1);
                        // The delete runs before the add in the same task, so the stored type-1
                        // set ends up holding only this reply's users, wrapped as RecommendItem
                        // objects.
                        RecommendCache.addItems(RecommendUsersRequest.this.getContext(), RecommendItem.wrap(userInfos));
                        return null;
                    }
                });
            }
        }

    }
}
