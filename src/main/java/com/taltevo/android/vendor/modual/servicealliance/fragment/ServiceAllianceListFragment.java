/*
 * Shows a pull-to-refresh, paged list of service alliance entries for the current community,
 * filtered by a type and a parent category id taken from the fragment arguments. On first load it
 * asks the server for the category's display mode, builds an image or list adapter with a matching
 * divider from it, then requests the first page of entries; later refreshes go straight to the
 * entry request. Each entry response adds to the shared dtos list that item clicks read, and the
 * page anchor it returns drives scroll-triggered loading of further pages. Tapping an entry, or a
 * lone entry whose response has skip type 1, opens its detail page.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceDetailFragment;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceImageAdapter;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceListAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetServiceAllianceDisplayModeRequest;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceEnterpriseRequest;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeRestResponse;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseListCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceEnterpriseRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDisplayMode;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceDisplayModeDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as its own refresh listener and REST callback, so every request it issues reports back
 * through onRestComplete, onRestError and onRestStateChanged, which tell requests apart by id.
 */
public class ServiceAllianceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RestCallback {
    private static final String TAG = ServiceAllianceListFragment.class.getSimpleName();
    /**
     * Ids let the shared callbacks tell the entry list request (999) from the display mode request
     * (1000); the two must stay distinct.
     */
    private static final int LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID = 999;
    private static final int GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID = LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID + 1;

    /**
     * Argument keys written by actionActivity and newInstance and read back in parseArguments.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_CATEGORY_PARENT_ID = "key_category_parent_id";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView.Adapter mAdapter;

    private boolean mOptionMenuEnable = true;

    private LinearLayout mEmptyContainer;
    private TextView mTvHint;

    // 0 means the display mode has not been fetched yet
    private byte displayMode = 0;

    private long parentId;
    long type;
    /**
     * Server-supplied anchor for the next page; null before a request means fetch the first page,
     * and null after a response means no further page exists.
     */
    private Long mPageAnchor;

    /**
     * Set while an entry request is in flight so scrolling does not start a second one; cleared on
     * completion, error or quit.
     */
    boolean isLoading;
    /**
     * Adapter position of the last visible row, refreshed on every scroll by onScrolled.
     */
    int lastVisibleItem;

    /**
     * Entries in display order; item clicks index into this list, and each first-page response
     * clears it before new entries are appended.
     */
    List<ServiceAllianceDTO> dtos = new ArrayList<>();

    public ServiceAllianceListFragment() {
    }

    /**
     * Opens this fragment on its own screen through FragmentLaunch, passing the display name under
     * the key displayName beside the type and parent id.
     */
    public static void actionActivity(Context context, String displayName, long type, long parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("displayName", displayName);
        bundle.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        bundle.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceListFragment.class.getName(), bundle);
    }

    /**
     * Builds an embeddable instance whose arguments carry only the type and parent id.
     */
    public static ServiceAllianceListFragment newInstance(long type, long parentId, boolean randomKind) {
        ServiceAllianceListFragment fragment = new ServiceAllianceListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        bundle.putLong(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so type and parentId are set before
        // loadData issues any request.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_alliance_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before listeners attach and before loadData posts to the refresh
        // layout.
        initView();
        initListener();

        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.sdk_color_theme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mEmptyContainer = (LinearLayout) findViewById(R.id.layout_empty);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Positions at or past dtos.size(), such as any extra row the adapter shows beyond
                // the entries, open nothing.
                int position = vh.getLayoutPosition();
                if (position >= dtos.size()) {
                    return;
                }
                ServiceAllianceDTO dto = dtos.get(position);
                // The entry is handed to the detail page serialized as JSON, together with this
                // list's type.
                ServiceAllianceDetailFragment.actionActivity(getContext(), GsonHelper.toJson(dto), type);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Before the display mode arrives there is no adapter and nothing to page.
                if (mAdapter == null) {
                    return;
                }

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Load more only when scrolling stops with the last adapter row in view: for
                // example, lastVisibleItem 19 gives 20, which matches an item count of 20.
                int visibleCount = lastVisibleItem + 1;

                if (visibleCount != mAdapter.getItemCount()) {
                    return;
                }

                if (isLoading) {
                    return;
                }

                // Each adapter type keeps its own stop flag, set from the page anchor in
                // onRestComplete; any other adapter type never pages.
                if (mAdapter instanceof ServiceAllianceListAdapter) {
                    if (((ServiceAllianceListAdapter) mAdapter).isStopLoadingMore()) {
                        return;
                    }
                } else if (mAdapter instanceof ServiceAllianceImageAdapter) {
                    if (((ServiceAllianceImageAdapter) mAdapter).isStopLoadingMore()) {
                        return;
                    }
                } else {
                    return;
                }

                getServiceAllianceEnterpriseList();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        // Missing arguments leave type and parentId at 0.
        if (null != arguments) {
            type = arguments.getLong(KEY_TYPE, 0);
            parentId = arguments.getLong(KEY_CATEGORY_PARENT_ID, 0);
        }

        // Uses mActionBarTitle when it holds text, otherwise the default service alliance title.
        if (!Utils.isNullString(mActionBarTitle)) {
            setTitle(mActionBarTitle);
        } else {
            setTitle(R.string.service_alliance);
        }
    }

    final void loadData() {
        // Posting defers the spinner start until the refresh layout has been laid out, and shows
        // it before the data request begins.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // onRefresh is called directly because setRefreshing(true) alone does not notify
                // the refresh listener.
                onRefresh();
            }
        });
    }

    /**
     * Requests the page after mPageAnchor, or the first page when it is null, for the current
     * community, parent id and type; the result arrives in onRestComplete under the list request
     * id.
     */
    final synchronized void getServiceAllianceEnterpriseList() {
        isLoading = true;

        GetServiceAllianceEnterpriseListCommand cmd = new GetServiceAllianceEnterpriseListCommand();
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setOwnerType("community");
        cmd.setParentId(parentId);
        cmd.setType(type);
        if (mPageAnchor != null) {
            cmd.setNextPageAnchor(mPageAnchor);
        }

        ListServiceAllianceEnterpriseRequest serviceAllianceRequest = new ListServiceAllianceEnterpriseRequest(getActivity(), cmd);
        serviceAllianceRequest.setRestCallback(this);
        serviceAllianceRequest.setId(LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID);
        executeRequest(serviceAllianceRequest.call());
    }

    /**
     * Its response builds the adapter and then starts the first entry request, so the entry list
     * is only requested after this call returns.
     */
    private void getServiceAllianceDisplayMode(Long parentId) {
        GetServiceAllianceDisplayModeCommand cmd = new GetServiceAllianceDisplayModeCommand();
        cmd.setParentId(parentId);
        GetServiceAllianceDisplayModeRequest request = new GetServiceAllianceDisplayModeRequest(getActivity(), cmd);
        request.setRestCallback(this);
        request.setId(GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID);
        executeRequest(request.call());
    }

    @Override
    public void onRefresh() {
        // After an 800 ms delay, paging is reset so the next response replaces the list instead of
        // appending to it.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageAnchor = null;
                // displayMode stays 0 only until the display mode response sets it, after which
                // refreshes go straight to the entry list.
                if (displayMode == 0) {
                    getServiceAllianceDisplayMode(parentId);
                } else {
                    getServiceAllianceEnterpriseList();
                }
            }
        }, 800);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID:

                // A command sent without an anchor asked for the first page, so old entries are
                // dropped before the new ones are added.
                GetServiceAllianceEnterpriseListCommand cmd = (GetServiceAllianceEnterpriseListCommand) request.getCommand();
                if (null == cmd.getNextPageAnchor()) {
                    dtos.clear();
                    mAdapter.notifyDataSetChanged();
                }

                ServiceAllianceListResponse serviceAllianceListResponse = ((ListServiceAllianceEnterpriseRestResponse) response).getResponse();
                if (null != serviceAllianceListResponse) {
                    // The new anchor, possibly null, decides both which page the next request asks
                    // for and whether more pages may load.
                    mPageAnchor = serviceAllianceListResponse.getNextPageAnchor();
                    if (CollectionUtils.isNotEmpty(serviceAllianceListResponse.getDtos())) {
                        dtos.addAll(serviceAllianceListResponse.getDtos());
                    }

                    // A single entry with skip type 1 opens its detail page directly
                    if (null != serviceAllianceListResponse.getSkipType() && serviceAllianceListResponse.getSkipType() == 1) {
                        // Applies only when the whole result is one entry: the detail page opens
                        // in place of the list, the hosting activity finishes, and returning false
                        // skips the rest of the handling.
                        if (dtos.size() == 1) {
                            ServiceAllianceDTO dto = serviceAllianceListResponse.getDtos().get(0);
                            ServiceAllianceDetailFragment.actionActivity(getContext(), GsonHelper.toJson(dto), type);
                            getActivity().finish();
                            return false;
                        }
                    }

                    // With no next anchor the adapter is told to stop loading more, which the
                    // scroll listener checks before paging.
                    if (mAdapter instanceof ServiceAllianceListAdapter) {
                        ((ServiceAllianceListAdapter) mAdapter).setStopLoadingMore(mPageAnchor == null);
                    } else if (mAdapter instanceof ServiceAllianceImageAdapter) {
                        ((ServiceAllianceImageAdapter) mAdapter).setStopLoadingMore(mPageAnchor == null);
                    }
                }

                // The empty state is only decided on first-page responses; an item count of
                // exactly one is treated as having no entries, and any other count hides the empty
                // container.
                if (null == ((GetServiceAllianceEnterpriseListCommand) request.getCommand()).getNextPageAnchor()) {
                    if (mAdapter.getItemCount() == 1) {
                        mEmptyContainer.setVisibility(View.VISIBLE);
                        mTvHint.setText("\u6682\u65e0\u6570\u636e~");
                    } else {
                        mEmptyContainer.setVisibility(View.GONE);
                    }
                }
                isLoading = false;
                break;
            case GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID:
                ServiceAllianceDisplayModeDTO serviceAllianceDisplayModeDTO = ((GetServiceAllianceDisplayModeRestResponse) response).getResponse();
                // A missing response or a missing mode falls back to the list layout.
                if (serviceAllianceDisplayModeDTO == null) {
                    displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
                } else if (serviceAllianceDisplayModeDTO.getDisplayMode() != null) {
                    displayMode = serviceAllianceDisplayModeDTO.getDisplayMode();
                } else {
                    displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
                }

                // Image modes keep this transparent divider at the module spacing height; the list
                // mode replaces it with a drawable divider one pixel high.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, new ColorDrawable(Color.TRANSPARENT));
                switch (ServiceAllianceCategoryDisplayMode.fromCode(displayMode)) {
                    case IMAGE:
                        dividerItemDecoration.setHeight(this.getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                        mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                        break;
                    // Same as IMAGE, except the adapter is told to show its button.
                    case IMAGE_APPLY:
                        dividerItemDecoration.setHeight(this.getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                        mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                        ((ServiceAllianceImageAdapter) mAdapter).setIsShowButton(true);
                        break;
                    case LIST:
                        dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getContext(), R.drawable.layer_list_divider_with_margin_xl));
                        dividerItemDecoration.setHeight(1);
                        mAdapter = new ServiceAllianceListAdapter(dtos);
                        break;
                }
                // This branch runs only while displayMode was 0 before the response, so refreshes
                // after a nonzero mode add no further decoration.
                mRecyclerView.addItemDecoration(dividerItemDecoration);
                mRecyclerView.setAdapter(mAdapter);
                // With the adapter in place, the first page of entries is requested.
                getServiceAllianceEnterpriseList();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Any failed request stops the spinner.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (request.getId() == LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID) {
            isLoading = false;
        }

        // A failed display mode request leaves no adapter, so no retry hint is set up and false is
        // returned.
        if (mAdapter == null) {
            return false;
        }

        // An item count of one or less counts as nothing shown: the failure hint becomes a tap
        // target that reruns loadData, and true is returned.
        if (mAdapter.getItemCount() <= 1) {
            mTvHint.setText(R.string.activity_shots_loading_failed);
            mTvHint.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    loadData();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // Only the entry request stops the spinner on completion; a finished display mode
            // request is followed by the entry request, which keeps it spinning.
            case DONE:
                switch (request.getId()) {
                    case LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID:
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                }
                break;
            // A quit request is handled like an error: loading and the spinner are cleared, and
            // when an adapter holds at most one item the hint offers a tap to retry.
            case QUIT:
                if (request.getId() == LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID) {
                    isLoading = false;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mAdapter == null || mAdapter.getItemCount() > 1) {
                    return;
                }
                mTvHint.setText(R.string.activity_shots_loading_failed);
                mTvHint.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        loadData();
                    }
                });
                break;
        }
    }
}
