/*
 * Exposes a broadcast's token, title, creation time, creator name and content through getters. The
 * class declares no setters and no constructor that takes values.
 */
package com.taltevo.rest.group;

import java.sql.Timestamp;

public class BroadcastDTO {

    private String broadcastToken;
    private String title;
    private Timestamp createTime;
    private String creatorName;
    private String content;

    public String getBroadcastToken() {
        return broadcastToken;
    }

    public String getTitle() {
        return title;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getContent() {
        return content;
    }
}
