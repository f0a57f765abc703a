package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListChildrenRestResponse;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists child regions with a GET request and keeps them sorted by pinyin name.
 */
public class ListChildRequest extends RestRequestBase {
    private List<RegionDTO> regionDTOs;

    public ListChildRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/listChildren");
        setResponseClazz(ListChildrenRestResponse.class);
        setMethod(Method.GET);
    }


    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListChildrenRestResponse restResponse = (ListChildrenRestResponse)getRestResponse();
        regionDTOs = restResponse.getResponse();
        // The list is sorted in place; a null response list is left unsorted.
        if (regionDTOs != null) {
            Collections.sort(regionDTOs, mComparator);
        }
    }

    private Comparator<RegionDTO> mComparator = new Comparator<RegionDTO>() {
        @Override
        public int compare(RegionDTO lhs, RegionDTO rhs) {
            // Null entries and empty pinyin names sort before all others and compare as equal
            // among themselves.
            boolean lhsEmpty = lhs == null || Utils.isNullString(lhs.getPinyinName());
            boolean rhsEmpty = rhs == null || Utils.isNullString(rhs.getPinyinName());
            if (lhsEmpty || rhsEmpty) {
                return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? -1 : 1);
            }

            return lhs.getPinyinName().compareTo(rhs.getPinyinName());
        }
    };

    public List<RegionDTO> getRegionDTOs() {
        return regionDTOs;
    }
}
