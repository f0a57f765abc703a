/*
 * Forwards an existing post to a forum. The starter passes the post as JSON along with the target
 * forum id. onCreate turns the JSON into a Post and shows its subject; if no PostDTO can be had,
 * the screen closes at once. Submit sends a ForwardTopicCommand with the forum id, the topic id
 * and the trimmed comment. The REST state callbacks toggle progress and the mPosting guard, and on
 * success the screen returns RESULT_OK and closes.
 */
package com.taltevo.android.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.forum.Post;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.forum.ForwardTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ForwardTopicCommand;
import com.taltevo.rest.forum.PostDTO;

/**
 * Forwards a post (given as the json of a Post) to a forum with an optional comment, through
 * ForwardTopicRequest, and finishes once it is posted.
 */
public class PostTransferActivity extends BaseFragmentActivity implements RestCallback {

    private static final String KEY_POST_JSON = "postJson";
    private static final String KEY_FORUM_ID = "forumId";

    /**
     * Non-null from the end of onCreate onward, because a null DTO finishes the activity before
     * any view is set up.
     */
    private PostDTO mPostDTO;
    private long mForumId;
    private EditText mEtContent;
    /**
     * Follows the request's state only: it becomes true when the request reports RUNNING and false
     * on DONE or QUIT.
     */
    private boolean mPosting;

    public static void actionActivity(Context context, String postJson, long forumId) {
        Intent intent = new Intent(context, PostTransferActivity.class);
        intent.putExtra(KEY_POST_JSON, postJson);
        intent.putExtra(KEY_FORUM_ID, forumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_post_transfer"));
        setTitle(Res.string(this, "post_transfer_title"));
        // A Post that is null, or one without a DTO, leaves mPostDTO null, which closes the screen
        // below.
        Post post = GsonHelper.fromJson(getIntent().getStringExtra(KEY_POST_JSON), Post.class);
        mPostDTO = post == null ? null : post.getPostDTO();
        // A missing forum id reads as 0 and is sent as it is.
        mForumId = getIntent().getLongExtra(KEY_FORUM_ID, 0L);
        if (mPostDTO == null) {
            finish();
            return;
        }
        mEtContent = (EditText) findViewById(Res.id(this, "et_transfer_content"));
        ((TextView) findViewById(Res.id(this, "tv_transfer_subject"))).setText(mPostDTO.getSubject());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_submit"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == Res.id(this, "menu_action_submit")) {
            transfer();
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

    private void transfer() {
        // While a request is running, further taps do nothing.
        if (mPosting) {
            return;
        }
        ForwardTopicCommand cmd = new ForwardTopicCommand();
        cmd.setForumId(mForumId);
        cmd.setTopicId(mPostDTO.getId());
        // The comment is trimmed before it is sent; for example, "  nice " is sent as "nice", and
        // a blank field sends an empty string.
        cmd.setContent(mEtContent.getText().toString().trim());
        ForwardTopicRequest request = new ForwardTopicRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ToastManager.toast(this, Res.string(this, "toast_do_success"));
        // RESULT_OK reaches only callers that used startActivityForResult; actionActivity starts
        // the screen without asking for a result.
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // The screen stays open so the forward can be sent again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress; DONE and QUIT hide it and clear the guard, which allows another
        // attempt after an error.
        switch (state) {
            case RUNNING:
                mPosting = true;
                showProgress();
                break;
            case DONE:
            case QUIT:
                mPosting = false;
                hideProgress();
                break;
            default:
                break;
        }
    }
}
