/*
 * Shows buildings for rent in the current community, loaded 8 per page with ListForRentsRequest
 * under the app's namespace and community id. The fragment itself is both the request callback and
 * the list's scroll listener. onCreateView only finds the list; onViewCreated wires the adapter,
 * footer and listeners in initData and then requests the first page. Each response appends items
 * and stores the next page anchor. The footer shows Loading while a request runs, TheEnd when no
 * more pages remain and Error on failure. onScroll reads that footer state to decide whether a
 * user scroll near the bottom may load another page. Tapping a row opens BuildingInfoSpaceActivity
 * with the item's id, subject and JSON form.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.entry.ListForRentsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.enterprisesettled.BuildingInfoSpaceActivity;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.RentBuildingAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;
import com.taltevo.rest.techpark.expansion.ListBuildingForRentCommand;
import com.taltevo.techpark.expansion.EntryListForRentsRestResponse;

import java.util.ArrayList;
import java.util.List;

public class ListForRentsFragment extends BaseFragment implements RestCallback, AbsListView.OnScrollListener {

    private ListView                mListView;
    private RentBuildingAdapter mAdapter;

    private LoadingFooter mLoadingFooter;

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged is how
     * rows appear.
     */
    private List<BuildingForRentDTO> mDtos    = new ArrayList<BuildingForRentDTO>();
    /**
     * Null requests the first page; after each response it holds the next page's anchor.
     */
    private Long                          mPageAnchor     = null;
    /**
     * Set when a touch scroll starts and cleared when scrolling goes idle, so only user scrolls
     * trigger loads.
     */
    private boolean                       isUserOperation = false;

    public static ListForRentsFragment newInstance() {
        ListForRentsFragment fragment = new ListForRentsFragment();
        return fragment;
    }

    /**
     * Puts the four filter values in the fragment's arguments under their own names; the Byte
     * flags go in as Serializable values.
     */
    public static ListForRentsFragment newInstance(String rentType, Byte rentAmountFlag, Byte isLeaseIssuerFlag, Byte areaSearchFlag) {
        ListForRentsFragment fragment = new ListForRentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rentType", rentType);
        bundle.putSerializable("rentAmountFlag", rentAmountFlag);
        bundle.putSerializable("isLeaseIssuerFlag", isLeaseIssuerFlag);
        bundle.putSerializable("areaSearchFlag", areaSearchFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getContext(), "fragment_settle_list"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData, because the callbacks write to mAdapter and mLoadingFooter,
        // which initData creates.
        initData();
        loadData();
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(Res.id(getContext(), "list_shots"));
    }

    private void initData() {
        mAdapter = new RentBuildingAdapter(getActivity(), mDtos);
        // The member's active state is read once, when the adapter is built.
        mAdapter.setActive(EntityHelper.isCurrentMemberActive());
        mListView.setAdapter(mAdapter);
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is not selectable and there are no headers, so list positions match mDtos
        // indexes.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refers to the same item as mDtos.get(position), since no header shifts
                // positions.
                BuildingForRentDTO buildingForRentDTO = (BuildingForRentDTO) parent.getItemAtPosition(position);
                // The whole item is passed as JSON along with its id and subject.
                BuildingInfoSpaceActivity.actionActivity(getActivity(), mDtos.get(position).getId(), mDtos.get(position).getSubject(), GsonHelper.toJson(buildingForRentDTO));
            }
        });

    }

    private void loadData() {

        ListBuildingForRentCommand cmd = new ListBuildingForRentCommand();
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // Eight items are requested per page.
        cmd.setPageSize(8);
        // Null on the first call; afterwards it is the anchor stored by onRestComplete.
        cmd.setPageAnchor(mPageAnchor);
        ListForRentsRequest request = new ListForRentsRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // There is no break, so control falls into default, which only breaks; a fling
                // leaves the flag unchanged.
                isUserOperation = true;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isUserOperation) {
            if (mLoadingFooter.getState()==LoadingFooter.State.Loading) {
                return;
            }
            if (mLoadingFooter.getState()==LoadingFooter.State.TheEnd) {
                return;
            }
            // Example: 8 items plus the footer give a total of 9; a first visible item of 3 with 6
            // visible gives 9 ≥ 9, so the next page loads. A list holding only the footer is
            // excluded.
            if (firstVisibleItem+visibleItemCount>=totalItemCount
                    && totalItemCount!=0
                    && totalItemCount!=mListView.getHeaderViewsCount()+mListView.getFooterViewsCount()
                    && mAdapter.getCount()>0) {
                loadData();
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // When the request carries no command, earlier rows are dropped before this page is added.
        if(request.getCommand() == null) {
            mDtos.clear();
        }
        // Stored for the next loadData call; null means the server has no further page.
        mPageAnchor = ((EntryListForRentsRestResponse)response).getResponse().getNextPageAnchor();
        List<BuildingForRentDTO> dtos = ((EntryListForRentsRestResponse)response).getResponse().getDtos();

        // A null anchor marks the end. The empty-page check below can still set TheEnd again, or
        // a later state change can overwrite it.
        if (mPageAnchor == null) {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        }
        // An empty or missing page also ends paging, even if an anchor came back.
        if (dtos == null || dtos.size() == 0) {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        } else {
            mDtos.addAll(dtos);
            // A non-empty page stays Idle only while another anchor exists.
            mLoadingFooter.setState(mPageAnchor == null ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
        }
        // Called in every completed case, so the list redraws even when nothing was added.
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Error is neither Loading nor TheEnd, so the next user scroll to the bottom retries the
        // same anchor.
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // Loading blocks onScroll from sending a second request while this one runs.
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
            case DONE:
                // QUIT and DONE both set Idle.
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
            default:
                break;
        }
    }
}
