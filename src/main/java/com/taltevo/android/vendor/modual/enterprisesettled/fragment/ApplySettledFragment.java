/*
 * Shows the current community's buildings in a list that loads more pages as the user scrolls,
 * using ListBuildingRest and a page anchor. onCreateView builds the list, an adapter over dataList
 * and a loading footer. onViewCreated then resets paging and requests the first page. Each
 * completed response appends buildings to dataList and keeps the server's next anchor; a null
 * anchor ends paging and sets the footer to TheEnd. The footer state also guards loading: onScroll
 * fetches the next page near the bottom of a user scroll only when the footer is neither Loading
 * nor TheEnd. Tapping a row opens BuildingInfoActivity with that building's id and name.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.BuildingInfoActivity;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.EnterpriseSettledAdapter;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListBuildingRest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.ListBuildingsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.community.ListBuildingCommand;

import java.util.ArrayList;

public class ApplySettledFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private static final String TAG = ApplySettledFragment.class.getName();
    private LoadingFooter mFirstLoadingFooter;
    private EnterpriseSettledAdapter enterpriseSettledAdapter;
    /**
     * Null asks for the first page; after each response it holds the anchor of the next page, or
     * null when there is none.
     */
    private Long mFirstPageAnchor = null;
    /**
     * Set by a touch scroll and cleared only when scrolling goes idle, so it also stays true
     * through a fling; onScroll loads only while it is true.
     */
    private boolean isFirstUserOperation;
    /**
     * Recomputed from the anchor on each completed response; it decides whether the footer ends at
     * Idle or TheEnd.
     */
    private boolean mFirstHasNext = true;
    private ListView firstLv;
    /**
     * Shared with the adapter by reference; responses append to it directly.
     */
    private ArrayList<BuildingDTO> dataList;

    public static ApplySettledFragment newInstance() {
        return new ApplySettledFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getContext(), "fragment_settle_list"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFirstPageAndScrollToTop();
    }

    private void initViews(View view) {
        firstLv = (ListView) view.findViewById(Res.id(getContext(), "list_shots"));
        dataList = new ArrayList<BuildingDTO>();
        enterpriseSettledAdapter = new EnterpriseSettledAdapter(getActivity(), dataList);
        // The member's active state is read once, when the views are built.
        enterpriseSettledAdapter.setActive(EntityHelper.isCurrentMemberActive());
        firstLv.setAdapter(enterpriseSettledAdapter);
        mFirstLoadingFooter = new LoadingFooter(getActivity());
        // Added as not selectable and with no header views, so a clicked position indexes dataList
        // directly.
        firstLv.addFooterView(mFirstLoadingFooter.getView(), null, false);
        firstLv.setOnScrollListener(this);
        firstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BuildingInfoActivity.actionActivity(getActivity(), dataList.get(position).getId(), dataList.get(position).getName());
            }
        });
    }

    /**
     * Paging state is reset, but dataList is not cleared here; the next response appends to
     * whatever the list already holds.
     */
    public void loadFirstPageAndScrollToTop() {
        ListViewUtils.smoothScrollListViewToTop(firstLv);
        // The footer is reset first, so a previous TheEnd or Error state does not block scroll
        // loading after this reload.
        mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
        mFirstPageAnchor = null;
        mFirstHasNext = true;
        loadData();
    }

    public void loadData() {
        ListBuildingCommand cmd = new ListBuildingCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setPageAnchor(mFirstPageAnchor);
        ListBuildingRest request = new ListBuildingRest(getActivity(), cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // A null request or response returns false before the list or footer is touched.
                if (request != null && response != null) {
                    mFirstHasNext = true;
                    // A null response body also gives a null anchor, which ends paging just as a
                    // last page does.
                    mFirstPageAnchor = ((ListBuildingsRestResponse) response).getResponse() == null ? null : ((ListBuildingsRestResponse) response).getResponse().getNextPageAnchor();
                    if (mFirstPageAnchor == null) {
                        mFirstHasNext = false;
                    }
                } else {
                    return false;
                }

                if (((ListBuildingsRestResponse) response).getResponse() != null && ((ListBuildingsRestResponse) response).getResponse().getBuildings() != null) {
                    // Buildings are appended, not replaced, so pages accumulate in order.
                    dataList.addAll(((ListBuildingsRestResponse) response).getResponse().getBuildings());
                }

                enterpriseSettledAdapter.notifyDataSetChanged();
                // Example: a page whose next anchor is 42 leaves the footer Idle and the next load
                // sends 42; a null anchor sets TheEnd, which stops onScroll from loading again.
                if (mFirstHasNext) {
                    mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    mFirstLoadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                // Error is neither Loading nor TheEnd, so a later user scroll to the bottom
                // requests the same page again.
                mFirstLoadingFooter.setState(LoadingFooter.State.Error);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                switch (state) {
                    case RUNNING:
                        // Loading is the state onScroll checks, so it stops another request while
                        // this one runs.
                        mFirstLoadingFooter.setState(LoadingFooter.State.Loading);
                        break;
                    case QUIT:
                    case DONE:
                        // QUIT and DONE both return the footer to Idle.
                        mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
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
            case SCROLL_STATE_IDLE:
                isFirstUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // There is no break here, so control falls into default, which only breaks; a
                // fling also ends up in default and leaves the flag as it was.
                isFirstUserOperation = true;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isFirstUserOperation) {
            if (mFirstLoadingFooter.getState() == LoadingFooter.State.Loading)
                return;
            if (mFirstLoadingFooter.getState() == LoadingFooter.State.TheEnd)
                return;
            // Example: with 10 buildings plus the footer, totalItemCount is 11, and a first
            // visible item of 5 with 6 visible gives 11 ≥ 11, so the next page loads. A list
            // holding only the footer (total 1) is excluded.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != 0
                    && totalItemCount != firstLv.getHeaderViewsCount() + firstLv.getFooterViewsCount()
                    && enterpriseSettledAdapter.getCount() > 0) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the fragment releases nothing of its own.
        super.onDestroyView();
    }
}
