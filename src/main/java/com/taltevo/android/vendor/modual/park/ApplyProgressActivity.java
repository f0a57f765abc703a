/*
 * Shows the current community's parking card requests for one parking lot as a paged list, fetched
 * ten at a time. onCreate builds the views, wires the listeners and sends the first request. After
 * that, the scroll listener, the retry callback and the REST callbacks all share mNextPageAnchor,
 * the backing list and the loading footer state. A request sent with a null anchor counts as the
 * first page, so its reply clears the list, while a non-null anchor appends to it. Tapping a row
 * opens the flow case detail screen for that request, as its applier.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.park.ListParkingCardRequestsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.park.adapter.ScheduleAdapter;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowUserType;
import com.taltevo.rest.parking.ListParkingCardRequestResponse;
import com.taltevo.rest.parking.ListParkingCardRequestsCommand;
import com.taltevo.rest.parking.ListParkingCardRequestsRestResponse;
import com.taltevo.rest.parking.ParkingCardRequestDTO;
import com.taltevo.rest.parking.ParkingFlowConstant;
import com.taltevo.rest.parking.ParkingOwnerType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 申请进度
 */

public class ApplyProgressActivity extends BaseFragmentActivity implements RestCallback, AbsListView.OnScrollListener, UiSceneView.OnUiSceneRetryListener {

    /**
     * Intent extra key written by actionActivity and read back as a Serializable Long in loadData.
     */
    private static final String PARKING_LOT_ID_EXTRA_NAME = "parkingLotId";
    private FrameLayout mFrameRoot;
    private LinearLayout mContentContainer;
    private LoadingFooter mLoadingFooter;
    private ListView mListView;
    private ScheduleAdapter mAdapter;
    private static final Integer PAGE_SIZE = 10;
    /**
     * Null until a reply supplies one, so the first request asks for the first page.
     */
    private Long mNextPageAnchor;
    /**
     * Backing list handed to ScheduleAdapter; replies append to it in place, followed by
     * notifyDataSetChanged.
     */
    List<ParkingCardRequestDTO> mParkingCardRequestDTOs = new ArrayList<>();
    private Long parkingLotId;
    /**
     * True only while a finger drags the list, so onScroll calls caused by layout or data changes
     * never trigger a page load.
     */
    private boolean isUserOperation = false;
    private UiSceneView mUiSceneView;

    public static void actionActivity(Context context, Long parkingLotId) {
        Intent intent = new Intent(context, ApplyProgressActivity.class);
        intent.putExtra(PARKING_LOT_ID_EXTRA_NAME, parkingLotId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initView();
        initListener();
        loadData();
    }

    private void initView() {
        mFrameRoot = (FrameLayout) findViewById(R.id.frame_root);
        mContentContainer = (LinearLayout) findViewById(R.id.content_container);
        mListView = (ListView) findViewById(R.id.list);
        // Both footers are added as not selectable, so item clicks never reach them, but they
        // still count in totalItemCount and getCount.
        mListView.addFooterView(new View(this), null, false);
        mUiSceneView = new UiSceneView(this, mContentContainer);
        mUiSceneView.setEmptyMsg(R.string.empty_hint_text);
        mFrameRoot.addView(mUiSceneView.getView());
        mLoadingFooter = new LoadingFooter(this);
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
    }

    private void initListener(){
        mListView.setOnScrollListener(this);
        mUiSceneView.setOnRetryListener(this);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the backing list directly, which holds because no header
                // views are added and the footers cannot be clicked.
                Bundle bundle = FlowCaseDetailActivity.getFlowCaseDetailBundle(mParkingCardRequestDTOs.get(position).getFlowCaseId(), FlowUserType.APPLIER.getCode(),
                        ParkingFlowConstant.PARKING_RECHARGE_MODULE);
                FlowCaseDetailActivity.actionActivityForResult(ApplyProgressActivity.this, bundle);
            }
        });
    }
    private void loadData() {
        Intent intent = getIntent();
        parkingLotId = (Long) intent.getSerializableExtra(PARKING_LOT_ID_EXTRA_NAME);
        mAdapter = new ScheduleAdapter(mParkingCardRequestDTOs);
        mListView.setAdapter(mAdapter);
        listParkingCardRequests();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this activity closes with a slide-down exit animation.
        overridePendingTransition(R.anim.nothing_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
            // A fling leaves the flag as the preceding drag set it, so a drag that turns into a
            // fling can still load the next page.
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isUserOperation) {
            return;
        }
        // These two checks stop a second request while one is running, and stop any request once
        // the last page has arrived.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        // Proceeds only when the last row is visible; for example, 10 rows plus 2 footers give a
        // total of 12, and firstVisibleItem 5 plus visibleItemCount 7 reaches it.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (totalItemCount == 0) {
            return;
        }
        // Skips when the only rows are the two footers, meaning no data rows exist yet.
        if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
            return;
        }
        if (mAdapter.getCount() <= 0) {
            return;
        }
        listParkingCardRequests();
    }

    @Override
    public void onUiSceneRetry() {
        // Reuses the current anchor, so a retry after a failed first load requests the first page
        // again.
        listParkingCardRequests();
    }


    private void listParkingCardRequests() {
        ListParkingCardRequestsCommand cmd = new ListParkingCardRequestsCommand();
        cmd.setOwnerType(ParkingOwnerType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setParkingLotId(parkingLotId);
        // Sends null for the first page, otherwise the anchor from the last successful reply.
        cmd.setPageAnchor(mNextPageAnchor);
        cmd.setPageSize(PAGE_SIZE);
        ListParkingCardRequestsRequest request = new ListParkingCardRequestsRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Reads the anchor from the command this reply answers rather than from mNextPageAnchor,
        // so only first-page replies clear the list.
        Long pageAnchor = ((ListParkingCardRequestsCommand) request.getCommand()).getPageAnchor();
        if (pageAnchor == null) {
            mParkingCardRequestDTOs.clear();
            mAdapter.notifyDataSetChanged();
        }
        ListParkingCardRequestResponse res = ((ListParkingCardRequestsRestResponse) response).getResponse();
        if (res != null) {
            List<ParkingCardRequestDTO> requests = res.getRequests();
            // A null or empty page leaves the anchor, the footer and the scene unchanged.
            if (CollectionUtils.isNotEmpty(requests)) {
                mParkingCardRequestDTOs.addAll(requests);
                mAdapter.notifyDataSetChanged();
                mNextPageAnchor = res.getNextPageAnchor();
                // A null next anchor marks the last page, and TheEnd then blocks further loads in
                // onScroll.
                if (mNextPageAnchor != null) {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            }
        }

        // Only a first-page reply with no rows switches to the empty scene; later empty pages keep
        // the rows already shown.
        if (pageAnchor == null && mAdapter.getCount() == 0)
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String msg) {
        // Every REST error shows the failure scene, whose retry button leads to onUiSceneRetry.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // Setting Loading here is what makes onScroll skip duplicate requests while this
                // one is in flight.
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
            case QUIT:
                // Shows the failure scene on QUIT only when the list reports no rows at all.
                if (mListView.getCount() == 0)
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }
}
