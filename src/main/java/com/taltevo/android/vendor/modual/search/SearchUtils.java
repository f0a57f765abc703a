/*
 * Opens the detail screen for one search result, choosing the destination by comparing the
 * result's content type, ignoring case, with the SearchContentType codes. News goes to the news
 * detail screen by token. Activities open through a route carrying forum and topic ids. Launchpad
 * items are forwarded with their action type and data, and shops redirect to their URL. Any other
 * type falls through to the forum post detail screen.
 */
package com.taltevo.android.vendor.modual.search;

import android.app.Activity;
import android.text.TextUtils;

import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.dispatcher.DispatchingController;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.modual.newsfeed.NewsInDetailActivity;
import com.taltevo.android.vendor.modual.search.model.SearchResultDto;
import com.taltevo.rest.search.SearchContentType;

public class SearchUtils {

    public static void gotoDetail(Activity activity, SearchResultDto dto) {
        // A null result or a null content type does nothing.
        if(dto == null) {
            return;
        }

        if(dto.getContentType() == null) {
            return;
        }

        if(dto.getContentType().equalsIgnoreCase(SearchContentType.NEWS.getCode())) {
            NewsInDetailActivity.actionActivity(activity, dto.getNewsToken());
        }else if(dto.getContentType().equalsIgnoreCase(SearchContentType.ACTIVITY.getCode())) {
            Route route = new Route.Builder(activity)
                    .path("zl://activity/d")
                    .withParam("forumId", dto.getForumId())
                    .withParam("topicId", dto.getId())
                    .build();
            Router.open(route);

        }else if(dto.getContentType().equalsIgnoreCase(SearchContentType.LAUNCHPADITEM.getCode())) {
            DispatchingController.forward(activity, dto.getActionType(), "", dto.getActionData());
        }else if(dto.getContentType().equalsIgnoreCase(SearchContentType.SHOP.getCode())) {
            // A shop with no URL shows a not-found toast instead of redirecting.
            if(TextUtils.isEmpty(dto.getShopUrl())) {
                ToastManager.showToastShort(activity, "未找到该店铺");
                return;
            }
            UrlHandler.redirect(activity, dto.getShopUrl());
        } else {
            PostDetailActivity.actionActivity(activity, dto.getForumId(), dto.getId());
        }
    }
}
