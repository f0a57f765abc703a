/*
 * Mutable bean for a news summary: token, title, publish time, cover uri, like count and top flag,
 * each stored exactly as its setter receives it.
 */
package com.taltevo.rest.news;

import java.sql.Timestamp;

/**
 * One news item of a list page; News.fromBriefNewsDTO turns it into the cached entity.
 */
public class BriefNewsDTO {

    private String newsToken;
    private String title;
    /**
     * java.sql.Timestamp is mutable, and the getter returns the stored instance, so changing the
     * returned value changes this DTO too.
     */
    private Timestamp publishTime;
    private String coverUri;
    private Long likeCount;
    /**
     * topFlag is a nullable Byte. NewsTopFlag.fromCode maps 1 to TOP and returns null for null or
     * any other value, such as 0.
     */
    private Byte topFlag;

    public String getNewsToken() {
        return newsToken;
    }

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Timestamp getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Timestamp publishTime) {
        this.publishTime = publishTime;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Byte getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(Byte topFlag) {
        this.topFlag = topFlag;
    }
}
