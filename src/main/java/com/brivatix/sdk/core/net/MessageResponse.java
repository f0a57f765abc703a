/*
 * Immutable result of parsing one server message. A Builder collects the fields the parser finds
 * in the command line, plus the body, and build copies them into final fields. Fields a line does
 * not carry keep the Builder defaults: code stays 200 and message "ok" unless a reply sets them,
 * and appid and userid hold the text "null" unless a pushed message sets them.
 */
package com.brivatix.sdk.core.net;

/**
 * Message response from server.
 */
public class MessageResponse {
    /**
     * Body length as stated in the leading field of the command line, not measured from the body.
     */
    private final int length;
    private final int priority;
    private final String channel;
    private final String method;
    /**
     * Command number that MessageHelper maps from the command name, or -1 when the name is
     * unknown.
     */
    private final int cmd;
    private final int code;
    private final String message;
    private final String appid;
    private final String userid;
    private final String topic;
    private final String type;
    private final String body;
    /**
     * Kept as text because it is copied from the command line without parsing.
     */
    private final String count;

    private MessageResponse(Builder builder) {
        this.length = builder.length;
        this.priority = builder.priority;
        this.channel = builder.channel;
        this.method = builder.method;
        this.cmd = builder.cmd;
        this.code = builder.code;
        this.message = builder.message;
        this.appid = builder.appid;
        this.userid = builder.userid;
        this.topic = builder.topic;
        this.type = builder.type;
        this.body = builder.body;
        this.count = builder.count;
    }

    public int getLength() {
        return length;
    }

    public int getPriority() {
        return priority;
    }

    public String getChannel() {
        return channel;
    }

    public String getMethod() {
        return method;
    }

    public int getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAppid() {
        return appid;
    }

    public String getUserid() {
        return userid;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public String getCount() {
        return count;
    }

    /**
     * Only code 200 counts as success; pushed messages never set a code, so the default of 200
     * makes them successful.
     */
    public boolean isSuccessful() {
        return code == 200;
    }

    /**
     * Each setter returns this so calls can be chained; build may be called more than once, and
     * each call copies the current values.
     */
    public static class Builder {
        private int length;
        private int priority = 0;
        private String channel;
        private String method;
        private int cmd;
        /**
         * Default reply code, which isSuccessful treats as success.
         */
        private int code = 200;
        private String message = "ok";
        private String appid = "null";
        private String userid = "null";
        private String topic;
        private String type;
        private String body;
        private String count;

        public Builder length(int v) {
            this.length = v;
            return this;
        }

        public Builder priority(int v) {
            this.priority = v;
            return this;
        }

        public Builder channel(String v) {
            this.channel = v;
            return this;
        }

        public Builder method(String v) {
            this.method = v;
            return this;
        }

        public Builder cmd(int v) {
            this.cmd = v;
            return this;
        }

        public Builder code(int v) {
            this.code = v;
            return this;
        }

        public Builder message(String v) {
            this.message = v;
            return this;
        }

        public Builder appid(String v) {
            this.appid = v;
            return this;
        }

        public Builder userid(String v) {
            this.userid = v;
            return this;
        }

        public Builder topic(String v) {
            this.topic = v;
            return this;
        }

        public Builder type(String v) {
            this.type = v;
            return this;
        }

        public Builder body(String v) {
            this.body = v;
            return this;
        }

        public Builder count(String v) {
            this.count = v;
            return this;
        }

        public MessageResponse build() {
            return new MessageResponse(this);
        }
    }
}
