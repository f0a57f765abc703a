/*
 * Callback for MapHelper.poiSearch, called on the main thread with one page of places.
 */
package com.taltevo.android.sdk.map;

public interface PoiSearchResultListener {

    void poiSearchResult(PoiResultMsg poiResultMsg);
}
