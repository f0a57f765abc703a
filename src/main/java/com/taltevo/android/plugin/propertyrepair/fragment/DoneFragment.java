/*
 * Lists the repair tasks with PROCESSED status for one community owner as a paged list. The
 * community id is read from the hosting activity's intent, and then the first page is requested.
 * mPageAnchor is 0 for the first page and otherwise holds the server's next-page anchor.
 * Swipe-to-refresh resets the anchor to 0 and reloads, while a user-driven scroll to the last row
 * calls loadData for the next page unless the footer state forbids it. The request callbacks
 * update the shared row list, the adapter, the scene view and the footer, and tapping a row stores
 * its ids in ConstantPR's static fields before opening the task details screen.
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
 * 已完成工单
 */

public class DoneFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final String TAG = DoneFragment.class.getName();
    private FrameLayout mTopLayout;
    /**
     * Rows shown by the list; handed to the adapter at creation, so the callbacks change it in
     * place and then call notifyDataSetChanged.
     */
    ArrayList<PmTaskDTO> mDataList;
    private TaskAdapter mAdapter;
    private ListView mListView;
    private UiSceneView mUiSceneView;
    /**
     * 0 means the next request fetches the first page and replaces the rows; any other value is
     * sent as the anchor and the reply's rows are appended.
     */
    private long mPageAnchor;
    private LoadFooter mLoadFooter;
    /**
     * True from a touch scroll until the list goes idle; onScroll only pages while it is set, so
     * scroll events not started by a finger load nothing.
     */
    private boolean isUserOperation;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Community id sent as the owner id; stays 0 when the intent has no extras or no
     * "community_id" entry.
     */
    private long ownerId;

    public DoneFragment() {

    }

    public static DoneFragment newInstance() {
        return new DoneFragment();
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
        parseArguments();
        loadData();
    }

    private void initViews(View view) {
        mTopLayout = (FrameLayout) view.findViewById(R.id.top_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
        // list
        mListView = (ListView) view.findViewById(R.id.listView);
        mLoadFooter = new LoadFooter(getContext());
        // The footer is added before setAdapter, which older ListView versions require, and is
        // marked non-selectable so tapping it gives no item click; it is counted in onScroll's
        // totalItemCount.
        mListView.addFooterView(mLoadFooter.getView(), null, false);

        mDataList = new ArrayList<>();
        mAdapter = new TaskAdapter(getContext(), mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList directly, which holds because the list has no header
                // views.
                ConstantPR.chooseTaskId = mDataList.get(position).getId();
                ConstantPR.chooseOwerId = mDataList.get(position).getOwnerId();
                ConstantPR.chooseOwnerType = mDataList.get(position).getOwnerType();
                TaskDetailsActivity.actionActivity(getContext(), mDataList.get(position).getId(), mDataList.get(position).getOwnerId(), mDataList.get(position).getOwnerType());
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes loadTasks fetch page one, reset the footer and replace the
                // rows when the reply arrives.
                mPageAnchor = 0;
                loadTasks();
            }
        });
        // ui scene
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        mTopLayout.addView(mUiSceneView.getView());
    }
    private void parseArguments() {
        // Reads the hosting activity's intent extras, not the fragment's arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null){
            return;
        }
        ownerId = bundle.getLong("community_id", 0);
    }
    public void loadData(){
        // When offline, no request is sent and only the no-network scene is shown.
        if (TaltevoApp.getNetHelper().isConnected()) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
            loadTasks();
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
        }
    }

    private void loadTasks() {
        // A first-page load puts the footer back to Idle so that onScroll, which stops at LoadAll,
        // can page again after a refresh.
        if (0 != mPageAnchor) {
            // that's ok
        } else {
            mLoadFooter.setState(LoadFooter.State.Idle);
        }
        ListUserTasksCommand command = new ListUserTasksCommand();
        command.setOrganizationId(EntityHelper.getEntityContextId());

        command.setOwnerId(ownerId);
        command.setOwnerType(UserCurrentEntityType.COMMUNITY.getCode());
        command.setStatus(PmTaskProcessStatus.PROCESSED.getCode());
        // The anchor is left unset for the first page; later pages send the stored anchor.
        if (mPageAnchor == 0) {
            //pageAnchor填0
        }else {
        command.setPageAnchor(mPageAnchor);
        }

        ListUserTasksCommandRequest request = new ListUserTasksCommandRequest(getContext(), command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase restResponse) {
                hideProgress();
                ListUserTasksResponse response = ((ListUserTasksRestResponse) restResponse).getResponse();
                // Example: on page one with 20 rows shown, a reply with 10 requests leaves 10
                // rows; on a later page it leaves 30. A null response or null requests clears
                // every row whichever page was asked for.
                if (response == null) {
                    mDataList.clear();

                } else {
                    if (response.getRequests() != null) {
                        List<PmTaskDTO> requests = response.getRequests();

                        if (0 == mPageAnchor) {
                            mDataList.clear();

                        }
                        mDataList.addAll(requests);
                    } else {
                        mDataList.clear();
                    }
                }
                mAdapter.notifyDataSetChanged();

                // Only a first-page reply switches the scene, to the list or to the empty view;
                // later pages keep the current scene.
                if (0 != mPageAnchor) {
                    // that's ok
                } else {
                    if (mDataList.size()>0) {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    } else {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    }
                }
                // a missing response body counts as having no further pages
                if (response != null && response.getNextPageAnchor() != null) {
                    // Storing the next anchor makes the next loadTasks call fetch the following
                    // page instead of page one.
                    mPageAnchor = response.getNextPageAnchor() == null ? 0
                            : response.getNextPageAnchor();
                } else {
                    // load all
                    if (mDataList.size() > 0) {
                        mLoadFooter.setState(LoadFooter.State.LoadAll);
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                // A failed later page keeps the rows already shown; only a failed first page
                // replaces them with the failure scene.
                if (0 != mPageAnchor) {
                    // that's ok
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request,
                                           RestRequestBase.RestState state) {
                switch (state) {
                    // On QUIT the scene shows the list after a later page while the network is
                    // up, leaving the first page's own scene in place, and the "no network" scene
                    // only when offline with no rows to show.
                    case QUIT:
                        if (TaltevoApp.getNetHelper().isConnected()) {
                            if (0 != mPageAnchor) {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                            }
                        } else {
                            if (mDataList.size() == 0) {
                                mUiSceneView
                                        .updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                            } else {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                            }
                        }
                        // The footer view is made visible on every QUIT, whichever branch ran
                        // above.
                        mLoadFooter.getView().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        executeRequest(request.call());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 滚动停止
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // 正在滚动
                isUserOperation = true;
                break;
            // A fling leaves isUserOperation as the preceding touch scroll set it, so flinging to
            // the bottom still loads more.
            case SCROLL_STATE_FLING: // 手指抛动时

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!isUserOperation) {
            return;
        }
        // Loading, TheEnd and LoadAll each block a new request.
        if (mLoadFooter.getState() == LoadFooter.State.Loading) {

            return;
        }
        if (mLoadFooter.getState() == LoadFooter.State.TheEnd) {

            return;
        }
        if (mLoadFooter.getState() == LoadFooter.State.LoadAll) {

            return;
        }

        // 如果不是最后一行，return
        if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
            return;
        }
        // 判断滚动到底部
        if (totalItemCount == 0) {
            return;
        }
        // A count made only of header and footer views, here 0 + 1 = 1, means there are no task
        // rows.
        if (totalItemCount == mListView.getHeaderViewsCount()+mListView.getFooterViewsCount()) {
            // list is null
            return;
        }

        if (mAdapter.getCount() <= 0) {
            // 没有任何数据,不加载更多
            return;
        }

        // loadData rechecks connectivity and sets the LOADING scene before loadTasks sends the
        // stored anchor.
        loadData();
    }
}
