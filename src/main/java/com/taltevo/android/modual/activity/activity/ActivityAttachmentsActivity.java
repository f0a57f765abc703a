/*
 * Shows a paged, pull-to-refresh list of the attachments of one activity id. The actionActivity
 * overloads put the id and an optional JSON copy of a first page into the intent. onCreate either
 * shows that preloaded page at once or asks ActivityRequestManager for the first page. Every
 * request answers through onRestComplete, onRestError and onRestStateChanged, which share
 * mAttachments, mPageAnchor and mLoadingMore with the scroll listener and the refresh and retry
 * handlers. A null page anchor means "first page" on a request and "no further page" on a
 * response.
 */
package com.taltevo.android.modual.activity.activity;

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
import com.taltevo.android.modual.activity.ActivityRequestManager;
import com.taltevo.android.modual.activity.adapter.ActivityAttachmentsAdapter;
import com.taltevo.android.rest.activity.ListActivityAttachmentsRequest;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityAttachmentDTO;
import com.taltevo.rest.activity.ListActivityAttachmentsCommand;
import com.taltevo.rest.activity.ListActivityAttachmentsResponse;
import com.taltevo.rest.activity.ListActivityAttachmentsRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 *  附件信息页面
 *  <li>{@link ActivityAttachmentsActivity#KEY_ACTIVITY_ID}：活动ID</li>
 * </ul>
 */
public class ActivityAttachmentsActivity extends BaseFragmentActivity implements RestCallback,
        SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener {

    private static final String KEY_ACTIVITY_ID = "activityId";
    /**
     * Extra holding the JSON of a ListActivityAttachmentsResponse; when it is absent or fails to
     * parse, the first page is fetched from the server.
     */
    private static final String KEY_ATTACHMENTS_RESPONSE_JSON = "attachments_response_json";

    private FrameLayout mTopLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UiSceneView mUiSceneView;
    LinearLayoutManager mLinearLayoutManager;
    ActivityAttachmentsAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place (clear, addAll) and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<ActivityAttachmentDTO> mAttachments = new ArrayList<>();
    Long mActivityId;
    /**
     * Anchor for the next page: null before the first load and after the server reports no further
     * page.
     */
    Long mPageAnchor;
    /**
     * Stops a second load-more request from starting while one is in flight; every callback path
     * resets it.
     */
    private boolean mLoadingMore;
    private ListActivityAttachmentsResponse mListActivityAttachmentsResponse;
    ActivityRequestManager mActivityRequestManager;

    @Router(value = {"activity/attachment"}, longParams = {"activityId"})
    public static void actionActivity(Context context, Bundle bundle) {
        // A bundle without the id yields 0.
        Long activityId = bundle.getLong(KEY_ACTIVITY_ID, 0);
        actionActivity(context, activityId);
    }

    public static void actionActivity(Context context, Long activityId) {
        actionActivity(context, activityId, "");
    }

    public static void actionActivity(Context context, Long activityId, String attachmentsJson) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityAttachmentsActivity.class);
        intent.putExtra(KEY_ACTIVITY_ID, activityId);
        intent.putExtra(KEY_ATTACHMENTS_RESPONSE_JSON, attachmentsJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_attachments);
        parseArguments();
        initViews();
        initListeners();

        // Created before either branch below and kept for the scroll, refresh and retry handlers,
        // which all issue their requests through it.
        mActivityRequestManager = new ActivityRequestManager(this);

        // A preloaded page fills the list without a request and keeps its next anchor, so
        // scrolling continues from the server; e.g. a page with 20 items and anchor 42 makes the
        // first scroll to the end request anchor 42.
        if(mListActivityAttachmentsResponse != null){
            mPageAnchor = mListActivityAttachmentsResponse.getNextPageAnchor();
            mAttachments.addAll(mListActivityAttachmentsResponse.getAttachments());
            mAdapter.notifyDataSetChanged();
            mAdapter.setStopLoadingMore(mPageAnchor == null);
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        } else {
            // mPageAnchor is still null here, so this asks for the first page.
            mActivityRequestManager.listActivityAttachments(mActivityId, mPageAnchor, this);
        }
    }

    private void parseArguments(){
        mActivityId = getIntent().getLongExtra(KEY_ACTIVITY_ID, 0);

        String responseJsonStr = getIntent().getStringExtra(KEY_ATTACHMENTS_RESPONSE_JSON);
        if(Utils.isNullString(responseJsonStr)){
            return;
        }
        try{
            // On a parse failure the response stays null and onCreate falls back to the network
            // load.
            mListActivityAttachmentsResponse = GsonHelper.fromJson(responseJsonStr, ListActivityAttachmentsResponse.class);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews(){
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Wraps the swipe layout and is attached to the top frame so it can show the loading,
        // empty, failed and no-network scenes.
        mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
        mUiSceneView.attachTo(mTopLayout);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new ActivityAttachmentsAdapter(this, mAttachments);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListeners(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);

        //加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            // Refreshed on every scroll and read once scrolling stops.
            int lastVisibleItem = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止状态且已到最后一项
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mPageAnchor != null && !mLoadingMore){
                    mLoadingMore = true;
                    mActivityRequestManager.listActivityAttachments(mActivityId, mPageAnchor, ActivityAttachmentsActivity.this);
                }
            }
        });

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both the refresh spinner and the load-more guard are reset first, so each outcome below
        // leaves them cleared.
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        ListActivityAttachmentsRestResponse resp = (ListActivityAttachmentsRestResponse)response;
        ListActivityAttachmentsResponse listActivityAttachmentsResponse = resp.getResponse();
        ListActivityAttachmentsRequest ListActivityAttachmentsRequest = (ListActivityAttachmentsRequest)request;
        ListActivityAttachmentsCommand ListActivityAttachmentsCommand = (ListActivityAttachmentsCommand)ListActivityAttachmentsRequest.getCommand();

        // A null anchor on the request marks a first-page load (initial, refresh or retry from
        // scratch), so the old items are dropped before the new page is appended.
        if(ListActivityAttachmentsCommand.getPageAnchor() == null){
            mAttachments.clear();
            mAdapter.notifyDataSetChanged();
        }

        // The do/while(false) lets break skip the append when the response or its list is null
        // while still reaching the status update below; in that case mPageAnchor keeps its earlier
        // value.
        do{
            if(listActivityAttachmentsResponse == null){
                break;
            }

            if(listActivityAttachmentsResponse.getAttachments() == null){
                break;
            }

            mPageAnchor = listActivityAttachmentsResponse.getNextPageAnchor();
            mAttachments.addAll(listActivityAttachmentsResponse.getAttachments());
            mAdapter.notifyDataSetChanged();
        }while (false);

        if(mAttachments.size() == 0){
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }else{
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        // With no anchor the adapter is told to stop offering more pages.
        mAdapter.setStopLoadingMore(mPageAnchor == null);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        boolean result = true;
        // Returns true only after showing the failure scene for an empty list; with items on
        // screen it changes no scene and returns false.
        if(mAttachments.size() == 0){
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        switch (restState){
            case RUNNING:
                break;
            // With items already shown the list is left as is; with none, the scene depends on
            // whether the network helper reports a connection.
            case QUIT:
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingMore = false;
                if(mAttachments.size() != 0){
                    break;
                }
                if(!TaltevoApp.getNetHelper().isConnected()){
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                }else{
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }
                break;
            case DONE:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the anchor makes onRestComplete replace the old list when this page arrives.
        mPageAnchor = null;
        mActivityRequestManager.listActivityAttachments(mActivityId, mPageAnchor, this);
    }

    @Override
    public void onUiSceneRetry() {
        // Retries with the current anchor: null when nothing has loaded yet, which reloads the
        // first page, otherwise the page after the last one received.
        mActivityRequestManager.listActivityAttachments(mActivityId, mPageAnchor, this);
    }
}
