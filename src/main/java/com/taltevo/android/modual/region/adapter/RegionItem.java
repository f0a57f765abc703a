/*
 * One row of the region list: a region entry (ITEM, with region set) or a letter header (SECTION,
 * with desc set). The type also serves as the adapter's view type.
 */
package com.taltevo.android.modual.region.adapter;

import com.taltevo.rest.region.RegionDTO;

public class RegionItem  {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public final int type;

    public final String desc;
    public final RegionDTO region;
    /**
     * Both positions are assigned by RegionSectionListAdapter.distributeDataSet.
     */
    public int sectionPosition;

    public int listPosition;

    public RegionItem(int type, String desc, RegionDTO region) {
        this.type = type;
        this.desc = desc;
        this.region = region;
    }
}
