package com.taltevo.rest.ui.news;

public class SetNewsLikeFlagBySceneCommand {

    private String newsToken;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }
}
