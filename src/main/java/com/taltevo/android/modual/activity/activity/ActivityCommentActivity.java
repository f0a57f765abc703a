/*
 * Shows the comment thread of one forum post and lets the signed-in user post, reply to, delete
 * and report comments. The post arrives as JSON in the launching Intent; onCreate parses it,
 * builds the list and input bar, then loads the first page of comments. Every REST call reports
 * back through onRestComplete, onRestError and onRestStateChanged, which tell calls apart by their
 * request id. Image and audio comments go through an upload first: upload stores the content type,
 * onUploadComplete turns the returned URI into an attachment and only then sends the comment. Text
 * comments skip the upload and go straight to newComment.
 */
package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.widget.ForumInputView;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.modual.activity.adapter.ActivityCommentAdapter;
import com.taltevo.android.modual.report.ReportActivity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.DeleteTopicRequest;
import com.taltevo.android.rest.forum.ListTopicCommentsRequest;
import com.taltevo.android.rest.forum.NewCommentRequest;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.taltevo.rest.forum.DeleteTopicCommand;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.ListTopicCommentCommand;
import com.taltevo.rest.forum.ListTopicCommentsRestResponse;
import com.taltevo.rest.forum.NewCommentCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        RestCallback, ActivityCommentAdapter.OnItemClickListener, ActivityCommentAdapter.OnItemLongClickListener, UploadRestCallback {
    private static final String TAG = ActivityCommentActivity.class.getSimpleName();
    private static final String KEY_EXTRA_DATA = "data";

    /**
     * Request ids let the shared REST callbacks tell list, post and delete replies apart;
     * onRestComplete matches the last two by their literal values 1001 and 1002.
     */
    private static final int LIST_TOPIC_COMMENT = 1000;
    private static final int NEW_COMMENT_REQUEST_ID = 1001;
    private static final int DELETE_COMMENT = 1002;

    private PostDTO mPostDTO;
    /**
     * Forum and post ids are copied from mPostDTO in onCreate and used for every comment page
     * request.
     */
    private Long mForumId;
    private Long mPostId;
    /**
     * Paging cursor: null asks for the first page, and after each page it holds the server's next
     * anchor, which stays null once no page follows.
     */
    private Long mPageAnchor;
    /**
     * Id of the comment being replied to, or null for a comment on the post itself; onItemClick
     * sets it, and the back key or a successful post clears it.
     */
    private Long mParentCommentId;
    private InputMethodManager mInputMethodManager;
    private ForumInputView mInputView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UiSceneView mUiSceneView;
    private PostHandler mPostHandler;
    private LinearLayout mLayoutContent;
    private FrameLayout mLayoutRoot;

    private RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * Index of the last visible row, updated on every scroll and read when scrolling stops to
     * decide whether to load the next page.
     */
    int lastVisibleItem;
    ActivityCommentAdapter mAdapter;

    private List<Post> mComments = new ArrayList<>();
    private static final int CONTEXT_MENU_REPORT = 1;
    /**
     * Set once a comment is posted or deleted; it decides whether leaving by the home button
     * reports RESULT_OK to the caller.
     */
    private boolean mCommentModified = false;
    /**
     * Content type of the upload in progress, written by upload and read back in onUploadComplete
     * to label the attachment and the comment.
     */
    private String contentType = PostContentType.TEXT.getCode();
    /**
     * Attachments for the next comment; each send path clears it first, so a comment carries at
     * most the one upload that just finished.
     */
    ArrayList<AttachmentDescriptor> attachmentDescriptors = new ArrayList<>();

    /**
     * The postJson extra must be a serialized PostDTO, because onCreate parses it and reads the
     * forum and post ids straight away.
     */
    public static void actionActivity(Context context, String postJson){
        Intent intent = new Intent(context, ActivityCommentActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, postJson);
        context.startActivity(intent);
    }

    /**
     * Same as actionActivity, but started from a fragment so that fragment gets the RESULT_OK set
     * when comments changed.
     */
    public static void actionActivityForResult(Fragment fragment, int requestCode, String postJson){
        Intent intent = new Intent(fragment.getActivity(), ActivityCommentActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, postJson);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_activity);
        this.mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        String postJson = intent.getStringExtra(KEY_EXTRA_DATA);
        // The post is parsed before any view is built, because prepare and the first page request
        // both need its ids.
        this.mPostDTO = GsonHelper.fromJson(postJson, PostDTO.class);
        this.mForumId = mPostDTO.getForumId();
        this.mPostId = mPostDTO.getId();
        // Must run before the adapter is created, since the adapter takes mPostHandler.
        prepare();

        this.mLayoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        this.mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);

        this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);

        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.mLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(mLayoutManager);
        this.mRecyclerView.setHasFixedSize(true);
        this.mAdapter = new ActivityCommentAdapter(this, this.mPostHandler, mComments);
        this.mAdapter.setOnItemClickListener(this);
        this.mAdapter.setOnItemLongClickListener(this);
        this.mRecyclerView.setAdapter(this.mAdapter);
        // The scroll listener drives load-more paging; the refresh listener drives reload from the
        // first page.
        this.mRecyclerView.addOnScrollListener(mOnRecyclerViewScrollListener);

        this.mUiSceneView = new UiSceneView(this, this.mSwipeRefreshLayout);
        this.mLayoutRoot.addView(mUiSceneView.getView());

        // The input view is built after the list and content layout exist, because it attaches to
        // mRecyclerView and is added to mLayoutContent.
        initInputView();
        listTopicComment();
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Home sets RESULT_OK and finishes only when comments changed; in every case the call
        // still goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mCommentModified) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }

        return super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onRefresh() {
        // Clearing the anchor makes listTopicComment fetch the first page, and onRestComplete then
        // replaces the list instead of appending.
        this.mPageAnchor = null;
        listTopicComment();
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open input (keyboard, expressions or other panel), then cancels a
        // pending reply and clears its text, and only then leaves the screen.
        if (isInputShown()) {
            needInput(false);
        } else if (mParentCommentId != null) {
            ToastManager.show(ActivityCommentActivity.this, R.string.reply_canceled);
            mParentCommentId = null;
            this.mInputView.inputRevert();
            this.mInputView.setTextContent("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The 1001 branch takes the camera photo path kept by the attach view; the 1002 branch
        // takes the first picked image; both start an upload that ends in a new comment.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    attachmentDescriptors.clear();
                    String cameraPicturePath = mInputView.mConversationAttachView.getCameraPicturePath();
                    upload(PostContentType.IMAGE.getCode(), cameraPicturePath);
                    if (null != mInputView) mInputView.inputRevert();
                }
                break;
                case 1002: {
                    if (null != data) {
                        attachmentDescriptors.clear();
                        ArrayList<Image> files = data.getParcelableArrayListExtra("files");
                        Image image = files.get(0);
                        if (null != image) {
                            String urlPath = image.urlPath;
                            upload(PostContentType.IMAGE.getCode(), urlPath);
                        }
                    }
                }
                // Runs for the 1002 branch whether or not data came back.
                if (null != mInputView) mInputView.inputRevert();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void prepare() {
        // Gives the adapter a handler that runs its requests through this activity's
        // executeRequest and progress indicator; its other callbacks do nothing.
        mPostHandler = new PostHandler(this) {
            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void cancel(Request request) {

            }

            @Override
            public void progressShow() {
                showProgress();
            }

            @Override
            public void progressHide() {
                hideProgress();
            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {

            }

            @Override
            public boolean onError(RestRequestBase request, int errorCode, String errorData) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent it, int requestCode) {

            }
        };
    }

    private void initInputView() {
        // Text sends clear the attachments and post directly; an empty box shows a hint toast
        // instead. Voice recordings are uploaded first and posted from onUploadComplete.
        mInputView = new ForumInputView(this) {
            @Override
            public void sendText() {
                attachmentDescriptors.clear();
                String content = mEtContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    needInput(false);
                    newComment(PostContentType.TEXT.getCode(), content);
                } else {
                    ToastManager.show(ActivityCommentActivity.this, "评论点什么");
                }
            }

            @Override
            public void sendRecord(String recordUrl, final int seconds) {
                attachmentDescriptors.clear();
                upload(PostContentType.AUDIO.getCode(), recordUrl);
            }
        };
        mInputView.init(this, mRecyclerView, TaltevoApp.getPlayVoice(), false);
        mInputView.setEditHintText("评论点什么");
        mLayoutContent.addView(mInputView);

        // The input bar is shown only when the user is logged in, and hidden otherwise.
        inputEnable(LocalPreferences.isLoggedIn(this));
    }

    private void inputEnable(boolean enable) {
        if (null == mInputView) {
            return;
        }
        mInputView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * True if any input surface is up: the extra panel, the expression panel or the soft keyboard,
     * checked in that order.
     */
    private boolean isInputShown() {
        boolean show = false;
        if (mInputView.mLlOthers.isShown()) {
            show = true;
        } else if (mInputView.mExpressionView.isShown()) {
            show = true;
        } else if (SmileyUtils.isKeyBoardShow(this)) {
            show = true;
        }
        return show;
    }

    /**
     * Showing opens the keyboard on the text box; hiding closes the panels and then the keyboard,
     * skipping the keyboard call when it is already down.
     */
    final void needInput(boolean show) {
        if (show) {
            SmileyUtils.showKeyBoard(this, mInputView.mEtContent);
        } else {
            mInputView.hideAll();
            if (!SmileyUtils.isKeyBoardShow(this)) {
                return;
            }
            SmileyUtils.hideSoftInput(this, mInputView.mEtContent);
        }

    }

    /**
     * Requests up to 10 comments starting at mPageAnchor; the reply arrives in onRestComplete
     * under LIST_TOPIC_COMMENT.
     */
    final void listTopicComment() {
        ListTopicCommentCommand cmd = new ListTopicCommentCommand();
        cmd.setForumId(mForumId);
        cmd.setTopicId(mPostId);
        cmd.setPageAnchor(mPageAnchor);
        cmd.setPageSize(10);
        ListTopicCommentsRequest request = new ListTopicCommentsRequest(ActivityCommentActivity.this, cmd);
        request.setRestCallback(ActivityCommentActivity.this);
        request.setId(LIST_TOPIC_COMMENT);
        executeRequest(request.call());
    }

    /**
     * Posts a comment on this post. It passes the shared attachmentDescriptors list, so it carries
     * whatever upload just finished, or nothing after a text send cleared it; mParentCommentId
     * makes it a reply when set.
     */
    final void newComment(String contentType, String content) {
        NewCommentCommand newCommentCmd = new NewCommentCommand();
        newCommentCmd.setForumId(mPostDTO.getForumId());
        newCommentCmd.setTopicId(mPostDTO.getId());
        newCommentCmd.setAttachments(attachmentDescriptors);
        newCommentCmd.setContentType(contentType);
        newCommentCmd.setContent(content);
        newCommentCmd.setParentId(mPostDTO.getParentPostId());
        newCommentCmd.setParentCommentId(mParentCommentId);
        NewCommentRequest newCommentRequest = new NewCommentRequest(ActivityCommentActivity.this, newCommentCmd, null);
        newCommentRequest.setId(NEW_COMMENT_REQUEST_ID);
        newCommentRequest.setRestCallback(ActivityCommentActivity.this);
        executeRequest(newCommentRequest.call());
    }

    /**
     * Deletes a comment through the topic delete call; success comes back as id 1002 and triggers
     * refreshComments.
     */
    private void deleteTopic(Long forumId, Long topicId) {
        DeleteTopicCommand cmd = new DeleteTopicCommand();
        cmd.setForumId(forumId);
        cmd.setTopicId(topicId);

        DeleteTopicRequest request = new DeleteTopicRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(DELETE_COMMENT);
        executeRequest(request.call());
    }

    /**
     * Offers one red delete item with id 0; only tapping it sends the delete for that comment's
     * forum and id.
     */
    private void handleDeleteComment(final PostDTO postDTO) {
        ArrayList<BottomDialogItem> bottomDialogItems = new ArrayList<>();
        bottomDialogItems.add(new BottomDialogItem(0, R.string.button_delete, BottomDialogItem.ItemStyle.STYLE_RED));
        BottomDialog bottomDialog = new BottomDialog(this, bottomDialogItems, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                if (item.id == 0) {
                    deleteTopic(postDTO.getForumId(), postDTO.getId());
                }
            }
        });
        bottomDialog.setMessage("删除所选评论");
        bottomDialog.show();
    }

    /**
     * Only images are compressed before upload; audio and an empty type are sent as they are. The
     * result lands in onUploadComplete or onUploadFailed.
     */
    final void upload(String contentType, String url) {
        this.contentType = contentType;
        UploadRequest request = new UploadRequest(this, url, this);
        if (Utils.isNullString(contentType)) {
            request.setNeedCompress(false);
        } else if (contentType.equalsIgnoreCase(PostContentType.IMAGE.getCode())) {
            request.setNeedCompress(true);
        } else {
            request.setNeedCompress(false);
        }
        request.call();
        showProgress();
    }

    @Override
    public void onItemClick(int position, PostDTO postDTO) {
        if (this.mForumId == null) {
            return;
        }

        // Tapping one's own comment offers delete; tapping another user's comment starts a reply,
        // filling the box with a reply prefix, focusing it and toggling the keyboard.
        if (postDTO.getCreatorUid() == LocalPreferences.getUid(this)) {
            handleDeleteComment(postDTO);
        } else {
            mParentCommentId = postDTO.getId();
            this.mInputView.setTextContent(
                    getString(R.string.forum_comment_reply_to, postDTO.getCreatorNickName())
            );
            this.mInputView.setFocus();
            this.mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void onItemLongClick(int position, final PostDTO postDTO) {
        if (postDTO == null) {
            return;
        }

        // The menu has one entry, report, which opens the report screen for this comment's id; any
        // other item id throws.
        ArrayList<MenuDialogItem> menuDialogItemList = new ArrayList<>();
        menuDialogItemList.add(new MenuDialogItem(CONTEXT_MENU_REPORT, getString(R.string.menu_report)));
        MenuDialog menuDialog = new MenuDialog(this);
        menuDialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
            @Override
            public void OnMenuClick(int position, MenuDialogItem item) {
                switch (item.id) {
                    case CONTEXT_MENU_REPORT:
                        ReportActivity.actionActivity(ActivityCommentActivity.this, ReportConstant.FEEDBACK_TYPE_REPORT,
                                ReportConstant.TARGET_TYPE_TOPIC, postDTO.getId());
                        break;
                    default:
                        throw new IllegalArgumentException(getString(R.string.type_unsupported) + item);
                }
            }
        });
        menuDialog.setMenu(menuDialogItemList);
        menuDialog.show();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The list case uses the anchor the request was sent with: null means a fresh load, so old
        // comments are dropped before the new page is added; otherwise the page is appended.
        switch (request.getId()) {
            case LIST_TOPIC_COMMENT: {
                ListTopicCommentsRestResponse restResponse = (ListTopicCommentsRestResponse) response;
                ListPostCommandResponse listPostCommandResponse = restResponse.getResponse();
                ListTopicCommentsRequest currentRequest = (ListTopicCommentsRequest) request;
                // load more
                if (null != currentRequest.getCurrentPageAnchor()) {
                } else {
                    mComments.clear();
                    this.mAdapter.notifyDataSetChanged();
                }

                if (null == listPostCommandResponse) {

                } else {
                    // A null next anchor tells the adapter to stop loading more, so the scroll
                    // listener makes no further requests.
                    this.mPageAnchor = listPostCommandResponse.getNextPageAnchor();
                    this.mAdapter.setStopLoadingMore(mPageAnchor == null);
                    List<PostDTO> posts = listPostCommandResponse.getPosts();
                    if (null != posts && posts.size() > 0) {
                        for (PostDTO dto : posts) {
                            mComments.add(Post.wrap(dto));
                        }
                        this.mAdapter.notifyDataSetChanged();
                    }
                }

                // 当向上滑动的时候不显示空白页
                if (null != currentRequest.getCurrentPageAnchor()) {
                } else {
                    // On a fresh load an item count of one or less is shown as the empty scene;
                    // load-more pages never switch to it.
                    if (this.mAdapter.getItemCount() > 1) {
                    } else {
                        this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    }
                }
            }
            break;
            // Matches NEW_COMMENT_REQUEST_ID: clears the box and the reply target, reloads from
            // the first page and marks comments changed.
            case 1001: {
                mInputView.setTextContent("");
                mParentCommentId = null;
                onRefresh();
                mCommentModified = true;
            }
            break;
            // Matches DELETE_COMMENT: reloads from the first page and marks comments changed.
            case 1002:
                refreshComments();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDesc) {
        switch (request.getId()) {
            // A failed list load stops the refresh spinner; with no comments shown it shows the
            // failure scene and returns true, otherwise it returns false.
            case LIST_TOPIC_COMMENT: {
                this.mSwipeRefreshLayout.setRefreshing(false);
                if (this.mAdapter.getItemCount() <= 1) {
                    this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                    return true;
                }
            }
            break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (request.getId()) {
            // DONE shows the list scene; QUIT stops the spinner and shows the failure scene only
            // if at most one item is present.
            case LIST_TOPIC_COMMENT:
                switch (state) {
                    case DONE:
                        this.mSwipeRefreshLayout.setRefreshing(false);
                        this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        break;
                    case QUIT:
                        this.mSwipeRefreshLayout.setRefreshing(false);
                        if (this.mAdapter.getItemCount() > 1) {

                        } else {
                            this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Like onRefresh, but also marks comments changed so the caller gets RESULT_OK.
     */
    public void refreshComments() {
        mCommentModified = true;
        this.mPageAnchor = null;
        listTopicComment();
    }

    private boolean accessVerify() {
        // Returns what AccessController reports for the AUTH and SERVICE access checks together.
        boolean pass = AccessController.verify(this, new Access[]{
                Access.AUTH, Access.SERVICE});
        return pass;
    }

    private RecyclerView.OnScrollListener mOnRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Loads the next page when scrolling stops on the last row: with 11 items, a last
            // visible index of 10 gives 10 + 1 == 11, so the request is sent unless the adapter
            // says no more pages.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == mAdapter.getItemCount()) {
                if (mAdapter.isStopLoadingMore()) {
                    return;
                }
                listTopicComment();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response ends the flow with no attachment added and no comment sent.
        hideProgress();
        if (null == response) {
            return;
        }

        UploadedUri uri = response.getResponse();

        AttachmentDescriptor descriptor = new AttachmentDescriptor();
        // The attachment takes the type stored by upload, so a new upload must not start before
        // this one completes.
        descriptor.setContentType(contentType);
        descriptor.setContentUri(uri.getUri());
        attachmentDescriptors.add(descriptor);
        // call new comment
        newComment(this.contentType, mInputView.getTextContent());
    }

    @Override
    public void onUploadFailed(UploadRequest request, String response) {
        // On failure nothing is added to attachmentDescriptors and no comment is posted; the user
        // only sees a toast.
        hideProgress();
        com.taltevo.android.manager.ToastManager.showToastShort(this, getString(R.string.upload_failed));
    }
}
