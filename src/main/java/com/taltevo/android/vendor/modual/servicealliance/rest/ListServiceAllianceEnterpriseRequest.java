/*
 * Fetches one page of the service-alliance enterprise list and records paging state from the reply
 * for the caller to read afterwards. When the base class delivers a result on the background path,
 * the override reads the next-page anchor and the item list, updates the has-next and empty flags,
 * and hands the items to a weak async task that stores them in ServiceAllianceCache under this
 * request's API key. The getters reflect a reply only after that callback has run.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.cache.ServiceAllianceCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseListCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceEnterpriseRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceListResponse;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @描述: 查询服务联盟企业列表
 */
public class ListServiceAllianceEnterpriseRequest extends RestRequestBase {

    /**
     * Starts true and is cleared only when a reply carries no next-page anchor.
     */
    private boolean hasNext = true;
    private boolean isEmpty = false;

    private Long currentAnchor = null;
    private Long nextAnchor = null;

    public ListServiceAllianceEnterpriseRequest(Context context, GetServiceAllianceEnterpriseListCommand listServiceAllianceEnterpriseCommand) {
        super(context, listServiceAllianceEnterpriseCommand);

        setApi("/yellowPage/ListServiceAllianceEnterprise");
        setResponseClazz(ListServiceAllianceEnterpriseRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        final ListServiceAllianceEnterpriseRestResponse response = (ListServiceAllianceEnterpriseRestResponse) getRestResponse();
        ServiceAllianceListResponse value = response.getResponse();

        // A reply with no body leaves the flags and anchor unchanged and skips the cache update.
        if (null == value) return;

        final List<ServiceAllianceDTO> dtos = value.getDtos();
        nextAnchor = value.getNextPageAnchor();

        if (nextAnchor == null)
            hasNext = false;

        if (CollectionUtils.isEmpty(dtos))
            if (currentAnchor == null)
                isEmpty = true;

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object param, Object... params) {
                // Runs off the calling thread, and dtos may be empty or null here.
                ServiceAllianceCache.update(getContext(), getApiKey(), dtos);
                return null;
            }
        });
    }

    public Long getNextAnchor() {
        return nextAnchor;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

}
