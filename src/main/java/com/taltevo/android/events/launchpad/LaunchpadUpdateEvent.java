package com.taltevo.android.events.launchpad;

/**
 * Asks the launch pad views of a layout to reload the items at a location.
 */
public class LaunchpadUpdateEvent {

    public String itemLocation;

    public String layoutName;

    public LaunchpadUpdateEvent(String itemLocation, String layoutName) {
        this.itemLocation = itemLocation;
        this.layoutName = layoutName;
    }
}
