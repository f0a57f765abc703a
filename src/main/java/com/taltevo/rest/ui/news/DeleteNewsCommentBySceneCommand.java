/*
 * Names the comment to delete by its id within the news item given by a news token, along with the
 * scene token.
 */
package com.taltevo.rest.ui.news;

public class DeleteNewsCommentBySceneCommand {

    private String newsToken;
    private Long id;
    private String sceneToken;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
