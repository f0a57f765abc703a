/*
 * Empty event object that signals the rents list needs reloading.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.event;

public class RefreshRentsListEvent {

    public RefreshRentsListEvent() {}
}
