/*
 * Binds the list given to the constructor, which it keeps by reference, and adds one footer row
 * while more pages may load. The caller owns the list and must call a notify method after changing
 * it. setStopLoadingMore adds or removes the footer and refreshes every row. A cancel tap hands
 * the bound DTO to PunchHandler.cancelApply; this adapter never removes the row itself.
 */
package com.taltevo.android.vendor.modual.punch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.punch.PunchHandler;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.BriefApprovalRequestDTO;

import java.util.List;

/**
 * The user's own approval requests (leave, punch exception, overwork), each with a cancel button
 * that goes through PunchHandler.cancelApply; a loading footer follows them while more pages may
 * come.
 */
public class MyAppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final PunchHandler mPunchHandler;
    private final List<BriefApprovalRequestDTO> mRequests;
    /**
     * When false (the default), the footer is shown and the count is the list size plus one.
     */
    private boolean mStopLoadingMore;

    public MyAppliesAdapter(Context context, PunchHandler punchHandler, List<BriefApprovalRequestDTO> requests) {
        mContext = context;
        mPunchHandler = punchHandler;
        mRequests = requests;
    }

    public void setStopLoadingMore(boolean stopLoadingMore) {
        mStopLoadingMore = stopLoadingMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer; with 3 requests, positions 0 to 2
        // are items and 3 is the footer.
        return position < mRequests.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return mRequests.size() + (mStopLoadingMore ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.list_item_my_apply : R.layout.loading_footer;
        // The empty anonymous subclass is needed because ViewHolder is abstract; child views are
        // looked up on each bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind.
        if (getItemViewType(position) != TYPE_ITEM) return;
        final BriefApprovalRequestDTO dto = mRequests.get(position);
        ApprovalType type = ApprovalType.fromCode(dto.getApprovalType());
        // Any type other than ABSENCE or OVERTIME shows the exception label.
        int text = type == ApprovalType.ABSENCE ? R.string.my_apply_absence
                : type == ApprovalType.OVERTIME ? R.string.my_apply_overtime : R.string.my_apply_exception;
        ((TextView) holder.itemView.findViewById(R.id.tv_apply_type)).setText(text);
        // The listener is set again on every bind, so a recycled row cancels the DTO bound to it
        // now, not one from an earlier bind.
        holder.itemView.findViewById(R.id.btn_apply_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPunchHandler.cancelApply(dto);
            }
        });
    }
}
