/*
 * RecyclerView adapter that binds promotion entities to gallery cards. Each card shows a poster
 * image, a subject capped at the line count from the instance config, and the text of the first
 * info entry. Card spacing depends on position, so the outer edges of the first and last cards
 * carry no margin. Clicks report the adapter position to an OnItemClickListener, which must be set
 * before holders are created. The generic RecyclerView overrides cast and delegate to the typed
 * create and bind methods.
 */
package com.taltevo.android.modual.launchpad.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.vendor.widget.aspectratioview.NetworkAspectRatioImageView;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.promotion.ModulePromotionInfoType;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class GalleryAdapter extends RecyclerView.Adapter{

    /**
     * Read once when each ViewHolder is built, to decide whether clicks are wired, and again on
     * every click.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The constructor replaces this with the caller's own list, which is stored itself, not a
     * copy.
     */
    private List<ModulePromotionEntityDTO> mEntities = new ArrayList<>();
    /**
     * Supplies the subject's maximum line count through getSubjectHeight.
     */
    private OPPushInstanceConfig mInstanceConfig;

    // Provide a suitable constructor (depends on the kind of dataset)
    public GalleryAdapter(List<ModulePromotionEntityDTO> entities, OPPushInstanceConfig instanceConfig) {
        mEntities = entities;
        mInstanceConfig = instanceConfig;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // Create new views (invoked by the layout manager)
    public ViewHolder onCreateGalleryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_gallery_feed, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        // first item has no left margin, last item has no right margin
        ModulePromotionEntityDTO entity = mEntities.get(position);
        // Example with 3 items and spacing s: position 0 gets margins 0/s, position 1 gets s/s,
        // position 2 gets s/0, so neighbouring cards sit 2s apart. With a single item, the
        // position-0 branch wins and it keeps a right margin of s.
        int spacing = holder.mContainer.getContext().getResources().getDimensionPixelSize(R.dimen.sdk_spacing_tiny);
        // Fresh params on every bind replace whatever the recycled container had, so a card moved
        // from the middle to an end loses its stale margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            params.leftMargin = 0;
            params.rightMargin = spacing;
        } else if (position == getItemCount() - 1) {
            params.leftMargin = spacing;
            params.rightMargin = 0;
        } else {
            params.leftMargin = spacing;
            params.rightMargin = spacing;
        }
        holder.mContainer.setLayoutParams(params);
        // Runs on every bind, so a recycled card never keeps the previous entity's poster.
        RequestManager.applyPortrait(holder.mPicture, entity.getPosterUrl());

        // An empty or null subject hides the view. Otherwise it is capped at the configured line
        // count and ends with an ellipsis when cut.
        if (!TextUtils.isEmpty(entity.getSubject())) {
            holder.mSubject.setText(entity.getSubject());
            holder.mSubject.setMaxLines(mInstanceConfig.getSubjectHeight());
            holder.mSubject.setEllipsize(TextUtils.TruncateAt.END);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {
            holder.mSubject.setVisibility(View.GONE);
        }

        // Only the first info entry is shown, even when the list holds more.
        if (CollectionUtils.isNotEmpty(entity.getInfoList())) {
            // A missing or unknown info type, or any type other than TEXT, leaves the text empty
            // while still showing the view.
            holder.mInfo.setText(null);
            setTextInfo(holder.mInfo, entity.getInfoList().get(0).getInfoType(), entity.getInfoList().get(0).getIconUrl(), entity.getInfoList().get(0).getContent());
            holder.mInfo.setVisibility(View.VISIBLE);
        } else {
            holder.mInfo.setVisibility(View.GONE);
        }

    }

    /**
     * The byte code is mapped through ModulePromotionInfoType.fromCode. A null code or an unmapped
     * type returns without touching the text.
     */
    private void setTextInfo(TextView textView, Byte infoType, String iconUrl, String content) {
        if (infoType == null) {
            return;
        }
        ModulePromotionInfoType type = ModulePromotionInfoType.fromCode(infoType);
        if (type == null) {
            return;
        }
        switch (type) {
            case TEXT:
                textView.setText(content);
                break;
            default:
                break;
        }

    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return onCreateGalleryViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * An inner, non-static class, so it reads the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout mContainer;
        NetworkAspectRatioImageView mPicture;
        TextView mSubject;
        TextView mDesc;
        TextView mInfo;

        public ViewHolder(View v) {
            super(v);
            mContainer = (LinearLayout) v.findViewById(R.id.container);
            mPicture = (NetworkAspectRatioImageView) v.findViewById(R.id.picture);
            mSubject = (TextView) v.findViewById(R.id.subject);
            mDesc = (TextView) v.findViewById(R.id.desc);
            mInfo = (TextView) v.findViewById(R.id.info);
            // Click wiring is decided once per holder. A holder created while no listener was set
            // stays without a click handler even after setOnItemClickListener is called.
            if (mOnItemClickListener == null) {
                return;
            }

            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener == null) {
                return;
            }
            // getAdapterPosition can return RecyclerView.NO_POSITION while a removal awaits
            // layout, and that value is passed on unchanged.
            mOnItemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
