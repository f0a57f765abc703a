/*
 * Fetches the child regions for a ListRegionCommand with a GET. The returned list is sorted by
 * pinyin name using ListRequest's comparator and then exposed through getRegionDTOs.
 */
package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListChildrenRestResponse;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.Collections;
import java.util.List;

public class ListChildRequest extends RestRequestBase {
    private List<RegionDTO> regionDTOs;

    public ListChildRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/listChildren");
        setResponseClazz(ListChildrenRestResponse.class);
        // Sent as GET; requests that never call setMethod use whatever the base class sets.
        setMethod(Method.GET);
    }


    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListChildrenRestResponse restResponse = (ListChildrenRestResponse)getRestResponse();
        regionDTOs = restResponse.getResponse();
        // The list is sorted in place; a null response list is left unsorted.
        if (regionDTOs != null) {
            // Sharing the comparator keeps the child list in the same order as ListRequest's list,
            // with null or nameless entries first.
            Collections.sort(regionDTOs, ListRequest.PINYIN_ORDER);
        }
    }

    public List<RegionDTO> getRegionDTOs() {
        return regionDTOs;
    }
}
