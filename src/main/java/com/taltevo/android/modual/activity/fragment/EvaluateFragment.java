/*
 * Shows the first page of comments under a post and lets the user add, reply to, delete and report
 * comments. The post arrives as JSON in the fragment arguments. onCreateView builds the views and
 * requests up to five comments, and onRestComplete passes the reply to showComments, which
 * rebuilds the list. Text comments go straight to newComment, while audio and image comments are
 * uploaded first and then sent from onUploadComplete with the uploaded URI as an attachment. Each
 * finished create or delete triggers a fresh list request, and the shared reply target and
 * attachment list are reset between sends.
 */
package com.taltevo.android.modual.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.PostViewController;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.activity.activity.ActivityCommentActivity;
import com.taltevo.android.modual.activity.event.ActivityDetailInputEvent;
import com.taltevo.android.modual.activity.event.UpdateActivityDetailFloatingActionButtonEvent;
import com.taltevo.android.modual.activity.event.UpdateCommentCountEvent;
import com.taltevo.android.modual.report.ReportActivity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.DeleteCommentRequest;
import com.taltevo.android.rest.forum.ListTopicCommentsRequest;
import com.taltevo.android.rest.forum.NewCommentRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ForumInputDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.tools.Utils;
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
import com.taltevo.rest.forum.DeleteCommentCommand;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.forum.ListTopicCommentCommand;
import com.taltevo.rest.forum.ListTopicCommentsRestResponse;
import com.taltevo.rest.forum.NewCommentCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostDTO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own callback for the REST requests it issues and for uploads, and tells replies
 * apart by request id.
 */
public class EvaluateFragment extends BaseFragment implements RestCallback, UploadRestCallback{

    private static final String TAG = EvaluateFragment.class.getSimpleName();

    /**
     * These request ids route replies in onRestComplete and onRestStateChanged.
     * NEW_COMMENT_REQUEST_ID and DELETE_COMMENT are also matched as request codes in
     * onActivityResult.
     */
    private static final int LIST_TOPIC_COMMENT = 1000;
    private static final int NEW_COMMENT_REQUEST_ID = 1001;
    private static final int DELETE_COMMENT = 1002;

    /**
     * Menu item id for the report entry, matched in the long-press menu listener; it is unrelated
     * to REQUEST_CODE_COMMENTS despite the equal value.
     */
    private static final int CONTEXT_MENU_REPORT = 1;

    /**
     * Number of comments requested and the most rows shown; the hint that opens the full list
     * appears only when the total exceeds it.
     */
    private static final int COMMENT_LIST_PAGE_SIZE = 5;

    /**
     * Request code for the full comment list screen; any result for it triggers a reload of the
     * preview.
     */
    private static final int REQUEST_CODE_COMMENTS = 1;

    /**
     * Argument key under which newInstance stores the post's JSON and parseArguments reads it
     * back.
     */
    private static final String KEY_EXTRA_DATA = "json";

    /**
     * Post whose comments are shown; every list and new-comment request takes its forum id and id
     * from here.
     */
    PostDTO mPostDTO;
    Long mForumId;
    /**
     * Comment being replied to; null means the next comment is posted on the post itself rather
     * than as a reply.
     */
    Long mReplyCommentId;
    /**
     * Created lazily by showCommentInput and reused afterwards, so it stays null until the input
     * has been shown once.
     */
    ForumInputDialog mForumInputDialog;
    InputMethodManager mInputMethodManager;
    private PostHandler mPostHandler;

    /**
     * Kept from onCreateView so rows and dividers can be inflated later, when list replies arrive.
     */
    private LayoutInflater mInflater;
    private TextView mTvCommentHint;
    private LinearLayout mLayoutComments;
    private LinearLayout mEmptyCommentContainer;

    /**
     * Type of the upload in progress, set by upload and read back in onUploadComplete to label the
     * attachment and the comment.
     */
    private String contentType = PostContentType.TEXT.getCode();
    /**
     * Attachments for the next comment. Each send path clears it first, and onUploadComplete adds
     * the one uploaded file before posting.
     */
    private ArrayList<AttachmentDescriptor> attachmentDescriptors = new ArrayList<>();

    /**
     * Opening the full comment list passes the post as JSON and waits for a result, so the preview
     * can be refreshed on return.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comment_hint:
                    ActivityCommentActivity.actionActivityForResult(EvaluateFragment.this, REQUEST_CODE_COMMENTS, GsonHelper.toJson(mPostDTO));
                    break;
            }
        }
    };

    /**
     * Reacts only to events whose id equals this fragment's container id, so other instances
     * ignore it. It starts a fresh top-level comment by clearing the typed text and the reply
     * target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityDetailInputEvent(ActivityDetailInputEvent event){
        if(event == null){
            return;
        }
        if(getId() != event.getId()){
            return;
        }
        if(mForumInputDialog != null){
            mForumInputDialog.clearInput();
        }
        mReplyCommentId = null;
        showCommentInput();
    }

    /**
     * entity must already be the post's JSON; parseArguments decodes it in onCreate.
     */
    public static Fragment newInstance(String entity){
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EXTRA_DATA, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be parsed before any view work, since onCreateView reads mPostDTO
        // straight away.
        parseArguments();
        // Obtained through the application context, so the reference does not depend on the
        // hosting activity.
        mInputMethodManager = (InputMethodManager) TaltevoApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Relies on the bundle set by newInstance. mForumId is cached from the post and later gates
     * the tap actions on comment rows.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        String entity = arguments.getString(KEY_EXTRA_DATA);
        mPostDTO = GsonHelper.fromJson(entity, PostDTO.class);
        mForumId = mPostDTO.getForumId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;

        View view = inflater.inflate(R.layout.fragment_evaluate, container, false);

        // prepare must run before any comment row is built, because getCommentItem hands
        // mPostHandler to each PostViewController.
        prepare();

        initView(view);

        initListeners();

        // Shows the count carried in the post until the list reply replaces it with the server's
        // count.
        mTvCommentHint.setText(String.format("查看全部%1$d条评论", mPostDTO.getChildCount()));

        // Loads the first page with no anchor; the reply arrives in onRestComplete under
        // LIST_TOPIC_COMMENT.
        listTopicComment(mPostDTO.getForumId(), mPostDTO.getId(), null, 5);

        // The check avoids registering twice, which EventBus rejects. onDestroyView unregisters,
        // so a recreated view registers again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop once the views they update
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void prepare() {
        // Lets comment content views run requests and show progress through this fragment;
        // completion, errors, cancellation and result requests are ignored.
        mPostHandler = new PostHandler(getActivity()) {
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
            public void onComplete(RestRequestBase request, RestResponseBase response) { }

            @Override
            public boolean onError(RestRequestBase request, int errorCode, String errorDescription) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) { }
        };
    }

    private void initView(View view) {
        mLayoutComments = (LinearLayout) view.findViewById(R.id.layout_comments);
        mTvCommentHint = (TextView) view.findViewById(R.id.tv_comment_hint);
        mEmptyCommentContainer = (LinearLayout) view.findViewById(R.id.empty_comment_container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Returning from the full list reloads the preview, since comments may have changed
            // there. This case returns before super.onActivityResult is reached.
            case REQUEST_CODE_COMMENTS:
                listTopicComment(mPostDTO.getForumId(), mPostDTO.getId(), null, COMMENT_LIST_PAGE_SIZE);
                return;
            // For this code, an OK result uploads the picture at the dialog's camera path as an
            // image. The dialog input is reverted and closed whatever the result.
            case NEW_COMMENT_REQUEST_ID:
                attachmentDescriptors.clear();
                if(resultCode == Activity.RESULT_OK) {
                    String path = mForumInputDialog.getCameraPicturePath();
                    upload(PostContentType.IMAGE.getCode(), path);
                }
                if(mForumInputDialog != null){
                    mForumInputDialog.inputRevert();
                }
                hideCommentInput();
                break;
            // For this code, the first image in the returned files list is uploaded by its path,
            // and the upload's completion then posts the comment.
            case DELETE_COMMENT:
                if(data != null) {
                    attachmentDescriptors.clear();
                    ArrayList<Image> files = data.getParcelableArrayListExtra("files");
                    Image image = files.get(0);
                    if(image != null) {
                        String urlPath = image.urlPath;
                        upload(PostContentType.IMAGE.getCode(), urlPath);
                    }
                }
                if(mForumInputDialog != null){
                    mForumInputDialog.inputRevert();
                }
                hideCommentInput();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initListeners() {
        mTvCommentHint.setOnClickListener(mMildClickListener);
    }

    /**
     * A null pageAnchor asks for the first page; every caller here passes null, so the preview
     * always restarts from the first page.
     */
    private void listTopicComment(Long forumId, Long postId, Long pageAnchor, Integer pageSize) {
        ListTopicCommentCommand command = new ListTopicCommentCommand();
        command.setForumId(forumId);
        command.setTopicId(postId);
        command.setPageAnchor(pageAnchor);
        command.setPageSize(pageSize);

        ListTopicCommentsRequest request = new ListTopicCommentsRequest(getContext(), command);
        request.setId(LIST_TOPIC_COMMENT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Dispatches on the id set when each request was built. Create and delete replies are not
        // rendered directly; each one causes the first page to be reloaded.
        switch (request.getId()) {
            case LIST_TOPIC_COMMENT:
                ListTopicCommentsRestResponse listTopicCommentsRestResponse = (ListTopicCommentsRestResponse)response;
                ListPostCommandResponse cmd = listTopicCommentsRestResponse.getResponse();
                // A missing count is treated as zero, which keeps the hint hidden.
                long commentCount = cmd.getCommentCount() == null ? 0: cmd.getCommentCount();
                showComments(commentCount, cmd.getPosts());
                break;
            case NEW_COMMENT_REQUEST_ID:
                listTopicComment(mPostDTO.getForumId(), mPostDTO.getId(), null, COMMENT_LIST_PAGE_SIZE);
                break;
            case DELETE_COMMENT:
                listTopicComment(mPostDTO.getForumId(), mPostDTO.getId(), null, COMMENT_LIST_PAGE_SIZE);
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Once a new comment request finishes or is abandoned, the input text and reply target are
        // cleared, so a later send starts as a fresh top-level comment.
        switch (request.getId()) {
            case NEW_COMMENT_REQUEST_ID:
                if(state == RestRequestBase.RestState.DONE || state == RestRequestBase.RestState.QUIT) {
                    mForumInputDialog.clearInput();
                    mReplyCommentId = null;
                }
                break;
        }
    }

    /**
     * Rebuilds the list from scratch each time. Example: commentCount 7 with 5 posts gives 5 rows,
     * the first 4 with their own divider and the last without, then a trailing divider view; the
     * hint shows since 7 exceeds 5. With 3 posts and a count of 3, the hint is hidden.
     */
    private void showComments(long commentCount, List<PostDTO> postDTOs) {
        mLayoutComments.removeAllViews();
        // With no posts, the empty placeholder shows and a count of zero is broadcast, whatever
        // commentCount said.
        if (postDTOs == null || postDTOs.size() == 0) {
            mEmptyCommentContainer.setVisibility(View.VISIBLE);
            mTvCommentHint.setVisibility(View.GONE);
            EventBus.getDefault().post(new UpdateCommentCountEvent(0));
        } else {
            mEmptyCommentContainer.setVisibility(View.GONE);
            int count;
            // Caps the rows at the page size even if the server returns more posts.
            if(postDTOs.size() > COMMENT_LIST_PAGE_SIZE) {
                count = COMMENT_LIST_PAGE_SIZE;
            } else {
                count = postDTOs.size();
            }

            for (int i = 0; i < count; i++){
                PostDTO postDTO = postDTOs.get(i);
                boolean showDivider;
                if(i >= count - 1){
                    showDivider = false;
                } else {
                    showDivider = true;
                }
                View view = getCommentItem(postDTO, showDivider);
                // A null post yields no view and is skipped; if it was the last one, no trailing
                // divider is added.
                if(view == null){
                    continue;
                }
                mLayoutComments.addView(view);
                if(i == count - 1){
                    mLayoutComments.addView(getDivider());
                }
            }
            mTvCommentHint.setText(String.format("查看全部%1$d条评论", commentCount));
            mTvCommentHint.setVisibility(commentCount > COMMENT_LIST_PAGE_SIZE ? View.VISIBLE: View.GONE);

            // The count is narrowed to int for subscribers of the event.
            EventBus.getDefault().post(new UpdateCommentCountEvent((int) commentCount));
        }
    }

    /**
     * Builds one comment row and wires its tap and long-press actions. The post is stored as the
     * view tag, so the tap handler reads it back from the clicked view.
     */
    private View getCommentItem(final PostDTO postDTO, boolean showDivider) {
        if(postDTO == null){
            return null;
        }
        // Each row gets its own controller, which renders the post body and sends any requests
        // through mPostHandler.
        PostViewController postViewController = new PostViewController(getActivity(), mPostHandler, true);

        View convertView = mInflater.inflate(R.layout.recycler_item_activity_comment, null);
        convertView.setTag(postDTO);
        CircleImageView mImgCircleAvatar = (CircleImageView) convertView.findViewById(R.id.img_circle_avatar);
        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
        ViewGroup mLayoutContent = (ViewGroup) convertView.findViewById(R.id.layout_content);
        View mDivider = convertView.findViewById(R.id.divider);
        RequestManager.applyPortrait(mImgCircleAvatar, R.drawable.default_avatar_person, postDTO.getCreatorAvatarUrl());
        mTvName.setText(postDTO.getCreatorNickName());
        mTvTime.setText(TimeUtils.format4Post(postDTO.getCreateTime()));
        mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        postViewController.bindData(Post.wrap(postDTO));
        View contentView = postViewController.getContentView();
        if (contentView != null) {
            mLayoutContent.addView(contentView);
        }

        convertView.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Taps do nothing for a logged-out user, for a row without a tagged post, for a
                // post without a creator uid, or when the forum id is missing.
                if(!LocalPreferences.isLoggedIn(getActivity())) {
                    return;
                }
                if(v.getTag() == null) {
                    return;
                }

                PostDTO postDTO = (PostDTO) v.getTag();
                if(postDTO.getCreatorUid() == null) {
                    return;
                }

                if(mForumId != null) {
                    // Own comments can be deleted, others' comments are replied to
                    if(postDTO.getCreatorUid().longValue() == LocalPreferences.getUid(getActivity())) {
                        handleDeleteComment(mForumId, postDTO.getId(), Post.wrap(postDTO));
                    } else {
                        // Setting the reply target before the input opens makes the next send a
                        // reply to this comment. The input is then prefilled with the reply-to
                        // text and the keyboard is toggled.
                        mReplyCommentId = postDTO.getId();
                        showCommentInput();
                        mForumInputDialog.setTextContent(getString(R.string.forum_comment_reply_to, postDTO.getCreatorNickName()));
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (postDTO == null) {
                    return true;
                }
                // The menu holds a single report entry. Choosing it requires passing the AUTH
                // access check, and any other item id throws.
                ArrayList<MenuDialogItem> menuDialogItems = new ArrayList<>();
                menuDialogItems.add(new MenuDialogItem(CONTEXT_MENU_REPORT, getString(R.string.menu_report)));
                MenuDialog menuDialog = new MenuDialog(getContext());
                menuDialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
                    @Override
                    public void OnMenuClick(int index, MenuDialogItem menuDialogItem) {
                        if(!AccessController.verify(getActivity(), Access.AUTH)) {
                            return;
                        }
                        switch (menuDialogItem.id) {
                            case CONTEXT_MENU_REPORT:
                                // Reports the comment as a topic target, using its post id.
                                ReportActivity.actionActivity(getContext(), ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_TOPIC, postDTO.getId());
                                break;
                            default:
                                throw new IllegalArgumentException(getString(R.string.type_unsupported) + menuDialogItem);
                        }
                    }
                });
                menuDialog.setMenu(menuDialogItems);
                menuDialog.show();
                return true;
            }
        });
        return convertView;
    }

    /**
     * Inflated without a parent; it stands alone after the last comment row.
     */
    private View getDivider() {
        return mInflater.inflate(R.layout.divider, null);
    }

    /**
     * Posts a comment on this post with whatever reply target and attachments are current. The
     * reply comes back under NEW_COMMENT_REQUEST_ID, which reloads the list and clears the input.
     */
    private void newComment(String type, String text) {
        NewCommentCommand cmd = new NewCommentCommand();
        cmd.setForumId(mPostDTO.getForumId());
        cmd.setTopicId(mPostDTO.getId());
        cmd.setParentId(mPostDTO.getParentPostId());
        cmd.setContentType(type);
        cmd.setContent(text);
        // null posts the comment at top level; a comment id makes it a reply.
        cmd.setParentCommentId(mReplyCommentId);
        cmd.setAttachments(attachmentDescriptors);

        NewCommentRequest request = new NewCommentRequest(getContext(), cmd, Post.wrap(mPostDTO));
        request.setId(NEW_COMMENT_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The reply arrives under DELETE_COMMENT, which reloads the first page.
     */
    private void deleteComment(Long forumId, Long commentId, Post post) {

        DeleteCommentCommand cmd = new DeleteCommentCommand();
        cmd.setForumId(forumId);
        cmd.setCommentId(commentId);

        DeleteCommentRequest request = new DeleteCommentRequest(getActivity(), cmd,post);
        request.setRestCallback(this);
        request.setId(DELETE_COMMENT);
        executeRequest(request.call());
    }

    /**
     * Asks for confirmation through a bottom sheet with a single delete item of id 0; only
     * choosing that item sends the delete.
     */
    final void handleDeleteComment(final Long forumId, final Long commentId, final Post post) {
        ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
        items.add(new BottomDialogItem(0, R.string.button_delete, BottomDialogItem.ItemStyle.STYLE_RED));
        BottomDialog bottomDialog = new BottomDialog(getActivity(), items, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                switch (item.id) {
                    case 0:
                        deleteComment(forumId, commentId, post);
                        break;
                }
            }
        });
        bottomDialog.setMessage("删除所选评论");
        bottomDialog.show();
    }

    final void showCommentInput() {
        // Hides the activity's floating action button while input is open. The dismiss listener,
        // attached once when the dialog is first created, shows it again.
        EventBus.getDefault().post(new UpdateActivityDetailFloatingActionButtonEvent(false));
        if (mForumInputDialog == null) {
            mForumInputDialog = new ForumInputDialog(this, mLayoutComments);
            mForumInputDialog.setOnForumInputListener(new ForumInputDialog.OnForumInputListener() {
                @Override
                public void sendText(String content) {
                    // Text comments carry no attachments, so leftovers from an earlier upload are
                    // dropped. Empty text keeps the dialog open and shows a toast instead.
                    attachmentDescriptors.clear();
                    if (!TextUtils.isEmpty(content)) {
                        mForumInputDialog.dismiss();
                        newComment(PostContentType.TEXT.getCode(), content);
                    } else {
                        ToastManager.show(getActivity(), "评论点什么");
                    }
                }

                @Override
                public void sendRecord(String aacFilePath, int aacTime) {
                    // A voice note is sent by uploading the recorded file first; the comment
                    // itself is posted from onUploadComplete.
                    mForumInputDialog.dismiss();
                    attachmentDescriptors.clear();
                    upload(PostContentType.AUDIO.getCode(), aacFilePath);
                }
            });
            mForumInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventBus.getDefault().post(new UpdateActivityDetailFloatingActionButtonEvent(true));
                }
            });
        }
        mForumInputDialog.show();
        mForumInputDialog.showKeyBoard();
    }

    /**
     * Does nothing if the dialog has not been created yet or is already closed.
     */
    private void hideCommentInput() {
        if(mForumInputDialog == null) {
            return;
        }
        if (mForumInputDialog.isShowing()) {
            mForumInputDialog.dismiss();
        }
    }

    /**
     * Only one upload's type is remembered, since contentType is a single field that
     * onUploadComplete reads later. Only images are compressed; audio, other types and a type
     * flagged by Utils.isNullString are sent unchanged.
     */
    private void upload(final String contentType, String localPath) {
        this.contentType = contentType;
        UploadRequest uploadRequest = new UploadRequest(getActivity(), localPath, this);
        if (Utils.isNullString(contentType)) {
            uploadRequest.setNeedCompress(false);
        } else if (contentType.equalsIgnoreCase(PostContentType.IMAGE.getCode())) {
            uploadRequest.setNeedCompress(true);
        } else {
            uploadRequest.setNeedCompress(false);
        }
        uploadRequest.call();
        // Progress stays visible until onUploadComplete or onUploadFailed hides it.
        showProgress();
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        hideProgress();
        // A null response ends the flow: the progress is already hidden and no comment is sent.
        if (response == null) {
            return;
        }

        UploadedUri uploadedUri = response.getResponse();

        AttachmentDescriptor descriptor = new AttachmentDescriptor();
        descriptor.setContentType(contentType);
        descriptor.setContentUri(uploadedUri.getUri());

        attachmentDescriptors.add(descriptor);
        // The comment takes the uploaded type and includes any text still typed in the input
        // dialog alongside the attachment.
        newComment(contentType, mForumInputDialog.getTextContent());
    }

    @Override
    public void onUploadFailed(UploadRequest request, String reason) {
        // A failed upload posts nothing, and the input and reply target are reset just as after a
        // finished send.
        hideProgress();
        com.taltevo.android.manager.ToastManager.showToastShort(getActivity(), getString(R.string.upload_failed));
        mForumInputDialog.clearInput();
        mReplyCommentId = null;
    }

}
