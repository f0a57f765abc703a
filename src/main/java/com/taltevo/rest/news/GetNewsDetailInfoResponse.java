/*
 * Detail of one news item: source, title, publish time, author, counters, a like flag, content and
 * several links. Most fields have only getters, so they can only be filled by reflection. Only
 * likeCount, childCount and likeFlag have setters and can be changed after the response is read.
 */
package com.taltevo.rest.news;

import java.sql.Timestamp;

public class GetNewsDetailInfoResponse {

    private String sourceUrl;
    private String title;
    private Timestamp publishTime;
    private String author;
    /**
     * The counters are nullable Long wrappers, so a missing count reads as null rather than zero.
     * Unboxing one without a check throws NullPointerException.
     */
    private Long likeCount;
    private Long viewCount;
    private Long childCount;
    private Byte likeFlag;
    private String sourceDesc;
    private String contentUrl;
    /**
     * content and contentUrl are separate fields; nothing here fills one from the other.
     */
    private String content;
    private String newsUrl;
    private String coverUri;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public Timestamp getPublishTime() {
        return publishTime;
    }

    public String getAuthor() {
        return author;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public Long getChildCount() {
        return childCount;
    }

    public void setChildCount(Long childCount) {
        this.childCount = childCount;
    }

    public Byte getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(Byte likeFlag) {
        this.likeFlag = likeFlag;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContent() {
        return content;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getCoverUri() {
        return coverUri;
    }
}
