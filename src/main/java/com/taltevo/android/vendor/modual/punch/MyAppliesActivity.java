/*
 * Shows a paged list of approval requests of one approval type for the current scene, fetched by
 * scene token through the list-approval REST request. The first page loads when the screen opens,
 * pulling down reloads it, and scrolling to the end fetches the next page using the anchor from
 * the last response. mPageAnchor is the shared state behind every step: while it is null a
 * response replaces the list and a failure shows the failed scene, while it is set a response is
 * appended and a failure only stops the spinner. The floating button opens a create form for
 * result, and an OK result reloads the first page.
 */
package com.taltevo.android.vendor.modual.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.approval.ListApprovalRequestBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.punch.adapter.MyAppliesAdapter;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.BriefApprovalRequestDTO;
import com.taltevo.rest.approval.ListApprovalRequestBySceneCommand;
import com.taltevo.rest.approval.ListApprovalRequestBySceneResponse;
import com.taltevo.rest.ui.approval.ApprovalListApprovalRequestBySceneRestResponse;

import java.util.ArrayList;
import java.util.List;

public class MyAppliesActivity extends BaseFragmentActivity implements RestCallback, SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener {

    /**
     * Passed to both create forms in actionNewApply and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_NEW = 1;

    /**
     * Id set on every list request, so onRestComplete and the handler's onComplete can route by
     * request.getId().
     */
    private static final int REST_ID_LIST_APPROVAL = 1;

    private static final String KEY_APPROVAL_TYPE = "approval_type";
    private static final String KEY_APPROVAL_NAME = "approval_name";
    private static final String KEY_PAGE_EMPTY_IMAGE_RESID = "page_empty_image_resid";
    private static final String KEY_PAGE_EMPTY_MSG = "page_empty_msg";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mLayoutContainer;
    private UiSceneView mUiSceneView;

    private PunchHandler mPunchHandler;

    /**
     * Null means the next request asks for the first page. It is set to the next-page anchor of
     * each response, so it becomes null again after the last page.
     */
    private Long mPageAnchor = null;

    LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Written on every scroll event and read when scrolling settles, to tell whether the last row
     * is visible.
     */
    int mLastVisibleItem;
    /**
     * True from RUNNING until DONE or QUIT, so a settled scroll does not start a second next-page
     * request.
     */
    private boolean mLoading;

    /**
     * The same list instance is given to the adapter, so it is only cleared and appended in place,
     * never reassigned.
     */
    private List<BriefApprovalRequestDTO> mBriefApprovalRequests = new ArrayList<>();
    MyAppliesAdapter mAdapter;

    private byte mApprovalType = ApprovalType.ABSENCE.getCode();
    private String mApprovalName = "";
    private int mPageEmptyImageResId;
    private String mPageEmptyMsg;

    /**
     * Static launcher. A null approvalType falls back to the ABSENCE code, and every extra written
     * here is read back by parseArguments.
     */
    public static void actionActivity(Context context, Byte approvalType, String approvalName, int pageEmptyImageResId, String pageEmptyMsg) {
        Intent intent = new Intent();
        intent.setClass(context, MyAppliesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte(KEY_APPROVAL_TYPE, approvalType == null ? ApprovalType.ABSENCE.getCode() : approvalType);
        bundle.putString(KEY_APPROVAL_NAME, approvalName);
        bundle.putInt(KEY_PAGE_EMPTY_IMAGE_RESID, pageEmptyImageResId);
        bundle.putString(KEY_PAGE_EMPTY_MSG, pageEmptyMsg);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_applies);

        // prepare must run before initViews, because initViews hands mPunchHandler to the adapter;
        // reversed, the adapter would receive null.
        parseArguments();
        prepare();
        initViews();
        initListeners();
        loadDataFromRemote();
    }

    private void parseArguments() {
        mApprovalType = getIntent().getByteExtra(KEY_APPROVAL_TYPE, ApprovalType.ABSENCE.getCode());
        mApprovalName = getIntent().getStringExtra(KEY_APPROVAL_NAME);
        mPageEmptyImageResId = getIntent().getIntExtra(KEY_PAGE_EMPTY_IMAGE_RESID, R.drawable.ic_success);
        mPageEmptyMsg = getIntent().getStringExtra(KEY_PAGE_EMPTY_MSG);
        // actionActivity always writes this extra, so the ic_success default on the line above
        // only applies when the extra is absent; a 0 passed in by the caller is replaced here.
        if (mPageEmptyImageResId == 0) {
            mPageEmptyImageResId = R.drawable.ic_success;
        }
        // When Utils.isNullString reports the message as null or blank, the built-in empty-leave
        // text is shown instead.
        if (Utils.isNullString(mPageEmptyMsg)) {
            mPageEmptyMsg = getResources().getString(R.string.punch_leave_empty);
        }
    }

    private void initViews() {

        if (!Utils.isNullString(mApprovalName)) {
            setTitle(mApprovalName);
        }

        mLayoutContainer = (FrameLayout)findViewById(R.id.frame_container);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The scene view wraps the swipe layout and is added into the container, where it switches
        // between empty, failed and loaded states.
        mUiSceneView = new UiSceneView(this,  mSwipeRefreshLayout);
        mUiSceneView.setEmptyImage(mPageEmptyImageResId);
        mUiSceneView.setEmptyMsg(mPageEmptyMsg);
        mLayoutContainer.addView(mUiSceneView.getView());

        mAdapter = new MyAppliesAdapter(this, mPunchHandler, mBriefApprovalRequests);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until a response carries a non-null next anchor.
        mAdapter.setStopLoadingMore(true);
    }

    private void initListeners() {
        mUiSceneView.setOnRetryListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        findViewById(R.id.floating_actions_button).setOnClickListener(mMildClickListener);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles with the last adapter position visible, the next page, if any, is
                // requested using the current anchor, unless a request is still running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItem + 1) == mAdapter.getItemCount()
                        && mPageAnchor != null && !mLoading) {
                    loadDataFromRemote();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible adapter position, which onScrollStateChanged compares
                // with the item count.
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void prepare() {
        // Handler given to the adapter. Its requests run through this activity's executeRequest,
        // and when one with id REST_ID_LIST_APPROVAL completes, the list reloads from the first
        // page. onError returns false, while cancel and requestForResult do nothing.
        mPunchHandler = new PunchHandler(this) {
            @Override
            public void call(Request req) {
                executeRequest(req);
            }

            @Override
            public void cancel(Request req) {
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
                switch (request.getId()) {

                    case REST_ID_LIST_APPROVAL:
                        refresh();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public boolean onError(RestRequestBase request, int restErrorCode, String restErrorDescription) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

            }
        };
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops the anchor so the list is rebuilt from the first page.
        loadFirstPageFromRemote();
    }

    @Override
    public void onUiSceneRetry() {
        // Retry keeps the current anchor. The failed scene is only shown while the anchor is null,
        // so this usually reloads the first page.
        loadDataFromRemote();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {

            case REST_ID_LIST_APPROVAL:
                onListApprovalRequestResponse(request, response);
                break;

            default:
                break;
        }
        // Returns true for every request, including ids that are not handled.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int restErrorCode, String restErrorDescription) {

        // A first-page failure stops the spinner, shows the failed scene and returns true. A
        // failed later page keeps the loaded rows, stops the spinner and returns false.
        if (null == mPageAnchor) {
            // set ui
            mSwipeRefreshLayout.setRefreshing(false);
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            return true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                mLoading = true;
                // The spinner only appears for first-page loads; next-page loads are not shown by
                // the swipe layout.
                if (null == mPageAnchor) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                break;

            case DONE:
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                break;

            case QUIT:
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);

                // A quit first-page request leaves nothing to show, so the failed scene replaces
                // the list.
                if (null == mPageAnchor) {
                    // set ui
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the list command from scene token, approval type and anchor, so a null anchor asks
     * for the first page. The activity itself receives the result and the state changes.
     */
    final void loadDataFromRemote() {
        ListApprovalRequestBySceneCommand cmd = new ListApprovalRequestBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setApprovalType(mApprovalType);
        cmd.setPageAnchor(mPageAnchor);
        ListApprovalRequestBySceneRequest req = new ListApprovalRequestBySceneRequest(this, cmd);
        req.setRestCallback(this);
        req.setId(REST_ID_LIST_APPROVAL);
        executeRequest(req.call());
    }

    private void loadFirstPageFromRemote() {
        mPageAnchor = null;
        loadDataFromRemote();
    }

    final void refresh() {
        // Starts the spinner itself, because here the reload is triggered in code rather than by a
        // pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        loadFirstPageFromRemote();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.floating_actions_button:
                    actionNewApply();
                    break;

                default:
                    break;
            }
        }
    };

    final void actionNewApply() {
        // fromCode can yield null for an unknown code, and then no form is opened.
        ApprovalType approvalType = ApprovalType.fromCode(mApprovalType);
        if (approvalType == null) {
            return;
        }
        // OVERTIME opens the overtime form; every other type, ABSENCE included, opens the leave
        // form.
        switch (approvalType) {
            case OVERTIME:
                AskingForOverworkActivity.actionActivityForResult(this, REQUEST_CODE_CREATE_NEW);
                break;

            default:
                AskingForLeavesActivity.actionActivityForResult(this, REQUEST_CODE_CREATE_NEW);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK return here without reaching super, whatever the request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CREATE_NEW:
            // Both codes reload the list from the first page with the spinner showing.
            case 2003:
                refresh();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onListApprovalRequestResponse(RestRequestBase request, RestResponseBase response) {
        ApprovalListApprovalRequestBySceneRestResponse restResponse = (ApprovalListApprovalRequestBySceneRestResponse) response;
        ListApprovalRequestBySceneResponse listApprovalRequestBySceneResponse = restResponse.getResponse();
        // A missing payload shows the failed scene on the first page. On a later page it leaves
        // the rows and the anchor unchanged.
        if (listApprovalRequestBySceneResponse == null) {
            if (null == mPageAnchor) {
                // set ui
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            }
            return;
        }
        // The list is cleared only on the first page, so later pages are appended. For example, a
        // first page of 20 rows with anchor A leaves 20 rows and load-more on. A next page of 5
        // rows with a null anchor makes 25 rows and turns load-more off.
        if (null == mPageAnchor) {
            // clear list
            mBriefApprovalRequests.clear();
            mAdapter.notifyDataSetChanged();
        }
        // anchor
        mPageAnchor = listApprovalRequestBySceneResponse.getNextPageAnchor();
        if (listApprovalRequestBySceneResponse.getApprovalRequestList() != null) {
            // add data
            mBriefApprovalRequests.addAll(listApprovalRequestBySceneResponse.getApprovalRequestList());
        }
        // notify data set changed
        mAdapter.notifyDataSetChanged();
        // Load-more is stopped exactly when the server returned no next anchor.
        mAdapter.setStopLoadingMore(mPageAnchor == null);
        // ui scene
        mUiSceneView.updateUIStatus(mBriefApprovalRequests.size() == 0 ? UiSceneView.UiScene.EMPTY : UiSceneView.UiScene.LOADING_SUCCESS);
    }
}
