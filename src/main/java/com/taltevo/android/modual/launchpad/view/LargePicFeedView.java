/*
 * Shows one launch pad item as a titled vertical list of large promotion pictures with a "more"
 * label. getView inflates and caches the layout, binds LargePicAdapter to the shared entities
 * list, and then calls updateData. updateData sets the title and calls the base class's
 * getNetworkData. onUpdate copies a new list into entities, notifies the adapter, and toggles the
 * "more" label. Tapping a row reads its entity from the adapter and passes any non-empty metadata
 * to itemClick.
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
import com.taltevo.android.modual.launchpad.adapter.LargePicAdapter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class LargePicFeedView extends FeedBaseView implements AdapterView.OnItemClickListener {

    /**
     * Non-null after the first getView, which then returns it without inflating again.
     */
    private View mView;
    private TextView mTvTitle;
    private TextView mTvMore;
    private NoScrollListView mListView;
    private LargePicAdapter mAdapter;
    /**
     * Owned here and shared by reference with the adapter, so it is mutated in place rather than
     * replaced.
     */
    private List<ModulePromotionEntityDTO> entities = new ArrayList<>();
    private MildClickListener mMildClickListener = new LargePicMoreClickListener(this);


    public LargePicFeedView(Activity activity, LaunchPadLayoutGroupDTO groupDTO, LaunchPadItemDTO itemDTO) {
        super(activity, groupDTO, itemDTO);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (null != mView) {
            return mView;
        }
        mView = inflater.inflate(R.layout.layout_large_pic_feed, parent, false);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(mMildClickListener);

        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
        // Neither focus mode is allowed, so the list cannot take focus, in touch mode or
        // otherwise.
        mListView.setFocusable(false);
        mListView.setFocusableInTouchMode(false);
        mListView.setOnItemClickListener(this);

        mAdapter = new LargePicAdapter(entities, mInstanceConfig);
        mListView.setAdapter(mAdapter);

        // Runs last because updateData writes mTvTitle, which is null until it is looked up above.
        updateData(mLaunchPadItemDTO);
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row comes from the adapter through the parent view; the cast needs LargePicAdapter
        // to return ModulePromotionEntityDTO items.
        ModulePromotionEntityDTO entityDTO = (ModulePromotionEntityDTO) parent.getItemAtPosition(position);
        // A null or "" metadata value makes the tap do nothing.
        if (TextUtils.isEmpty(entityDTO.getMetadata())) {
            return;
        }

        itemClick(entityDTO.getMetadata());
    }

    @Override
    public void updateData(LaunchPadItemDTO launchPadItemDTO) {
        mLaunchPadItemDTO = launchPadItemDTO;
        // An empty label leaves the previous title in place instead of clearing it.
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
        // The "more" label is hidden when isLinked is true and shown otherwise.
        mTvMore.setVisibility(isLinked ? View.GONE : View.VISIBLE);
        if (mOnDataUpdatedListener != null) {
            mOnDataUpdatedListener.onDataUpdated(dtos);
        }
    }
}
