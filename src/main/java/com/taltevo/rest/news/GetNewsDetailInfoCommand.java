/*
 * Request naming one news item by its token, with a setter but no getter.
 */
package com.taltevo.rest.news;

public class GetNewsDetailInfoCommand {

    private String newsToken;

    public void setNewsToken(String newsToken) {
        this.newsToken = newsToken;
    }
}
