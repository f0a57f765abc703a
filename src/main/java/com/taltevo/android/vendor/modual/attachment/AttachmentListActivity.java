/*
 * Shows a paged, pull-to-refresh list of attachments for one owner id taken from the launching
 * intent. onCreate reads the id, builds the views and listeners, then requests the first page.
 * Each reply arrives in onRestComplete, which either replaces or extends mAttachments (the list
 * handed to the adapter) and stores the next page anchor that drives further loads. Scrolling to
 * the last item while an anchor exists requests the next page, and pull-to-refresh clears the
 * anchor to start over. The error and quit callbacks only switch the scene view when nothing has
 * been loaded yet.
 */
package com.taltevo.android.vendor.modual.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.attachment.adater.AttachmentsAdapter;
import com.taltevo.android.vendor.modual.attachment.rest.ListAttachmentsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.AttachmentDTO;
import com.taltevo.rest.yellowPage.ListAttachmentsCommand;
import com.taltevo.rest.yellowPage.ListAttachmentsResponse;
import com.taltevo.rest.yellowPage.ListAttachmentsRestResponse;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener, RestCallback {
    private static final String TAG = AttachmentListActivity.class.getSimpleName();
    private Context mContext;
    private Long mOwnerId;
    /**
     * Anchor sent with the next request; null means either the first page is wanted or the server
     * returned no further page.
     */
    private Long mPageAnchor;
    private Integer mPageSize = 20;

    private FrameLayout mTopLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UiSceneView mUiSceneView;
    LinearLayoutManager mLinearLayoutManager;

    /**
     * Passed to the adapter in initViews and changed in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<AttachmentDTO> mAttachments = new ArrayList<>();
    private static final String OWNER_ID = "ownerId";
    private static final String BUSINESS_TYPE = "businessType";
    AttachmentsAdapter mAdapter;

    /**
     * 活动详情的附件 跳转到附件列表
     * @param context
     * @param extras
     */
    @Router(longParams = {OWNER_ID,BUSINESS_TYPE},value = "attachment/detail")
    public static void actionActivity(Context context, Bundle extras) {
        long ownerId;
        // The type arrives as a long extra and is narrowed to int; a missing key gives -1, which
        // falls to the default branch and opens this activity.
        int businessType = (int) extras.getLong(BUSINESS_TYPE, -1);
        ownerId = extras.getLong(OWNER_ID, -1);
        switch (businessType){
            case 0:
                // Only business type 0 is routed elsewhere, by a router URL carrying the owner id
                // as activityId.
                com.taltevo.android.router.Router.open(context, "zl://activity/attachment?activityId=" + ownerId);
                break;
            default:
                AttachmentListActivity.actionActivity(context, ownerId);
        }
    }

    public static void actionActivity(Context context, Long ownerId) {
        Intent intent = new Intent();
        intent.setClass(context, AttachmentListActivity.class);
        intent.putExtra(OWNER_ID, ownerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);
        mContext = this;
        parseArguments();
        initViews();
        initListeners();
        listAttachments();
    }

    private void parseArguments() {
        // Defaults to -1 when the extra is absent; listAttachments then sends a null owner id
        // because -1 is not positive.
        mOwnerId  = getIntent().getLongExtra(OWNER_ID, -1);
    }

    private void initViews() {
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The scene view is built around the swipe layout and attached to the top frame so it can
        // switch between the list and the empty, failure and offline scenes.
        mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
        mUiSceneView.attachTo(mTopLayout);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new AttachmentsAdapter(this, mAttachments);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept current by onScrolled so onScrollStateChanged can test it when scrolling
            // settles.
            int lastVisibleItem = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page, while there is one, only when scrolling stops with the last item visible. With
                // 20 items, lastVisibleItem must be 19 for 19 + 1 == getItemCount().
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1 == mAdapter.getItemCount()) && mPageAnchor != null) {
                    listAttachments();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    final void listAttachments() {
        ListAttachmentsCommand cmd = new ListAttachmentsCommand();
        // Any non-positive id, including the -1 default, is sent as null rather than as a filter
        // value.
        cmd.setOwnerId(mOwnerId > 0 ? mOwnerId : null);
        cmd.setPageAnchor(mPageAnchor);
        cmd.setPageSize(mPageSize);

        ListAttachmentsRequest request = new ListAttachmentsRequest(mContext, cmd);
        request.setRestCallback(this);
        request.setId(0);
        // The reply comes back to this activity through the RestCallback methods below.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase restRequest, RestResponseBase restResponse) {
        mSwipeRefreshLayout.setRefreshing(false);
        ListAttachmentsRestResponse response = (ListAttachmentsRestResponse) restResponse;
        ListAttachmentsResponse listAttachmentsResponse = response.getResponse();
        ListAttachmentsRequest request = (ListAttachmentsRequest) restRequest;
        // The anchor is read from the command that was sent, not from mPageAnchor, so each reply
        // is matched to the page it actually requested.
        ListAttachmentsCommand cmd = (ListAttachmentsCommand) request.getCommand();

        // A null anchor marks a first-page load (initial, pull-to-refresh, or a retry before any
        // anchor was set), so the list is replaced rather than appended to.
        if (cmd.getPageAnchor() == null) {
            mAttachments.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (listAttachmentsResponse != null && listAttachmentsResponse.getAttachments() != null) {
            // A null next anchor ends paging: the scroll listener stops loading and
            // setStopLoadingMore is given true.
            mPageAnchor = listAttachmentsResponse.getNextPageAnchor();
            mAttachments.addAll(listAttachmentsResponse.getAttachments());
            mAdapter.notifyDataSetChanged();
        }
        // The scene depends on the whole list, so an empty later page still shows the earlier
        // items.
        if (mAttachments.size() == 0) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        mAdapter.setStopLoadingMore(mPageAnchor == null);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase restRequest, int errCode, String errDesc) {
        mSwipeRefreshLayout.setRefreshing(false);
        // With no items shown, the failure scene offers a retry and true is returned; with items
        // already shown, the list is left as is and false is returned.
        if (mAttachments.size() == 0) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase restRequestBase, RestRequestBase.RestState restState) {
        switch (restState) {
            case RUNNING:
                break;
            case DONE:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            // A quit with nothing loaded shows the offline scene when there is no connection, and
            // the empty scene otherwise.
            case QUIT:
                mSwipeRefreshLayout.setRefreshing(false);
                if (mAttachments.size() == 0) {
                    if (!TaltevoApp.getNetHelper().isConnected()) {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                    } else {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the anchor makes the reply count as a first page, so onRestComplete clears the
        // old items before adding the new ones.
        mPageAnchor = null;
        listAttachments();
    }

    @Override
    public void onUiSceneRetry() {
        // Retry keeps the current anchor: with none set it reloads the first page, otherwise it
        // requests the page after the items already loaded.
        listAttachments();
    }
}
