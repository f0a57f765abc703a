/*
 * Builds a launch pad feed block with a title, a non-scrolling list of promotion entities and a
 * "more" link. The view is inflated only on the first getView call. That call also wires up the
 * listeners, creates the adapter over the entities list and calls updateData, which sets the title
 * and asks the base class for network data. onUpdate refills the list in place, refreshes the
 * adapter, toggles the link and passes the new entities to an optional listener.
 */
package com.taltevo.android.modual.launchpad.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.R;
import com.taltevo.android.modual.launchpad.adapter.SmallPicAdapter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class SmallPicFeedView extends FeedBaseView implements AdapterView.OnItemClickListener {

    private View mView;
    private TextView mTvTitle;
    private TextView mTvMore;
    private SmallPicAdapter mAdapter;
    private NoScrollListView mListView;

    /**
     * onUpdate clears and refills this same list rather than replacing it, then notifies the
     * adapter that was built with it.
     */
    private List<ModulePromotionEntityDTO> entities;

    public SmallPicFeedView(Activity activity, LaunchPadLayoutGroupDTO mLayoutGroupDTO, LaunchPadItemDTO mLaunchPadItemDTO) {
        super(activity, mLayoutGroupDTO, mLaunchPadItemDTO);
        entities = new ArrayList<>();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup root) {
        // Later calls return the cached view without fetching again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_small_pic_feed, root, false);
            mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
            mTvMore = (TextView) mView.findViewById(R.id.tv_more);
            mTvMore.setOnClickListener(mMildClickListener);
            mListView = (NoScrollListView) mView.findViewById(R.id.list_view);

            // Keeps the embedded list from taking focus inside its parent.
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);

            mAdapter = new SmallPicAdapter(entities, mInstanceConfig);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(this);
            // updateData writes to mTvTitle, so it can only run after the views are found here.
            updateData(mLaunchPadItemDTO);
        }
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModulePromotionEntityDTO entityDTO = (ModulePromotionEntityDTO) parent.getItemAtPosition(position);
        // Entities with empty metadata do nothing when tapped.
        if (!TextUtils.isEmpty(entityDTO.getMetadata())) {
            itemClick(entityDTO.getMetadata());
        }
    }
    @Override
    public void updateData(LaunchPadItemDTO mLaunchPadItemDTO) {
        this.mLaunchPadItemDTO = mLaunchPadItemDTO;

        // An empty label keeps whatever title is already shown.
        if (!TextUtils.isEmpty(mLaunchPadItemDTO.getItemLabel())) {
            mTvTitle.setText(mLaunchPadItemDTO.getItemLabel());
        }

        getNetworkData();
    }

    /**
     * A field initializer, so the listener exists before getView attaches it to the "more" link.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            clickMore();
        }
    };

    @Override
    protected void onUpdate(List<ModulePromotionEntityDTO> entities, boolean isRefresh) {
        this.entities.clear();
        this.entities.addAll(entities);
        mAdapter.notifyDataSetChanged();
        // The "more" link is hidden when isRefresh is true and shown otherwise.
        mTvMore.setVisibility(isRefresh ? View.GONE : View.VISIBLE);
        if (null != mOnDataUpdatedListener) {
            // The listener receives the argument list, not the view's own copy of the entities.
            mOnDataUpdatedListener.onDataUpdated(entities);
        }
    }
}
