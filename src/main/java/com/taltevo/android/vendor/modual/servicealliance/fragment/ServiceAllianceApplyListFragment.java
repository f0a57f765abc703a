/*
 * Builds its view in code: a RecyclerView wrapped by a UiSceneView inside a FrameLayout, with an
 * adapter that reads the fragment's datas field. onViewCreated and the retry action both call
 * loadData, which shows the loading scene and sends a request with an empty body. A reply replaces
 * datas and notifies the adapter. An error shows the failed scene, and a retry from that scene
 * starts the load again.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.servicealliance.rest.SearchOneselfRequestInfoRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.RequestInfoDTO;
import com.taltevo.rest.yellowPage.SearchOneselfRequestInfoRestResponse;

import java.util.List;

/**
 * The current user's own service alliance requests; a row opens the request's detail.
 */
public class ServiceAllianceApplyListFragment extends BaseFragment implements RestCallback,
        UiSceneView.OnUiSceneRetryListener {
    /**
     * Set in onCreateView and used as the context for the views and the request.
     */
    Activity mActivity;
    /**
     * Null until the first reply, and null again whenever a reply carries no list. Each reply
     * replaces the whole list, and the adapter counts null as zero rows.
     */
    List<RequestInfoDTO> datas;
    UiSceneView mUiSceneView;
    private ApplyListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        FrameLayout root = new FrameLayout(mActivity);
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ApplyListAdapter(this);
        mAdapter.registerAdapterDataObserver(new ApplyListDataObserver(this));
        recyclerView.setAdapter(mAdapter);
        // The root holds the UiSceneView's view, which is built around the RecyclerView, rather
        // than the list itself.
        mUiSceneView = new UiSceneView(mActivity, recyclerView);
        mUiSceneView.setOnRetryListener(this);
        root.addView(mUiSceneView.getView());
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a view rebuilt from the back stack fetches again.
        loadData();
    }

    @Override
    public void onUiSceneRetry() {
        loadData();
    }

    private void loadData() {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        // A bare Object is the command, so the request body carries no fields.
        SearchOneselfRequestInfoRequest request = new SearchOneselfRequestInfoRequest(mActivity, new Object());
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The reply is cast to SearchOneselfRequestInfoRestResponse, and its list becomes the
        // adapter's data.
        datas = ((SearchOneselfRequestInfoRestResponse) response).getResponse();
        // Only a non-empty list switches to the success scene; an empty or null reply does not
        // change the scene here.
        if (datas != null && !datas.isEmpty()) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        // Notifies in every case, so rows from an earlier list are cleared when the new reply is
        // empty or null.
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    /**
     * Reads the outer fragment's datas on every call, so replacing datas and notifying is all that
     * a redraw needs.
     */
    class ApplyListAdapter extends RecyclerView.Adapter<ApplyListViewHolder> {
        final ServiceAllianceApplyListFragment fragment;

        ApplyListAdapter(ServiceAllianceApplyListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public ApplyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the platform's one-line item layout, whose text1 view shows the
            // request's template type.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ApplyListViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(ApplyListViewHolder holder, int position) {
            // position stays within datas because getItemCount reports datas.size().
            RequestInfoDTO dto = datas.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(dto.getTemplateType());
            // A new listener is made on each bind with that row's DTO, so a recycled row never
            // keeps the click target of an earlier item.
            holder.itemView.setOnClickListener(new ApplyListClickListener(this, dto));
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }
}
