/*
 * Addresses a message to one channel by type and token, both fixed at construction because the
 * class has no setters.
 */
package com.taltevo.rest.messaging;

public class MessageChannel {

    private String channelType;
    private String channelToken;

    /**
     * The no-argument form leaves both fields null, and there are no setters to fill them later.
     */
    public MessageChannel() {
    }

    public MessageChannel(String channelType, String channelToken) {
        this.channelType = channelType;
        this.channelToken = channelToken;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelToken() {
        return channelToken;
    }
}
