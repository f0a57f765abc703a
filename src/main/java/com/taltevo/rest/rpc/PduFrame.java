/*
 * Converts frames to and from JSON with one shared Gson instance. The payload field is itself a
 * JSON string nested inside the frame, so an outgoing payload is encoded twice. getPayload decodes
 * that inner string into a class the caller chooses, and a name set before setPayload overrides
 * the derived one.
 */
package com.taltevo.rest.rpc;

import com.google.gson.Gson;

/**
 * One frame of the push channel. The payload travels as an encoded JSON string; setting a payload
 * object also names the frame after the payload's class (see {@link #nameOf(Class)}).
 */
public class PduFrame {

    /**
     * One instance is reused for every frame and payload conversion.
     */
    private static final Gson GSON = new Gson();

    private String version;
    private Long appId;
    private String name;
    private String payload;

    /**
     * The frame name of a payload class: its simple name without a trailing "Pdu", first letter in
     * lower case (HeartbeatPdu is "heartbeat").
     */
    public static String nameOf(Class<?> clazz) {
        String name = clazz.getSimpleName();
        // The length check keeps a class named exactly Pdu whole, which would otherwise shrink to
        // an empty string; for example, RegisterConnectionRequestPdu becomes
        // registerConnectionRequest.
        if (name.endsWith("Pdu") && name.length() > 3) {
            name = name.substring(0, name.length() - 3);
        }
        // Requires a non-empty simple name; anonymous classes have an empty one, which makes
        // charAt(0) throw.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Fields missing from the JSON stay null, and the payload stays an undecoded string until
     * getPayload is called.
     */
    public static PduFrame fromJson(String json) {
        return GSON.fromJson(json, PduFrame.class);
    }

    /**
     * Gson's default settings leave null fields out, and the payload is written as an escaped
     * string.
     */
    public String toJson() {
        return GSON.toJson(this);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the inner JSON text as stored, without decoding it.
     */
    public String getEncodedPayload() {
        return payload;
    }

    /**
     * Decodes again on every call, so each call builds a new object. It returns null when no
     * payload was set.
     */
    public <T> T getPayload(Class<T> clazz) {
        if (payload == null) {
            return null;
        }
        return GSON.fromJson(payload, clazz);
    }

    /** Encodes the payload and, unless a name was set before, names the frame after its class. */
    public void setPayload(Object payload) {
        // Clearing the payload leaves any name already set in place.
        if (payload == null) {
            this.payload = null;
            return;
        }
        this.payload = GSON.toJson(payload);
        // A frame reused for a second payload keeps the first name, because the name is only
        // filled while it is null.
        if (name == null) {
            name = nameOf(payload.getClass());
        }
    }
}
