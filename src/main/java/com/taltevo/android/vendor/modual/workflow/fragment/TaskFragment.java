/*
 * Loads flow cases page by page into mList and shows them in a RecyclerView inside a
 * SwipeRefreshLayout, with a UiSceneView for the empty and failed states. Search conditions are
 * read from the arguments when the view is created, and setRequestCondition can later replace the
 * search type and keyword. Every fresh load (resume, pull, retry, new condition) goes through
 * onRefresh, which drops the page anchor, while scrolling to the last row calls loadData with the
 * stored anchor for the next page. mLoading allows one request at a time, and every ending
 * (success, error, or quit) passes through endRequest, which also reports to the RequestListener.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.workflow.EvaluateTaskActivity;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.vendor.modual.workflow.rest.SearchFlowCaseRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowCaseDTO;
import com.taltevo.rest.flow.FlowCaseStatus;
import com.taltevo.rest.flow.SearchFlowCaseCommand;
import com.taltevo.rest.flow.SearchFlowCasesResponse;
import com.taltevo.rest.flow.SearchFlowCasesRestResponse;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * The flow cases of one search type (to do, done, applied by me), optionally narrowed by case
 * status, keyword, module and owner, one page at a time; a row opens the case's detail, and a case waiting for
 * evaluation also offers the evaluation screen.
 */
public class TaskFragment extends BaseFragment implements RestCallback,
        SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener {
    /**
     * Argument keys read in onCreateView; setRequestCondition reads only the search type and
     * keyword keys.
     */
    private static final String KEY_SEARCH_TYPE = "searchType";
    private static final String KEY_CASE_STATUS = "caseStatus";
    private static final String KEY_SEARCH_KEYWORD = "searchKeyword";
    private static final String KEY_MODULE_ID = "moduleId";
    private static final String KEY_OWNER_TYPE = "ownerType";
    private static final String KEY_OWNER_ID = "ownerId";

    /**
     * Shared with MyTaskAdapter. It is cleared only when a first-page response arrives, so old
     * rows stay on screen during a refresh.
     */
    private final List<FlowCaseDTO> mList = new ArrayList<>();
    private UiSceneView mUiSceneView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private MyTaskAdapter mAdapter;
    private byte mSearchType;
    /**
     * -1 when the argument is absent; loadData then sends a null status, which means no status
     * filter.
     */
    private byte mCaseStatus;
    private String mKeyword;
    /**
     * Boxed so that null can mean the argument was absent.
     */
    private Long mModuleId;
    private String mOwnerType;
    private Long mOwnerId;
    /**
     * Null asks for the first page. After a response it holds the next anchor, and null there
     * means there are no more pages.
     */
    private Long mPageAnchor;
    /**
     * Set in loadData and cleared in endRequest. onRefresh also clears it so a refresh always
     * sends even while a page load is pending.
     */
    private boolean mLoading;
    /**
     * Kept so that closeRefreshFunction called before onCreateView still takes effect when the
     * layout is built.
     */
    private boolean mRefreshEnabled = true;
    /**
     * Set only by setRequestCondition; all callbacks to it are skipped while it is null.
     */
    private RequestListener mRequestListener;

    /**
     * Told before, at the start and at the end of each search, so a search screen can follow it.
     */
    public interface RequestListener {
        void onBeforeRequest();

        void onStartRequest();

        void onEndRequest(RequestListenerResult result);

        enum RequestListenerResult {
            SUCCESS, FAILED
        }
    }

    /**
     * Pass -1 as caseStatus to search without a status filter.
     */
    public static TaskFragment newInstance(byte searchType, byte caseStatus) {
        Bundle args = new Bundle();
        args.putByte(KEY_SEARCH_TYPE, searchType);
        args.putByte(KEY_CASE_STATUS, caseStatus);
        return newInstance(args);
    }

    public static TaskFragment newInstance(Bundle args) {
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle, so every field gets its default below.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mSearchType = args.getByte(KEY_SEARCH_TYPE, (byte) -1);
        mCaseStatus = args.getByte(KEY_CASE_STATUS, (byte) -1);
        mKeyword = args.getString(KEY_SEARCH_KEYWORD);
        // containsKey is needed because getLong returns 0 for a missing key, which would turn "no
        // module" into module 0.
        mModuleId = args.containsKey(KEY_MODULE_ID) ? args.getLong(KEY_MODULE_ID) : null;
        mOwnerType = args.getString(KEY_OWNER_TYPE);
        mOwnerId = args.containsKey(KEY_OWNER_ID) ? args.getLong(KEY_OWNER_ID) : null;
        FrameLayout root = new FrameLayout(getActivity());
        mSwipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        mSwipeRefreshLayout.setEnabled(mRefreshEnabled);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = new RecyclerView(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets the same top gap, the first one included.
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.divider_module_default);
            }
        });
        mAdapter = new MyTaskAdapter();
        // Runs on notifyDataSetChanged. An empty list switches the scene to EMPTY, while
        // onRestComplete sets LOADING_SUCCESS only for a non-empty list.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mList.isEmpty()) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last row visible and more
                // pages exist. For example, with 20 rows and lastVisibleItem 19, 19 + 1 == 20
                // triggers loadData.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && !mAdapter.isStopLoadingMore()) {
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above sees the latest position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mSwipeRefreshLayout.addView(recyclerView);
        // The scene view is built around the refresh layout, and both are added to root.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setOnRetryListener(this);
        root.addView(mSwipeRefreshLayout);
        root.addView(mUiSceneView.getView());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh does nothing if the adapter is missing; here the view already exists, so each
        // resume sends a first-page request.
        onRefresh(); // each time the list shows: at first, and back from a case handled
    }

    public byte getSearchType() {
        return mSearchType;
    }

    /**
     * Turns pull-to-refresh off; may be called before the view exists.
     */
    public void closeRefreshFunction() {
        // Recorded even without a view so that onCreateView applies it later.
        mRefreshEnabled = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Searches again with the search type and keyword in the bundle, reporting to the listener.
     */
    public void setRequestCondition(Bundle condition, RequestListener listener) {
        mRequestListener = listener;
        if (condition != null) {
            // The search type keeps its current value when the key is absent, but the keyword is
            // replaced, so a bundle without a keyword clears it.
            mSearchType = condition.getByte(KEY_SEARCH_TYPE, mSearchType);
            mKeyword = condition.getString(KEY_SEARCH_KEYWORD);
        }
        // If the view does not exist yet, this refresh returns early, and the new condition is
        // used by the refresh in onResume.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Before onCreateView there is no adapter or scene view to update, so nothing is
        // requested.
        if (mAdapter == null) {
            return;
        }
        mLoading = false;
        // A null anchor makes loadData ask for the first page, and onRestComplete clears mList for
        // it.
        mPageAnchor = null;
        loadData();
    }

    @Override
    public void onUiSceneRetry() {
        onRefresh();
    }

    private void loadData() {
        // Drops a scroll-triggered load while another request is running.
        if (mLoading) {
            return;
        }
        mLoading = true;
        if (mRequestListener != null) {
            // onBeforeRequest runs before the command is built, and onStartRequest only after the
            // request has been handed to executeRequest.
            mRequestListener.onBeforeRequest();
        }
        SearchFlowCaseCommand cmd = new SearchFlowCaseCommand();
        cmd.setFlowCaseSearchType(mSearchType);
        // -1 is sent as null, meaning no status filter.
        cmd.setFlowCaseStatus(mCaseStatus == -1 ? null : mCaseStatus);
        cmd.setKeyword(mKeyword);
        cmd.setPageAnchor(mPageAnchor);
        cmd.setModuleId(mModuleId);
        cmd.setOwnerType(mOwnerType);
        cmd.setOwnerId(mOwnerId);
        SearchFlowCaseRequest request = new SearchFlowCaseRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
        if (mRequestListener != null) {
            mRequestListener.onStartRequest();
        }
    }

    /**
     * The single exit for every request: it allows the next load, stops the refresh spinner and
     * reports the result.
     */
    private void endRequest(RequestListener.RequestListenerResult result) {
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (mRequestListener != null) {
            mRequestListener.onEndRequest(result);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Uses the anchor of the request's own command, not mPageAnchor, because mPageAnchor may
        // have changed since this request was sent.
        SearchFlowCaseCommand cmd = (SearchFlowCaseCommand) request.getCommand();
        if (cmd.getPageAnchor() == null) {
            mList.clear();
        }
        SearchFlowCasesResponse result = ((SearchFlowCasesRestResponse) response).getResponse();
        // A null response body leaves the anchor null, which stops further paging.
        mPageAnchor = result == null ? null : result.getNextPageAnchor();
        if (result != null && result.getFlowCases() != null) {
            mList.addAll(result.getFlowCases());
        }
        // Paging stays on only while the server returns a next anchor.
        mAdapter.setStopLoadingMore(mPageAnchor == null);
        // Only a non-empty list switches to LOADING_SUCCESS; the empty case is handled by the data
        // observer when notifyDataSetChanged fires.
        if (!mList.isEmpty()) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        mAdapter.notifyDataSetChanged();
        endRequest(RequestListener.RequestListenerResult.SUCCESS);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Ends the request first, then shows the failed scene only if there are no rows; returns
        // true only in that case.
        endRequest(RequestListener.RequestListenerResult.FAILED);
        if (mList.isEmpty()) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case QUIT:
                // Only a quit that arrives while a request is running ends it as FAILED, so a
                // request already ended by complete or error is not reported twice.
                if (mLoading) {
                    endRequest(RequestListener.RequestListenerResult.FAILED);
                }
                break;
            default:
                break;
        }
    }

    class MyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts true so the scroll listener cannot page before the first response sets it.
         */
        private boolean isStopLoadingMore = true;

        public boolean isStopLoadingMore() {
            return isStopLoadingMore;
        }

        public void setStopLoadingMore(boolean isStopLoadingMore) {
            this.isStopLoadingMore = isStopLoadingMore;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Builds a vertical row with the two-line text view at child 0 and the evaluate button
            // at child 1; onBindViewHolder finds the button by that index.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, row, false));
            Button evaluate = new Button(parent.getContext());
            evaluate.setText(R.string.my_task_evaluate);
            row.addView(evaluate);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FlowCaseDTO flowCaseDTO = mList.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(flowCaseDTO.getModuleName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(flowCaseDTO.getContent());
            holder.itemView.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    Long id = flowCaseDTO.getId();
                    // Only a non-null, non-negative id opens the detail screen, which gets the
                    // current search type and the module id.
                    if (id != null && id >= 0) {
                        FlowCaseDetailActivity.actionActivityForResult(getActivity(), id, Byte.valueOf(mSearchType), flowCaseDTO.getModuleId());
                    }
                }
            });
            View evaluate = ((ViewGroup) holder.itemView).getChildAt(1);
            // Visibility is set on every bind because holders are reused; the button shows only
            // for cases in EVALUATE status.
            evaluate.setVisibility(FlowCaseStatus.fromCode(flowCaseDTO.getStatus()) == FlowCaseStatus.EVALUATE ? View.VISIBLE : View.GONE);
            evaluate.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // Passes the case's applicant, id, current node, texts, creation time in
                    // milliseconds and status to the evaluation screen in EVALUATE mode.
                    EvaluateTaskActivity.actionActivityForResult(getActivity(), flowCaseDTO.getApplyUserId(), flowCaseDTO.getId(),
                            flowCaseDTO.getCurrentNodeId(), flowCaseDTO.getModuleName(), flowCaseDTO.getContent(),
                            flowCaseDTO.getCreateTime().getTime(), flowCaseDTO.getStatus(), EvaluateTaskActivity.EVALUATE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per case in mList; there is no footer row.
            return mList.size();
        }

        /**
         * Plain holder with no extra fields. It only wraps an item view so it can be handed to
         * RecyclerView.
         */
        static class PlainViewHolder extends RecyclerView.ViewHolder {
            private static transient boolean[] $jacocoData;
            final TaskFragment.MyTaskAdapter adapter;

            /**
             * Fetches the probe array once from Offline.getProbes and caches it in the static
             * field for later calls.
             */
            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(-4908072789721262164L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$MyTaskAdapter$1", 1);
                    $jacocoData = probes;
                }
                return probes;
            }

            PlainViewHolder(TaskFragment.MyTaskAdapter adapter, View itemView) {
                // The super call must come first because RecyclerView.ViewHolder requires a non-null
                // itemView.
                super(itemView);
                boolean[] probes = $jacocoInit();
                this.adapter = adapter;
                probes[0] = true;
            }
        }
    }

    /**
     * 边框
     */
    static class TopGapDecoration extends RecyclerView.ItemDecoration {
        /**
         * Coverage probe flags for this class, filled lazily by $jacocoInit and shared by all
         * instances.
         */
        private static transient boolean[] $jacocoData;
        final TaskFragment taskFragment;

        /**
         * Fetches this class's three probes once and caches them in $jacocoData.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-2150286822617184445L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$1", 3);
                $jacocoData = probes;
            }
            return probes;
        }

        /**
         * Holds the owning fragment so the offset can be read from its resources.
         */
        TopGapDecoration(TaskFragment taskFragment) {
            boolean[] probes = $jacocoInit();
            this.taskFragment = taskFragment;
            probes[0] = true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            boolean[] probes = $jacocoInit();
            // The base offsets are set first, then only the top edge is overwritten, so the left,
            // right and bottom values stay as the base class leaves them.
            super.getItemOffsets(outRect, view, parent, state);
            probes[1] = true;
            // Every item, including the first, gets the same top gap, so the list also starts one
            // divider height below its top.
            outRect.top = this.taskFragment.getResources().getDimensionPixelOffset(R.dimen.divider_module_default);
            probes[2] = true;
        }
    }

    static class SwitchTables {
        private static transient boolean[] $jacocoData;
        /**
         * Maps each RestState ordinal to a switch case label. Only QUIT is mapped, to 1; every other
         * state stays 0.
         */
        static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;

        static {
            boolean[] probes = $jacocoInit();
            // Sized from the enum at load time, so ordinals added later still fall inside the array.
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
            try {
                probes[0] = true;
                // If QUIT is missing from the loaded enum, the NoSuchFieldError is caught and the
                // entry stays 0.
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 1;
                probes[1] = true;
            } catch (NoSuchFieldError e) {
                probes[2] = true;
            }
            probes[3] = true;
        }

        /**
         * Fetches this class's four probes once and caches them in $jacocoData.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(617330460004661754L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$4", 4);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
