/*
 * One choice in a poll: a subject, an item id, a vote count and a cover URL. Subject, item id and
 * cover URL have setters, while voteCount has only a getter in this class.
 */
package com.taltevo.rest.poll;

public class PollItemDTO {

    private String subject;
    private Long itemId;
    private Integer voteCount;
    private String coverUrl;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
