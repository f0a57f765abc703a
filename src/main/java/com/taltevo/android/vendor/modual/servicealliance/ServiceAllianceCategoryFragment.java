/*
 * Shows a paged, pull-to-refresh list of service alliance entries for one category, fetched for
 * the current community. Arguments from the launch bundle are read in onCreate, and the display
 * mode picks the adapter and divider in initView. The first request is fired from onCreateView.
 * Each response arrives in onRestComplete, which either replaces or appends to the shared dtos
 * list depending on whether the request carried a page anchor. Scrolling to the end requests the
 * next page, and the stored anchor, the isLoading flag and the adapter's stop flag together decide
 * whether another page is fetched.
 */
package com.taltevo.android.vendor.modual.servicealliance;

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
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceListAdapter;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceImageAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceEnterpriseRequest;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseListCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceEnterpriseRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDisplayMode;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ServiceAllianceCategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RestCallback {
    
    private static final String TAG = ServiceAllianceCategoryFragment.class.getSimpleName();

    /**
     * Bundle keys shared by actionActivity, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String KEY_PARENT_ID = "parentId";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    private static final String KEY_DISPLAY_MODE = "displayMode";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyContainer;
    private TextView mTvHint;

    private long parentId;
    private long categoryId;
    private String categoryName;
    long type;
    private byte displayMode;

    /**
     * Anchor for the next page as returned by the server; null means the next request asks for the
     * first page.
     */
    private Long mPageAnchor;
    RecyclerView.Adapter mAdapter;
    /**
     * Backing list handed to whichever adapter initView creates, so changes made to it here are
     * what the adapter shows.
     */
    List<ServiceAllianceDTO> dtos = new ArrayList<>();
    /**
     * Set when a request starts and cleared on completion, error or QUIT, so an idle scroll at the
     * end cannot fire a second overlapping page request.
     */
    boolean isLoading = false;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Updated on every scroll callback and compared with the adapter count once scrolling goes
     * idle.
     */
    int lastVisibleItem;

    /**
     * Packs the five arguments under the same keys onCreate reads and opens this fragment through
     * FragmentLaunch, so callers never build the bundle themselves.
     */
    public static void actionActivity(Context context, long categoryId,
                                      long parentId, long type, String categoryName, byte displayMode) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CATEGORY_ID, categoryId);
        bundle.putLong(KEY_PARENT_ID, parentId);
        bundle.putLong(KEY_TYPE, type);
        bundle.putString(KEY_CATEGORY_NAME, categoryName);
        bundle.putByte(KEY_DISPLAY_MODE, displayMode);
        FragmentLaunch.launch(context, ServiceAllianceCategoryFragment.class.getName(), bundle);
    }

    public static ServiceAllianceCategoryFragment newInstance(Bundle args) {
        ServiceAllianceCategoryFragment fragment = new ServiceAllianceCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with a bundle,
        // as newInstance and actionActivity do. Missing numeric keys fall back to 0, and a missing
        // display mode falls back to the LIST code.
        Bundle args = getArguments();
        parentId = args.getLong(KEY_PARENT_ID, 0);
        categoryId = args.getLong(KEY_CATEGORY_ID, 0);
        categoryName = args.getString(KEY_CATEGORY_NAME);
        type = args.getLong(KEY_TYPE, 0);
        displayMode = args.getByte(KEY_DISPLAY_MODE, ServiceAllianceCategoryDisplayMode.LIST.getCode());

        // Uses the category name as the title when present, otherwise the generic service alliance
        // string.
        if (!Utils.isNullString(categoryName)) {
            setTitle(categoryName);
        } else {
            setTitle(R.string.service_alliance);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_service_alliance_category, container, false);
        // initView must run before initListener, because the listeners use the adapter and views
        // it sets up. loadData then sends the first-page request.
        initView(contentView);
        initListener();
        loadData();
        return contentView;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.sdk_color_theme);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Transparent default divider, kept by the IMAGE and IMAGE_APPLY modes with a module-sized
        // height. LIST replaces it with a 1-pixel drawable divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, new ColorDrawable(Color.TRANSPARENT));
        switch (ServiceAllianceCategoryDisplayMode.fromCode(displayMode)) {
            case LIST:
                dividerItemDecoration = new DividerItemDecoration(
                        getContext(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getContext(), R.drawable.layer_list_divider_with_margin_xl));
                dividerItemDecoration.setHeight(1);
                mAdapter = new ServiceAllianceListAdapter(dtos);
                break;
            case IMAGE:
                dividerItemDecoration.setHeight(getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                break;
            // Same image adapter as IMAGE, but with its button enabled.
            case IMAGE_APPLY:
                mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                ((ServiceAllianceImageAdapter)mAdapter).setIsShowButton(true);
                dividerItemDecoration.setHeight(getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                break;
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyContainer = (LinearLayout) view.findViewById(R.id.layout_empty);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);
    }

    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Positions at or past the size of dtos have no entry and are ignored. Otherwise
                // the entry is serialized to JSON and passed, with type, to the detail screen.
                int position = vh.getLayoutPosition();
                if (position >= dtos.size()) {
                    return;
                }
                ServiceAllianceDTO dto = dtos.get(position);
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
                // Fires only when scrolling stops with the last adapter position visible. For
                // example, with 21 items and lastVisibleItem 20, 20 + 1 == 21 triggers a load
                // unless one is already running or the adapter reports that loading has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (isLoading) {
                        //正在加载中，阻止快速滑动多次触发加载
                    } else {
                        //当前没有在加载中，因此可以加载更多
                        if (mAdapter instanceof ServiceAllianceListAdapter) {
                            if (((ServiceAllianceListAdapter) mAdapter).isStopLoadingMore()) {

                            } else {
                                getServiceAllianceEnterpriseList();
                            }
                        } else if (mAdapter instanceof ServiceAllianceImageAdapter) {
                            if (((ServiceAllianceImageAdapter) mAdapter).isStopLoadingMore()) {

                            } else {
                                getServiceAllianceEnterpriseList();
                            }
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here because onScrollStateChanged only receives the new state, not
                // positions.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    final void loadData() {
        // Clearing the anchor makes the request a first-page one, so onRestComplete clears dtos
        // before adding the results.
        mPageAnchor = null;
        getServiceAllianceEnterpriseList();
    }

    /**
     * 查询服务联盟
     */
    final synchronized void getServiceAllianceEnterpriseList() {
        // Marked busy before the request is built so that scroll-triggered loads are blocked until
        // a callback clears the flag.
        isLoading = true;
        GetServiceAllianceEnterpriseListCommand cmd = new GetServiceAllianceEnterpriseListCommand();
        // Results are scoped to the current community as owner, with owner type "community".
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        cmd.setOwnerType("community");
        cmd.setParentId(parentId);
        if (categoryId == 0) {
            //categoryId为0时不传入
        } else {
            cmd.setCategoryId(categoryId);
        }
        cmd.setType(type);
        // The anchor is sent only when a later page is wanted; its presence on the command is what
        // onRestComplete later checks.
        if (mPageAnchor == null) {

        } else {
            cmd.setNextPageAnchor(mPageAnchor);
        }
        ListServiceAllianceEnterpriseRequest request = new ListServiceAllianceEnterpriseRequest(getContext(), cmd);
        request.setRestCallback(this);
        // This fragment receives the completion, error and state callbacks for the request.
        executeRequest(request.call());
    }

    @Override
    public void onRefresh() {
        // The reload runs after an 800 ms delay. The spinner is turned off later by the DONE or
        // QUIT state or by an error.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageAnchor = null;
                getServiceAllianceEnterpriseList();
            }
        }, 800);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        GetServiceAllianceEnterpriseListCommand requestCmd = (GetServiceAllianceEnterpriseListCommand) request.getCommand();
        // Decides replace versus append from the anchor on the request that produced this
        // response, not from the current field, so a first-page response always clears the list.
        if (requestCmd.getNextPageAnchor() != null) {

        } else {
            dtos.clear();
        }
        ServiceAllianceListResponse resp = ((ListServiceAllianceEnterpriseRestResponse) response).getResponse();
        if (resp != null) {
            // If the response is null, the anchor is left unchanged and the stop flags are not
            // touched.
            mPageAnchor = resp.getNextPageAnchor();
            if (CollectionUtils.isNotEmpty(resp.getDtos())) dtos.addAll(resp.getDtos());

            // A skip type of exactly 1 means a single result goes straight to its detail screen.
            // Because dtos was cleared for a first page, one returned entry gives a size of 1 and
            // the detail screen opens while this activity finishes. On a later page dtos already
            // holds earlier entries, so no jump happens.
            if (resp.getSkipType() == null) {

            } else if (resp.getSkipType() != 1) {

            } else {
                if (CollectionUtils.isNotEmpty(resp.getDtos())) {
                    if (dtos.size() == 1) {
                        ServiceAllianceDTO dto = resp.getDtos().get(0);
                        ServiceAllianceDetailFragment.actionActivity(getContext(), GsonHelper.toJson(dto), type);
                        getActivity().finish();
                        // Returns before the empty-state handling and before isLoading is reset.
                        return false;
                    }
                }
            }

            // A null next anchor from the server marks the last page, telling the adapter to stop
            // further loading.
            if (mAdapter instanceof ServiceAllianceListAdapter) {
                ((ServiceAllianceListAdapter) mAdapter).setStopLoadingMore(mPageAnchor == null);
            } else if (mAdapter instanceof ServiceAllianceImageAdapter) {
                ((ServiceAllianceImageAdapter) mAdapter).setStopLoadingMore(mPageAnchor == null);
            }
        }

        // The empty state is only re-evaluated for first-page responses. An adapter count of
        // exactly 1 is treated as having no data.
        if (requestCmd.getNextPageAnchor() != null) {

        } else {
            if (mAdapter.getItemCount() == 1) {
                mEmptyContainer.setVisibility(View.VISIBLE);
                mTvHint.setText("暂无数据~");
            } else {
                mEmptyContainer.setVisibility(View.GONE);
            }
        }

        isLoading = false;
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Clears the busy flag so the user can scroll or retry after a failure.
        isLoading = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // With more than one adapter item the loaded content stays and false is returned.
        // Otherwise the hint shows a failure message that reruns loadData from the first page when
        // tapped, and true is returned.
        if (mAdapter.getItemCount() > 1) {

        } else {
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
            case DONE:
                // DONE only needs to stop the refresh spinner, because onRestComplete has already
                // handled the data.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            case QUIT:
                // QUIT gets the same recovery as an error: the busy flag is cleared, the spinner
                // is stopped, and a tap-to-retry hint is shown when there is no content beyond a
                // single item.
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mAdapter.getItemCount() > 1) {

                } else {
                    mTvHint.setText(R.string.activity_shots_loading_failed);
                    mTvHint.setOnClickListener(new MildClickListener() {
                        @Override
                        public void onMildClick(View v) {
                            loadData();
                        }
                    });
                }
                break;
        }
    }
}
