/*
 * Carries a source and a destination channel, each as a String paired with a Long id, plus a
 * sender uid. Every field is a nullable wrapper with a plain getter and setter and no checks.
 */
package com.taltevo.rest.common;

public class OpenMsgSessionActionData {

    /**
     * The destination name and dstChannelId are set separately, so nothing keeps the pair
     * consistent.
     */
    private String dstChannel;
    private Long dstChannelId;
    private String srcChannel;
    private Long srcChannelId;
    private Long senderUid;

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

    public String getSrcChannel() {
        return srcChannel;
    }

    public void setSrcChannel(String srcChannel) {
        this.srcChannel = srcChannel;
    }

    public Long getSrcChannelId() {
        return srcChannelId;
    }

    public void setSrcChannelId(Long srcChannelId) {
        this.srcChannelId = srcChannelId;
    }

    public Long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(Long senderUid) {
        this.senderUid = senderUid;
    }
}
