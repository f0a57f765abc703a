/*
 * Empty event object that signals the showing records need reloading.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.event;

public class RefreshRecordsEvent {

    public RefreshRecordsEvent() {}
}
