/*
 * Shows one launch pad item as a titled, horizontally scrolling strip of promotion entities with a
 * "more" label. getView inflates the layout once and caches it, hands the shared entities list to
 * GalleryAdapter, and then calls updateData. updateData sets the title and calls the base class's
 * getNetworkData. onUpdate refills that same list in place, so the adapter sees new items once
 * notified, and it shows or hides the "more" label. Tapping an item looks up its entity by
 * position and passes any non-empty metadata to itemClick.
 */
package com.taltevo.android.modual.launchpad.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.R;
import com.taltevo.android.modual.launchpad.adapter.GalleryAdapter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.widget.NestedRecyclerView;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class GalleryFeedView extends FeedBaseView implements GalleryAdapter.OnItemClickListener {

    /**
     * Cached root view: once set, getView returns it unchanged, so the child views and the adapter
     * are created only once.
     */
    private View mView;
    private TextView mTvTitle;
    private TextView mTvMore;
    private NestedRecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * The adapter holds this exact list instance, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing stale items.
     */
    private List<ModulePromotionEntityDTO> entities = new ArrayList<>();
    private MildClickListener mMildClickListener = new GalleryMoreClickListener(this);

    public GalleryFeedView(Activity activity, LaunchPadLayoutGroupDTO groupDTO, LaunchPadItemDTO itemDTO) {
        super(activity, groupDTO, itemDTO);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (null != mView) {
            return mView;
        }
        // attachToRoot is false: parent only supplies layout params, and the caller adds the
        // returned view.
        mView = inflater.inflate(R.layout.layout_gallery_feed, parent, false);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(mMildClickListener);

        mRecyclerView = (NestedRecyclerView) mView.findViewById(R.id.gallery);

        LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so this horizontal strip does not join the parent's nested
        // scroll handling.
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new GalleryAdapter(entities, mInstanceConfig);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Must run after the views and adapter are set, because updateData writes mTvTitle.
        // Calling it before getView would throw when the label is non-empty.
        updateData(mLaunchPadItemDTO);
        return mView;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes entities, the list the adapter draws from. TextUtils.isEmpty is
        // true for both null and "", so items without metadata ignore the tap.
        ModulePromotionEntityDTO entityDTO = entities.get(position);
        if (TextUtils.isEmpty(entityDTO.getMetadata())) {
            return;
        }
        itemClick(entityDTO.getMetadata());
    }

    @Override
    public void updateData(LaunchPadItemDTO launchPadItemDTO) {
        mLaunchPadItemDTO = launchPadItemDTO;
        // A null or empty label keeps whatever title is already shown.
        if (!TextUtils.isEmpty(launchPadItemDTO.getItemLabel())) {
            mTvTitle.setText(launchPadItemDTO.getItemLabel());
        }
        getNetworkData();
    }

    @Override
    protected void onUpdate(List<ModulePromotionEntityDTO> dtos, boolean isLinked) {
        entities.clear();
        entities.addAll(dtos);
        mAdapter.notifyDataSetChanged();
        // isLinked true hides "more"; false shows it.
        mTvMore.setVisibility(isLinked ? View.GONE : View.VISIBLE);
        // The listener is optional and receives the same dtos list that was copied in.
        if (mOnDataUpdatedListener != null) {
            mOnDataUpdatedListener.onDataUpdated(dtos);
        }
    }
}
