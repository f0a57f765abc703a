/*
 * Lists regions with a GET and sorts the returned list in place by pinyin name. The same
 * comparator is shared with ListChildRequest in this package. Results are read through
 * getRegionDTOs after onBackgroundResult has run.
 */
package com.taltevo.android.rest.region;

import android.content.Context;

import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.region.ListRestResponse;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListRequest extends RestRequestBase {

    /**
     * Holds the sorted response list, or null before a reply or when the response has none.
     */
    private List<RegionDTO> regionDTOs;


    public ListRequest(Context context, ListRegionCommand command) {
        super(context, command);
        setApi("/region/list");
        setResponseClazz(ListRestResponse.class);
        setMethod(Method.GET);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        ListRestResponse restResponse = (ListRestResponse)getRestResponse();
        regionDTOs = restResponse.getResponse();
        // Sorting runs right after the assignment, so callers of getRegionDTOs see the ordered
        // list.
        sortRegionList();
    }

    public List<RegionDTO> getRegionDTOs() {
        return regionDTOs;
    }

    /** Also orders ListChildRequest's regions. */
    static final Comparator<RegionDTO> PINYIN_ORDER = new Comparator<RegionDTO>() {
        @Override
        public int compare(RegionDTO lhs, RegionDTO rhs) {
            // Null entries and empty pinyin names sort before all others and compare as equal
            // among themselves.
            boolean lhsEmpty = lhs == null || Utils.isNullString(lhs.getPinyinName());
            boolean rhsEmpty = rhs == null || Utils.isNullString(rhs.getPinyinName());
            if (lhsEmpty || rhsEmpty) {
                // For example, lhs null and rhs named "anhui" gives -1, while both empty gives 0.
                return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? -1 : 1);
            }

            // Plain String.compareTo, so the order is case-sensitive: "Zhejiang" sorts before
            // "anhui".
            return lhs.getPinyinName().compareTo(rhs.getPinyinName());
        }
    };

    private void sortRegionList() {
        // The null check avoids a NullPointerException from Collections.sort when the response has
        // no list.
        if (regionDTOs != null) {
            Collections.sort(regionDTOs, PINYIN_ORDER);
        }
    }
}
