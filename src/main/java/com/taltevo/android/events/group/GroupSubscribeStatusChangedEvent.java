/*
 * Carries a group's id together with its new subscribed flag, both as public mutable fields.
 */
package com.taltevo.android.events.group;

public class GroupSubscribeStatusChangedEvent {
    public long groupId;
    public boolean isSubscribed;

    public GroupSubscribeStatusChangedEvent(long groupId, boolean isSubscribed) {
        this.groupId = groupId;
        this.isSubscribed = isSubscribed;
    }
}
