/*
 * Builds a horizontal RecyclerView whose items are columns, one for each SectionList in
 * mSectionLists, each a ScrollView holding a vertical list of TextViews. The owner adds columns
 * with addSectionList and then calls updateUI to rebind them and scroll to the last one. A tap
 * goes through onEntryClicked, which updates that column's selection, trims the later columns and
 * calls the listener before redrawing. A listener that adds the next column therefore sees it
 * drawn by the same updateUI. expand and collapse only toggle visibility and the mExpand flag.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.SectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down that shows the levels of a tree side by side, one column a level (a SectionList).
 * Picking an entry marks it selected, drops the columns right of it, and tells the listener the
 * new and the previously selected entry, which adds the next level.
 */
public class SectionSelectView<T> {

    public interface RefreshSectionListener<T> {
        void refresh(T selected, T oldSelected);
    }

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    /**
     * Column order is tree depth: index 0 is the top level, and a tap drops every column after the
     * tapped one.
     */
    private final List<SectionList<T>> mSectionLists = new ArrayList<>();
    private RefreshSectionListener<T> mRefreshSectionListener;
    private boolean mExpand;

    public SectionSelectView(Context context) {
        mContext = context;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The horizontal layout places columns left to right, and columns that don't fit scroll
        // sideways.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // vertical divider line left of each column
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(mContext, R.color.sdk_color_003));
                int height = parent.getHeight();
                for (int i = 0; i < parent.getChildCount(); ++i) {
                    View child = parent.getChildAt(i);
                    // Each line is drawn one pixel left of its column, in the gap that
                    // getItemOffsets reserves.
                    canvas.drawLine(child.getX() - 1.0F, 0.0F, child.getX() - 1.0F, height, paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves a one-pixel gap left of every column, the first included, for the
                // divider line.
                outRect.left = 1;
            }
        });
        mRecyclerView.setAdapter(new ColumnAdapter());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshSectionListener(RefreshSectionListener<T> listener) {
        mRefreshSectionListener = listener;
    }

    public void addSectionList(SectionList<T> sectionList) {
        mSectionLists.add(sectionList);
    }

    public SectionList<T> getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < mSectionLists.size() ? mSectionLists.get(position) : null;
    }

    public void clear() {
        // This only empties the list, and the view keeps showing the old columns until updateUI is
        // called.
        mSectionLists.clear();
    }

    public void updateUI() {
        // Rebinds every column, since a tap can change both one column's selection colours and how
        // many columns there are.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        if (!mSectionLists.isEmpty()) {
            // Scrolls so the deepest column, which is the last one added, is in view.
            mRecyclerView.scrollToPosition(mSectionLists.size() - 1);
        }
    }

    public void expand() {
        mExpand = true;
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        mExpand = false;
        mRecyclerView.setVisibility(View.GONE);
    }

    public boolean isExpand() {
        return mExpand;
    }

    private void onEntryClicked(int column, int row) {
        SectionList<T> sectionList = mSectionLists.get(column);
        // The previous selection is read before the index changes, so the listener gets both.
        // Tapping the selected entry again passes the same item twice.
        T old = sectionList.getSelected();
        sectionList.currentSelectedPosition = row;
        // Drops every column after the tapped one. For example, with 4 columns and a tap in column
        // 1, the columns at 3 and then 2 are removed, leaving 2.
        while (mSectionLists.size() > column + 1) {
            mSectionLists.remove(mSectionLists.size() - 1);
        }
        // The listener runs after trimming and before updateUI, so columns it adds with
        // addSectionList are drawn by that updateUI.
        if (mRefreshSectionListener != null) {
            mRefreshSectionListener.refresh(sectionList.dtoList.get(row), old);
        }
        updateUI();
    }

    private class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ScrollView scrollView = new ScrollView(mContext);
            // Each column is a third of the screen width, so three fit side by side.
            int width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
            scrollView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout column = new LinearLayout(mContext);
            column.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(column);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(scrollView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // column and row are copied into final locals so the click listener can capture them.
            final int column = position;
            SectionList<T> sectionList = mSectionLists.get(position);
            holder.itemView.setBackgroundColor(sectionList.listBackgroundColor);
            // The ScrollView's only child is the LinearLayout made in onCreateViewHolder.
            LinearLayout entries = (LinearLayout) ((ScrollView) holder.itemView).getChildAt(0);
            // A recycled holder still holds the entries of the column it showed before, so they
            // are cleared before the new ones are added.
            entries.removeAllViews();
            // 12 dp of padding on every side, converted to pixels for this screen's density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            for (int i = 0; i < sectionList.size(); i++) {
                final int row = i;
                // A currentSelectedPosition of -1 matches no row, so every entry gets the default
                // colours.
                boolean selected = i == sectionList.currentSelectedPosition;
                TextView entry = new TextView(mContext);
                entry.setText(sectionList.getTag(i));
                entry.setGravity(Gravity.CENTER_VERTICAL);
                entry.setPadding(padding, padding, padding, padding);
                entry.setBackgroundColor(selected ? sectionList.selectedItemColor : sectionList.defaultItemColor);
                entry.setTextColor(selected ? sectionList.selectedTextColor : sectionList.defaultTextColor);
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEntryClicked(column, row);
                    }
                });
                entries.addView(entry);
            }
        }

        @Override
        public int getItemCount() {
            return mSectionLists.size();
        }
    }
}
