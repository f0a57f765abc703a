/*
 * Result of a recent-message fetch: an anchor value and a list of DeviceMessage entries; the
 * setter stores the caller's list by reference and the getter returns it unchanged.
 */
package com.taltevo.rest.pusher;

import com.taltevo.rest.messaging.DeviceMessage;
import java.util.List;

public class RecentMessageCommandResponse {

    private Long anchor;
    private List<DeviceMessage> messages;

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }

    public List<DeviceMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<DeviceMessage> messages) {
        this.messages = messages;
    }
}
