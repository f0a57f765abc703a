/*
 * Extends the server's MessageDTO with fields the client keeps for itself: a local numeric id, the
 * session identifier the message belongs to, separate local and remote statuses, an optional meta
 * app id and a delivery option. It holds only getters and setters, and nothing here checks the
 * values or ties them to one another.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.messaging.MessageDTO;

/**
 * A message as the client keeps it: the server's message plus its session and local and remote
 * delivery states.
 */
public class ClientMessage extends MessageDTO {
    private long id;
    private String sessionIdentifier;
    private LocalMessageStatus localStatus;
    private RemoteMessageStatus remoteStatus;
    /**
     * Boxed Long, so it can be null when no meta app id is set, unlike the primitive id and
     * deliveryOption, which default to 0.
     */
    private Long metaAppId;
    private int deliveryOption;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionIdentifier() {
        return sessionIdentifier;
    }

    public void setSessionIdentifier(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }

    public LocalMessageStatus getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(LocalMessageStatus localStatus) {
        this.localStatus = localStatus;
    }

    public RemoteMessageStatus getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(RemoteMessageStatus remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public Long getMetaAppId() {
        return metaAppId;
    }

    public void setMetaAppId(Long metaAppId) {
        this.metaAppId = metaAppId;
    }

    public int getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(int deliveryOption) {
        this.deliveryOption = deliveryOption;
    }
}
