/*
 * Sends forum post actions (like, cancel like, delete, favorite, cancel favorite, bulletin query)
 * as REST requests and reacts to their results. Each action builds a command from the post's DTO,
 * wraps it in a request tagged with a REST_ id, registers this object as callback and hands it to
 * call(). The callbacks use that id: onRestStateChanged shows or hides progress for all but the
 * bulletin query, onRestError defers to onError, and onRestComplete runs onComplete and then shows
 * a toast for the favorite actions. The class is abstract, so it is used through a subclass.
 */
package com.taltevo.android.forum;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.rest.forum.CancelLikeTopicRequest;
import com.taltevo.android.rest.forum.DeleteTopicRequest;
import com.taltevo.android.rest.forum.LikeTopicRequest;
import com.taltevo.android.rest.forum.QueryTopicsByCategoryRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.FavoriteRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.CancelLikeTopicCommand;
import com.taltevo.rest.forum.DeleteTopicCommand;
import com.taltevo.rest.forum.LikeTopicCommand;
import com.taltevo.rest.forum.QueryTopicByCategoryCommand;
import com.taltevo.rest.user.AddUserFavoriteCommand;
import com.taltevo.rest.user.CancelUserFavoriteCommand;

public abstract class PostHandler extends RequestHandler implements RestCallback {

	/**
	 * Request ids set with setId; the callbacks compare request.getId() against them to tell
	 * requests apart.
	 */
	public static final int REST_LIKE = 1;
	public static final int REST_CANCEL_LIKE = 2;
	public static final int REST_DELETE = 3;
	public static final int REST_SHARE = 4;
	public static final int REST_FAVORITE = 5;
	public static final int REST_CANCEL_FAVORITE = 6;
	public static final int REST_FORWARD = 7;
    public static final int REST_BULLETIN = 8;

	/**
	 * Used for access checks, dialogs, string lookups, toasts and request construction.
	 */
	private final Activity context;
    private PlayVoice playVoice;

	/** With the app's shared voice player. */
	public PostHandler(Activity context) {
		// Delegates to the two-argument constructor with the player from TaltevoApp.
		this(context, TaltevoApp.getPlayVoice());
	}

	public PostHandler(Activity context, PlayVoice playVoice) {
		super(context);
		this.context = context;
        this.playVoice = playVoice;
	}

    public PlayVoice getPlayVoice() {
        return playVoice;
    }

    /**
     * True when AccessController.verify rejects the post's forum id, passed as a string; like and
     * cancelLike return early in that case without sending anything.
     */
    private boolean invalid(Post post){
		if(!AccessController.verify(context, Access.FORUM, String.valueOf(post.getPostDTO().getForumId()))){
			return true;
		}else{
			return false;
		}
	}
	
	public void like(final Post post) {
		if (invalid(post)) {
			return;
		}

		LikeTopicCommand cmd = new LikeTopicCommand();
		cmd.setForumId(post.getPostDTO().getForumId());
		cmd.setTopicId(post.getPostDTO().getId());

		// The post is passed along with the command, so the request has it when the response
		// arrives.
		LikeTopicRequest request = new LikeTopicRequest(context, cmd, post);
		request.setId(REST_LIKE);
		request.setRestCallback(this);
		call(request.call());
	}
	
	public void cancelLike(Post post) {
		if (invalid(post)) {
			return;
		}
		
		CancelLikeTopicCommand cmd = new CancelLikeTopicCommand();
		cmd.setForumId(post.getPostDTO().getForumId());
		cmd.setTopicId(post.getPostDTO().getId());
		
		CancelLikeTopicRequest request = new CancelLikeTopicRequest(context, cmd, post);
		request.setId(REST_CANCEL_LIKE);
		request.setRestCallback(this);
		call(request.call());
	}
	
	/**
	 * Nothing is sent until the user confirms; cancelling the dialog leaves the post untouched.
	 */
	public void delete(final Post post) {

		// present confirm dialog
		ConfirmDialog dialog = new ConfirmDialog(context, context.getString(Res.string(context, "dialog_delete_confirm")), context.getString(Res.string(context, "dialog_delete_content")), new ConfirmDialog.OnConfirmClickedListener() {

			@Override
			public void onCancelClicked() {
				// do nothing
			}

			@Override
			public void onConfirmClicked() {

				DeleteTopicCommand cmd = new DeleteTopicCommand();
				cmd.setForumId(post.getPostDTO().getForumId());
				cmd.setTopicId(post.getPostDTO().getId());

				DeleteTopicRequest request = new DeleteTopicRequest(context, cmd);
				request.setId(REST_DELETE);
				// PostHandler.this is required because a plain this inside the anonymous listener
				// refers to the listener, not to the handler.
				request.setRestCallback(PostHandler.this);
				call(request.call());
			}
		});
		dialog.show();
	}
	
	public void favorite(final Post post) {
		AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
		cmd.setTargetId(post.getPostDTO().getId());
		// Favorites are keyed by target type and id, and posts use the type "topic";
		// cancelFavorite must use the same pair.
		cmd.setTargetType("topic");

		FavoriteRequest request = new FavoriteRequest(context, cmd, post);
		request.setId(REST_FAVORITE);
		request.setRestCallback(this);
		call(request.call());
	}
	
	public void cancelFavorite(Post post) {
		CancelUserFavoriteCommand cmd = new CancelUserFavoriteCommand();
		cmd.setTargetType("topic");
		cmd.setTargetId(post.getPostDTO().getId());
		
		CancelFavoriteRequest request = new CancelFavoriteRequest(context, cmd, post);
		request.setId(REST_CANCEL_FAVORITE);
		request.setRestCallback(this);
		call(request.call());
	}

    public void bulletin() {
        // The query command comes from PostShotsInCategoryFragment, so this request asks for the
        // same category that fragment uses for bulletins.
        QueryTopicByCategoryCommand cmd = PostShotsInCategoryFragment.bulletinCmd();
        QueryTopicsByCategoryRequest request = new QueryTopicsByCategoryRequest(context, cmd);
		request.setId(REST_BULLETIN);
		request.setRestCallback(this);
		call(request.call());
    }
	
	public void unsupport() {
	}
	
    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Passes onError's result back as this callback's return value.
        return onError(request, errCode, errDesc);
    }

    @Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // do nothing with REST_BULLETIN
        if (request.getId() == REST_BULLETIN) {
            return;
        }

		switch (state) {
		case RUNNING:
			progressShow();
			break;

		// QUIT and DONE both hide progress, so the indicator closes whether the request was
		// aborted or finished.
		case QUIT:
		case DONE:
			progressHide();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // onComplete runs for every request id before the favorite toasts; the method always
        // returns true.
        onComplete(request, response);

		switch (request.getId()) {
		case REST_FAVORITE:
			ToastManager.showToastShort(context, context.getString(Res.string(context, "favorite_done")));
			break;
		case REST_CANCEL_FAVORITE:
			ToastManager.showToastShort(context, context.getString(Res.string(context, "favorite_cancel")));
			break;
		}
		return true;
	}
}
