package com.taltevo.android.vendor.modual.newsfeed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.news.GetNewsDetailInfoRestResponse;
import com.taltevo.rest.news.ListNewsCommentCommand;
import com.taltevo.rest.news.ListNewsCommentRestResponse;
import com.taltevo.rest.news.NewsCommentDTO;

import java.util.List;

/**
 * Handles responses for this activity's requests. The request id tells which action finished: 1
 * add comment, 2 delete, 4 detail, 5 like, 7 list comments.
 */
class NewsInDetailActivity$3 extends NewsHandler {
   final NewsInDetailActivity activity;

   NewsInDetailActivity$3(NewsInDetailActivity activity, Activity context) {
      super(context);
      this.activity = activity;
   }

   public void call(Request request) {
      this.activity.executeRequest(request);
   }

   public void cancel(Request request) {
      this.activity.mSwipeRefreshLayout.setRefreshing(false);
   }

   public void progressShow() {
   }

   public void progressHide() {
      this.activity.mSwipeRefreshLayout.setRefreshing(false);
      this.activity.hideProgress();
   }

   public void onComplete(RestRequestBase request, RestResponseBase response) {
      switch(request.getId()) {
      case 1://addComment
         // The counter is updated locally, then the comment list is reloaded from the first page
         // so the new comment appears.
         this.activity.mNews.setChildCount(this.activity.mNews.getChildCount() + 1L);
         this.activity.mTvComment.setText(String.valueOf(this.activity.mNews.getChildCount()));
         this.activity.reloadComents();
         break;
      case 1<<1://deleteComment
         // Decrements the count but never lets it go below zero. For example, 0 stays 0 and 3
         // becomes 2.
         this.activity.mNews.setChildCount(this.activity.mNews.getChildCount() - 1L >= 0L ? this.activity.mNews.getChildCount() - 1L : 0L);
         this.activity.mTvComment.setText(String.valueOf(this.activity.mNews.getChildCount()));
         this.activity.reloadComents();
         break;
      case 1<<2://getDetail
         GetNewsDetailInfoRestResponse newsResponse = (GetNewsDetailInfoRestResponse)response;
         this.activity.bindNews(newsResponse.getResponse());
         // Comments are requested only after the detail arrives, so mNews is set before any
         // comment callback runs.
         this.activity.getComments();
         break;
      case 5://like
         TextView likeView;
         boolean selected;
         // Flips between liked (2) and not liked (0). The count moves by one and never drops below
         // zero.
         if(this.activity.mNews.getLikeFlag() != null) {
            if(this.activity.mNews.getLikeFlag().byteValue() == 2) {
               this.activity.mNews.setLikeFlag((byte) 0);
               this.activity.mNews.setLikeCount(this.activity.mNews.getLikeCount() - 1L >= 0L ? this.activity.mNews.getLikeCount() - 1L : 0L);
            } else {
               this.activity.mNews.setLikeFlag((byte) 2);
               this.activity.mNews.setLikeCount(this.activity.mNews.getLikeCount() + 1L);
            }

            likeView = this.activity.mTvLike;
            if(this.activity.mNews.getLikeFlag().byteValue() == 2) {
               selected = true;
            } else {
               selected = false;
            }

            likeView.setSelected(selected);
         }
         likeView = this.activity.mTvLike;
         if(this.activity.mNews.getLikeFlag() != null && this.activity.mNews.getLikeFlag().byteValue() == 2) {
            selected = true;
         } else {
            selected = false;
         }

         likeView.setSelected(selected);
         this.activity.mTvLike.setText(String.valueOf(this.activity.mNews.getLikeCount()));
         break;
      case 7://listNewsComments
         this.activity.mSwipeRefreshLayout.setRefreshing(false);
         // A null anchor means the first page was requested, so any old comments are discarded
         // before the new ones are added.
         if(((ListNewsCommentCommand)request.getCommand()).getPageAnchor() == null) {
            this.activity.mComments.clear();
         }

         this.activity.mCommentPageAnchor = ((ListNewsCommentRestResponse) response).getResponse().getNextPageAnchor();
         List<NewsCommentDTO> commentList = ((ListNewsCommentRestResponse) response).getResponse().getCommentList();
         // A null or empty page ends the paging. A non-empty page stays open only while the server
         // sends a next anchor.
         if(commentList == null) {
            this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
         } else if(commentList.size() > 0) {
            this.activity.mComments.addAll(commentList);
            if(this.activity.mCommentPageAnchor == null) {
               this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
               this.activity.mLoadingFooter.setState(LoadingFooter.State.Idle);
            }
         } else {
            this.activity.mLoadingFooter.setState(LoadingFooter.State.TheEnd);
         }

         this.activity.mAdapter.notifyDataSetChanged();
      }

   }

   public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
      this.activity.mSwipeRefreshLayout.setRefreshing(false);
      return false;
   }

   public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
      // Stored so that the activity's onActivityResult hands the result to this listener exactly
      // once.
      this.activity.mRequestForResultListener = listener;
      this.activity.startActivityForResult(intent, requestCode);
   }
}
