/*
 * Fetches business promotion entities from "/business/listBusinessPromotionEntities" and, on each
 * background result, updates paging state and writes the entities to BizPromotionEntityCache. The
 * constructor fixes the endpoint and response class. onBackgroundResult runs the base handling,
 * stops if there is no inner response, then updates nextAnchor, hasNext and isEmpty. The cache
 * write is queued on a WeakAsyncTask so it does not block the caller.
 */
package com.taltevo.android.vendor.modual.feed.rest;

import android.content.Context;

import com.taltevo.android.cache.BizPromotionEntityCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesCommand;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesReponse;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesRestResponse;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ListBusinessPromotionEntitiesRequest extends RestRequestBase {
    private boolean hasNext = true;
    private boolean isEmpty = false;
    private Long currentAnchor = null;
    private Long nextAnchor = null;

    public ListBusinessPromotionEntitiesRequest(Context context, ListBusinessPromotionEntitiesCommand request) {
        super(context, request);
        setApi("/business/listBusinessPromotionEntities");
        setResponseClazz(ListBusinessPromotionEntitiesRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        ListBusinessPromotionEntitiesRestResponse response = (ListBusinessPromotionEntitiesRestResponse) getRestResponse();
        // A missing inner response leaves hasNext, isEmpty and nextAnchor untouched and skips
        // caching.
        if (response.getResponse() == null) {
            return;
        }
        ListBusinessPromotionEntitiesReponse listBusinessPromotionEntitiesReponse = response.getResponse();
        final List<ModulePromotionEntityDTO> entities = listBusinessPromotionEntitiesReponse.getEntities();

        // Replaced with each response's anchor; a null here ends paging below.
        nextAnchor = listBusinessPromotionEntitiesReponse.getNextPageAnchor();

        // hasNext is only cleared, never restored, so once a page returns no anchor it stays
        // false.
        if (nextAnchor == null) {
            hasNext = false;
        }
        // isEmpty requires both an empty or null list and a null currentAnchor.
        if (CollectionUtils.isEmpty(entities) && currentAnchor == null) {
            isEmpty = true;
        }

        // Cache the entities off the main thread
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object weakReferenceHost, Object... params) {
                // The outer request's context and API key go to the cache together with the
                // fetched entities.
                BizPromotionEntityCache.update(ListBusinessPromotionEntitiesRequest.this.getContext(),
                        ListBusinessPromotionEntitiesRequest.this.getApiKey(), entities);
                return null;
            }
        });
    }
}
