/*
 * Wraps one page of poiSearch results and is handed to the listener on the main thread; a page
 * past the end of the matches gives a null list.
 */
package com.taltevo.android.sdk.map;

import java.util.List;

/** One page of places found by a search; the list is null when the page holds none. */
public class PoiResultMsg {

    private List<PoiMsg> poiInfoList;

    public PoiResultMsg(List<PoiMsg> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }

    public List<PoiMsg> getPoiInfoList() {
        return poiInfoList;
    }
}
