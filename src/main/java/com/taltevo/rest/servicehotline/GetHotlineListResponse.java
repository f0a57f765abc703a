/*
 * Holds the list of HotlineDTO entries, with a getter and a setter.
 */
package com.taltevo.rest.servicehotline;

import java.util.List;

public class GetHotlineListResponse {

    private List<HotlineDTO> hotlines;

    public List<HotlineDTO> getHotlines() {
        return hotlines;
    }

    public void setHotlines(List<HotlineDTO> hotlines) {
        this.hotlines = hotlines;
    }
}
