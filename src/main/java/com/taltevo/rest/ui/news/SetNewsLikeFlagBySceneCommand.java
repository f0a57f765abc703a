/*
 * Names the news item, by news token, and the scene token for setting a like flag on that news.
 */
package com.taltevo.rest.ui.news;

public class SetNewsLikeFlagBySceneCommand {

    private String newsToken;
    private String sceneToken;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public void setSceneToken(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
