/*
 * Gathers the inputs of one message send into a mutable bean: the body text and its type tag, a
 * context token and context type, a delivery option number, string metadata, a list of
 * MessageChannel targets and the sender uid. Every field is a boxed type or a reference, so any
 * field left unset reads back as null rather than zero or empty.
 */
package com.taltevo.rest.user;

import com.taltevo.rest.messaging.MessageChannel;
import java.util.List;
import java.util.Map;

public class SendMessageCommand {

    private Long appId;
    private String body;
    private String bodyType;
    private String contextToken;
    private String contextType;
    private Integer deliveryOption;
    /**
     * The map and list setters keep the reference passed in, so later changes made by the caller
     * show through the getters.
     */
    private Map<String, String> meta;
    private List<MessageChannel> channels;
    private Long senderUid;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getContextToken() {
        return contextToken;
    }

    public void setContextToken(String contextToken) {
        this.contextToken = contextToken;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public Integer getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(Integer deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public List<MessageChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<MessageChannel> channels) {
        this.channels = channels;
    }

    public Long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(Long senderUid) {
        this.senderUid = senderUid;
    }
}
