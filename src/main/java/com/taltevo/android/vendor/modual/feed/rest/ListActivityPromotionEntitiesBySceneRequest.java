/*
 * Fetches activity promotion entities for a scene from the
 * "/ui/activity/listActivityPromotionEntitiesByScene" endpoint, then records paging state and
 * caches the returned entities. The constructor fixes the endpoint and the response class the base
 * request parses into. When the background result arrives, onBackgroundResult first runs the base
 * handling, then reads the parsed response. It updates nextAnchor, hasNext and isEmpty, and hands
 * the entity list to ActivityPromotionEntityCache on a background task.
 */
package com.taltevo.android.vendor.modual.feed.rest;

import android.content.Context;

import com.taltevo.android.cache.ActivityPromotionEntityCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.ui.activity.ActivityListActivityPromotionEntitiesBySceneRestResponse;
import com.taltevo.rest.ui.activity.ListActivityPromotionEntitiesBySceneCommand;
import com.taltevo.rest.ui.activity.ListActivityPromotionEntitiesBySceneReponse;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ListActivityPromotionEntitiesBySceneRequest extends RestRequestBase {
    private boolean hasNext = true;
    private boolean isEmpty = false;
    private Long currentAnchor = null;
    private Long nextAnchor = null;

    public ListActivityPromotionEntitiesBySceneRequest(Context context, ListActivityPromotionEntitiesBySceneCommand request) {
        super(context, request);
        setApi("/ui/activity/listActivityPromotionEntitiesByScene");
        setResponseClazz(ActivityListActivityPromotionEntitiesBySceneRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ActivityListActivityPromotionEntitiesBySceneRestResponse response = (ActivityListActivityPromotionEntitiesBySceneRestResponse) getRestResponse();
        // With no inner response, the paging fields keep their previous values and nothing is
        // cached.
        if (response.getResponse() == null) {
            return;
        }
        ListActivityPromotionEntitiesBySceneReponse listActivityPromotionEntitiesBySceneReponse = response.getResponse();
        final List<ModulePromotionEntityDTO> entities = listActivityPromotionEntitiesBySceneReponse.getEntities();

        // Overwritten on every result, so it always reflects the most recent response, including a
        // null anchor.
        nextAnchor = listActivityPromotionEntitiesBySceneReponse.getNextPageAnchor();

        // A null anchor marks the end of the data; hasNext only ever moves from true to false here
        // and is never set back.
        if (nextAnchor == null) {
            hasNext = false;
        }
        // An empty or null entity list counts as empty only while currentAnchor is null.
        if (CollectionUtils.isEmpty(entities) && currentAnchor == null) {
            isEmpty = true;
        }

        // Cache the entities off the main thread
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object weakReferenceHost, Object... params) {
                // The outer request's context and API key go to the cache together with this
                // page's entities.
                ActivityPromotionEntityCache.update(ListActivityPromotionEntitiesBySceneRequest.this.getContext(),
                        ListActivityPromotionEntitiesBySceneRequest.this.getApiKey(), entities);
                return null;
            }
        });
    }
}
