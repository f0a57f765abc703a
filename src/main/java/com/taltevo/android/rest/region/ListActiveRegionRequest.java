/*
 * Fetches the active regions for a ListRegionCommand and keeps the returned list for the caller to
 * read through getRegionDTOs after the result has been handled.
 */
package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListActiveRegionRestResponse;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.List;

public class ListActiveRegionRequest extends RestRequestBase {
    /**
     * Stays null until a reply has been handled, and remains null if the response carries no list.
     */
    private List<RegionDTO> regionDTOs;

    public ListActiveRegionRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/listActiveRegion");
        setResponseClazz(ListActiveRegionRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListActiveRegionRestResponse restResponse = (ListActiveRegionRestResponse)getRestResponse();
        // Kept exactly as received; unlike ListRequest and ListChildRequest, it is not sorted.
        regionDTOs = restResponse.getResponse();
    }

    public List<RegionDTO> getRegionDTOs() {
        return regionDTOs;
    }
}
