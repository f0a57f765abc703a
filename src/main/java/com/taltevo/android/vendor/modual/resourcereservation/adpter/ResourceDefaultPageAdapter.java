/*
 * Feeds a RecyclerView with one card per rental site, followed by a single footer row that holds a
 * loading indicator. getItemViewType marks the last position as the footer, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then either binds a site to its card or shows or
 * hides the footer's indicator. Callers signal the end of paging through setStopLoadingMore, which
 * hides the indicator on the next bind. Whether prices are shown is decided once, from
 * RentalUtils.isAuth, when the adapter is built.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.RentalUtils;
import com.taltevo.android.vendor.widget.aspectratioview.NetworkAspectRatioImageView;
import com.taltevo.rest.rentalv2.RentalSiteDTO;

import java.util.ArrayList;
import java.util.List;

public class ResourceDefaultPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ResourceDefaultPageAdapter.class.getSimpleName();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * The constructor replaces this with the caller's own list, not a copy. Sites the caller adds
     * to that list appear after a notify call.
     */
    private List<RentalSiteDTO> mRentalSites = new ArrayList<>();

    private Activity mActivity;

    private boolean mIsAuth;

    private boolean isStopLoadingMore;

    public ResourceDefaultPageAdapter(Activity activity, List<RentalSiteDTO> rentalSiteDTOList) {
        this.mActivity = activity;
        this.mRentalSites = rentalSiteDTOList;
        // Read only here, so a later change in auth state affects price display only in a newly
        // built adapter.
        this.mIsAuth = RentalUtils.isAuth(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_ITEM:
                vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_default_page, parent, false));
                break;
            case TYPE_FOOTER:
                vh = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more, parent, false));
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card positions run below the list size. The footer position equals the size and is never
        // used to index mRentalSites.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(mRentalSites.get(position));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder)holder).setVisibility(isStopLoadingMore ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 sites the count is 4, so position 3 is the footer and positions 0 to 2 are sites.
        // An empty list still yields a lone footer at position 0.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer. A null list gives no rows at all, footer included.
        return mRentalSites != null ? mRentalSites.size() + 1 : 0;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View loadingView;
        public FooterViewHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.loading_view);
        }

        /**
         * Changes only the loading view inside the footer row, not the row view itself.
         */
        public void setVisibility(int visibility) {
            loadingView.setVisibility(visibility);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPrice;
        public TextView tvSpec;
        public NetworkAspectRatioImageView ivCover;
        public TextView tvResourceName;
        public TextView tvAddress;

        public ViewHolder(View view) {
            super(view);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            ivCover = (NetworkAspectRatioImageView) view.findViewById(R.id.iv_cover);
            tvResourceName = (TextView) view.findViewById(R.id.tv_resource_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
        }

        public void bindData(RentalSiteDTO rentalSiteDTO) {
            // The price shows only when the average price string passes Utils.isNullString and
            // mIsAuth is true. Every branch sets the visibility, so a recycled holder never keeps
            // the previous site's state.
            if (Utils.isNullString(rentalSiteDTO.getAvgPriceStr())) {
                tvPrice.setVisibility(View.GONE);
            } else if (mIsAuth) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(RentalUtils.getSpannableRentalSitePrice(rentalSiteDTO.getAvgPriceStr()));
            } else {
                tvPrice.setVisibility(View.GONE);
            }

            // Only null hides the spec. An empty string still shows the view, with no text.
            if (rentalSiteDTO.getSpec() != null) {
                tvSpec.setVisibility(View.VISIBLE);
                tvSpec.setText(rentalSiteDTO.getSpec());
            } else {
                tvSpec.setVisibility(View.GONE);
            }

            RequestManager.applyPortrait(ivCover, rentalSiteDTO.getCoverUrl());
            tvResourceName.setText(rentalSiteDTO.getSiteName());
            tvAddress.setText(rentalSiteDTO.getAddress());
        }
    }

    public void setStopLoadingMore(boolean stopLoadingMore) {
        isStopLoadingMore = stopLoadingMore;
        // A full rebind is needed because the footer reads this flag only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public boolean isStopLoadingMore() {
        return isStopLoadingMore;
    }
}
