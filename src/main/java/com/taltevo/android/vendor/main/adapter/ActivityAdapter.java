/*
 * Turns rows of a cursor over the activity cache into rows built in code, plus one trailing
 * footer, so the count is always the cursor's rows plus one. Each bind moves the cursor to its
 * position and builds an ActivityDTO from that row. A row tap and a favourite tap go out through
 * listener interfaces; the favourite tap toggles a post id in a set local to this adapter and
 * rebinds the row's label.
 */
package com.taltevo.android.vendor.main.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.cache.ActivityCache;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.activity.ActivityDTO;

import java.util.HashSet;
import java.util.Set;

/**
 * Activities of a cursor on the activity cache, one row each (subject, start time and place, a
 * favourite toggle), then a footer row that shows "loading" until loading more is stopped.
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, ActivityDTO activityDTO);
    }

    public interface OnFavClickListener {
        void onFavClickListener(int position, ActivityDTO activityDTO);
    }

    public interface OnCancelFavClickListener {
        void onCancelFavClickListener(int position, ActivityDTO activityDTO);
    }

    private Context mContext;
    private Cursor mCursor;
    private Byte mListStyle;
    /**
     * When true the footer's loading text is hidden; the footer row itself always stays.
     */
    private boolean mStopLoadingMore;
    /** Posts marked favourite from this list; a second tap cancels. */
    private Set<Long> mFavPostIds = new HashSet<>();
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnFavClickListener mOnFavClickListener;
    private OnCancelFavClickListener mOnCancelFavClickListener;

    public ActivityAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    /**
     * The previous cursor is not closed here, so whoever opened it must close it.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public void setListStyle(Byte listStyle) {
        mListStyle = listStyle;
        notifyDataSetChanged();
    }

    public void setStopLoadingMore(boolean stopLoadingMore) {
        mStopLoadingMore = stopLoadingMore;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnFavClickListener(OnFavClickListener listener) {
        mOnFavClickListener = listener;
    }

    public void setOnCancelFavClickListener(OnCancelFavClickListener listener) {
        mOnCancelFavClickListener = listener;
    }

    private ActivityDTO getItem(int position) {
        // A null, closed or out-of-range cursor gives no item; moveToPosition must succeed first
        // because build reads the cursor's current row.
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(position)) {
            return null;
        }
        return ActivityCache.build(mCursor);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 rows the count is 4 and position 3 is the
        // footer; with an empty or closed cursor the only position, 0, is it.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /** The rows plus the footer. */
    @Override
    public int getItemCount() {
        return (mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 24, 32, 24);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewType == TYPE_FOOTER ? new FooterHolder(layout) : new ItemHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(getItem(position));
        } else {
            ((FooterHolder) holder).tvLoading.setVisibility(mStopLoadingMore ? View.GONE : View.VISIBLE);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvLoading;

        FooterHolder(LinearLayout layout) {
            super(layout);
            tvLoading = new TextView(mContext);
            tvLoading.setText(Res.string(mContext, "loading"));
            layout.addView(tvLoading);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSubject;
        TextView tvInfo;
        TextView tvFav;
        ActivityDTO activityDTO;

        ItemHolder(LinearLayout layout) {
            super(layout);
            tvSubject = new TextView(mContext);
            tvInfo = new TextView(mContext);
            tvFav = new TextView(mContext);
            layout.addView(tvSubject);
            layout.addView(tvInfo);
            layout.addView(tvFav);
            layout.setOnClickListener(this);
            tvFav.setOnClickListener(this);
        }

        void bind(ActivityDTO dto) {
            // Stored before the null check, so a row whose item could not be read ignores taps
            // while keeping its old texts.
            activityDTO = dto;
            if (dto == null) {
                return;
            }
            tvSubject.setText(dto.getSubject());
            // A null start time or place shows as empty text: start "10:00" with no location gives
            // "10:00" followed by two spaces.
            tvInfo.setText((dto.getStartTime() == null ? "" : dto.getStartTime()) + "  " + (dto.getLocation() == null ? "" : dto.getLocation()));
            // The label follows the local favourite set by post id, so a recycled holder shows the
            // right state for its new row.
            tvFav.setText(Res.string(mContext, mFavPostIds.contains(dto.getPostId()) ? "activity_cancel_favorite" : "activity_favorite"));
        }

        @Override
        public void onClick(View v) {
            if (activityDTO == null) {
                return;
            }
            // May be RecyclerView.NO_POSITION (-1) while the row is being removed; it is passed to
            // the listeners as is.
            int position = getAdapterPosition();
            // Any tap on the row other than the favourite label goes to the item listener.
            if (v != tvFav) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(position, activityDTO);
                }
            } else if (mFavPostIds.remove(activityDTO.getPostId())) {
                if (mOnCancelFavClickListener != null) {
                    mOnCancelFavClickListener.onCancelFavClickListener(position, activityDTO);
                }
                bind(activityDTO);
            } else {
                mFavPostIds.add(activityDTO.getPostId());
                if (mOnFavClickListener != null) {
                    mOnFavClickListener.onFavClickListener(position, activityDTO);
                }
                bind(activityDTO);
            }
        }
    }
}
