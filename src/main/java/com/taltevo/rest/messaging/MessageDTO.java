/*
 * Chat message record: the application id, a store sequence, the sender, the target channels, a
 * context type and token, a body with its body type, the creation time and a String metadata map.
 * toJson and fromJson convert the whole object through GsonHelper, so every field takes part in
 * the JSON form.
 */
package com.taltevo.rest.messaging;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDTO {

    private Long appId;
    private Long storeSequence;
    /**
     * Starts as an empty HashMap, so a new instance can be written to through getMeta without a
     * null check. setMeta stores whatever reference it receives, including null or a map shared
     * with other code.
     */
    private Map<String, String> meta = new HashMap<>();
    private Long senderUid;
    /**
     * Not initialised, so getChannels returns null until setChannels is called.
     */
    private List<MessageChannel> channels;
    private String contextType;
    private String contextToken;
    /**
     * The body is a String, and bodyType is kept separately. Nothing in this class checks that the
     * two agree.
     */
    private String body;
    private Long createTime;
    private String bodyType;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getStoreSequence() {
        return storeSequence;
    }

    public void setStoreSequence(Long storeSequence) {
        this.storeSequence = storeSequence;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public Long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(Long senderUid) {
        this.senderUid = senderUid;
    }

    public List<MessageChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<MessageChannel> channels) {
        this.channels = channels;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getContextToken() {
        return contextToken;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Serialises this instance, including the meta map and the channel list, through GsonHelper.
     */
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    /**
     * Parses JSON into a new MessageDTO through GsonHelper, the inverse of toJson.
     */
    public static MessageDTO fromJson(String json) {
        return GsonHelper.fromJson(json, MessageDTO.class);
    }
}
