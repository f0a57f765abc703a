package com.taltevo.rest.ui.news;

public class DeleteNewsCommentBySceneCommand {

    private String newsToken;
    private Long id;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
