/*
 * Searches regions by keyword with a GET and keeps the matching list for the caller, unsorted.
 */
package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListRegionByKeywordRestResponse;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.List;

public class ListRegionByKeywordRequest extends RestRequestBase {

    /**
     * Null until a reply has been handled. Afterwards it holds the response list as given, or null
     * if none came back.
     */
    private List<RegionDTO> regionDTOs;

    public ListRegionByKeywordRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/listRegionByKeyword");
        setResponseClazz(ListRegionByKeywordRestResponse.class);
        setMethod(Method.GET);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListRegionByKeywordRestResponse restResponse = (ListRegionByKeywordRestResponse)getRestResponse();
        // No sort is applied, so the order is whatever the server returned.
        regionDTOs = restResponse.getResponse();
    }

    public List<RegionDTO> getRegionDTOs() {
        return regionDTOs;
    }
}
