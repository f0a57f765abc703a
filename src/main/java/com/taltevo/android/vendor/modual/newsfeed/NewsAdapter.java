/*
 * Binds rows of a news cursor into news_item views for a ListView, building a News object from the
 * current row through NewsCache.build. mTimeWidgetStyle selects which labels appear: the date
 * label, the time label, or both. A label is shown only on the first row that carries that label
 * text; later rows with the same text hide it. mTimeFlagMap records the first position seen for
 * each label text and is cleared whenever position 0 is bound. Each view keeps a Holder in its tag
 * so child lookups happen once, and rows checked in the ListView are drawn disabled.
 */
package com.taltevo.android.vendor.modual.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.NewsCache;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.news.NewsTopFlag;
import com.taltevo.rest.widget.TimeWidgetStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsAdapter extends CursorAdapter {

    private static final String TAG = NewsAdapter.class.getSimpleName();

    private Activity mContext;
    private LayoutInflater mInflater;
    private ListView mListView;
    // Key: displayed date/time text, value: first cursor position showing it
    private Map<String, Integer> mTimeFlagMap = new HashMap<>();

    /**
     * Cycled by position % 3, so positions 0, 3, 6 get the first drawable and position 4 gets the
     * second.
     */
    private int[] mTags = new int[]{R.drawable.ic_news_tag_1, R.drawable.ic_news_tag_2, R.drawable.ic_news_tag_3};

    /**
     * DATE is used until setmTimeWidgetStyle is given a non-null style.
     */
    private TimeWidgetStyle mTimeWidgetStyle = TimeWidgetStyle.DATE;

    private int mColorTheme;
    private int mColorBlack;

    public NewsAdapter(Activity context, ListView listView) {
        // Starts with no cursor and with auto-requery off, so rows appear only after a cursor is
        // supplied to the adapter.
        super(context, null, false);
        mContext = context;
        mListView = listView;
        mInflater = LayoutInflater.from(context);

        // Resolved once here and reused by getDateSpannable for every row.
        mColorTheme = ContextCompat.getColor(mContext, R.color.sdk_color_theme);
        mColorBlack = ContextCompat.getColor(mContext, R.color.sdk_color_black_light);
    }

    public void setmTimeWidgetStyle(TimeWidgetStyle mTimeWidgetStyle) {
        // A null style is ignored, leaving the current style in place.
        if (mTimeWidgetStyle == null)
            return;
        this.mTimeWidgetStyle = mTimeWidgetStyle;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.news_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        // ListView positions count header views, so the header count is added to the cursor
        // position; a checked row is drawn disabled.
        view.setEnabled(!mListView.isItemChecked(cursor.getPosition() + mListView.getHeaderViewsCount()));

        final News news = getItem(cursor.getPosition());
        Holder holder = getHolder(view);
        // Position 0 starts a fresh pass, so the labels recorded earlier are dropped.
        if (cursor.getPosition() == 0) {
            mTimeFlagMap.clear();
        }

        switch (mTimeWidgetStyle) {
            case DATE:
                holder.tvTime.setVisibility(View.GONE);
                // For month 3 and day 5 the label built below is "3月5日", and it is also the map
                // key.
                int month_date = TimeUtils.getMonth(news.publishTime);
                int day_date = TimeUtils.getDayOfMonth(news.publishTime);
                String month_day_date = month_date + "月" + day_date + "日";
                if (!mTimeFlagMap.containsKey(month_day_date)) {
                    mTimeFlagMap.put(month_day_date, cursor.getPosition());
                }
                // The Integer from the map is unboxed here, so this compares position numbers.
                if (mTimeFlagMap.get(month_day_date) == cursor.getPosition()) {
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(getDateSpannable(month_day_date, month_date));
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so rows without a label
                    // keep the same layout.
                    holder.tvDate.setVisibility(View.INVISIBLE);
                }
                break;
            case TIME_ONLY:
                holder.tvDate.setVisibility(View.GONE);
                // Rows are grouped by the hour-and-minute string alone, ignoring the date.
                String time_only = DateUtils.changeDate2StringHourMinutes(new Date(news.publishTime.getTime()));
                if (!mTimeFlagMap.containsKey(time_only)) {
                    mTimeFlagMap.put(time_only, cursor.getPosition());
                }
                if (mTimeFlagMap.get(time_only) == cursor.getPosition()) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(time_only);
                } else {
                    holder.tvTime.setVisibility(View.INVISIBLE);
                }
                break;
            // Any other style keys on date and time together, so both labels appear only on the
            // first row with that exact pair; rows from the same day at different minutes each
            // show both.
            default:
                int month = TimeUtils.getMonth(news.publishTime);
                int day = TimeUtils.getDayOfMonth(news.publishTime);
                String month_day = month + "月" + day + "日";
                String time = DateUtils.changeDate2StringHourMinutes(new Date(news.publishTime.getTime()));
                String month_day_time = month_day + time;
                if (!mTimeFlagMap.containsKey(month_day_time)) {
                    mTimeFlagMap.put(month_day_time, cursor.getPosition());
                }
                if (mTimeFlagMap.get(month_day_time) == cursor.getPosition()) {
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(getDateSpannable(month_day, month));
                    holder.tvTime.setText(time);
                } else {
                    holder.tvDate.setVisibility(View.INVISIBLE);
                    holder.tvTime.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // The top badge is visible only when topFlag equals the TOP code; a null or any other
        // value hides it.
        if (news.topFlag == null) {
            holder.tvTop.setVisibility(View.GONE);
        } else if (news.topFlag == NewsTopFlag.TOP.getCode()) {
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(news.title);
        // A null likeCount is shown as "0".
        holder.tvLike.setText(news.likeCount == null ? "0" : news.likeCount + "");

        // The tag image depends only on row position, not on the news content.
        holder.imgTag.setImageResource(mTags[cursor.getPosition() % 3]);

        // The cover loads from coverUri, with R.drawable.default_bg passed along as the default
        // image.
        RequestManager.applyPortrait(holder.imgCover, R.drawable.default_bg, news.coverUri);

    }

    @Override
    public News getItem(int position) {
        // Moves the adapter's shared cursor as a side effect, so callers iterating the cursor lose
        // their position.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return NewsCache.build(cursor);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from News.hashCode, so it is stable only as far as that hash is; a null
        // News gives 0.
        News news = getItem(position);
        return news == null ? 0 : news.hashCode();
    }

    private Holder getHolder(View view) {
        // The holder is created on first bind of a view and reused on every later bind.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public static class Holder {
        NetworkImageView imgCover;
        ImageView imgTag;
        TextView tvTitle;
        TextView tvDate;
        TextView tvTime;
        TextView tvLike;
        TextView tvTop;

        public Holder(View view) {
            imgCover = (NetworkImageView) view.findViewById(R.id.img_cover);
            imgTag = (ImageView) view.findViewById(R.id.img_tag);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvLike = (TextView) view.findViewById(R.id.tv_like);
            tvTop = (TextView) view.findViewById(R.id.tv_top);
        }
    }

    // Colours the month and day digits with the theme colour and the unit characters black
    private Spannable getDateSpannable(String content, int month) {

        // Assumes content is month digits, one unit char, day digits, one unit char; for "12月5日"
        // with month 12 this colours [0,2) theme, [2,3) black, [3,4) theme and [4,5) black.
        Spannable spannable = new SpannableString(content);
        spannable.setSpan(new ForegroundColorSpan(mColorTheme), 0, String.valueOf(month).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(mColorBlack), String.valueOf(month).length(), String.valueOf(month).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(mColorTheme), String.valueOf(month).length() + 1, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(mColorBlack), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
