/*
 * Carries a new comment on a news item: the news token, the comment content and its content type,
 * and the scene token. All four are strings set through setters.
 */
package com.taltevo.rest.ui.news;

public class AddNewsCommentBySceneCommand {

    private String newsToken;
    private String content;
    private String contentType;
    private String sceneToken;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
