/*
 * Describes one content entry in brief: a subject, and content with its content type, plus a
 * footnote JSON string and ids for the entry and its forum. It also carries a news token, a post
 * URL, and the id and name of a search type. Every field has a plain getter and setter.
 */
package com.taltevo.rest.ui.user;

public class ContentBriefDTO {

    private String content;
    private String contentType;
    /**
     * Held as a raw JSON string; nothing here parses or checks it, so readers must parse it
     * themselves and cope with null or malformed text.
     */
    private String footnoteJson;
    private Long forumId;
    private Long id;
    private String newsToken;
    private String postUrl;
    /**
     * searchTypeId and searchTypeName are stored separately, so setting one does not update the
     * other and the pair can disagree.
     */
    private Long searchTypeId;
    private String searchTypeName;
    private String subject;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFootnoteJson() {
        return footnoteJson;
    }

    public void setFootnoteJson(String footnoteJson) {
        this.footnoteJson = footnoteJson;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsToken() {
        return newsToken;
    }

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public Long getSearchTypeId() {
        return searchTypeId;
    }

    public void setSearchTypeId(Long searchTypeId) {
        this.searchTypeId = searchTypeId;
    }

    public String getSearchTypeName() {
        return searchTypeName;
    }

    public void setSearchTypeName(String searchTypeName) {
        this.searchTypeName = searchTypeName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
