/*
 * Pages through the user's attendance approvals for one query type and the current scene, one
 * request at a time. mPageAnchor is the cursor. A null anchor makes the next load a first page
 * that replaces the list; a non-null anchor makes it a later page that appends. Each answer stores
 * the server's next anchor, and a null one ends scroll paging. mLoading keeps requests from
 * overlapping and is cleared on completion, error and quit. UiSceneView covers the list while
 * nothing is shown. A detail screen finishing with RESULT_OK reloads from the first page.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.rest.approval.ListMyApprovalsBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.attendanceapproval.AttendanceApprovalDetailActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.BriefApprovalRequestDTO;
import com.taltevo.rest.approval.ListApprovalRequestBySceneResponse;
import com.taltevo.rest.approval.ListMyApprovalsBySceneCommand;
import com.taltevo.rest.ui.approval.ApprovalListMyApprovalsBySceneRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance requests waiting for, or already given, the user's approval (by query type), one
 * page at a time; a row opens the request's detail, and a result from there reloads the list.
 */
public class MyAttendanceApprovalFragment extends BaseFragment implements RestCallback,
        SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener {
    private static final String KEY_QUERY_TYPE = "queryType";
    private static final int REQUEST_CODE_DETAIL = 1;

    /**
     * This list and mUiProgress are package-private so the decoration and data observer, each
     * given this fragment, can reach them.
     */
    final List<BriefApprovalRequestDTO> mList = new ArrayList<>();
    UiSceneView mUiProgress;
    /**
     * This is the query type from the arguments, or 0 without arguments. It is sent with every
     * page and passed on to the detail screen.
     */
    private byte mQueryType;
    /**
     * Null means "load the first page" before a request, and "no more pages" after an answer.
     */
    private Long mPageAnchor;
    private boolean mLoading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyApprovalsAdapter mAdapter;

    public static MyAttendanceApprovalFragment newInstance(byte queryType) {
        MyAttendanceApprovalFragment fragment = new MyAttendanceApprovalFragment();
        Bundle args = new Bundle();
        args.putByte(KEY_QUERY_TYPE, queryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // It is read here because onCreateView always runs before the first loadData.
        mQueryType = getArguments() == null ? 0 : getArguments().getByte(KEY_QUERY_TYPE);
        FrameLayout root = new FrameLayout(getActivity());
        mSwipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        final RecyclerView recyclerView = new RecyclerView(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyAttendanceApprovalItemDecoration(this));
        mAdapter = new MyApprovalsAdapter();
        mAdapter.registerAdapterDataObserver(new MyAttendanceApprovalDataObserver(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Paging fires only when the scroll has settled, more pages exist and the last row
                // is visible. With 20 rows and row 19 the last visible, 19 + 1 == 20, so the next
                // page loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mPageAnchor != null
                        && layoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                    loadData();
                }
            }
        });
        mSwipeRefreshLayout.addView(recyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiProgress = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiProgress.setOnRetryListener(this);
        root.addView(mSwipeRefreshLayout);
        root.addView(mUiProgress.getView());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load goes through onRefresh, so it starts from a null anchor.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // If a load is already running, loadData returns at once and no new first page is asked
        // for. The running request's answer then sets the anchor.
        mPageAnchor = null;
        loadData();
    }

    @Override
    public void onUiSceneRetry() {
        onRefresh();
    }

    private void loadData() {
        // This guard drops calls while a request is out. Scroll events and refreshes arriving then
        // are ignored.
        if (mLoading) {
            return;
        }
        mLoading = true;
        ListMyApprovalsBySceneCommand cmd = new ListMyApprovalsBySceneCommand();
        cmd.setQueryType(mQueryType);
        cmd.setPageAnchor(mPageAnchor);
        // The scene token is read when the request is sent, not when the fragment was created.
        cmd.setSceneToken(SceneHelper.getToken());
        ListMyApprovalsBySceneRequest request = new ListMyApprovalsBySceneRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // The answered request's own anchor decides whether to clear the list, not mPageAnchor,
        // which may have been reset by a refresh while the request was out.
        ListMyApprovalsBySceneCommand cmd = (ListMyApprovalsBySceneCommand) request.getCommand();
        if (cmd.getPageAnchor() == null) {
            mList.clear();
        }
        ListApprovalRequestBySceneResponse result = ((ApprovalListMyApprovalsBySceneRestResponse) response).getResponse();
        // A missing result also ends paging.
        mPageAnchor = result == null ? null : result.getNextPageAnchor();
        if (result != null && result.getApprovalRequestList() != null) {
            mList.addAll(result.getApprovalRequestList());
        }
        // The list is only revealed when it has rows. An empty answer leaves the scene view as it
        // was.
        if (!mList.isEmpty()) {
            mUiProgress.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // With nothing on screen the failed scene is shown, which offers a retry, and the error
        // counts as handled. With rows present they stay, and false leaves the error to the
        // default handling.
        if (mList.isEmpty()) {
            mUiProgress.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // A request that quits also clears the guard and spinner, so later loads are not blocked.
        if (state == RestRequestBase.RestState.QUIT) {
            mLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that finishes with RESULT_OK reloads the list from the first page.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    class MyApprovalsAdapter extends RecyclerView.Adapter<MyApprovalsViewHolder> {

        @Override
        public MyApprovalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new MyApprovalsViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(MyApprovalsViewHolder holder, int position) {
            final BriefApprovalRequestDTO dto = mList.get(position);
            ApprovalType type = ApprovalType.fromCode(dto.getApprovalType());
            // Absence and overtime get their own titles. Every other type, including an unmapped
            // code, gets the abnormal punch title.
            int title = type == ApprovalType.ABSENCE ? R.string.punch_asking_for_leaves_table
                    : type == ApprovalType.OVERTIME ? R.string.punch_asking_for_overwork_table
                    : R.string.punch_abnormal_apply_table;
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title);
            // The row opens the detail for a result under REQUEST_CODE_DETAIL, passing the request
            // token and this list's query type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceApprovalDetailActivity.actionActivityForResult(getActivity(), REQUEST_CODE_DETAIL,
                            dto.getRequestToken(), mQueryType);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
