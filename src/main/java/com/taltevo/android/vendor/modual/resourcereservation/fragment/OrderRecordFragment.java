/*
 * Shows a pull-to-refresh list of rental bills filtered by a bill status and resource type, loaded
 * in pages of ten through a REST request. Arguments from newInstance are read in onViewCreated
 * before the first load. Each reload clears the anchor, and the response callback then replaces or
 * extends rentalBillDTOs, the same list the adapter draws. A UiSceneView switches between content,
 * empty and failed states. Its retry, a swipe and a RecordUpdateEvent on the EventBus all restart
 * from the first page, and tapping a row opens that bill's details as JSON.
 */
package com.taltevo.android.vendor.modual.resourcereservation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.events.reservation.RecordUpdateEvent;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.resourcereservation.activity.OrderDetailActivity;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OnRecyclerItemClickListener;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.OrderRecordAdapter;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindRentalBillsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.BillQueryStatus;
import com.taltevo.rest.rentalv2.FindRentalBillsCommand;
import com.taltevo.rest.rentalv2.FindRentalBillsCommandResponse;
import com.taltevo.rest.rentalv2.FindUserRentalBillsRestResponse;
import com.taltevo.rest.rentalv2.RentalBillDTO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RestCallback, UiSceneView.OnUiSceneRetryListener {

    private static final String TAG = OrderRecordFragment.class.getSimpleName();

    private static final String KEY_SCOPE = "key_scope";
    private static final String KEY_RESOURCE_TYPE_ID = "key_resource_type_id";

    private FrameLayout mLayoutRoot;
    private UiSceneView mUiSceneView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderRecordAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Shared with the adapter and the click listener, so every change is made in place rather than
     * by replacing the list. It is created in the constructor, so it exists before any view does.
     */
    List<RentalBillDTO> rentalBillDTOs;
    private byte scope = BillQueryStatus.VALID.getCode();
    /**
     * Anchor sent with the next request; null asks for the first page, otherwise it holds the next
     * anchor the server returned.
     */
    private Long pageAnchor;
    private Long resourceTypeId;


    public OrderRecordFragment() {
        rentalBillDTOs = new ArrayList<>();
    }

    /**
     * resourceTypeId is stored with Bundle.putLong, which takes a primitive, so a null value
     * throws when unboxed.
     */
    public static Fragment newInstance(byte scope, Long resourceTypeId) {
        OrderRecordFragment fragment = new OrderRecordFragment();
        Bundle args = new Bundle();
        args.putByte(KEY_SCOPE, scope);
        args.putLong(KEY_RESOURCE_TYPE_ID, resourceTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordUpdateEvent(RecordUpdateEvent event){
        onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_record, container, false);
        initView(view);
        // Paired with the unregister in onDestroyView, so the fragment receives events only while
        // its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        mLayoutRoot = (FrameLayout) view.findViewById(R.id.layout_root);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Built around the refresh layout and added to the root frame; its empty and failed
        // messages appear without delay.
        mUiSceneView = new UiSceneView(getActivity(), mSwipeRefreshLayout);
        mUiSceneView.setFailedMsg(R.string.activity_shots_loading_failed);
        mUiSceneView.setEmptyMsg(R.string.order_record_empty_hint);
        mUiSceneView.setEmptyOrFailedShowDelayMillis(0);
        mLayoutRoot.addView(mUiSceneView.getView());

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color_scheme);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be parsed before initData, because findRentalBills copies scope and
        // resourceTypeId into the command.
        parseArguments();
        initListener();
        initData();
    }

    private void parseArguments(){
        scope = getArguments().getByte(KEY_SCOPE, BillQueryStatus.VALID.getCode());
        // A missing id falls back to 0 and is boxed into the Long field.
        resourceTypeId = getArguments().getLong(KEY_RESOURCE_TYPE_ID, 0);
    }

    private void initListener(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes rentalBillDTOs directly, which holds because the
                // adapter was built over this same list.
                int position = vh.getLayoutPosition();
                RentalBillDTO dto = rentalBillDTOs.get(position);
                OrderDetailActivity.actionActivity(getActivity(), GsonHelper.toJson(dto));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        mUiSceneView.setOnRetryListener(this);
    }

    private void initData() {
        mAdapter = new OrderRecordAdapter(getActivity(), rentalBillDTOs);
        mRecyclerView.setAdapter(mAdapter);

        pageAnchor = null;
        findRentalBills();
    }

    private void findRentalBills(){
        FindRentalBillsCommand cmd = new FindRentalBillsCommand();
        cmd.setResourceTypeId(resourceTypeId);
        cmd.setPageAnchor(pageAnchor);
        // Each request asks for ten bills of the chosen status, starting after pageAnchor.
        cmd.setPageSize(10);
        cmd.setBillStatus(scope);
        FindRentalBillsRequest rentalBillsRequest = new FindRentalBillsRequest(getActivity(), cmd);
        rentalBillsRequest.setRestCallback(this);
        executeRequest(rentalBillsRequest.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // This local anchor is the one the finished request was sent with, not the field. Null
        // marks a first-page response, so the old rows are cleared before the new ones are added.
        Long pageAnchor = ((FindRentalBillsCommand)request.getCommand()).getPageAnchor();
        if(pageAnchor == null){
            rentalBillDTOs.clear();
            mAdapter.notifyDataSetChanged();
        }
        FindUserRentalBillsRestResponse restResponse = (FindUserRentalBillsRestResponse)response;
            FindRentalBillsCommandResponse res = restResponse.getResponse();
            if(res != null){
                // The field now holds the anchor for the following page, taken from the response.
                this.pageAnchor = res.getNextPageAnchor();
                if(res.getRentalBills() != null && res.getRentalBills().size() > 0){
                    rentalBillDTOs.addAll(res.getRentalBills());
                    mAdapter.notifyDataSetChanged();
                }
            }
            mAdapter.notifyDataSetChanged();

        // Responses to later pages always count as success. For a first page, an adapter with no
        // items shows the empty scene instead, for example a fresh load that returns zero bills.
        if(pageAnchor != null){
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }else {
            if (mAdapter.getItemCount() == 0) {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            } else {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            }
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        boolean result = true;
        // With more than one row on screen the failed scene is skipped and false is returned; with
        // zero or one row the failed scene replaces the list and true is returned.
        if (mAdapter.getItemCount() > 1) {
            result = false;
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        }

        return result;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Both DONE and QUIT stop the refresh spinner; QUIT also shows the failed scene when at
        // most one row is present, matching onRestError.
        switch (state) {
            case DONE:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case QUIT:
                mSwipeRefreshLayout.setRefreshing(false);
                if (mAdapter.getItemCount() > 1) {

                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the anchor makes the reply clear the list, so a refresh replaces the rows
        // rather than appending to them.
        pageAnchor = null;
        findRentalBills();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
