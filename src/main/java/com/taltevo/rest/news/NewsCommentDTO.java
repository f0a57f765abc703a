/*
 * Read-only comment entry: creator nickname and uid, comment id and text. With no setters, its
 * fields can only be filled by reflection.
 */
package com.taltevo.rest.news;

public class NewsCommentDTO {

    private String creatorNickName;
    private Long creatorUid;
    private Long id;
    private String content;

    public String getCreatorNickName() {
        return creatorNickName;
    }

    public Long getCreatorUid() {
        return creatorUid;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
