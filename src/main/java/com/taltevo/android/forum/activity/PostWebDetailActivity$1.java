/*
 * Routes PostWebDetailActivity's request traffic. Calls go to executeRequest, and progress goes to
 * showProgress and hideProgress. Completed requests are dispatched by numeric id: like and unlike
 * results store the returned post via access$002 and then run access$100, while favorite and
 * unfavorite results store the post and rebuild the options menu. requestForResult parks the
 * listener in the activity before starting the child activity, so the result can later reach that
 * listener.
 */
package com.taltevo.android.forum.activity;

import android.app.Activity;
import android.content.Intent;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.rest.forum.CancelLikeTopicRequest;
import com.taltevo.android.rest.forum.LikeTopicRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.FavoriteRequest;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

class PostWebDetailActivity$1 extends PostHandler {
    final /* synthetic */ PostWebDetailActivity this$0;

    /**
     * this$0 is set only after super(activity) returns, so PostHandler's constructor must not
     * reach any override here that reads it.
     */
    PostWebDetailActivity$1(PostWebDetailActivity postWebDetailActivity, Activity activity) {
        super(activity);

        this.this$0 = postWebDetailActivity;
    }

    @Override
    public void call(Request request) {
        this.this$0.executeRequest(request);
    }

    /**
     * Cancelling does nothing in this handler.
     */
    @Override
    public void cancel(Request request) {
    }

    @Override
    public void progressShow() {
        this.this$0.showProgress();
    }

    @Override
    public void progressHide() {
        this.this$0.hideProgress();
    }

    @Override
    public void onComplete(RestRequestBase request, RestResponseBase response) {
        // The id fixes the cast: 1 must be a LikeTopicRequest, 2 a CancelLikeTopicRequest, 5 a
        // FavoriteRequest and 6 a CancelFavoriteRequest, or a ClassCastException follows. Id 4 and
        // any other id do nothing.
        switch (request.getId()) {
            case 1:
                PostWebDetailActivity.access$002(this.this$0, ((LikeTopicRequest) request).getPost());
                PostWebDetailActivity.access$100(this.this$0);
                return;
            case 2:
                PostWebDetailActivity.access$002(this.this$0, ((CancelLikeTopicRequest) request).getPost());
                PostWebDetailActivity.access$100(this.this$0);
                return;
            // Id 3 only closes the activity and reads nothing from the request or response.
            case 3:
                this.this$0.finish();
                return;
            case 5:
                PostWebDetailActivity.access$002(this.this$0, ((FavoriteRequest) request).getPost());
                // Favorite changes only refresh the options menu, unlike the like branches, which
                // also call access$100.
                this.this$0.invalidateOptionsMenu();
                return;
            case 6:
                PostWebDetailActivity.access$002(this.this$0, ((CancelFavoriteRequest) request).getPost());
                this.this$0.invalidateOptionsMenu();
                return;
            default:
                return;
        }
    }

    /**
     * Returns false for every error code without acting on it.
     */
    @Override
    public boolean onError(RestRequestBase request, int errorCode, String message) {
        return false;
    }

    @Override
    public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent params, int mode) {
        // The listener is stored before startActivityForResult so it is in place when the result
        // returns; mode is passed as the request code.
        PostWebDetailActivity.access$202(this.this$0, listener);
        this.this$0.startActivityForResult(params, mode);
    }
}
