package com.taltevo.android.vendor.modual.newsfeed;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.sdk.widget.MildClickListener;

/**
 * Click handler for the like, comment and source-link views in the header. Every action first
 * requires authorization.
 */
class NewsInDetailActivity$1 extends MildClickListener {
   final NewsInDetailActivity activity;

   NewsInDetailActivity$1(NewsInDetailActivity activity) {
      super();
      this.activity = activity;
   }

   public void onMildClick(View v){
      if (!AccessController.verify(this.activity, Access.AUTH)) {
         return;
      }
      switch(v.getId()){
         case R.id.tv_like:
            this.activity.like();
            break;
         case R.id.tv_comment:

            if(this.activity.mCommentInputView == null)
               break;
            this.activity.mCommentInputView.active("");
            break;
         case R.id.tv_redirect:
            // The source link is only shown after bindNews, but mNews is checked anyway so a click
            // arriving earlier does nothing.
            if(this.activity.mNews == null)
               break;
            UrlHandler.redirect(this.activity, this.activity.mNews.getSourceUrl());
            break;
      }
   }
}
