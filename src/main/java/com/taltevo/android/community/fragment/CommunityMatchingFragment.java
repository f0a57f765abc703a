/*
 * Loads the communities of the app's configured namespace page by page into a list, fetching the
 * next page when the user drags to the bottom. mCommunities backs the adapter, mPageAnchor is the
 * cursor for the next request, and the footer's state gates requests: only Idle starts one. Each
 * response goes through onRestComplete, which appends the page and then calls update to decide the
 * screen: more than one community shows the list, exactly one is returned at once, none asks the
 * host activity for the not-in-service screen. Tapping a row returns that community to the host
 * activity.
 */
package com.taltevo.android.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.community.CommunityChoosenActivity;
import com.taltevo.android.modual.address.adapter.CommunityListAdapter;
import com.taltevo.android.rest.namespace.ListCommunityByNamespaceRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.namespace.ListCommunityByNamespaceRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.namespace.ListCommunityByNamespaceCommand;

import java.util.ArrayList;
import java.util.List;

public class CommunityMatchingFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, RestCallback {
    private ListView mListView;
    private RelativeLayout mLoadingLayout;

    private CommunityListAdapter mAdapter;
    private LoadingFooter mLoadingFooter;

    /**
     * Shared with the adapter by reference, so changes here must be followed by
     * notifyDataSetChanged.
     */
    private List<CommunityDTO> mCommunities = new ArrayList<CommunityDTO>();
    /**
     * Null requests the first page; after a response it holds the next anchor, and null then means
     * no further pages.
     */
    private Long mPageAnchor = null;

    /**
     * True after a touch scroll and false once idle; a fling leaves it as it was. Scroll callbacks
     * from layout alone therefore do not trigger loading.
     */
    private boolean isUserOperation;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_community_matching"), container, false);
        mLoadingLayout = (RelativeLayout) view.findViewById(Res.id(getActivity(), "layout_loading"));
        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list"));
        // The action bar stays hidden while loading; update shows it again once there are several
        // communities.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().hide();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new CommunityListAdapter(getActivity(), mCommunities);

        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter and is not selectable, so it cannot be tapped as a
        // community.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        loadCommunities();
    }

    /**
     * 加载小区
     */
    private void loadCommunities() {
        // The footer state is the only guard against duplicate requests: Loading (set on RUNNING)
        // and TheEnd both block a new call.
        if (mLoadingFooter.getState() == LoadingFooter.State.Idle) {
            ListCommunityByNamespaceCommand cmd = new ListCommunityByNamespaceCommand();
            cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
            cmd.setPageAnchor(mPageAnchor);
            ListCommunityByNamespaceRequest request = new ListCommunityByNamespaceRequest(getActivity(), cmd);
            request.setRestCallback(this);
            // This fragment is the callback, so results arrive in onRestComplete and state changes
            // in onRestStateChanged.
            executeRequest(request.call());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // All must hold: the user is dragging, the last row is visible (first 10 plus 6 visible
        // reaches a total of 16), the list holds more than the footer, and the adapter has items.
        if (isUserOperation
                && mLoadingFooter.getState() != LoadingFooter.State.Loading 
                && mLoadingFooter.getState() != LoadingFooter.State.TheEnd && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != 0 && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                && mAdapter.getCount() > 0) {
            loadCommunities();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the list position is the adapter index.
        CommunityDTO communityDTO = mAdapter.getItem(position);
        returnResult(communityDTO);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A request with no anchor was a first-page load, so earlier results are dropped instead
        // of duplicated.
        if (((ListCommunityByNamespaceCommand) request.getCommand()).getPageAnchor() == null) {
            mCommunities.clear();
        }

        mPageAnchor = ((ListCommunityByNamespaceRestResponse) response).getResponse().getNextPageAnchor();
        List<CommunityDTO> dtos = ((ListCommunityByNamespaceRestResponse) response).getResponse().getCommunities();
        if (dtos != null && dtos.size() != 0) {

            mCommunities.addAll(dtos);

            // A non-empty page without a next anchor is the last one; an empty page also ends
            // loading.
            if (mPageAnchor == null) {
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                mLoadingFooter.setState(LoadingFooter.State.Idle);
            }
        } else {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        }
        mAdapter.notifyDataSetChanged();

        update();

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // RUNNING shows the footer as loading, while QUIT and DONE put it back to Idle so
                // a later scroll can load again.
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;
            case QUIT:
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
            default:
                break;
        }
    }

    /**
     * 更新列表
     */
    private void update() {
        // With two or more communities the list is shown; with exactly one it is returned without
        // the user choosing; with none the host shows not-in-service.
        if (mAdapter.getCount() > 1) {
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().show();
            }
            mListView.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
        } else if (mAdapter.getCount() == 1) {
            CommunityDTO communityDTO = mAdapter.getItem(0);
            returnResult(communityDTO);
        } else if (getActivity() instanceof CommunityChoosenActivity) {
            ((CommunityChoosenActivity) getActivity()).notInService();
        }
    }

    /**
     * 返回选择结果
     */
    private void returnResult(CommunityDTO communityDTO){
        // Outside CommunityChoosenActivity nothing happens.
        if(getActivity() instanceof CommunityChoosenActivity){
            ((CommunityChoosenActivity) getActivity()).returnResult(communityDTO);
        }
    }

}
