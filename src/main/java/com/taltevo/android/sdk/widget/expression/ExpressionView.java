/*
 * Emoji panel that inflates a ViewPager with a cyclic circle indicator and splits the emoji array
 * into pages of column times line cells. Each page is an ExpressionChooser that reports the chosen
 * global index back through onChoosed. That method either inserts the emoji at the attached
 * EditText's selection or sends a delete key for the last cell of each page. Grid size is fixed
 * once during init, and the panel height is set once, just before its first draw, from the screen
 * width. Choices do nothing until setHandleEditTextView supplies an EditText.
 */
package com.taltevo.android.sdk.widget.expression;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.expression.emoji.Emojicon;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;

/**
 * Description:表情面板，外层带ViewPager
 *
 */
public class ExpressionView extends RelativeLayout implements ExpressionChooser.OnChoosedListener {

    private ViewPager mViewPager;
    private CyclicCirclePageIndicator mIndicator;

    private ViewGroup.LayoutParams rootlayoutParams;

    /**
     * Index 0 holds the column count and index 1 the row count.
     */
    private int[] pageColumnsAndRows;
    private Emojicon[] imageIds;
    private int column, line;
    /**
     * Cells per page; onChoosed also uses it to spot the delete cell that ends every page.
     */
    private int perPageCount;//表情面板共用，编辑框删除

    private EditText mHandleView;

    /**
     * Zero picks the default grid and any other value the alternate one; it is read only in
     * initColumnsAndRows, so changing it later needs that method and initViewPager rerun.
     */
    private int currentEpType = 0;

    public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expression_view, this, true);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (CyclicCirclePageIndicator) findViewById(R.id.indicator);

        // Must run first: initViewPager and updateLayoutHeight read column, line and perPageCount
        // set here.
        initColumnsAndRows();
        initViewPager();
        updateLayoutHeight();
    }

    /**
     * 不同入口使用不同的表情大小
     */
    private void initColumnsAndRows() {
        if (currentEpType == 0) {
            pageColumnsAndRows = ExpressionConstant.EXPRESSION_COLUMNS_ROWS_DEFAULT;
        } else {
            pageColumnsAndRows = ExpressionConstant.EXPRESSION_COLUMNS_ROWS_OTHERS;
        }

        perPageCount = pageColumnsAndRows[0] * pageColumnsAndRows[1];
        column = pageColumnsAndRows[0];
        line = pageColumnsAndRows[1];
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        imageIds = ExpressionUtils.getExpressRcIds(perPageCount);
        // Ceiling division over cells per page; for example 50 entries on a 7 by 3 grid give 50 /
        // 21 = 2 plus 1 for the remaining 8, so 3 pages.
        final int page = imageIds.length / (column * line) + (imageIds.length % (column * line) == 0 ? 0 : 1);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Global index range for this page; with 7 columns and 3 rows, page 2 covers 42 up
                // to 63, and on the last page end may pass the array length.
                int start = column * position * line;
                int end = start + column * line;

                ExpressionChooser expressionChooser = new ExpressionChooser(getContext(), column, line, start, end, imageIds);
                expressionChooser.setOnChoosedListener(ExpressionView.this);
                container.addView(expressionChooser, params);
                return expressionChooser;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        mViewPager.setAdapter(adapter);
        // The indicator gets its own page count and is bound to the pager starting at page 0.
        mIndicator.setScrollStateChangedListener(null);
        mIndicator.setCount(page);
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void onChoosed(int position) {

        if (mHandleView != null) {

            // Position is a global index into imageIds, so with perPageCount 21 the positions 20,
            // 41, 62 and so on act as delete.
            if ((position + 1) % perPageCount == 0) {
                // A single key-down DEL, which the EditText handles as one backspace.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                mHandleView.dispatchKeyEvent(event);
                return;
            }

            int start = mHandleView.getSelectionStart();
            int end = mHandleView.getSelectionEnd();
            // A negative start means the field has no selection, so the emoji goes at the end.
            if (start < 0) {
                mHandleView.append(imageIds[position].getEmoji());
            } else {
                // Min and max are needed because a backward selection has start greater than end;
                // the selected text is replaced by the emoji, or it is inserted at the cursor when
                // both are equal.
                mHandleView.getText().replace(Math.min(start, end), Math.max(start, end), imageIds[position].getEmoji(), 0, imageIds[position].getEmoji().length());
            }

        }

    }

    /**
     * 重新对整个控件设置Layout Params
     * 根据屏幕大小
     */
    public void updateLayoutHeight() {
        ViewTreeObserver vto = this.getViewTreeObserver();
        if (vto != null) {
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Layout params exist only once the view is attached to a parent, so the
                    // listener returns true and stays registered until they do.
                    if (rootlayoutParams == null) {
                        rootlayoutParams = ExpressionView.this.getLayoutParams();
                    }
                    if (rootlayoutParams == null) {
                        return true;
                    }

                    int widthSize = ExpressionView.this.getContext().getResources().getDisplayMetrics().widthPixels;
                    // Measured here so the indicator's height can be added to the grid height.
                    mIndicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // The grid height depends on screen width and on the row and column counts,
                    // not on the pager's own width.
                    int layoutHeight = ExpressionChooser.getLayoutHeight(ExpressionView.this.getContext(), widthSize, line, column);
                    rootlayoutParams.height = layoutHeight + mIndicator.getMeasuredHeight();
                    ExpressionView.this.setLayoutParams(rootlayoutParams);

                    // Removing itself makes the height adjustment happen once.
                    ExpressionView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    /**
     * 设置输入控件
     *
     * @param editText
     */
    public void setHandleEditTextView(EditText editText) {
        this.mHandleView = editText;
    }

    /**
     * 显示表情面板
     */
    public void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
            // Pages are rebuilt only when the emoji array is absent; an existing pager is left as
            // it is.
            if (imageIds == null) {
                initViewPager();
            }
        }
    }

    /**
     * 隐藏表情面板
     */
    public void hide() {
        // GONE releases the panel's layout space, but its pages stay built for the next show.
        if (this.getVisibility() != GONE) {
            this.setVisibility(GONE);
        }
    }

}
