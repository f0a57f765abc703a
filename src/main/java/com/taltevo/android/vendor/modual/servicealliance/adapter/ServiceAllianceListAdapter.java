/*
 * Shows a list of service alliance entries in a RecyclerView, with one extra footer row after the
 * last entry that holds a loading progress bar. getItemCount adds one to the list size, and
 * getItemViewType marks the last position as the footer. onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder either fills an entry row from its DTO or shows or hides the
 * footer's progress bar based on isStopLoadingMore. The adapter keeps the caller's list itself, so
 * changes to that list appear once a notify method is called.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.StringUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;

import java.util.ArrayList;
import java.util.List;

public class ServiceAllianceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ServiceAllianceListAdapter.class.getSimpleName();

    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it.
     */
    private List<ServiceAllianceDTO> mServiceAllianceDTOs = new ArrayList<>();
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public ServiceAllianceListAdapter(List<ServiceAllianceDTO> mServiceAllianceDTOs) {
        this.mServiceAllianceDTOs = mServiceAllianceDTOs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any view type other than the two below, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_service_alliance, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            }
            case TYPE_FOOTER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_more, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Position indexes the list directly, which is valid because the footer takes only the
            // index equal to the list size.
            ServiceAllianceDTO data = mServiceAllianceDTOs.get(position);
            viewHolder.bindView(data);

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // With the default of true the progress bar stays hidden until
            // setStopLoadingMore(false) is called.
            viewHolder.setVisibility(isStopLoadingMore? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 DTOs the count is 4, so positions 0 to 2 are entries and position 3 is
        // the footer; with an empty list only the footer exists, at position 0.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isStopLoadingMore = true;

    /**
     * 设置底部是否是加载图标等
     */
    public void setStopLoadingMore(boolean stopLoadingMore) {
        isStopLoadingMore = stopLoadingMore;
        // Rebinding every row is what lets the footer pick up the new flag, since the footer is
        // rebound only through onBindViewHolder.
        notifyDataSetChanged();
    }

    public boolean isStopLoadingMore() {
        return isStopLoadingMore;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return mServiceAllianceDTOs.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView logo;
        TextView title;
        TextView content;
        LinearLayout discountContainer;
        TextView discountDesc;

        public ViewHolder(View view) {
            super(view);
            logo = (NetworkImageView)view.findViewById(R.id.logo);
            title = (TextView)view.findViewById(R.id.title);
            content = (TextView)view.findViewById(R.id.content);
            discountContainer = (LinearLayout) view.findViewById(R.id.discount_container);
            discountDesc = (TextView)view.findViewById(R.id.discount_desc);
        }

        public void bindView(ServiceAllianceDTO dto) {
            RequestManager.applyPortrait(logo, dto.getPosterUrl());
            if (!TextUtils.isEmpty(dto.getName())) {
                title.setText(dto.getName());
            } else {
                title.setText("");
            }

            // A null description becomes empty, and a non-empty one has its tags stripped and is
            // trimmed again, so text made only of tags or whitespace shows as empty. Each branch
            // sets the text because rows are recycled and would otherwise keep an earlier entry's
            // content.
            String desc = dto.getDescription() == null ? "" : dto.getDescription().trim();
            if (!TextUtils.isEmpty(desc)) {
                desc = StringUtils.stripTags(desc).trim();
                if (!TextUtils.isEmpty(desc)) {
                    content.setText(desc);
                } else {
                    content.setText("");
                }
            } else {
                content.setText("");
            }
            // The discount block is hidden whenever Utils.isNullString reports the discount text
            // as null, so a recycled row never shows an earlier entry's discount.
            if(!(Utils.isNullString(dto.getDiscountDesc()))){
                discountContainer.setVisibility(View.VISIBLE);
                discountDesc.setText(dto.getDiscountDesc());
            } else {
                discountContainer.setVisibility(View.GONE);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_more);
        }

        /**
         * Only the progress bar changes here, and the footer row stays in the list either way.
         */
        public void setVisibility(int visibility) {
            progressBar.setVisibility(visibility);
        }
    }
}
