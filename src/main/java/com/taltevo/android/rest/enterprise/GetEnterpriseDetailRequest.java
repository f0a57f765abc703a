/*
 * Fetches one enterprise's detail for a GetEnterpriseInfoCommand, reads the reply as
 * EnterpriseDetailRestResponse, and then refreshes the local EntityCache with the returned
 * EnterpriseDTO.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.enterprise.EnterpriseDetailRestResponse;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.enterprise.GetEnterpriseInfoCommand;

public class GetEnterpriseDetailRequest extends RestRequestBase {

    public GetEnterpriseDetailRequest(Context context, GetEnterpriseInfoCommand getEnterpriseInfoCommand) {
        super(context, getEnterpriseInfoCommand);

        setApi("/enterprise/enterpriseDetail");
        setResponseClazz(EnterpriseDetailRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // The base hook runs first, and the cast below depends on the response class set in the
        // constructor.
        super.onBackgroundResult();
        EnterpriseDTO dto = ((EnterpriseDetailRestResponse)this.getRestResponse()).getResponse();
        // The DTO is converted to an Entity so that later cache reads see the fetched detail.
        EntityCache.update(getContext(), Entity.toEntity(dto));
    }
}
