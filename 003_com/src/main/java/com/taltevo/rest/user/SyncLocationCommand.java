package com.taltevo.rest.user;

public class SyncLocationCommand {

    private Long collectTimeMs;

    public Long getCollectTimeMs() {
        return collectTimeMs;
    }

    public void setCollectTimeMs(Long collectTimeMs) {
        this.collectTimeMs = collectTimeMs;
    }
}
