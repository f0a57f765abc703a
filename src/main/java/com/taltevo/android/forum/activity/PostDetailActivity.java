/*
 * Shows one forum topic with its paged comment list, and lets the user like, favorite, share,
 * report, delete, message the author and comment with text, an image or audio. onCreate reads the
 * forum and topic ids from the intent, builds the views, then loadPost fetches the topic. Success
 * switches uiScene to LOADING_SUCCESS, which binds the header and starts loadComments; failure
 * switches to a retry or warning scene. Comment pages are chained through pageAnchor and the
 * LoadingFooter state, used by both pull-to-refresh and the scroll listener. Image and audio
 * comments are uploaded first and posted from the upload callback, with attachmentDescriptors and
 * contentType carrying state between the two steps.
 */
package com.taltevo.android.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.PostViewController;
import com.taltevo.android.forum.adapter.PostAdapter;
import com.taltevo.android.forum.adapter.PostCommentAdapter;
import com.taltevo.android.forum.widget.ForumInputView;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.report.ReportAcitvity;
import com.taltevo.android.modual.report.ReportConstant;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.forum.CancelLikeTopicRequest;
import com.taltevo.android.rest.forum.DeleteCommentRequest;
import com.taltevo.android.rest.forum.GetTopicRequest;
import com.taltevo.android.rest.forum.LikeTopicRequest;
import com.taltevo.android.rest.forum.ListTopicCommentsRequest;
import com.taltevo.android.rest.forum.NewCommentRequest;
import com.taltevo.android.rest.user.CancelFavoriteRequest;
import com.taltevo.android.rest.user.FavoriteRequest;
import com.taltevo.android.sdk.widget.FloatingView;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.sdk.widget.dialog.MenuDialog;
import com.taltevo.android.sdk.widget.dialog.MenuDialogItem;
import com.taltevo.android.sdk.widget.dialog.PostShareDialog;
import com.taltevo.android.sdk.widget.expression.SmileyUtils;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.forum.GetTopicRestResponse;
import com.taltevo.forum.ListTopicCommentsRestResponse;
import com.taltevo.forum.NewCommentRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.taltevo.rest.forum.DeleteCommentCommand;
import com.taltevo.rest.forum.GetTopicCommand;
import com.taltevo.rest.forum.ListTopicCommentCommand;
import com.taltevo.rest.forum.NewCommentCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.PostLikeFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, REST callback, upload callback, cache listener and
 * refresh listener. Responses to the requests it starts therefore come back to onRestComplete,
 * onRestError or the upload methods, and are told apart by request id.
 */
public class PostDetailActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback, UploadRestCallback, ChangeNotifier.ContentListener, PullToRefreshAttacher.OnRefreshListener {

    /**
     * Intent extra keys written by both launcher methods and read back in parseArguments.
     */
    private static final String KEY_FORUM_ID = "FORUM_ID";
    private static final String KEY_POST_ID = "POST_ID";

    /**
     * Ids set on the REST requests this activity sends itself. onRestComplete, onRestError and
     * onRestStateChanged switch on them. They are separate from the ids matched in the
     * PostHandler's onComplete, which belong to the handler's own requests.
     */
    private static final int REST_LOAD_POST = 1;
    private static final int REST_LOAD_COMMENTS = 2;
    private static final int REST_DELETE_COMMENT = 3;
    private static final int REST_NEW_COMMENT = 4;

    /**
     * Ids of the long-press dialog items built in callContexts and matched in its click listener.
     */
    private static final int CONTEXT_MENU_REPLY = 1;
    private static final int CONTEXT_MENU_REPORT = 2;
    private static final int CONTEXT_MENU_DELETE = 3;

    /**
     * Ids of the items in the action bar popup, built in showOptionMenu and matched in
     * onOptionClickListener.
     */
    private static final int OPTION_MENU_FAVORITE = 1;
    private static final int OPTION_MENU_SHARE = 2;
    private static final int OPTION_MENU_REPORT = 3;
    private static final int OPTION_MENU_MSG = 4;

    /**
     * Screen state read by updateUI: LOADING shows the spinner, LOADING_FAILED the retry text,
     * INVALID the warning layout, and LOADING_SUCCESS the topic with its comments.
     */
    private enum UiScene {LOADING, LOADING_FAILED, INVALID, LOADING_SUCCESS;}
    private UiScene uiScene = UiScene.LOADING;

    /* Views */
    private View rightAnchorView;
    private ProgressBar loadingProgress;
    private TextView tvRetry;
    private View warningView;
    private LinearLayout layoutComments;
    private ListView listView;
    /**
     * Topic header, inflated on its own and added as the list's non-selectable header view so the
     * topic scrolls together with its comments.
     */
    private View postView;
    private CircleImageView imgAvatar;
    private RelativeLayout layoutDisplayName;
    /**
     * Containers that receive the views PostViewController produces for the topic body and its
     * embedded content in bindPostView.
     */
    private ViewGroup contentView;
    private ViewGroup embedView;
    private TextView tvTitle;
    private TextView tvDisplayName;
    private TextView tvCreateTime;
    private TextView tvDelete;
    TextView tvLike;
    TextView tvMsg;
    TextView tvBrowser;
    private FloatingView quickReturnView;
    private PullToRefreshAttacher pullToRefreshAttacher;

    /**
     * Footer whose state gates paging: loadComments only sends a request while it is Idle, and the
     * scroll listener ignores Loading and TheEnd.
     */
    private LoadingFooter loadingFooter;
    /**
     * Created on the first showOptionMenu call and reused afterwards; only its item list is
     * rebuilt each time.
     */
    private PopupWindow optionPopup;
    private OptionMenuView optionMenuView;

    /* Data */
    private PlayVoice playVoice;
    /**
     * Bridge between the topic actions and this activity. Its requests run through executeRequest,
     * and its completions replace post.
     */
    private PostHandler handler;
    private PostViewController controller;

    /**
     * Current topic. It stays null until loadPost succeeds, and like and favorite completions
     * later replace it.
     */
    private Post post;

    /** 论坛评论列表 */
    private ArrayList<Post> comments = new ArrayList<>();
    /**
     * Adapter over comments. It is notified after every change that onRestComplete makes to that
     * list.
     */
    private PostCommentAdapter adapter;

    private ForumInputView inputView;

    /**
     * Attachments for the next comment. Every send path shown here clears it first, so a comment
     * carries at most the one attachment added in onUploadComplete.
     */
    private ArrayList<AttachmentDescriptor> attachmentDescriptors = new ArrayList<>();
    /**
     * Content type of the upload in progress. upload sets it, and onUploadComplete reads it back
     * to label both the attachment and the comment.
     */
    private String contentType = PostContentType.TEXT.getCode();

    /**
     * One-shot listener. The handler's requestForResult stores it, and onActivityResult consumes
     * it.
     */
    private RequestHandler.OnRequestForResultListener requestForResultListener;
    private PostCommentAdapter.OnReply onReply;

    /**
     * Anchor for the next comment page. Null requests the first page. onRestComplete replaces it
     * with the server's next anchor, where null means there are no further pages.
     */
    private Long pageAnchor = null;

    /**
     * Listener on the entity cache URI, registered in initData and unregistered in onDestroy.
     */
    private ChangeNotifier observer;

    /**
     * Both ids are 0 when the intent lacks the extra.
     */
    private long forumId;
    private long postId;

    /**
     * Start activity
     * @param context
     */
    public static void actionActivity(Context context, long forumId, long postId) {
        // Packs both ids under the keys parseArguments reads.
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_POST_ID, postId);
        context.startActivity(intent);
    }

    /**
     * Start activity
     * @param context
     */
    public static void actionActivityNewTask(Context context, long forumId, long postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
        // non-Activity context; otherwise it matches actionActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_POST_ID, postId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_post_detail"));
        // The ids must be read first because loadPost at the end of initData sends them. initViews
        // must run before initData, which attaches the header, footer and input view to views
        // looked up there.
        parseArguments();
        initViews();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu only exists once the topic is loaded. updateUI calls
        // invalidateOptionsMenu on success so this method runs again.
        if(uiScene == UiScene.LOADING_SUCCESS) {
            getMenuInflater().inflate(Res.menu(this, "menu_options"), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if(item.getItemId() == Res.id(this, "action_menu_option")){
            // In the default forum, opening the popup requires the service access checked by
            // accessVerify; other forums open it directly.
            if(forumId != ForumHelper.getDefaultForumId() || accessVerify()) {
                callOptions();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pending handler request takes the result on its own. The field is cleared before the
        // listener runs so the listener can register a new one, and the return skips both the
        // image cases and super.
        if(requestForResultListener != null) {
            final RequestHandler.OnRequestForResultListener listener = requestForResultListener;
            requestForResultListener = null;
            listener.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This code reads the picture path from the input view's camera part and uploads
                // it as an image comment. The upload callback then sends the comment.
                case 1001:
                    attachmentDescriptors.clear();
                    String imagePath = inputView.mFragmentOthers.getCameraPicturePath();
                    upload(PostContentType.IMAGE.getCode(), imagePath);
                    if(inputView != null)
                        inputView.inputRevert();
                    break;
                // This code takes the first entry of the "files" string list in the result and
                // uploads it as an image.
                case 1002:
                    if(data != null) {
                        attachmentDescriptors.clear();
                        ArrayList<String> paths = data.getStringArrayListExtra("files");
                        String path = paths.get(0);
                        upload(PostContentType.IMAGE.getCode(), path);
                    }
                    if(inputView != null)
                        inputView.inputRevert();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Stops voice playback when the screen leaves the foreground.
        super.onPause();
        if(playVoice != null) {
            playVoice.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and the cache listener. Both are nulled so the null checks
        // here and in onPause stay meaningful.
        if(playVoice != null) {
            playVoice.quit();
            playVoice = null;
        }
        if(observer != null) {
            observer.unregister();
            observer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard or the input panels; only when neither is shown does it
        // leave the screen.
        if (isInputShown()) {
            needInput(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Only entity-cache changes in the default forum after a successful load are acted on. The
        // input can be enabled here when the member becomes active, but this method never hides it
        // again.
        if(CacheProvider.CacheUri.ENTITY.equals(uri) && forumId == ForumHelper.getDefaultForumId() && uiScene == UiScene.LOADING_SUCCESS && !isFinishing()) {
            // 用户切换后，需要判断现在状态：Member Status.
            if(EntityHelper.isCurrentMemberActive()) {
                inputEnable(true);
            }
        }
    }

    /**
     * 取出传递的参数
     */
    private void parseArguments() {
        Intent intent = getIntent();
        forumId = intent.getLongExtra(KEY_FORUM_ID, 0);
        postId = intent.getLongExtra(KEY_POST_ID, 0);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Views are looked up by name through Res rather than through generated ids.
        rightAnchorView    =          findViewById(Res.id(this, "helper_right"));
        loadingProgress    = (ProgressBar)  findViewById(Res.id(this, "progress_loading"));
        tvRetry            = (TextView)    findViewById(Res.id(this, "tv_retry"));
        warningView        =               findViewById(Res.id(this, "layout_warning"));
        layoutComments     = (LinearLayout) findViewById(Res.id(this, "layout_comments"));
        listView           = (ListView)    findViewById(Res.id(this, "list_comments"));
        quickReturnView    = (FloatingView) findViewById(Res.id(this, "floating_quick_return"));

        /** 论坛话题View */
        postView =          LayoutInflater.from(PostDetailActivity.this).inflate(Res.layout(PostDetailActivity.this, "post_detail"), null, false);
        /** 动态内容区域：text, image, voice等 */
        contentView =       (ViewGroup) postView.findViewById(Res.id(this, "layout_content"));
        /** 动态内嵌区域：活动、投票、标签 */
        embedView =         (ViewGroup) postView.findViewById(Res.id(this, "layout_embed"));
        imgAvatar =         (CircleImageView) postView.findViewById(Res.id(this, "img_post_avatar"));
        layoutDisplayName = (RelativeLayout) postView.findViewById(Res.id(this, "layout_display_name"));
        tvTitle =           (TextView) postView.findViewById(Res.id(this, "tv_post_title"));
        tvDisplayName =     (TextView) postView.findViewById(Res.id(this, "tv_post_display_name"));
        tvCreateTime =      (TextView) postView.findViewById(Res.id(this, "tv_post_creat_time"));
        tvDelete =          (TextView) postView.findViewById(Res.id(this, "tv_post_delete"));

        tvLike =            (TextView) postView.findViewById(Res.id(this, "tv_post_like"));
        tvMsg =             (TextView) postView.findViewById(Res.id(this, "tv_post_private_msg"));
        tvBrowser =         (TextView) postView.findViewById(Res.id(this, "tv_post_browse"));

        layoutDisplayName.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        tvMsg.setOnClickListener(this);

        // The attacher is created here but bound to the list in initData, after the list gets its
        // header and footer.
        addPullToRefreshAttacher();
    }

    /**
     * 添加下拉刷新动画.
     */
    private void addPullToRefreshAttacher() {
        // Create the PullToRefreshAttacher
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(this, "pulldown_fade_in");
        options.headerOutAnimation = Res.anim(this, "pulldown_fade_out");
        options.refreshScrollDistance = 0.3f;
        options.headerLayout = Res.layout(this, "pull_to_refresh_header");
        pullToRefreshAttacher = new PullToRefreshAttacher(this, options);
        // Starts with no refresh indicator showing.
        pullToRefreshAttacher.setRefreshing(false);
    }

    private void initData() {
        // prepare must run before the adapter is built, because the adapter receives the handler
        // and onReply created there.
        prepare();

        // Header and footer are added before setAdapter, as older Android versions require.
        // Passing false makes them non-selectable.
        listView.addHeaderView(postView, null, false);
        loadingFooter = new LoadingFooter(this);
        listView.addFooterView(loadingFooter.getView(), null, false);
        // Binds the pull gesture to the list, with this activity receiving onRefreshStarted.
        pullToRefreshAttacher.setRefreshableView(listView, this);
        adapter = new PostCommentAdapter(PostDetailActivity.this, listView, comments, handler, onReply);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(commentScrollListener);
        listView.setOnItemLongClickListener(commentClickListener);

        /* 监听缓存变更 */
        observer = new ChangeNotifier(PostDetailActivity.this, new Uri[] {CacheProvider.CacheUri.ENTITY}, this).register();

        // Comments are not requested here; loadComments is first called from the topic's success
        // branch in onRestComplete.
        loadPost();
    }

    /**
     * 初始化数据，相关工具类库.
     */
    private void prepare() {
        playVoice = TaltevoApp.getPlayVoice();
        // Topic actions such as like, delete and favorite go through this handler. Its requests
        // run on the activity's executeRequest, its progress calls map to the activity's progress
        // dialog, and cancel does nothing.
        handler = new PostHandler(this, playVoice) {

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
                // The ids are matched to the request classes they are cast to. Ids 1 and 2 (like
                // and cancel-like) return the updated post and refresh the like view. Id 3 closes
                // the screen. Ids 5 and 6 (favorite and cancel-favorite) replace post, which
                // changes the label of the next popup.
                switch (request.getId()) {
                    case 1:
                        post = ((LikeTopicRequest)request).getPost();
                        updateLikes();
                        break;
                    case 2:
                        post = ((CancelLikeTopicRequest)request).getPost();
                        updateLikes();
                        break;
                    case 3:
                        finish();
                        break;
                    case 5:
                        post = ((FavoriteRequest)request).getPost();
                        break;
                    case 6:
                        post = ((CancelFavoriteRequest)request).getPost();
                        break;
                }
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
                // Stored so that onActivityResult routes the result back to this listener.
                requestForResultListener = listener;
                startActivityForResult(intent, requestCode);
            }
        };
        // Built after the handler, which it receives.
        controller = new PostViewController(this, handler, true);
        initInputView();
        onReply = new PostCommentAdapter.OnReply() {
            @Override
            public void reply(String target) {
                // A reply from the adapter only fills and focuses the input; in the default forum
                // it first needs service access.
                if(forumId != ForumHelper.getDefaultForumId() || accessVerify()) {
                    inputView.setTextContent(target);
                    inputView.setFocus();
                }
            }
        };
    }

    /**
     * 初始化输入框
     */
    private void initInputView() {
        // sendText posts text straight away. sendRecord uploads the audio first, and the comment
        // is then sent from onUploadComplete with the current input text.
        inputView = new ForumInputView(PostDetailActivity.this) {

            @Override
            public void sendText() {
                attachmentDescriptors.clear();
                String content = mEtContent.getText().toString();
                // Empty text is ignored and the keyboard stays open.
                if(!TextUtils.isEmpty(content)) {
                    needInput(false);
                    newComment(PostContentType.TEXT.getCode(), content);
                }
            }

            @Override
            public void sendRecord(final String audioPath, final int recordTime) {
                attachmentDescriptors.clear();
                upload(PostContentType.AUDIO.getCode(), audioPath);
            }
        };
        inputView.init(this, listView, playVoice, true);
        inputView.setEditHintText(getString(Res.string(this, "forum_comment_hint")));
        layoutComments.addView(inputView);
        // Starts hidden on the RESIDENT platform; updateUI or onContentDirty enables it later.
        inputEnable(false);
    }

    /**
     * Control whether the {@link ForumInputView} can show.
     * @param value
     */
    private void inputEnable(boolean value) {
        if(inputView != null) {
            // Only the RESIDENT platform follows value. On any other platform the input is shown
            // whatever value is passed.
            if (Platform.fromCode(TaltevoApp.getBuildConfigs().platform) == Platform.RESIDENT) {
                inputView.setVisibility(value ? View.VISIBLE : View.GONE);
            } else {
                /* 企业版，即使是非激活状态也可以评论 */
                inputView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重置状态：清空输入框、收起输入法
     */
    private void inputReset() {
        // The text is cleared before the panels close, so the next open starts empty.
        inputView.mEtContent.setText(""); // 隐藏前清空内容
        inputView.hideAll();
        needInput(false);
    }

    /**
     * 输入框显示状态
     * @return
     */
    private boolean isInputShown() {
        // The input counts as shown when the panel of extra actions, the expression panel or the
        // soft keyboard is visible.
        return inputView.mLlOthers.isShown() || inputView.mRlExpression.isShown() || SmileyUtils.isKeyBoardShow(PostDetailActivity.this);
    }

    /**
     * 显示/隐藏输入法
     * @param needInput
     */
    private void needInput(boolean needInput) {
        if(needInput) {
            SmileyUtils.showKeyBoard(this, inputView.mEtContent);
        } else {
            // Closing always hides the panels, and hides the keyboard only when it is up.
            inputView.hideAll();
            if(SmileyUtils.isKeyBoardShow(PostDetailActivity.this)) {
                SmileyUtils.hideSoftInput(this, inputView.mEtContent);
            }
        }
    }

    /**
     * 根据当前场景更新UI.
     */
    private void updateUI() {
        // Each scene sets the visibility of all four areas.
        switch (uiScene) {
            case LOADING:
                tvRetry.setVisibility(View.GONE);
                warningView.setVisibility(View.GONE);
                layoutComments.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case LOADING_FAILED:
                warningView.setVisibility(View.GONE);
                layoutComments.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
                break;
            case LOADING_SUCCESS:
                tvRetry.setVisibility(View.GONE);
                warningView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                layoutComments.setVisibility(View.VISIBLE);
                // The header is bound and the menu invalidated so onCreateOptionsMenu inflates the
                // options now that the topic exists.
                bindPostView(post);
                invalidateOptionsMenu();
                // In the default forum, commenting opens only for an active member; in other
                // forums it is always enabled.
                if(forumId == ForumHelper.getDefaultForumId()) {
                    // 用户状态是否激活：激活、待审核/已禁用
                    if(EntityHelper.isCurrentMemberActive()) {
                        inputEnable(true);
                    }
                } else {
                    // 圈子
                    inputEnable(true);
                }
                break;
            case INVALID:
                tvRetry.setVisibility(View.GONE);
                layoutComments.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                warningView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 绑定数据
     * @param post 论坛内容
     */
    private void bindPostView(Post post) {
        // A null post skips all binding and leaves the header as inflated.
        if(post != null) {
            //0, 绑定内容
            controller.bindData(post);

            //1, 绑定主题、用户信息
            PostDTO postDTO = post.getPostDTO();
            if(postDTO != null) {

                tvTitle.setText(postDTO.getSubject());
                tvDisplayName.setText(postDTO.getCreatorNickName());
                tvCreateTime.setText(TimeUtils.format4Post(postDTO.getCreateTime()));

                RequestManager.applyPortrait(imgAvatar, Res.drawable(this, "default_avatar_person"), postDTO.getCreatorAvatarUrl());

                // The delete action appears only when the stored uid equals the topic creator's
                // uid.
                if(LocalPreferences.getUid(this) == postDTO.getCreatorUid()) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }

                // Zero likes shows a text label instead of a number; other counts go through
                // parseCount, so 1500 shows as "1000+".
                if(postDTO.getLikeCount() == 0)
                    tvLike.setText(getString(Res.string(this, "post_like")));
                else
                    tvLike.setText(parseCount(postDTO.getLikeCount()));

                // A null flag counts as not liked, the same as NONE.
                if(postDTO.getLikeFlag() != null && postDTO.getLikeFlag() != PostLikeFlag.NONE.getCode()) {
                    tvLike.setSelected(true);
                }else {
                    tvLike.setSelected(false);
                }

                tvBrowser.setText(parseCount(postDTO.getViewCount()));
            }

            //2, 绑定内容视图
            if(controller.getContentView() != null) {
                contentView.addView(controller.getContentView());
                contentView.setVisibility(View.VISIBLE);
            }else {
                contentView.setVisibility(View.GONE);
            }

            //3, 绑定嵌套视图
            if(controller.getEmbedView() != null) {
                embedView.addView(controller.getEmbedView());
                embedView.setVisibility(View.VISIBLE);
            }else {
                embedView.setVisibility(View.GONE);
            }

            imgAvatar.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
        }
    }

    /**
     * 更新点赞信息
     */
    private void updateLikes(){
        // Called after like or cancel-like completions, once post has been replaced with the
        // returned one. It refreshes only the count and selection of the like view.
        PostDTO postDTO = post.getPostDTO();
        if(postDTO.getLikeCount() == 0)
            tvLike.setText(PostAdapter.sLike);
        else
            tvLike.setText(parseCount(postDTO.getLikeCount()));
        if(postDTO.getLikeFlag() == PostLikeFlag.NONE.getCode()) {
            tvLike.setSelected(false);
        }else {
            tvLike.setSelected(true);
        }
    }

    /**
     * 数字默认值为0，当超过1000时显示1000+，小于1000时正常显示。
     * @param count 计数value
     * @return 处理后的结果
     */
    private String parseCount(Long count) {
        // A null count shows "0", 1000 shows "1000", and 1001 shows "1000+". The cap applies only
        // above 1000, not at 1000.
        if (count == null)
            return "0";
        return count > 1000 ? "1000+" : String.valueOf(count);
    }

    /**
     * 主题详情
     */
    private void loadPost() {
        // The topic request also carries the current community id from EntityHelper.
        GetTopicCommand cmd = new GetTopicCommand();
        cmd.setForumId(forumId);
        cmd.setTopicId(postId);
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        GetTopicRequest request = new GetTopicRequest(this, cmd);
        request.setId(REST_LOAD_POST);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 评论列表
     */
    private void loadComments() {
        // Only an Idle footer lets a request through. This blocks duplicate pages while one is
        // loading, and also after TheEnd or Error until something resets the footer to Idle, as
        // onRefreshStarted does.
        if (loadingFooter.getState() == LoadingFooter.State.Idle) {
            ListTopicCommentCommand cmd = new ListTopicCommentCommand();
            cmd.setForumId(forumId);
            cmd.setTopicId(postId);
            cmd.setPageAnchor(pageAnchor);
            ListTopicCommentsRequest request = new ListTopicCommentsRequest(this, cmd);
            request.setId(REST_LOAD_COMMENTS);
            request.setRestCallback(this);
            // Loading is set before sending so scroll events arriving before the response cannot
            // start a second page.
            loadingFooter.setState(LoadingFooter.State.Loading);
            executeRequest(request.call());
        }
    }

    /**
     * 新评论
     * @param contentType
     * @param content
     */
    private void newComment(String contentType, String content) {
        NewCommentCommand cmd = new NewCommentCommand();
        cmd.setForumId(forumId);
        cmd.setTopicId(postId);
        // Sends the attachment list as it stands. It is empty for text comments and holds the
        // uploaded file for image and audio comments.
        cmd.setAttachments(attachmentDescriptors);
        cmd.setContentType(contentType);
        cmd.setContent(content);
        // The topic is passed along with the command; the same is done for deleteComment.
        NewCommentRequest request = new NewCommentRequest(this, cmd, post);
        request.setId(REST_NEW_COMMENT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 删除评论
     * @param commentId 评论id
     */
    private void deleteComment(long commentId) {
        DeleteCommentCommand cmd = new DeleteCommentCommand();
        cmd.setForumId(forumId);
        cmd.setCommentId(commentId);
        DeleteCommentRequest request = new DeleteCommentRequest(this, cmd, post);
        request.setId(REST_DELETE_COMMENT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 上传文件
     * @param contentType ContentType.
     * @param resPath
     */
    private void upload(String contentType, String resPath) {
        // No comment is sent here. The type is kept for onUploadComplete, which sends the comment
        // once the file URI is known.
        this.contentType = contentType;
        UploadRequest request = new UploadRequest(this, resPath, this);
        request.call();

        // The progress stays until onUploadComplete or onUploadFailed hides it.
        showProgress("");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Res.id(this, "layout_display_name")) {
            // Tapping the author name opens the profile editor for the user's own topic and the
            // user info screen otherwise.
            if(LocalPreferences.getUid(this) == post.getPostDTO().getCreatorUid()) {
                MyProfileEditorActivity.actionActivity(PostDetailActivity.this);
            } else {
                UserInfoFragment.actionActivity(PostDetailActivity.this, post.getPostDTO().getCreatorUid());
            }
        } else if(v.getId() == Res.id(this, "tv_post_delete")) {
            handler.delete(post);
        } else if(v.getId() == Res.id(this, "tv_post_like")) {
            // The like view toggles: with the NONE flag it likes, otherwise it cancels the like.
            if (post.getPostDTO().getLikeFlag() == PostLikeFlag.NONE.getCode())
                handler.like(post);
            else
                handler.cancelLike(post);
        } else if(v.getId() == Res.id(this, "tv_post_private_msg")) {
            // Opens a conversation with the topic creator.
            ConversationActivity.actionConversation(this, 5, post.getPostDTO().getCreatorUid());
        } else if(v.getId() == Res.id(this, "tv_retry")) {
            // Retry resends the topic request; the scene changes only when its callback arrives.
            loadPost();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Refresh scrolls to the top, resets the footer to Idle so the guard in loadComments
        // passes, and clears the anchor so the first page is requested and replaces the list.
        ListViewUtils.smoothScrollListViewToTop(listView);
        loadingFooter.setState(LoadingFooter.State.Idle);
        pageAnchor = null;
        loadComments();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The refresh indicator is stopped for every response, whatever request it answers.
        if(pullToRefreshAttacher != null)
            pullToRefreshAttacher.setRefreshComplete();

        switch (request.getId()) {
            case REST_LOAD_POST:
                // The topic is wrapped and bound first; comments load only after the topic
                // succeeded.
                post = Post.wrap(((GetTopicRestResponse)response).getResponse());
                uiScene = UiScene.LOADING_SUCCESS;
                updateUI();
                loadComments();
                break;

            case REST_LOAD_COMMENTS:

                // A null anchor on the sent command means this was the first page, so existing
                // comments are replaced rather than appended.
                if(((ListTopicCommentCommand)request.getCommand()).getPageAnchor() == null)
                    comments.clear();

                pageAnchor = ((ListTopicCommentsRestResponse)response).getResponse().getNextPageAnchor();
                List<PostDTO> postDTOs = ((ListTopicCommentsRestResponse)response).getResponse().getPosts();
                // A non-empty page with a null next anchor ends paging, and so does an empty page
                // whatever its anchor. For example, 20 posts with an anchor leave the footer Idle
                // for the next scroll.
                if(postDTOs != null && postDTOs.size() > 0) {
                    for(PostDTO postDTO : postDTOs) {
                        comments.add(Post.wrap(postDTO));
                    }
                    if(pageAnchor == null) {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }else {
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                }else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                adapter.notifyDataSetChanged();
                break;
            case REST_DELETE_COMMENT: // 删除评论
                DeleteCommentCommand cmd = (DeleteCommentCommand) request.getCommand();
                long commentId = cmd.getCommentId();
                PostDTO deletedPostDTO = new PostDTO();
                // The first comment with a matching id is removed. The break right after remove
                // stops the for-each loop before it continues over the modified list, which would
                // throw ConcurrentModificationException.
                for(Post p : comments) {
                    if(p.getPostDTO().getId() == commentId) {
                        comments.remove(p);
                        deletedPostDTO = p.getPostDTO();
                        break;
                    }
                }
                adapter.notifyDataSetChanged();

                // When a match was found and its like count is above 1, the count is lowered by
                // one and written to PostCache. When nothing matched, the empty DTO has a null
                // count and this step is skipped.
                if(deletedPostDTO.getLikeCount() != null && deletedPostDTO.getLikeCount() > 1) {
                    deletedPostDTO.setLikeCount(deletedPostDTO.getLikeCount() - 1);
                    PostCache.updateItem(this, deletedPostDTO);
                }
                break;
            case REST_NEW_COMMENT: // 新增评论
                // On success, the input is cleared and closed, and the new comment is inserted at
                // the top of the list.
                inputReset();
                PostDTO postDTO = ((NewCommentRestResponse)response).getResponse();
                Post post = Post.wrap(postDTO);
                comments.add(0, post);
                adapter.notifyDataSetChanged();
                // The new comment's like count becomes 1 when null and otherwise rises by one, and
                // the DTO is then written to PostCache.
                if(postDTO.getLikeCount() == null) {
                    postDTO.setLikeCount(1l);
                } else {
                    postDTO.setLikeCount(postDTO.getLikeCount() + 1);
                }
                PostCache.updateItem(PostDetailActivity.this, postDTO);
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        if(pullToRefreshAttacher != null)
            pullToRefreshAttacher.setRefreshComplete();

        switch (request.getId()) {
            case REST_LOAD_POST:
                // Either of these two error codes shows the warning scene; any other failure shows
                // the retry text.
                switch (errCode) {
                    case 10004:
                        uiScene = UiScene.INVALID;
                        break;
                    case 10006:
                        uiScene = UiScene.INVALID;
                        break;
                    default:
                        uiScene = UiScene.LOADING_FAILED;
                        break;
                }
                updateUI();
                break;
            case REST_LOAD_COMMENTS:
                // Error is neither Idle nor excluded by the scroll check. Because loadComments'
                // Idle guard still blocks it, paging stops until pull-to-refresh resets the
                // footer.
                loadingFooter.setState(LoadingFooter.State.Error);
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The footer also shows activity while a comment is being deleted or posted, and returns
        // to Idle when that request ends or quits.
        if(request.getId() == REST_DELETE_COMMENT || request.getId() == REST_NEW_COMMENT) {
            switch (state) {
                case RUNNING:
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    break;
                case QUIT:
                case DONE:
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    if(pullToRefreshAttacher != null)
                        pullToRefreshAttacher.setRefreshComplete();
                    break;
            }
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // The progress is hidden for both outcomes. A null response sends nothing and leaves the
        // input as it was.
        hideProgress();
        if(response != null) {
            UploadedUri uploadedUri = response.getResponse();
            AttachmentDescriptor attachmentDescriptor = new AttachmentDescriptor();
            attachmentDescriptor.setContentType(contentType);
            attachmentDescriptor.setContentUri(uploadedUri.getUri());
            attachmentDescriptors.add(attachmentDescriptor);
            // The comment carries the single uploaded attachment, with the current input text sent
            // as its content.
            newComment(contentType, inputView.mEtContent.getText().toString());
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errDesc) {
        hideProgress();
        ToastManager.showToastShort(PostDetailActivity.this, getString(Res.string(PostDetailActivity.this, "upload_failed")));
    }

    /**
     * ListView的OnScrollListener - 用以监听上拉是否到底，从而拉取分页数据.
     */
    private AbsListView.OnScrollListener commentScrollListener = new AbsListView.OnScrollListener() {
        // This flag is true from a touch scroll until the list is idle again, including any fling
        // in between, so onScroll calls from layout changes never fetch pages.
        private boolean isUserOperation;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState){
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    isUserOperation = true;
                    break;
                case OnScrollListener.SCROLL_STATE_IDLE:
                    isUserOperation = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list holds one header and one footer, so a total of 2 means there are no comment
            // rows and nothing is fetched. With firstVisibleItem 10 and visibleItemCount 6, a
            // total of 16 means the bottom is reached and the next page loads.
            if (isUserOperation && loadingFooter.getState() != LoadingFooter.State.Loading
                    && loadingFooter.getState() != LoadingFooter.State.TheEnd
                    && firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != 0
                    && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                    && adapter.getCount() > 0) {
                loadComments();
            }
        }
    };

    /**
     * ListView上下文事件
     */
    private AdapterView.OnItemLongClickListener commentClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The position includes the header row, so the item is taken from the list rather than
            // by indexing comments.
            Post post = (Post) listView.getItemAtPosition(position);
            callContexts(post);
            return true;
        }
    };

    /**
     * 调用Menu对话框（评论后）
     * @param post
     */
    private void callContexts(final Post post) {
        if(post != null) {
            ArrayList<MenuDialogItem> items = new ArrayList<MenuDialogItem>();
            // The user's own comment offers only delete; other users' comments offer reply and
            // report.
            if(post.getPostDTO().getCreatorUid() == LocalPreferences.getUid(this)) {
                items.add(new MenuDialogItem(CONTEXT_MENU_DELETE, getString(Res.string(this, "menu_delete"))));
            }else {
                items.add(new MenuDialogItem(CONTEXT_MENU_REPLY, getString(Res.string(this, "forum_comment_reply"))));
                items.add(new MenuDialogItem(CONTEXT_MENU_REPORT, getString(Res.string(this, "menu_report"))));
            }
            MenuDialog dialog = new MenuDialog(PostDetailActivity.this);
            dialog.setTitleString(getString(Res.string(this, "dialog_more")));
            dialog.setOnMenuClickListener(new MenuDialog.OnMenuClickListener() {
                @Override
                public void OnMenuClick(int position, MenuDialogItem item) {
                    switch (item.id) {
                        case CONTEXT_MENU_REPLY:
                            // The reply prefix is formatted from a string resource with the
                            // comment author's nickname, then the input is focused.
                            inputView.setTextContent(String.format(getString(Res.string(PostDetailActivity.this, "forum_comment_reply_to")), post.getPostDTO().getCreatorNickName()));
                            inputView.setFocus();
                            break;
                        case CONTEXT_MENU_REPORT:
                            // The report is sent with the topic target type and the comment's own
                            // id.
                            ReportAcitvity.actionActivity(PostDetailActivity.this, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_TOPIC, post.getPostDTO().getId());
                            break;
                        case CONTEXT_MENU_DELETE:
                            deleteComment(post.getPostDTO().getId());
                            break;
                        default:
                            throw new IllegalArgumentException(getString(Res.string(PostDetailActivity.this, "type_unsupported")) + item);
                    }
                }
            });
            dialog.setMenu(items);
            dialog.show();
        }
    }

    /**
     * 调用Option Menu对话框（分享，收藏，举报）
     */
    private void callOptions() {
        // Tapping the menu action again while the popup shows closes it.
        if(optionPopup != null && optionPopup.isShowing()) {
            hideOptionMenu();
        }else {
            showOptionMenu();
        }
    }

    /**
     * 显示Menu类
     */
    private void showOptionMenu() {
        // Focusable popup with outside touch enabled, so tapping elsewhere dismisses it.
        if (optionPopup == null) {
            optionMenuView = new OptionMenuView(PostDetailActivity.this, onOptionClickListener);
            optionPopup = new PopupWindow(optionMenuView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(PostDetailActivity.this, "Animation_Dialog"));

            // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
            optionPopup.setBackgroundDrawable(new ColorDrawable(0));
        }
        ArrayList<IconOptionItem> items = new ArrayList<IconOptionItem>();
        Byte favoriteFlag = post.getPostDTO().getFavoriteFlag();
        // A favorite flag of 1 shows the cancel label; null or any other value offers favorite.
        if(favoriteFlag != null && favoriteFlag == 1) {
            items.add(new IconOptionItem(OPTION_MENU_FAVORITE, 0, getString(Res.string(PostDetailActivity.this, "menu_cancel_favorite")), post));
        }else {
            items.add(new IconOptionItem(OPTION_MENU_FAVORITE, 0, getString(Res.string(PostDetailActivity.this, "menu_favorite")), post));
        }

        // The topic creator gets only share; everyone else gets share and report.
        if(post != null && post.getPostDTO().getCreatorUid() != null && LocalPreferences.getUid(this) == post.getPostDTO().getCreatorUid()) {
            items.add(new IconOptionItem(OPTION_MENU_SHARE, 0, getString(Res.string(PostDetailActivity.this, "menu_share")), post));
        }else {
            items.add(new IconOptionItem(OPTION_MENU_SHARE, 0, getString(Res.string(PostDetailActivity.this, "menu_share")), post));
            items.add(new IconOptionItem(OPTION_MENU_REPORT, 0, getString(Res.string(PostDetailActivity.this, "menu_report")), post));
        }

        // The menu view is measured with the display size as an upper bound, then the popup width
        // is fixed at half the display width: 540 px on a 1080 px wide screen.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
        optionMenuView.bindData(items);
        optionMenuView.getView().measure(widthMeasureSpec, heightMeasureSpec);
        optionPopup.setWidth(StaticUtils.getDisplayWidth() / 2);

        // 动态计算位置
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The popup is placed just below the action bar: the top of the visible frame plus the
        // action bar height, minus 9 dp of overlap. For example, 72 + 144 − 27 gives 189 px on a
        // 3x density screen, measured from the top right.
        int y = frame.top + getActionBar().getHeight() - DensityUtils.dip2px(PostDetailActivity.this, 9);
        optionPopup.showAtLocation(rightAnchorView, Gravity.RIGHT|Gravity.TOP, 0, y);
    }

    /**
     * 隐藏Menu类
     */
    private void hideOptionMenu() {
        if(optionPopup != null) {
            optionPopup.dismiss();
        }
    }

    /**
     * TopBar Menu点击
     */
    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {

        @Override
        public void onOptionClick(IconOptionItem item) {
            // The popup closes before any action runs, so a dialog or new screen opens without it.
            hideOptionMenu();

            switch (item.id) {
                case OPTION_MENU_FAVORITE:
                    Byte favoriteFlag = post.getPostDTO().getFavoriteFlag();
                    // The same flag test as in showOptionMenu, so the action matches the label the
                    // user saw.
                    if(favoriteFlag != null && favoriteFlag == 1) {
                        handler.cancelFavorite(post);
                    }else {
                        handler.favorite(post);
                    }
                    break;
                case OPTION_MENU_SHARE:
                    // The share dialog receives the whole post serialized to JSON through
                    // GsonHelper.
                    new PostShareDialog(PostDetailActivity.this, GsonHelper.toJson(post)).show();
                    break;
                case OPTION_MENU_REPORT:
                    // The topic report uses postId from the intent rather than the loaded post.
                    ReportAcitvity.actionActivity(PostDetailActivity.this, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_TOPIC, postId);
                    break;
            }
        }
    };

    /**
     * 是否有服务权限
     * @return
     */
    private boolean accessVerify() {
        // Checks the SERVICE access level through AccessController. It is used to gate the options
        // popup and replies in the default forum.
        return AccessController.verify(this, Access.SERVICE);
    }
}
