/*
 * Event with no fields, so only its class carries meaning.
 */
package com.taltevo.android.group.event;

/**
 * 更新所圈列表
 */
public class RefreshAllClubEvent {

    public RefreshAllClubEvent() {
    }
}
