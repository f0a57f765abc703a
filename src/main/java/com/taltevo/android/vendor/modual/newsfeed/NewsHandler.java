/*
 * Each public method builds a request for one news endpoint and passes it to send, which stamps
 * the request's id and sets this handler as its callback before calling it. Replies come back
 * through the RestCallback methods, which forward to onComplete and onError. A subclass tells the
 * results apart by comparing request.getId() with the constants below. Progress shows while a
 * request runs and hides when it is done or quits.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import android.app.Activity;
import android.content.Context;

import com.taltevo.android.vendor.modual.newsfeed.rest.ListNewsBySceneRequest;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.news.GetNewsDetailInfoCommand;
import com.taltevo.rest.news.GetNewsDetailInfoRestResponse;
import com.taltevo.rest.news.ListNewsCommentCommand;
import com.taltevo.rest.news.ListNewsCommentRestResponse;
import com.taltevo.rest.ui.news.AddNewsCommentBySceneCommand;
import com.taltevo.rest.ui.news.DeleteNewsCommentBySceneCommand;
import com.taltevo.rest.ui.news.ListNewsBySceneCommand;
import com.taltevo.rest.ui.news.SetNewsLikeFlagBySceneCommand;

/**
 * Sends the news requests and hands their results to onComplete/onError. Request ids: 1 add
 * comment, 2 delete comment, 4 detail, 5 like, 6 list by scene, 7 list comments.
 */
public abstract class NewsHandler extends RequestHandler implements RestCallback {
    public static final int REST_ADD_COMMENT = 1;
    public static final int REST_DELETE_COMMENT = 2;
    public static final int REST_GET_DETAIL = 4;
    public static final int REST_LIKE = 5;
    public static final int REST_LIST_NEWS = 6;
    public static final int REST_LIST_COMMENTS = 7;

    public NewsHandler(Activity context) {
        super(context);
    }

    /**
     * The only request built from a dedicated class; the tag given by the caller is set on it
     * before sending.
     */
    public void listNews(ListNewsBySceneCommand cmd, String tag) {
        ListNewsBySceneRequest request = new ListNewsBySceneRequest(context, cmd);
        request.setTag(tag);
        send(request, REST_LIST_NEWS);
    }

    public void getDetail(GetNewsDetailInfoCommand cmd) {
        // Detail and comment list use literal API paths and their own typed responses, which
        // onComplete must cast by id.
        send(new NewsRequest(context, cmd, "/news/getNewsDetailInfo", GetNewsDetailInfoRestResponse.class), REST_GET_DETAIL);
    }

    public void listNewsComments(ListNewsCommentCommand cmd) {
        send(new NewsRequest(context, cmd, "/news/listNewsComment", ListNewsCommentRestResponse.class), REST_LIST_COMMENTS);
    }

    public void addComment(AddNewsCommentBySceneCommand cmd) {
        // The write actions reply with the plain base response, so their result carries no typed
        // payload.
        send(new NewsRequest(context, cmd, ApiConstants.UI_NEWS_ADDNEWSCOMMENTBYSCENE_URL, RestResponseBase.class), REST_ADD_COMMENT);
    }

    public void deleteComment(DeleteNewsCommentBySceneCommand cmd) {
        send(new NewsRequest(context, cmd, ApiConstants.UI_NEWS_DELETENEWSCOMMENTBYSCENE_URL, RestResponseBase.class), REST_DELETE_COMMENT);
    }

    public void like(SetNewsLikeFlagBySceneCommand cmd) {
        send(new NewsRequest(context, cmd, ApiConstants.UI_NEWS_SETNEWSLIKEFLAGBYSCENE_URL, RestResponseBase.class), REST_LIKE);
    }

    private void send(RestRequestBase request, int id) {
        // The id must be set before the call, since it is the only way the shared callbacks can
        // route the reply.
        request.setId(id);
        request.setRestCallback(this);
        call(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        onComplete(request, response);
        // Success is always reported as handled, whatever onComplete does.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Unlike success, the subclass's onError decides the return value.
        return onError(request, errCode, errDesc);
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                progressShow();
                break;
            // Both DONE and QUIT hide progress; any other state leaves it as it is.
            case DONE:
            case QUIT:
                progressHide();
                break;
        }
    }

    private static class NewsRequest extends RestRequestBase {
        /**
         * One generic request for the endpoints without their own request class: the command, the
         * API path and the response class to parse into.
         */
        NewsRequest(Context context, Object cmd, String api, Class responseClazz) {
            super(context, cmd);
            setApi(api);
            setResponseClazz(responseClazz);
        }
    }
}
