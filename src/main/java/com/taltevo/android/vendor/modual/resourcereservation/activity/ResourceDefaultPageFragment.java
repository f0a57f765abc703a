/*
 * Shows a pull-to-refresh, paged list of rental sites for one resource type, optionally filtered
 * by community through a spinner. Arguments parsed in onCreate set the resource type, the
 * community filter flag and the pay mode. onViewCreated then builds the views, asks for the
 * community list (only when filtering is needed) and starts the first site query. Site results
 * come back through onRestComplete, keyed by request id, and are appended to rentalSiteDTOs, the
 * list the adapter shows; pageAnchor carries the next-page cursor between calls. Refresh, retry
 * and a spinner choice reset pageAnchor so the next response replaces the list, scrolling to the
 * end fetches the next page, and a tap opens the reservation screen.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.namespace.ListCommunityByNamespaceRequest;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.ResourceDefaultPageAdapter;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.SpinnerAdapter;
import com.taltevo.android.vendor.modual.resourcereservation.rest.RentalFindRentalSitesRequest;
import com.taltevo.android.vendor.modual.workflow.MyTaskApplyActivity;
import com.taltevo.android.vendor.widget.spinner.MaterialSpinner;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.common.RentalActionData;
import com.taltevo.rest.flow.FlowCaseSearchType;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommand;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommandResponse;
import com.taltevo.rest.namespace.ListCommunityByNamespaceRestResponse;
import com.taltevo.rest.rentalv2.FindRentalSitesCommand;
import com.taltevo.rest.rentalv2.FindRentalSitesCommandResponse;
import com.taltevo.rest.rentalv2.FindRentalSitesRestResponse;
import com.taltevo.rest.rentalv2.NormalFlag;
import com.taltevo.rest.rentalv2.RentalSiteDTO;
import com.taltevo.rest.rentalv2.admin.PayMode;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 预定资源界面
 */
public class ResourceDefaultPageFragment extends BaseFragment implements RestCallback, SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener,
                                                                    MaterialSpinner.OnItemSelectedListener, MaterialSpinner.OnNothingSelectedListener{
    private static final String TAG = ResourceDefaultPageFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance and actionActivity store the RentalActionData that
     * parseArguments reads back.
     */
    public static final String KEY_RENTAL_ACTION_DATA = "key_rental_action_data";

    /**
     * Request ids; onRestComplete, onRestError and onRestStateChanged switch on them to tell the
     * two calls apart.
     */
    private static final int REST_LIST_COMMUNITIES_BY_NAMESPACE = 0;
    private static final int REST_FIND_RENTAL_SITES = 1;


    private MaterialSpinner mSpinner;
    private SpinnerAdapter mSpinnerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mLayoutRoot;
    private UiSceneView mUiSceneView;
    private RecyclerView mRecyclerView;

    /**
     * Compared with the NormalFlag.NEED code; null or any other value hides the spinner and skips
     * the community list request.
     */
    private Byte mCommunityFilterFlag;
    private CommunityDTO mCommunityDTO;
    /**
     * Community id sent with every site query, where null means no community restriction. It
     * starts as the current community when filtering is needed, changes with the spinner and is
     * cleared if the community list response has no body.
     */
    Long mCurrentCommunityId;
    Long mResourceTypeId;
    /**
     * Starts at 0 and is reset to 0 when the action data holds null, so PayMode.fromCode in the
     * menu handler gets a value.
     */
    Byte mPayMode = 0;

    /**
     * Cursor returned by the last site response. A null value makes the next request fetch the
     * first page, and onRestComplete clears the list for such a request before adding its sites.
     */
    private Long pageAnchor = null;

    ResourceDefaultPageAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Updated in onScrolled and compared with the adapter's item count once scrolling goes idle.
     */
    int lastVisibleItem;
    /**
     * Shared with the adapter; the click handler indexes it directly by layout position, so its
     * order must match the rows.
     */
    List<RentalSiteDTO> rentalSiteDTOs = new ArrayList<>();

    /**
     * For embedding in another screen; unlike actionActivity it stores no "displayName" title.
     */
    public static ResourceDefaultPageFragment newInstance(RentalActionData rentalActionData) {
        ResourceDefaultPageFragment fragment = new ResourceDefaultPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RENTAL_ACTION_DATA, rentalActionData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the fragment as its own screen, passing the title under "displayName" alongside the
     * action data.
     */
    public static void actionActivity(Context context, String actionBarTitle, RentalActionData rentalActionData) {
        Bundle bundle = new Bundle();
        bundle.putString("displayName", actionBarTitle);
        bundle.putSerializable(KEY_RENTAL_ACTION_DATA, rentalActionData);
        FragmentLaunch.launch(context, ResourceDefaultPageFragment.class.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed here, before any view exists, because initView and initData both branch on the
        // filter flag set by parseArguments.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_resource_default_page, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!Utils.isNullString(mActionBarTitle)){
            setTitle(mActionBarTitle);
        }
        // The order matters: initView finds the views, initData creates mAdapter and attaches it,
        // and only then does initListener register the scroll listener that reads mAdapter.
        initView();
        initData();
        initListener();
    }

    private void parseArguments() {
        Serializable serializable = getArguments().getSerializable(KEY_RENTAL_ACTION_DATA);
        // Without action data every filter field stays null, so the spinner is hidden and sites
        // are queried for all communities; the pay mode keeps its default of 0.
        if (serializable==null){
            return;
        }

        RentalActionData rentalActionData = (RentalActionData) getArguments().getSerializable(KEY_RENTAL_ACTION_DATA);
        if (rentalActionData == null){
            return;
        }
        mResourceTypeId = rentalActionData.getResourceTypeId();
        mCommunityFilterFlag = rentalActionData.getCommunityFilterFlag();
        mPayMode = rentalActionData.getPayMode();
        if (mPayMode == null) {
            mPayMode = 0;
        }
    }

    private void initView() {
        //spinner
        mSpinner = (MaterialSpinner) findViewById(R.id.spinner);
        // Visible only when the flag equals the NEED code; with a null flag or any other code the
        // spinner is GONE and the list covers all communities.
        mSpinner.setVisibility(mCommunityFilterFlag==null
                ? View.GONE
                : mCommunityFilterFlag==NormalFlag.NEED.getCode()
                ? View.VISIBLE
                : View.GONE);

        //刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        //加载场景
        mLayoutRoot = (FrameLayout) findViewById(R.id.frame_root);
        // The scene view wraps the refresh layout to show loading, empty and failed states; a zero
        // delay shows empty or failed at once.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg(R.string.resource_reservation_empty_hint);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0);
        mLayoutRoot.addView(mUiSceneView.getView());

        //recycler view
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    private void initListener() {
        mSpinner.setOnItemSelectedListener(this);
        mSpinner.setOnNothingSelectedListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                // A position at or past rentalSiteDTOs.size() has no site behind it and is ignored
                // rather than read.
                if (position < 0 || position >= rentalSiteDTOs.size()) {
                    return;
                }
                RentalSiteDTO rentalSiteDTO = rentalSiteDTOs.get(position);

                // The chosen site travels as a JSON string, together with the resource type and
                // pay mode that the booking screen needs.
                ResourceReserveActivity.actionActivity(getActivity(), GsonHelper.toJson(rentalSiteDTO),mResourceTypeId, mPayMode);

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) == mAdapter.getItemCount()) {
                    if (mAdapter.isStopLoadingMore()) {
                        return;
                    }
                    // pageAnchor is not reset here, so the request continues from the cursor of
                    // the previous response.
                    findRentalSites(mCurrentCommunityId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mUiSceneView.setOnRetryListener(this);
    }

    private void initData() {
        // Placeholder "all" entry with only a name set; onRestComplete puts it first in the
        // spinner list.
        mCommunityDTO = new CommunityDTO();
        mCommunityDTO.setName(getString(R.string.all));
        mAdapter = new ResourceDefaultPageAdapter(getActivity(), rentalSiteDTOs);
        mRecyclerView.setAdapter(mAdapter);


        if(mCommunityFilterFlag==null){
            //全部

        } else if(mCommunityFilterFlag==NormalFlag.NEED.getCode()){
            //当前小区
            mCurrentCommunityId = EntityHelper.getCurrentCommunityId();
        }


        // Both requests start together; the site query does not wait for the community list, so it
        // uses mCurrentCommunityId as set just above.
        listCommunityByNamespace();
        findRentalSites(mCurrentCommunityId);
    }

    private void listCommunityByNamespace() {
        if(mCommunityFilterFlag==null){
            //全部
        } else if(mCommunityFilterFlag==NormalFlag.NEED.getCode()){
            //当前小区
            ListCommunityByNamespaceCommand command = new ListCommunityByNamespaceCommand();
            command.setNamespaceId(999999);

            ListCommunityByNamespaceRequest request = new ListCommunityByNamespaceRequest(getActivity(), command);
            request.setId(REST_LIST_COMMUNITIES_BY_NAMESPACE);
            request.setRestCallback(this);
            // The response fills the spinner in onRestComplete, or a failure hides it in
            // onRestError.
            executeRequest(request.call());
        }
    }

    final void findRentalSites(Long communityId) {
        FindRentalSitesCommand cmd = new FindRentalSitesCommand();
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        // The owner is always the current community, while the communityId filter may differ from
        // it or be null.
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setCommunityId(communityId);
        cmd.setResourceTypeId(mResourceTypeId);
        // A null anchor asks for the first page; any other value continues from where the previous
        // page ended.
        cmd.setAnchor(pageAnchor);

        RentalFindRentalSitesRequest request = new RentalFindRentalSitesRequest(getActivity(), cmd);
        request.setId(REST_FIND_RENTAL_SITES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The record menu is added only when the fragment is not hosted in MainActivity.
        if (!(getActivity() instanceof MainActivity)) {
            inflater.inflate(R.menu.menu_reservation_record, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = true;
        if (item.getItemId() == R.id.action_reservation_record) {
            // Online pay opens the reservation record list; offline pay opens the workflow list of
            // cases the user applied for. Any other pay mode falls through to the superclass
            // handler.
            switch (PayMode.fromCode(mPayMode)) {
                case ONLINE_PAY: {
                    ReservationRecordActivity.actionActivity(getActivity(), mResourceTypeId);
                }
                return true;
                case OFFLINE_PAY: {
                    //工作流“预订记录”列表页面
                    Bundle args = new Bundle();
                    args.putByte("searchType", FlowCaseSearchType.APPLIER.getCode());
                    byte caseStatus = (byte) -1;
                    args.putByte("caseStatus", caseStatus);
                    args.putBoolean("needEvaluate", true);
                    UserInfo userInfo = UserCacheSupport.get(getActivity());
                    // The user id is added only when a cached user is present; otherwise the
                    // bundle goes without it.
                    if (userInfo != null) {
                        args.putLong("userId", userInfo.getId());
                    }
                    args.putLong("moduleId", 40400L);
                    MyTaskApplyActivity.actionActivity(getActivity(), args, getString(R.string.title_order_record));
                }
                return true;
                default:
                    break;
            }
        }
        handle = super.onOptionsItemMildSelected(item);
        return handle;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean handle = false;
        switch (request.getId()){
            case REST_LIST_COMMUNITIES_BY_NAMESPACE :
                ListCommunityByNamespaceRestResponse rest = (ListCommunityByNamespaceRestResponse) response;
                ListCommunityByNamespaceCommandResponse resp = rest.getResponse();

                if(resp!=null){
                    List<CommunityDTO> communities = resp.getCommunities();
                    // Prepending the placeholder puts the "all" entry at position 0 in the
                    // spinner.
                    communities.add(0, mCommunityDTO);
                    mSpinnerAdapter = new SpinnerAdapter(getActivity(), communities);
                    mSpinner.setAdapter(mSpinnerAdapter);
                    // Marks the entry whose id equals the current community id as checked; entries
                    // that are null or have no id are skipped. With no match nothing is checked,
                    // yet the label below still shows the current community name.
                    for (CommunityDTO communityDTO : communities) {
                        if (communityDTO == null) {
                            continue;
                        }
                        if (communityDTO.getId() == null) {
                            continue;
                        }
                        if (communityDTO.getId().longValue() != EntityHelper.getCurrentCommunityId()) {
                            continue;
                        }
                        mSpinnerAdapter.setCheckedCommunity(communityDTO);
                    }
                    mSpinner.setText(EntityHelper.getCurrentCommunityName());
                } else {
                    // With no response body, the spinner is hidden, the community filter is
                    // dropped and the first page is reloaded for all communities.
                    mSpinner.setVisibility(View.GONE);
                    mCurrentCommunityId = null;
                    onRefresh();
                }
                handle = true;
                break;
            case REST_FIND_RENTAL_SITES:
                // The anchor the request was sent with tells which kind of page this is: null
                // means a first page, so the old rows are cleared before new ones are added.
                FindRentalSitesCommand cmd = (FindRentalSitesCommand) request.getCommand();
                if (cmd.getAnchor() == null) {
                    rentalSiteDTOs.clear();
                    mAdapter.notifyDataSetChanged();
                }

                if (response != null && response instanceof FindRentalSitesRestResponse) {
                    FindRentalSitesCommandResponse res = ((FindRentalSitesRestResponse) response).getResponse();
                    if (res != null) {
                        // For example, if the first page returns anchor 57, the next
                        // scroll-triggered request sends 57; a null anchor sets the stop flag so
                        // no further page is requested.
                        pageAnchor = res.getNextPageAnchor();
                        mAdapter.setStopLoadingMore(pageAnchor == null);
                        if (CollectionUtils.isNotEmpty(res.getRentalSites())) {
                            rentalSiteDTOs.addAll(res.getRentalSites());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // The empty scene is shown only for a first-page response that leaves the adapter
                // with one or fewer items.
                if (cmd.getAnchor() == null && mAdapter.getItemCount() <= 1) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }

                handle = true;
                break;

        }
        return handle;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // Returns true only when the failed scene is shown for a list with one or fewer items;
        // otherwise it returns false.
        boolean handle = false;
        switch (request.getId()){
            case REST_LIST_COMMUNITIES_BY_NAMESPACE:
                // A failed community list only hides the spinner; mCurrentCommunityId keeps the
                // current community, so site queries stay filtered by it.
                mSpinner.setVisibility(View.GONE);
                break;
            case REST_FIND_RENTAL_SITES:
                mSwipeRefreshLayout.setRefreshing(false);
                if (mAdapter.getItemCount() <= 1) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                    handle = true;
                }
                break;
        }
        return handle;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only site requests drive the refresh indicator and the scenes. DONE shows the success
        // scene, and QUIT stops the indicator and shows the failed scene when the list has one or
        // fewer items.
        switch (request.getId()) {
            case REST_FIND_RENTAL_SITES:
                switch (state) {
                    case DONE:
                        mSwipeRefreshLayout.setRefreshing(false);
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        break;
                    case QUIT:
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (mAdapter.getItemCount() <=1) {
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        this.loadFirstPageFromRemote();
    }

    private void loadFirstPageFromRemote() {
        // Clearing the anchor makes onRestComplete treat the response as a first page and replace
        // the list.
        pageAnchor = null;
        findRentalSites(mCurrentCommunityId);
    }

    @Override
    public void onUiSceneRetry() {
        this.loadFirstPageFromRemote();
    }


    @Override
    public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
        CommunityDTO communityDTO = (CommunityDTO) item;
        // Selecting the "all" placeholder sends its id, the one entry with no id set in initData.
        mCurrentCommunityId = communityDTO.getId();
        // 设置刷新
        mSwipeRefreshLayout.setRefreshing(true);
        mSpinnerAdapter.setCheckedCommunity(communityDTO);
        // The anchor is reset so the new community's first page replaces the old rows instead of
        // being appended.
        pageAnchor = null;
        findRentalSites(mCurrentCommunityId);
    }

    @Override
    public void onNothingSelected(MaterialSpinner spinner) {
    }
}
