/*
 * Shows one page-by-page list of service alliance enterprises, filtered by the parent, category
 * and type passed in its arguments. Loading is lazy: the first fetch runs only once the view
 * exists and the tab is visible to the user. A swipe refresh clears the page anchor and fetches
 * the first page. Scrolling to the last row fetches the next page using the anchor saved from the
 * previous response. The REST callbacks merge results into the shared dtos list, tell the adapter
 * whether more pages remain, and reset the loading flag and spinner. When nothing has loaded, they
 * show an empty hint or a failure hint that can be tapped to retry.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceDetailFragment;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceImageAdapter;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceListAdapter;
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

/**
 * The same instance receives swipe-refresh gestures and the results of the requests it sends, so
 * all paging state stays in these fields.
 */
public class ServiceAllianceTabChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RestCallback {

    private static final String TAG = ServiceAllianceTabChildFragment.class.getSimpleName();

    private long parentId;
    private long categoryId;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyContainer;
    private TextView mTvHint;
    /**
     * Null means the next request asks for the first page. Otherwise it holds the anchor returned
     * by the last response, and that anchor is sent to get the following page.
     */
    private Long mPageAnchor;
    /**
     * A raw display-mode code. It chooses the adapter and divider in initView, so it must be
     * parsed before the view is created.
     */
    private byte displayMode;

    LinearLayoutManager mLinearLayoutManager;
    RecyclerView.Adapter mAdapter;
    /**
     * The inflated view is kept and returned again by onCreateView, so the adapter, listeners and
     * loaded rows survive when the fragment's view is recreated.
     */
    private View view;
    private boolean isCreateView;
    /**
     * Set after the first response or error, so lazyLoad fetches at most once. Later loads come
     * only from refresh, scrolling or the retry hint.
     */
    private boolean isLoadData;

    /**
     * Set when a request starts and cleared by the callbacks. It stops the scroll listener from
     * sending a second page request while one is in flight.
     */
    boolean isLoading;

    int lastVisibleItem;
    /**
     * Handed to whichever adapter initView creates, and indexed by adapter position in the click
     * handler.
     */
    List<ServiceAllianceDTO> dtos = new ArrayList<>();

    /**
     * Sent in each request and also passed to the image adapter and the detail screen.
     */
    long type;
    private boolean isShowButton;
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PARENT_ID = "key_parent_id";
    public static final String KEY_CATEGORY_ID = "key_category_id";
    public static final String KEY_DISPLAY_MODE = "key_display_mode";
    public static final String KEY_IS_SHOW_BUTTON = "key_is_show_button";

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new ServiceAllianceTabChildFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public ServiceAllianceTabChildFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. In that case onActivityCreated performs the
        // visible-tab load instead.
        if (!isVisibleToUser) {
            return;
        }
        if (!isCreateView) {
            return;
        }
        lazyLoad();
    }

    private void lazyLoad() {
        if (isLoadData) {
            return;
        }
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and listener setup run only once per instance. Repeated calls reuse the cached
        // view, so listeners are not added twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_service_alliance_list, container, false);
            initView(view);
            initListener();
        }
        isCreateView = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getUserVisibleHint()) {
            return;
        }
        lazyLoad();
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        // getArguments() is dereferenced with no null check, so the fragment must be built through
        // newInstance with a non-null Bundle.
        parentId = arguments.getLong(KEY_PARENT_ID, 0);
        categoryId = arguments.getLong(KEY_CATEGORY_ID, 0);
        type = arguments.getLong(KEY_TYPE, 0);
        isShowButton = arguments.getBoolean(KEY_IS_SHOW_BUTTON, false);
        displayMode = arguments.getByte(KEY_DISPLAY_MODE, ServiceAllianceCategoryDisplayMode.LIST.getCode());
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.sdk_color_theme);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The transparent divider is the default. The image modes keep it and only change its
        // height, while LIST replaces it with a drawn divider.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayout.VERTICAL, new ColorDrawable(Color.TRANSPARENT));
        // A mode code of 0 keeps the transparent divider and assigns no adapter.
        if (displayMode == 0) {

        } else {
            ServiceAllianceCategoryDisplayMode displayModes = ServiceAllianceCategoryDisplayMode.fromCode(displayMode);
            // Only a code that fromCode cannot map, returning null, falls back to LIST.
            if (displayModes == null)
                displayModes = ServiceAllianceCategoryDisplayMode.LIST;
            switch (displayModes) {
                case LIST:
                    dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayout.VERTICAL, ContextCompat.getDrawable(getContext(), R.drawable.layer_list_divider_with_margin_xl));
                    dividerItemDecoration.setHeight(1);
                    mAdapter = new ServiceAllianceListAdapter(dtos);
                    break;
                case IMAGE:
                    dividerItemDecoration.setHeight(getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                    mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                    ((ServiceAllianceImageAdapter) mAdapter).setIsShowButton(isShowButton);
                    break;
                // IMAGE_APPLY is set up exactly like IMAGE: same divider height, same adapter and
                // same button flag.
                case IMAGE_APPLY:
                    dividerItemDecoration.setHeight(getResources().getDimensionPixelOffset(R.dimen.divider_module_default));
                    mAdapter = new ServiceAllianceImageAdapter(dtos, type);
                    ((ServiceAllianceImageAdapter) mAdapter).setIsShowButton(isShowButton);
                    break;
                default:
                    break;
            }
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
                int position = vh.getLayoutPosition();
                // Adapter positions can go past the data rows, for example an extra trailing row,
                // so any position at or beyond dtos.size() is ignored.
                if (position >= dtos.size()) {
                    return;
                }
                ServiceAllianceDTO dto = dtos.get(position);
                // The clicked entry is passed to the detail screen as a JSON string, together with
                // the current type.
                String serviceAllianceEnterpriseDetailStr = GsonHelper.toJson(dto);
                ServiceAllianceDetailFragment.actionActivity(getContext(), serviceAllianceEnterpriseDetailStr, type);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is fetched only when scrolling stops and the last visible position
                // is the adapter's final one. For example, with 11 items, lastVisibleItem must be
                // 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (isLoading) {
                        return;
                    }
                    // Any adapter that is not the list adapter is cast to the image adapter. The
                    // "stop loading more" flag set in onRestComplete decides whether another page
                    // exists.
                    if (mAdapter instanceof ServiceAllianceListAdapter) {
                        if (((ServiceAllianceListAdapter) mAdapter).isStopLoadingMore()) {
                            return;
                        }
                    } else {
                        if (((ServiceAllianceImageAdapter) mAdapter).isStopLoadingMore()) {
                            return;
                        }
                    }
                    getServiceAllianceEnterpriseList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll event because the idle-state check above has no layout
                // manager query of its own.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    final void loadData() {
        // Posted to the layout's message queue so the spinner is shown and the refresh starts on
        // the main thread after the current work finishes. This is the path used both by the lazy
        // first load and by the retry hint.
        mSwipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    final synchronized void getServiceAllianceEnterpriseList() {
        // Raised before the request is built so a scroll event arriving in the meantime sees a
        // load already in progress.
        isLoading = true;
        GetServiceAllianceEnterpriseListCommand cmd = new GetServiceAllianceEnterpriseListCommand();
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        // The owner is always the current community, with the fixed owner type "community".
        cmd.setOwnerType("community");
        cmd.setParentId(parentId);
        cmd.setCategoryId(categoryId);
        cmd.setType(type);

        // With no anchor the request omits it, and the response handler then treats the result as
        // a fresh first page.
        if (mPageAnchor == null) {

        } else {
            cmd.setNextPageAnchor(mPageAnchor);
        }
        ListServiceAllianceEnterpriseRequest request = new ListServiceAllianceEnterpriseRequest(getContext(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onRefresh() {
        // The anchor is reset inside the delayed task, 800 ms after the gesture. That reset makes
        // the next request a first-page request, so its response replaces the list instead of
        // appending to it.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageAnchor = null;
                getServiceAllianceEnterpriseList();
            }
        }, 800L);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ServiceAllianceListResponse result = ((ListServiceAllianceEnterpriseRestResponse) response).getResponse();
        // This checks the anchor the request carried, not the current field. So only a first-page
        // response clears the list, and a later page's response appends.
        if (((GetServiceAllianceEnterpriseListCommand) request.getCommand()).getNextPageAnchor() == null) {
            dtos.clear();
        }
        if (result == null) {

        } else {
            // A null next anchor marks the last page and makes the adapter report that loading
            // more should stop.
            mPageAnchor = result.getNextPageAnchor();
            if (CollectionUtils.isNotEmpty(result.getDtos())) {
                dtos.addAll(result.getDtos());
            }
            if (mAdapter instanceof ServiceAllianceListAdapter) {
                ((ServiceAllianceListAdapter)mAdapter).setStopLoadingMore(mPageAnchor == null);
            } else {
                ((ServiceAllianceImageAdapter)mAdapter).setStopLoadingMore(mPageAnchor == null);
            }
        }

        // With the first page loaded and an item count of 1, the empty container is shown. An item
        // count of 1 is what this code treats as empty.
        if (((GetServiceAllianceEnterpriseListCommand) request.getCommand()).getNextPageAnchor() == null
                && mAdapter.getItemCount() == 1) {
            mEmptyContainer.setVisibility(View.VISIBLE);
            mTvHint.setText("暂无数据~");
        } else {
            mEmptyContainer.setVisibility(View.GONE);
        }
        isLoading = false;
        // Marks the initial load as done so later visibility changes do not trigger another
        // automatic fetch.
        isLoadData = true;
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        isLoading = false;
        isLoadData = true;
        // Ends the spinner on error. Successful loads end it in onRestStateChanged's DONE case.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter == null) {
            return false;
        }
        // If rows beyond the single item are already shown, the error leaves the list as it is and
        // returns false. Otherwise the hint is turned into a tap-to-retry that runs the full
        // loadData path.
        if (mAdapter.getItemCount() > 1) {
            return false;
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
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state){
            case QUIT:
                // QUIT resets the loading flag and spinner without setting isLoadData. With at
                // most one item present, it offers the same tap-to-retry hint as onRestError.
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (mAdapter.getItemCount() <= 1) {
                    mTvHint.setText(R.string.activity_shots_loading_failed);
                    mTvHint.setOnClickListener(new MildClickListener() {
                        @Override
                        public void onMildClick(View v) {
                            loadData();
                        }
                    });
                }
                break;
            case DONE:
                // DONE only clears the loading flag and spinner. The list contents are handled in
                // onRestComplete.
                isLoading = false;
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
