/*
 * Lists nearby groups, optionally filtered by a category picked through the options menu, on top
 * of the base class's paging and pull-to-refresh. queryDataJob sends a ListNearbyGroupCommand with
 * the stored coordinates. While longitude or latitude is still -1, it locates through MapHelper
 * first, falling back to coordinates saved in shared preferences or to 0, and then restarts from
 * page 1. Responses reach handleResult through onRestComplete, which replaces or appends to
 * dataList, sets hasNext and moves the footer state. A DataSetObserver switches between the list
 * and the empty view. A local broadcast and the GroupHandler completion callback both update the
 * memberStatus of listed groups.
 */
package com.taltevo.android.modual.nearby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.GroupHandler;
import com.taltevo.android.group.adapter.GroupAdapter;
import com.taltevo.android.group.fragment.CreatePublicGroupFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoFragment;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.modual.category.CategoryChoosenFragment;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.group.ListNearbyGroupsRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.services.DataSync;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListNearbyGroupsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.ListNearbyGroupCommand;
import com.taltevo.rest.group.ListNearbyGroupCommandResponse;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

import java.util.ArrayList;
import java.util.List;

public class NearbyGroupsFragment
extends BaseDiscoveryFragment<GroupDTO>
implements RestCallback, View.OnClickListener {

    private GroupHandler groupHandler;
    /**
     * Request code for the category picker, matched in onActivityResult.
     */
    private static final int REQUEST_CATEGORY = 1;
    /**
     * Id set on the list request and matched in onRestComplete, onRestError and
     * onRestStateChanged.
     */
    private static final int NET_JOB_QUERY_NEARBY_NC_LIST = 1;
    private static final int NET_JOB_REQUEST_TO_JOIN_GROUP = 2;

    private MapHelper mMapHelper;
    /**
     * -1 marks an unknown position. queryDataJob locates first while either value is -1, and
     * onRefreshStarted resets longitude so that each pull locates again.
     */
    private double longitude = -1d, latitude = -1d;
	/**
	 * ALL_CATEGORY_ID means no filter, and queryDataJob then leaves categoryId unset on the
	 * command.
	 */
	private long mCategoryId = CategoryChoosenFragment.ALL_CATEGORY_ID;
	private String mCategoryName;

    private ListNearbyGroupsRequest mListNearbyGroupsRequest;
    private Long mNextPageAnchor;

    private RelativeLayout mBottomBar;

    /**
     * Passes the title string under KEY_ACTIONBAR_TITLE, which parseArguments reads back from the
     * host activity's intent extras.
     */
    public static void actionActivity(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACTIONBAR_TITLE, context.getString(Res.string(context, "public_uc_around")));
        FragmentLaunch.launch(context, NearbyGroupsFragment.class.getName(), bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroy. The receiver marks a listed group active
        // or inactive when a subscription-status broadcast arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mGroupStatusChangedReceiver,
                new IntentFilter("com.taltevo.park.xmtec.localaction.public_group_subcribe_status_changed")
        );
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGroupStatusChangedReceiver);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();

        // More pages are assumed until the first response reports otherwise. MapHelper is created
        // here because initData runs before queryDataJob, which may call locate.
        hasNext = true;

        mMapHelper = new MapHelper(getActivity());
    }

    /**
     * 解析参数
     */
    @Override
    protected void parseArguments() {
        super.parseArguments();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result that carries data is handled. Any other result, whatever its
        // request code, is ignored and does not reach super.
        if (resultCode == Activity.RESULT_OK
                && null != data) {

            switch (requestCode) {

                case REQUEST_CATEGORY:
                    mCategoryId = data.getExtras().getLong("key_category_id");
                    mCategoryName = data.getExtras().getString("key_category_name");

                    // The picker's "all" entry comes back by its display name, which is cleared to
                    // null here. Its id is expected to equal ALL_CATEGORY_ID, so no filter is
                    // sent.
                    if (null != mCategoryName
                            && mCategoryName.equals(getActivity()
                                    .getString(Res.string(getActivity(), "topic_send_target_all")))) {
                        mCategoryName = null;
                    }

                    // Resetting mPage to 1 makes later onScroll increments continue from page 2.
                    mPage = 1;
                    queryDataJob(mPage);
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    @Override
    @SuppressLint("InflateParams")
    protected void initViews() {
        super.initViews();

        // Inflated without a parent, which is why the lint warning is suppressed. The view is then
        // added to the bottom bar with explicit layout params, and its button opens group creation
        // through onClick.
        mBottomBar = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(Res.layout(getActivity(), "layout_create_interest_cycle"), null);
        mBottomBar.findViewById(Res.id(getActivity(), "tv_new_public_group")).setOnClickListener(this);
		mBottomBar.setGravity(Gravity.BOTTOM);
		mLayoutBottom.addView(mBottomBar, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        tvHint.setText(Res.string(getActivity(), "nearby_public_groups_empty_hint"));
    }

    /**
     * 初始化适配器
     */
    @Override
    protected void initAdapter() {
        // prepare must run first, because GroupAdapter is built with groupHandler.
        prepare();

        // A fresh list is handed to the adapter. handleResult and the receiver change dataList and
        // then notify the adapter.
        dataList = new ArrayList<>();

        mAdapter = new GroupAdapter(getActivity(), groupHandler, dataList);
        // Each notifyDataSetChanged calls emptyCheck through this observer. The observer is
        // unregistered in onDestroyView.
        mAdapter.registerDataSetObserver(dataSetObserver);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupDTO group = (GroupDTO) mListView.getItemAtPosition(position);

                // Groups whose creator uid matches the signed-in uid open the creator's info
                // screen; all others open the ordinary one. Either way the host activity finishes.
                if (group.getCreatorUid().longValue()
                        == LocalPreferences.getUid(getActivity())) {
                    PublicGroupInfoForCreatorFragment.actionActivity(getActivity(), group.getId());
                } else {
                    PublicGroupInfoFragment.action(getActivity(), group.getId());
                }
                getActivity().finish();
            }
        });
    }

    private void prepare() {
        // Routes the handler's requests through the fragment's executeRequest, and its progress
        // calls to the fragment's progress display.
        groupHandler = new GroupHandler(getActivity()) {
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
                // A completed request with id 1 carries a RequestToJoinGroupCommand. The matching
                // pending group is marked ACTIVE and dropped from the pending list, the adapter is
                // refreshed, and DataSync is started.
                switch (request.getId()) {
                    case 1:
                        RequestToJoinGroupCommand cmd = (RequestToJoinGroupCommand) request.getCommand();

                        for (GroupDTO bean : mGroups_currentRequestToJoin) {
                            if (null !=bean.getId() && null != cmd.getGroupId()
                                    && bean.getId().longValue() == cmd.getGroupId().longValue()) {
                                bean.setMemberStatus(GroupMemberStatus.ACTIVE.getCode());
                                NearbyGroupsFragment.this.mAdapter.notifyDataSetInvalidated();
                                // Removing during the for-each is directly followed by break, so
                                // the iterator is never advanced after the change.
                                mGroups_currentRequestToJoin.remove(bean);
                                break;
                            }
                        }

                        NearbyGroupsFragment.this.mAdapter.notifyDataSetChanged();
                        DataSync.startService(getActivity(), 1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {

            }
        };
	}

    /**
     * Groups with a join request in progress, matched by group id in the handler's onComplete.
     */
    private List<GroupDTO> mGroups_currentRequestToJoin = new ArrayList<>();
    private BroadcastReceiver mGroupStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // groupId defaults to 0, and values <= 0 are ignored. A missing isSubscribed extra
            // counts as false, which sets INACTIVE.
            long groupId = intent.getLongExtra("groupId", 0L);
            boolean subscribed = intent.getBooleanExtra("isSubscribed", false);
            if (null == dataList
                    || groupId <= 0) {
                return;
            }

            for (GroupDTO bean : dataList) {
                // The Long id is unboxed for a numeric compare with the primitive groupId. Only
                // the first match is updated.
                if (null != bean && null != bean.getId() && bean.getId() == groupId) {
                    bean.setMemberStatus(subscribed ?
                            GroupMemberStatus.ACTIVE.getCode() : GroupMemberStatus.INACTIVE.getCode());
                    mAdapter.notifyDataSetInvalidated();
                    break;
                }
            }
        }
    };

    /**
     * 根据页码加载数据
     *
     * @param page 页号
     */
    @Override
    protected void queryDataJob(int page) {
        // super runs first, so isRefreshFromTop is set and the refresh indicator shows for page 1
        // even when locating must come first.
        super.queryDataJob(page);

        // Without both coordinates, locate runs instead. Its callback stores coordinates and calls
        // queryDataJob(1) again, which then takes this branch.
        if (longitude != -1d && latitude != -1d) {
            ListNearbyGroupCommand cmd = new ListNearbyGroupCommand();

			if (mCategoryId != CategoryChoosenFragment.ALL_CATEGORY_ID) {
				cmd.setCategoryId(mCategoryId);
			}

            cmd.setLongitude(longitude);
            cmd.setLatitude(latitude);
            // The offset is the page number, with 10 groups per page.
            cmd.setPageOffset(page);
            cmd.setPageSize(10);
            cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
			cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

            mListNearbyGroupsRequest = new ListNearbyGroupsRequest(getActivity(), cmd);
            mListNearbyGroupsRequest.setId(NET_JOB_QUERY_NEARBY_NC_LIST);
            mListNearbyGroupsRequest.setRestCallback(this);
            executeRequest(mListNearbyGroupsRequest.call());
        } else {
            locate();
        }
    }

    private void locate() {
        // A Loading footer keeps onScroll from requesting more while the position is being found.
        mLoadingFooter.setState(LoadingFooter.State.Loading);

        mMapHelper.locate(new LocateResultListener() {

            @Override
            public void locateResult(LocationMsg msg) {
                // The listed type codes count as a successful fix. Any other type falls back to
                // the stored coordinates.
                switch (msg.getLocateType()) {
                    // 定位成功的结果类型
                    case 61:
                    case 65:
                    case 66:
                    case 68:
                    case 161:
                        longitude = msg.getLongitude();
                        latitude = msg.getLatitude();
                        break;

                    default:
                        // Detached, the stored position can't be read, so stop here rather than
                        // locate again.
                        if (!isAdded()) {
                            return;
                        }
                        loadLocationFromPreference();
                        break;
                }

                // Both branches, unless the fragment is detached, restart from page 1 with the new
                // coordinates.
                mPage = 1;
                queryDataJob(mPage);
            }
        });
    }

    /**
     * 从配置中读取经纬度
     */
    private void loadLocationFromPreference() {
        if (!isAdded()) {
            return;
        }
        String longitudeStr = SharedPreferenceManager.getString(getActivity(), "longitude", "");
        String latitudeStr = SharedPreferenceManager.getString(getActivity(), "latitude", "");

        try {
            // Empty, missing or unparseable values fall through to 0,0. For example, a stored
            // longitude of "-1" parses to -1 and is then turned into 0.
            if (!Utils.isNullString(longitudeStr) && !Utils.isNullString(latitudeStr)) {
                longitude = Double.parseDouble(longitudeStr);
                latitude = Double.parseDouble(latitudeStr);
                // -1 is the unknown marker, so leaving it in place would make queryDataJob locate
                // again instead of sending the request.
                if (longitude == -1) {
                    longitude = 0d;
                }
                return;
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        longitude = 0d;
        latitude = 0d;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Progress is hidden for every request id, and true is returned in all cases.
        hideProgress();

        switch (request.getId()) {
            case NET_JOB_QUERY_NEARBY_NC_LIST:
                if (null != response && response instanceof ListNearbyGroupsRestResponse) {
                    handleResult((ListNearbyGroupsRequest)request, (ListNearbyGroupsRestResponse) response);
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        switch (request.getId()) {
            case NET_JOB_QUERY_NEARBY_NC_LIST:
                // Error is neither Loading nor TheEnd, so a later scroll to the end can request
                // the page again.
                mLoadingFooter.setState(LoadingFooter.State.Error);
                mPullToRefreshAttacher.setRefreshComplete();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

        switch (state) {
            case RUNNING:
                switch (request.getId()) {
                    case NET_JOB_QUERY_NEARBY_NC_LIST:
                        // A running list request shows the Loading footer, which blocks further
                        // load-more until the response is handled.
                        mLoadingFooter.setState(LoadingFooter.State.Loading);
                        break;

                    default:
                        break;
                }
                break;

            case DONE:
            case QUIT:
                hideProgress();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_filter_category"), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Opens the category picker with the current category. Its result comes back to
		// onActivityResult under REQUEST_CATEGORY.
		if (item.getItemId() == Res.id(getActivity(), "menu_filter")) {
			startActivityForResult(CategoryChoosenFragment.buildIntent(getActivity(),
					1, 0L,
					mCategoryId, true), REQUEST_CATEGORY);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(getActivity(), "tv_new_public_group")) {
            CreatePublicGroupFragment.actionActivity(getActivity());
            getActivity().finish();
        }
    }

    private void handleResult(ListNearbyGroupsRequest request, ListNearbyGroupsRestResponse restResponse) {

	    // A page-1 result ends the pull indicator and resets the footer to Idle, even when the
	    // response body turns out to be null.
	    if(isRefreshFromTop){
            mPullToRefreshAttacher.setRefreshComplete();
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }

        ListNearbyGroupCommandResponse response = restResponse.getResponse();
        if(null == response){
            return;
        }

        // More pages exist exactly when the server returns a next page offset.
        hasNext = response.getNextPageOffset() != null;

        // A page-1 response clears the list first, so a refresh or category change replaces the
        // rows instead of appending to them.
        if (request.getRequestPageNum() == 1) {
            dataList.clear();
            mAdapter.notifyDataSetChanged();
        }

        List<GroupDTO> groupList = response.getGroups();

        // A non-empty page is appended and the footer set to Idle, which lets load-more fire
        // again. An empty page sets TheEnd, which stops further load-more.
        if(null != groupList&&groupList.size()!=0){
            dataList.addAll(groupList);
            mAdapter.notifyDataSetChanged();
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        } else {
            mPullToRefreshAttacher.setRefreshComplete();
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        if(request.isEmpty()){
            emptyCheck();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Resetting longitude forces a new location fix before the page-1 request that super
        // triggers.
        longitude = -1d;
        mNextPageAnchor = null;
        super.onRefreshStarted(view);
    }

    /**
     * Does nothing while the activity is finishing or the footer shows Loading, so the empty view
     * is not shown in the middle of a load. Otherwise it shows the list or emptyView depending on
     * the adapter count.
     */
    private void emptyCheck() {
        if(isFinishing()){
            return;
        }

        if(mLoadingFooter.getState() == LoadingFooter.State.Loading){
            return;
        }

        if(mAdapter.getCount()==0){
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
     	
        }else{
            mListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment. The next time the fragment needs
     * to be displayed, a new view will be created. This is called
     * after {@link #onStop()} and before {@link #onDestroy()}. It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // mAdapter is null when the view is destroyed before initAdapter has run.
        if (null != mAdapter) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // mMapHelper is null if initData never ran.
        if (mMapHelper != null) {
            mMapHelper.onStop();
        }
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            emptyCheck();
        }

        // Only the default behaviour runs here, so notifyDataSetInvalidated calls do not re-check
        // the empty view.
        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

}
