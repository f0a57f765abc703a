/*
 * Builds one GridView page over a slice of a shared Emojicon array. The adapter maps grid position
 * p to array index start + p, and the click listener reports that same index, so the listener
 * looks the emoji up in the full array. Cells get a fixed height so the page fills the height that
 * getLayoutHeight gives.
 */
package com.taltevo.android.sdk.widget.expression;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.expression.emoji.Emojicon;

/**
 * One page of the expression panel: a grid of column x line cells showing emojis start (inclusive)
 * to end (exclusive); a tap reports the cell's index in the whole emoji array.
 */
public class ExpressionChooser extends GridView {

    private static final String DELETE_LABEL = "\u232B";

    private final int mStart;
    private final int mEnd;
    private final Emojicon[] mEmojicons;
    private final int mCellHeight;
    private OnChoosedListener mOnChoosedListener;

    public ExpressionChooser(Context context, int column, int line, int start, int end, Emojicon[] emojicons) {
        super(context);
        mStart = start;
        // end is clamped to the array length, so a last page may be shorter, and a null array
        // gives an empty page.
        mEnd = Math.min(end, emojicons == null ? 0 : emojicons.length);
        mEmojicons = emojicons;
        // Uses the screen width, not the view's. For example, 1080 px with 7 columns and 3 lines
        // gives 1080/7 = 154 per cell and 462 for the page, so each row is 154 px tall.
        mCellHeight = getLayoutHeight(context, context.getResources().getDisplayMetrics().widthPixels, line, column) / line;
        setNumColumns(column);
        setGravity(Gravity.CENTER);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return Math.max(0, mEnd - mStart);
            }

            @Override
            public Object getItem(int position) {
                return mEmojicons[mStart + position];
            }

            @Override
            public long getItemId(int position) {
                return mStart + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellHeight));
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                Emojicon emojicon = mEmojicons[mStart + position];
                // DELETE is told apart by identity and drawn with a fixed label instead of its
                // text.
                cell.setText(emojicon == Emojicon.DELETE ? DELETE_LABEL : emojicon.getEmoji());
                return cell;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = mStart + position;
                // BLANK padding cells are ignored, while DELETE is reported like any emoji, by its
                // index.
                if (mOnChoosedListener != null && mEmojicons[index] != Emojicon.BLANK) {
                    mOnChoosedListener.onChoosed(index);
                }
            }
        });
    }

    public void setOnChoosedListener(OnChoosedListener listener) {
        mOnChoosedListener = listener;
    }

    /** The height of a page for a panel widthSize pixels wide: line rows of square cells. */
    public static int getLayoutHeight(Context context, int widthSize, int line, int column) {
        // A column count of 0 or below gives 0 instead of dividing by zero.
        return column <= 0 ? 0 : widthSize / column * line;
    }

    public interface OnChoosedListener {
        void onChoosed(int position);
    }
}
