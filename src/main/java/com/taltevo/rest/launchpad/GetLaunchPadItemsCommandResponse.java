/*
 * Result that holds the list of LaunchPadItemDTO entries for a launchpad item query. The setter
 * stores the list reference as given.
 */
package com.taltevo.rest.launchpad;

import java.util.List;

public class GetLaunchPadItemsCommandResponse {

    private List<LaunchPadItemDTO> launchPadItems;

    public List<LaunchPadItemDTO> getLaunchPadItems() {
        return launchPadItems;
    }

    public void setLaunchPadItems(List<LaunchPadItemDTO> launchPadItems) {
        this.launchPadItems = launchPadItems;
    }
}
