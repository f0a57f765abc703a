/*
 * Names a destination by a channel String and a Long channel id. Each is nullable and set
 * separately, with no check that the two agree.
 */
package com.taltevo.rest.common;

public class SendMsgActionData {

    private String dstChannel;
    private Long dstChannelId;

    public String getDstChannel() {
        return dstChannel;
    }

    public void setDstChannel(String dstChannel) {
        this.dstChannel = dstChannel;
    }

    public Long getDstChannelId() {
        return dstChannelId;
    }

    public void setDstChannelId(Long dstChannelId) {
        this.dstChannelId = dstChannelId;
    }
}
