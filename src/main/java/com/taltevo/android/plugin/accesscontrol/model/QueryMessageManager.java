/*
 * Plain holder with no logic of its own. Callers set the lock's MAC address, the message list and
 * the two counters, and nothing here ties the counters to the size of the list.
 */
package com.taltevo.android.plugin.accesscontrol.model;

import com.taltevo.rest.aclink.DoorMessage;

import java.util.List;

/**
 * The server's pending messages for one lock while they are relayed to it: how many were sent and
 * how many got the lock's answer.
 */
public class QueryMessageManager {
    private String macAddress;
    /**
     * The number of messages written to the lock so far; it starts at 0.
     */
    private int hasSendCount;
    /**
     * The number of messages the lock has answered so far; it also starts at 0.
     */
    private int hasChangedCount;
    private List<DoorMessage> doorMessageList;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getHasSendCount() {
        return hasSendCount;
    }

    public void setHasSendCount(int hasSendCount) {
        this.hasSendCount = hasSendCount;
    }

    public int getHasChangedCount() {
        return hasChangedCount;
    }

    public void setHasChangedCount(int hasChangedCount) {
        this.hasChangedCount = hasChangedCount;
    }

    public List<DoorMessage> getDoorMessageList() {
        return doorMessageList;
    }

    public void setDoorMessageList(List<DoorMessage> doorMessageList) {
        this.doorMessageList = doorMessageList;
    }
}
