/*
 * A GridView that always measures at the full height of its content so it can sit inside a
 * scrolling parent. It adds helpers for the column count and for equal spacing in both directions.
 */
package com.taltevo.android.modual.launchpad.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 展开全部行的格子视图（放在滚动视图里），每格的 LayoutParams 带跨列数 span。
 */
public class SpanVariableGridView extends GridView {

    public SpanVariableGridView(Context context) {
        super(context);
    }

    public SpanVariableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanVariableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColCount(int colCount) {
        setNumColumns(colCount);
    }

    public void setItemMargin(int margin) {
        setHorizontalSpacing(margin);
        setVerticalSpacing(margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. With AT_MOST, GridView measures every row and takes their total height.
        // The parent's own height spec is ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public static class LayoutParams extends AbsListView.LayoutParams {

        /**
         * Defaults to one column. The shown code never reads it.
         */
        public int span = 1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            // A null source falls back to full width and content height.
            super(source == null ? new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT) : source);
        }
    }
}
