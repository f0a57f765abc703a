/*
 * Returns a page of Wi-Fi settings together with an anchor for the next page.
 */
package com.taltevo.rest.wifi;

import java.util.List;

public class ListWifiSettingResponse {

    /**
     * The list is named requests but holds WifiSettingDTO entries. The setter keeps the reference
     * rather than copying the list.
     */
    private List<WifiSettingDTO> requests;
    private Long nextPageAnchor;

    public List<WifiSettingDTO> getRequests() {
        return requests;
    }

    public void setRequests(List<WifiSettingDTO> requests) {
        this.requests = requests;
    }

    public Long getNextPageAnchor() {
        return nextPageAnchor;
    }

    public void setNextPageAnchor(Long nextPageAnchor) {
        this.nextPageAnchor = nextPageAnchor;
    }
}
