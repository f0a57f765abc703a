/*
 * Supplies section labels for a list of buildings, using each entry's building name.
 */
package com.taltevo.android.contacts.widget.module;

import com.taltevo.rest.community.BuildingDTO;

public class BuildingSectionList extends SectionList<BuildingDTO> {

    private static final String TAG = BuildingSectionList.class.getSimpleName();

    public BuildingSectionList() {
        super();
    }

    @Override
    public String getTag(int i) {
        // Index i must lie within dtoList's range.
        return dtoList.get(i).getBuildingName();
    }

}
