/*
 * Lets the user write a new forum topic. The static starters put the forum, category, embed app,
 * visible region, creator tag and title into intent extras. onCreate reads these extras, gets a
 * PostEditor from PostEditorConfigs and has it fill the header, body and footer containers of the
 * layout. When Submit is tapped and the editor's content is valid, the attachments are uploaded
 * first. The upload callback builds a NewTopicCommand from the editor and the extras, and sends
 * it. The REST state callbacks drive the progress view and the mPosting guard that blocks a second
 * submit.
 */
package com.taltevo.android.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.events.forum.NewPostEvent;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.editor.PostEditor;
import com.taltevo.android.forum.editor.PostEditorConfigs;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.AttachmentUploader;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.PostNewActionData;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostContentType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Post editor: builds the editor for the content category through PostEditorConfigs, posts the
 * topic with NewTopicRequest, its attachments uploaded first, and finishes with RESULT_OK once it
 * is posted, telling the post lists (NewPostEvent).
 */
public class PostEditorActivity extends BaseFragmentActivity implements OnRequest, RestCallback, AttachmentUploader.Callback {

    // Extra names match the "post/new" route's extras.
    private static final String KEY_FORUM_ID = "forumId";
    private static final String KEY_DEFAULT_FORUM_ID = "defaultForumId";
    private static final String KEY_CONTENT_CATEGORY = "contentCategory";
    private static final String KEY_EMBED_APP_ID = "embedAppId";
    private static final String KEY_VISIBLE_REGION_TYPE = "visibleRegionType";
    private static final String KEY_VISIBLE_REGION_ID = "visibleRegionId";
    private static final String KEY_CREATOR_TAG = "creatorEntityTag";
    private static final String KEY_DISPLAY_NAME = "displayName";

    /**
     * Created in onCreate, read by the submit and upload callbacks, and destroyed in onDestroy.
     */
    private PostEditor mEditor;
    /**
     * The listener from the latest onRequest call; a later call replaces it, and every activity
     * result goes to whichever listener was stored last.
     */
    private OnRequestListener mRequestListener;
    /**
     * Set when an upload starts and while the request runs; cleared when the upload fails or the
     * request is DONE or QUIT, so the user can submit again.
     */
    private boolean mPosting;

    public static Intent buildIntent(Context context, PostCategory category) {
        // Forum and default forum are 0, the same value onCreate reads when those extras are
        // missing.
        return buildIntent(context, category, 0L, 0L);
    }

    public static Intent buildIntent(Context context, PostCategory category, long forumId, long defaultForumId) {
        Intent intent = new Intent(context, PostEditorActivity.class);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_DEFAULT_FORUM_ID, defaultForumId);
        // The category supplies the content category id, the embed app id and the display name,
        // which becomes the action bar title.
        intent.putExtra(KEY_CONTENT_CATEGORY, category.getContentCategoryId());
        intent.putExtra(KEY_EMBED_APP_ID, category.getEmbedAppId());
        intent.putExtra(KEY_DISPLAY_NAME, category.getCategory());
        return intent;
    }

    public static void actionActivity(Context context, PostCategory category, long forumId, long defaultForumId) {
        context.startActivity(buildIntent(context, category, forumId, defaultForumId));
    }

    public static void actionActivity(Context context, PostNewActionData data) {
        Intent intent = new Intent(context, PostEditorActivity.class);
        // Null boxed ids are stored as 0L, so onCreate reads them the same as missing extras; this
        // route never sets the default forum, which therefore reads as 0.
        intent.putExtra(KEY_FORUM_ID, data.getForumId() == null ? 0L : data.getForumId());
        intent.putExtra(KEY_CONTENT_CATEGORY, data.getContentCategory() == null ? 0L : data.getContentCategory());
        intent.putExtra(KEY_EMBED_APP_ID, data.getEmbedAppId() == null ? 0L : data.getEmbedAppId());
        intent.putExtra(KEY_VISIBLE_REGION_ID, data.getVisibleRegionId() == null ? 0L : data.getVisibleRegionId());
        // The region type is added only when present, and onAttachmentsUploaded uses that presence
        // to decide whether to send the type and id; the region id alone is never sent.
        if (data.getVisibleRegionType() != null) {
            intent.putExtra(KEY_VISIBLE_REGION_TYPE, data.getVisibleRegionType().byteValue());
        }
        intent.putExtra(KEY_CREATOR_TAG, data.getCreatorEntityTag());
        intent.putExtra(KEY_DISPLAY_NAME, data.getDisplayName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_post_editor"));
        Intent intent = getIntent();
        // A missing extra reads as 0.
        long forumId = intent.getLongExtra(KEY_FORUM_ID, 0L);
        long defaultForumId = intent.getLongExtra(KEY_DEFAULT_FORUM_ID, 0L);
        long contentCategory = intent.getLongExtra(KEY_CONTENT_CATEGORY, 0L);
        long embedAppId = intent.getLongExtra(KEY_EMBED_APP_ID, 0L);
        String displayName = intent.getStringExtra(KEY_DISPLAY_NAME);
        // The title is set only when there is both a display name and an action bar.
        if (displayName != null && getActionBar() != null) {
            getActionBar().setTitle(displayName);
        }

        // The editor is chosen from the category, embed app and forum ids, and its ids are set
        // before it inflates its views into the three containers.
        mEditor = PostEditorConfigs.getEditor(this, contentCategory, embedAppId, forumId, defaultForumId);
        mEditor.setTargetForum(forumId);
        mEditor.setDefaultForum(defaultForumId);
        mEditor.setContentCategory(contentCategory);
        mEditor.inflateHeaderLayout(this, getLayoutInflater(), (ViewGroup) findViewById(Res.id(this, "layout_header")));
        mEditor.inflateSubLayout(this, getLayoutInflater(), (ViewGroup) findViewById(Res.id(this, "layout_container")));
        mEditor.inflateFooterLayout(this, getLayoutInflater(), (ViewGroup) findViewById(Res.id(this, "layout_footer")));
    }

    @Override
    protected void onDestroy() {
        // If onCreate ended before the editor was created, there is nothing to destroy.
        if (mEditor != null) {
            mEditor.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {
        // Editor parts start activities through this method; storing their listener lets
        // onActivityResult hand the result back to them.
        mRequestListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results pass through with their request code unchanged, and nothing is forwarded when no
        // request was made.
        if (mRequestListener != null) {
            mRequestListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_submit"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == Res.id(this, "menu_action_submit")) {
            // The guard is checked first so a tap during an upload skips validation, and it is set
            // before the upload starts so later taps are ignored until a callback clears it.
            if (!mPosting && mEditor.checkValid()) {
                mPosting = true;
                // The upload reports back through onAttachmentsUploaded on success or
                // onAttachmentsFailed on failure.
                new AttachmentUploader(this, mEditor.getAttachments(), null, this).uploadNext();
            }
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onAttachmentsFailed() {
        mPosting = false;
    }

    /** Sends the topic once its attachments are uploaded. */
    @Override
    public void onAttachmentsUploaded(List<AttachmentDescriptor> attachments) {
        // The extras supply the values the editor does not hold: the fallback embed app id, the
        // creator tag and the visible region.
        Intent intent = getIntent();
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(mEditor.getScopeId());
        cmd.setSubject(mEditor.getSubject());
        cmd.setContent(mEditor.getContent());
        // The content type sent is always plain text, whatever the editor shows.
        cmd.setContentType(PostContentType.TEXT.getCode());
        cmd.setContentCategory(mEditor.getContentCategory());
        cmd.setAttachments(attachments);
        Long embedAppId = mEditor.getEmbedAppId();
        // The editor's embed app id wins when it has one; for example, a null id from the editor
        // and an extra of 7 sends 7, and a missing extra sends 0.
        cmd.setEmbeddedAppId(embedAppId != null ? embedAppId : intent.getLongExtra(KEY_EMBED_APP_ID, 0L));
        cmd.setEmbeddedJson(mEditor.getEmbedJson());
        cmd.setCreatorTag(intent.getStringExtra(KEY_CREATOR_TAG));
        if (intent.hasExtra(KEY_VISIBLE_REGION_TYPE)) {
            cmd.setVisibleRegionType(intent.getByteExtra(KEY_VISIBLE_REGION_TYPE, (byte) 0));
            cmd.setVisibleRegionId(intent.getLongExtra(KEY_VISIBLE_REGION_ID, 0L));
        }
        NewTopicRequest request = new NewTopicRequest(this, cmd);
        request.setRestCallback(this);
        // Progress and the guard follow from onRestStateChanged, and the outcome arrives in
        // onRestComplete or onRestError.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ToastManager.toast(this, Res.string(this, "toast_do_success"));
        // List screens subscribed to NewPostEvent reload, and a caller that used
        // startActivityForResult also receives RESULT_OK.
        EventBus.getDefault().post(new NewPostEvent());
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // The screen stays open so the post can be sent again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows progress; DONE and QUIT hide it and clear the guard, so after an error the
        // user can tap Submit again and the attachments are uploaded once more.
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
