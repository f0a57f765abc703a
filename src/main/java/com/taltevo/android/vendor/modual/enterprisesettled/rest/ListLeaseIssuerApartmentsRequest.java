/*
 * Builds the request for a lease issuer's apartments and, once the reply is decoded, copies the
 * returned address list into ApartmentCache. The base class parses the reply as
 * EntryListLeaseIssuerApartmentsRestResponse. The overridden background-result hook reads that
 * list and, if it has items, queues an async task that writes them under this request's API key.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.cache.ApartmentCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.address.AddressDTO;
import com.taltevo.rest.techpark.expansion.EntryListLeaseIssuerApartmentsRestResponse;
import com.taltevo.rest.techpark.expansion.ListLeaseIssuerApartmentsCommand;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ListLeaseIssuerApartmentsRequest extends RestRequestBase {

    public ListLeaseIssuerApartmentsRequest(Context context, ListLeaseIssuerApartmentsCommand request) {
        super(context, request);

        setApi("/techpark/entry/listLeaseIssuerApartments");
        // 请求返回数据的类
        setResponseClazz(EntryListLeaseIssuerApartmentsRestResponse.class);

    }


    /**
     * Calls the base hook first so that its own result handling runs. It then returns early when
     * the list is null or empty, which leaves the cache untouched.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        final List<AddressDTO> apartments = ((EntryListLeaseIssuerApartmentsRestResponse) getRestResponse()).getResponse();
        if (CollectionUtils.isEmpty(apartments)) {
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getContext()) {
            @Override
            protected Object doInBackground(Object target, Object... params) {
                // cache the apartments off the main thread
                ApartmentCache.updateAll(ListLeaseIssuerApartmentsRequest.this.getContext(),
                        ListLeaseIssuerApartmentsRequest.this.getApiKey(), apartments);
                return null;
            }

        });

    }

}
