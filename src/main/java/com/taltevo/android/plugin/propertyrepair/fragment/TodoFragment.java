/*
 * Shows the current owner's unprocessed tasks in a paged list, with pull-to-refresh and with more
 * pages loaded as the user scrolls. onCreateView builds the views, and onViewCreated starts the
 * first load. loadData checks the network, then loadTasks sends a ListUserTasksCommand. Its
 * callback fills mDataList, updates the scene view and stores the next page anchor. mPageAnchor is
 * the shared paging state: zero means the next response replaces the list, and any other value
 * means it is appended. ownerId is read each time a command is built, so setOwnerId has to run
 * before onViewCreated for the first page to use it.
 */
package com.taltevo.android.plugin.propertyrepair.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.plugin.propertyrepair.TaskDetailsActivity;
import com.taltevo.android.plugin.propertyrepair.adapter.TaskAdapter;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListUserTasksCommandRequest;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.servicealliance.widget.LoadFooter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.ListUserTasksCommand;
import com.taltevo.rest.pmtask.ListUserTasksResponse;
import com.taltevo.rest.pmtask.ListUserTasksRestResponse;
import com.taltevo.rest.pmtask.PmTaskDTO;
import com.taltevo.rest.pmtask.PmTaskProcessStatus;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 未完成 工单
 */
public class TodoFragment extends BaseFragment implements AbsListView.OnScrollListener{

    private static final String TAG = TodoFragment.class.getName();

    private FrameLayout mTopLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UiSceneView mUiSceneView;

    private ListView mListView;
    private TaskAdapter mAdapter;
    private LoadFooter mLoadFooter;
    /**
     * Backing list handed to TaskAdapter; the request callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<PmTaskDTO> mDataList;

    private long ownerId;
    /**
     * Anchor for the next page. Zero means the next response is treated as the first page and
     * replaces mDataList. Otherwise it holds the nextPageAnchor from the last response and is sent
     * with the command.
     */
    private long mPageAnchor;

    /**
     * true while the user is touch-scrolling the list, otherwise false
     */
    private boolean isUserOperation;


    public TodoFragment() {
    }

    public static TodoFragment newInstance() {
        return new TodoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_done, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void initViews(View view){
        mTopLayout = (FrameLayout) view.findViewById(R.id.top_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mListView = (ListView) view.findViewById(R.id.listView);
        mLoadFooter = new LoadFooter(getContext());
        // The footer is added as non-selectable and no header is added here, so click positions
        // index mDataList directly.
        mListView.addFooterView(mLoadFooter.getView(), null, false);
        mDataList = new ArrayList<>();
        mAdapter = new TaskAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen task's id, owner id and owner type in static ConstantPR
                // fields, then opens TaskDetailsActivity with the same three values.
                ConstantPR.chooseTaskId = mDataList.get(position).getId();
                ConstantPR.chooseOwerId = mDataList.get(position).getOwnerId();
                ConstantPR.chooseOwnerType = mDataList.get(position).getOwnerType();
                TaskDetailsActivity.actionActivity(getContext(), mDataList.get(position).getId(), mDataList.get(position).getOwnerId(), mDataList.get(position).getOwnerType());
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The scene view wraps the refresh layout and is added to the top layout, so it switches
        // the area between loading, empty, failed and no-network states; retry on failure is
        // turned off.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        mTopLayout.addView(mUiSceneView.getView());
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void loadData(){
        // When offline, no request is sent and only the no-network scene is shown.
        if(!TaltevoApp.getNetHelper().isConnected()){
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
        }else{
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
            loadTasks();
        }
    }

    public void refreshData(){
        // Refresh keeps the content scene visible while the swipe spinner runs, and resets the
        // anchor to zero so the response replaces the list.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        mPageAnchor = 0;
        loadTasks();
    }

    private void loadTasks(){
        // Only a first-page load resets the footer to Idle, which clears a LoadAll left by an
        // earlier last page so that scrolling can load again.
        if(0 != mPageAnchor){
        }else{
            mLoadFooter.setState(LoadFooter.State.Idle);
        }
        ListUserTasksCommand cmd = new ListUserTasksCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setOwnerId(ownerId);
        // Owner type is fixed to community and status to unprocessed; the page anchor is set only
        // after the first page, so the first request carries none.
        cmd.setOwnerType(UserCurrentEntityType.COMMUNITY.getCode());
        cmd.setStatus(PmTaskProcessStatus.UNPROCESSED.getCode());
        if( mPageAnchor == 0) {
        }else {
            cmd.setPageAnchor(mPageAnchor);
        }

        ListUserTasksCommandRequest request = new ListUserTasksCommandRequest(this.getContext(), cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // hideProgress runs before any check, so it happens even when the callback returns
                // false.
                hideProgress();
                if(request == null){
                    return false;
                }
                if(response != null){
                    // The response is cast without a type check. A missing body or a missing task
                    // list clears the list. Otherwise the first page replaces the list and later
                    // pages append to it, e.g. 20 tasks and then 20 more gives 40 rows.
                    ListUserTasksResponse r = ((ListUserTasksRestResponse)response).getResponse();
                    if(r == null){
                        mDataList.clear();
                    }else {
                        if(r.getRequests() != null){
                            List<PmTaskDTO> dtos = r.getRequests();
                            if(0 == mPageAnchor){
                                mDataList.clear();
                            }
                            mDataList.addAll(dtos);
                        }else{
                            mDataList.clear();
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                    // mPageAnchor still holds the anchor this request was sent with, so this tests
                    // whether the response was the first page; the scene for later pages is left
                    // to the QUIT state.
                    if(0 == mPageAnchor){
                        if(mDataList.size() > 0){
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        }else{
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                        }
                    }
                    // A next anchor is stored for the following scroll load. Without one, a
                    // non-empty list switches the footer to LoadAll, which makes onScroll stop
                    // requesting pages.
                    if(r != null && r.getNextPageAnchor() != null){
                        mPageAnchor = r.getNextPageAnchor() == null? 0 : r.getNextPageAnchor();
                    }else {
                        if (mDataList.size() > 0) {
                            mLoadFooter.setState(LoadFooter.State.LoadAll);
                        }
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String restErrorType) {
                // Only a failed first page shows the failed scene; a failed later page keeps the
                // rows already loaded.
                if(0 != mPageAnchor){
                }else{
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                switch (state){
                    // QUIT restores the content scene once a later-page request ends, leaving the
                    // first page's own scene in place, and shows the footer, which stays hidden
                    // until then.
                    case QUIT:
                        if (TaltevoApp.getNetHelper().isConnected()) {
                            if (0 != mPageAnchor) {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                            }
                        } else {
                            // When offline at the end of a request, the no-network scene is shown
                            // only if no rows are loaded.
                            if (mDataList.size() == 0) {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                            } else {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                            }
                        }
                        mLoadFooter.getView().setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        executeRequest(request.call());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loading more only follows user scrolling; onScroll calls that arrive while the list is
        // idle are ignored.
        if(!isUserOperation){
            return;
        }

        // The footer states Loading, TheEnd and LoadAll each mean no further page should be
        // requested.
        if (mLoadFooter.getState() == LoadFooter.State.Loading) {
            return;
        }

        if (mLoadFooter.getState() == LoadFooter.State.TheEnd) {
            return;
        }

        if (mLoadFooter.getState() == LoadFooter.State.LoadAll) {
            return;
        }

        // check if we need to load next page data
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }

        // check parameter
        if (totalItemCount == 0) {
            return;
        }

        // Example: with 5 as the first visible item, 10 visible and 15 in total, the bottom check
        // passes because 5 + 10 is not below 15. A list holding only the footer, total 1, stops
        // here because that equals the header plus footer count.
        if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
            return;
        }

        // check data
        if (mAdapter.getCount() <= 0) {
            return;
        }


        // loadData is called rather than loadTasks, so the network check and the loading scene
        // apply, and the current mPageAnchor picks the next page.
        loadData();
    }
}
