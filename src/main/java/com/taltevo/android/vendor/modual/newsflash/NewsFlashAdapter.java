/*
 * Binds cached news rows from a Cursor into list items that show a cover image, title, like count,
 * publish time and a top label. Each row becomes a News by moving the adapter's cursor to the
 * requested position and calling NewsCache.build, so both getItem and getItemId reposition that
 * cursor. Views are inflated from news_flash_item, and their child views are looked up once and
 * kept in a Holder stored as the view's tag. The adapter starts with no cursor and auto-requery
 * off, so a cursor must be supplied before any row can be bound.
 */
package com.taltevo.android.vendor.modual.newsflash;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.NewsCache;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.newsfeed.News;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.news.NewsTopFlag;

import java.util.HashMap;
import java.util.Map;

public class NewsFlashAdapter extends CursorAdapter {
    private static final String TAG = NewsFlashAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    private Activity mContext;
    private ListView mListView;

    private Map<String, Integer> mTimeFlagMap = new HashMap<String, Integer>();

    public NewsFlashAdapter(Activity context, ListView listView) {
        super(context, null, false);
        this.mContext = context;
        this.mListView = listView;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.news_flash_item, parent, false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // ListView positions include header views, so the cursor position is shifted by the header
        // count. For example, with one header, cursor row 0 is list position 1. Checked rows are
        // shown disabled.
        if (mListView.isItemChecked(cursor.getPosition() + mListView.getHeaderViewsCount())) {
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
        }
        final News entity = getItem(cursor.getPosition());
        final Holder holder = getHolder(view);

        if (cursor.getPosition() == 0) {// 清除Map，方便下一次新的加载
            mTimeFlagMap.clear();
        }

        // The top label is visible only when topFlag equals the TOP code; null or any other code
        // hides it. Every branch sets visibility explicitly because recycled views keep the
        // previous row's state.
        if (null == entity.topFlag) {
            holder.tvTop.setVisibility(View.GONE);
        } else {
            if (entity.topFlag == NewsTopFlag.TOP.getCode()) {
                holder.tvTop.setVisibility(View.VISIBLE);
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }
        }

        holder.tvTitle.setText(entity.title);
        // A null like count is shown as 0.
        holder.tvLike.setText(entity.likeCount == null ? "0" : "" + entity.likeCount);
        holder.tvDateTime.setText(DateUtils.getTimeWithOutYearAndMillis(entity.publishTime.getTime()));

        RequestManager.applyPortrait(holder.imgCover, R.drawable.default_bg, entity.coverUri);

        // Hides the divider only under the last row; for example, with 5 rows, position 4 has
        // none.
        holder.divider.setVisibility(cursor.getPosition() == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public News getItem(int position) {
        Cursor cursor = this.getCursor();
        cursor.moveToPosition(position);
        return NewsCache.build(cursor);
    }

    /**
     * Derived from News.hashCode, or 0 if build returns null. Calling it also moves the shared
     * cursor to the given position.
     */
    @Override
    public long getItemId(int position) {
        final News item = getItem(position);
        return item == null ? 0 : item.hashCode();
    }

    /**
     * Reuses the Holder saved on a recycled view, so findViewById runs only once per inflated
     * view.
     */
    private Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (null == holder) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public static class Holder {
        NetworkImageView imgCover;
        TextView tvTitle;
        TextView tvLike;
        TextView tvTop;
        TextView tvDateTime;
        View divider;

        public Holder(View view) {
            imgCover = (NetworkImageView) view.findViewById(R.id.img_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvLike = (TextView) view.findViewById(R.id.tv_like);
            tvTop = (TextView) view.findViewById(R.id.tv_top);
            tvDateTime = (TextView) view.findViewById(R.id.tv_datetime);
            divider = view.findViewById(R.id.divider);
        }
    }

}
