/*
 * A scrollable grid: a fixed left column of row labels, a fixed top strip of column labels, and a
 * body of cells looked up by a key built from row and column index. Each onDraw pulls fresh data
 * from the IScheduleLoader in dimensFit, measures widths and clamps the scroll offset, then paints
 * cells, header, row labels and the top-left corner, in that order, so later layers cover content
 * scrolled beneath them. Touches go through a GestureDetectorCompat that locks each drag to one
 * axis, hands flings to an OverScroller, and snaps horizontal motion to column boundaries via
 * computeScroll and goToNearestOrigin. Taps and long presses are hit-tested against mEventRects,
 * which drawing rebuilds every frame. setScheduleLoader must be called before the first draw,
 * because dimensFit calls the loader without a null check.
 */
package com.taltevo.android.sdk.widget.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.OverScroller;

import com.taltevo.android.sdk.widget.R;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEventRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleView extends View {
    private static final String TAG = ScheduleView.class.getSimpleName();

    //scroll direction
    private enum Direction {
        /**
         * The axis a gesture is locked to; NONE means not yet decided, and the first onScroll
         * event of a gesture replaces it.
         */
        NONE, HORIZONTAL, VERTICAL
    }

    //listener
    private EventClickListener mEventClickListener;
    private EventLongPressListener mEventLongPressListener;
    private SwithcerClickListener mSwithcerClickListener;

    public enum Type {
        /**
         * setScheduleType maps these to column counts: ONE=1, TWO=2, THREE=3, WEEK=7, AUTO=0,
         * where 0 lets dimensFit choose.
         */
        ONE, TWO, THREE, WEEK, AUTO
    }
    //Drawing
    private final Context mContext;
    private Paint mIndexTextPaint;
    private Paint mIndexBgPaint;
    private Paint mColumnHeaderTextPaint;
    private Paint mColumnHeaderBgPaint;
    private Paint mColumnSectionIdleTextPaint;
    private Paint mColumnSectionIdleBgPaint;
    private Paint mColumnSectionActiveTextPaint;
    private Paint mColumnSectionActiveBgPaint;
    private Paint mColumnSectionDisableTextPaint;
    private Paint mColumnSectionDisableBgPaint;
    private Paint mRowDividerPaint;
    private Paint mContextTextPaint;
    private Paint mContextTrianglePaint;

    //Gesture
    private GestureDetectorCompat mGestureDetector;
    /**
     * Scroll offset in pixels, shared by gestures, the scroller and every draw method. dimensFit
     * keeps both parts at or below 0; a more negative x shows later columns and a more negative y
     * shows lower rows.
     */
    private PointF mCurrentOrigin = new PointF(0f, 0f);
    //滑动方向
    private Direction mCurrentScrollDirection = Direction.NONE;
    /**
     * Copied from the scroll direction when a fling starts; computeScroll checks it once the
     * scroller finishes to decide whether to snap.
     */
    private Direction mCurrentFlingDirection = Direction.NONE;
    //Scroller
    private OverScroller mScroller;
    //横滑速度
    private float mXScrollingSpeed = 1f;

    private final GestureDetector.SimpleOnGestureListener mGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Snapping here also clears both direction fields, so each new gesture chooses its
            // axis afresh; returning true keeps the detector delivering the rest of the gesture.
            goToNearestOrigin();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (null != mEventLongPressListener && null != mEventRects) {
                // Taps in the row-label column or in the header strip (text height plus padding
                // above and below) never reach a cell.
                if (e.getX() > mIndexWidth && e.getY() > mColumnHeaderTextHeight + (2 * mColumnHeaderTextPadding)) {
                    // The first rectangle containing the point wins; the list is rebuilt on every
                    // draw, so it matches what is currently on screen.
                    for (ScheduleEventRect eventRect : mEventRects) {
                        RectF rectF = eventRect.rectF;
                        if (null != rectF
                                && e.getX() > rectF.left && e.getX() < rectF.right
                                && e.getY() > rectF.top && e.getY() < rectF.bottom) {
                            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            mEventLongPressListener.onEventLongPress(eventRect.key, eventRect.event);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The axis is fixed by whichever delta is larger on the first scroll event, and stays
            // fixed until ACTION_UP or goToNearestOrigin resets it, so a diagonal drag moves on
            // one axis only.
            if (mCurrentScrollDirection == Direction.NONE) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    mCurrentScrollDirection = Direction.HORIZONTAL;
                } else {
                    mCurrentScrollDirection = Direction.VERTICAL;
                }
            }

            switch (mCurrentScrollDirection) {
                case HORIZONTAL:
                    // distanceX is positive when the finger moves left, so subtracting moves
                    // content with the finger; any overshoot is clamped by dimensFit on the next
                    // draw.
                    mCurrentOrigin.x -= distanceX * mXScrollingSpeed;
                    ViewCompat.postInvalidateOnAnimation(ScheduleView.this);
                    break;
                case VERTICAL:
                    mCurrentOrigin.y -= distanceY;
                    ViewCompat.postInvalidateOnAnimation(ScheduleView.this);
                    break;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stops any running snap or fling so the new fling starts from the current origin.
            mScroller.forceFinished(true);

            mCurrentFlingDirection = mCurrentScrollDirection;
            if (mCurrentFlingDirection == Direction.HORIZONTAL) {
                // x is unbounded here and clamped later in dimensFit. The y floor is minus the
                // content height past the view: with 24 rows of 100 px, an 84 px header, 20 px
                // index text and a 1000 px view, it is -(2400 + 84 + 10 - 1000) = -1494, and the
                // ceiling is 0.
                mScroller.fling((int) mCurrentOrigin.x, (int) mCurrentOrigin.y, (int) (velocityX * mXScrollingSpeed), 0,
                        Integer.MIN_VALUE, Integer.MAX_VALUE,
                        (int) -(mIndexHeight * mIndexArray.size() + mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mIndexTextHeight / 2f - getHeight()), 0);
            } else if (mCurrentFlingDirection == Direction.VERTICAL) {
                mScroller.fling((int) mCurrentOrigin.x, (int) mCurrentOrigin.y, 0, (int) velocityY,
                        Integer.MIN_VALUE, Integer.MAX_VALUE,
                        (int) -(mIndexHeight * mIndexArray.size() + mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mIndexTextHeight / 2f - getHeight()), 0);
            }

            // The redraw drives computeScroll, which pulls positions from the scroller.
            ViewCompat.postInvalidateOnAnimation(ScheduleView.this);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击某个任务
            if (null != mEventClickListener && null != mEventRects) {
                // Same hit region and first-match rule as the long press; the click sound plays
                // only after the listener has run.
                if (e.getX() > mIndexWidth && e.getY() > mColumnHeaderTextHeight + (2 * mColumnHeaderTextPadding)) {
                    for (ScheduleEventRect eventRect : mEventRects) {
                        RectF rectF = eventRect.rectF;
                        if (null != rectF
                                && e.getX() > rectF.left && e.getX() < rectF.right
                                && e.getY() > rectF.top && e.getY() < rectF.bottom) {
                            mEventClickListener.onEventClick(eventRect.key, eventRect.event);
                            playSoundEffect(SoundEffectConstants.CLICK);
                            return true;
                        }
                    }
                }
            }

            if (null != mSwithcerClickListener) {
                // Reached only when no cell was hit; this corner is the area drawContextRect
                // paints with the context text and triangle.
                if (e.getX() < mIndexWidth && e.getY() < mColumnHeaderTextHeight + (2 * mColumnHeaderTextPadding)) {
                    mSwithcerClickListener.onSwitcherClick();
                }
            }
            // The default listener returns false here.
            return super.onSingleTapConfirmed(e);
        }
    };

    //Attr
    private int mIndexTextColor = Color.rgb(109, 109, 114);//时间刻度值、文字
    private int mIndexBgColor = Color.WHITE;//时间刻度背景
    private int mColumnHeaderTextColor = Color.rgb(11, 135, 217);//天头文字
    private int mColumnHeaderBgColor = Color.WHITE;//天头背景
    private int mColumnSectionIdleTextColor = Color.rgb(109, 109, 114);//点击事件，未点选，文字
    private int mColumnSectionIdleBgColor = Color.WHITE;//点击事件，未点选，背景
    private int mColumnSectionActiveTextColor = Color.WHITE;//点击事件文字，已点选
    private int mColumnSectionActiveBgColor = Color.rgb(11, 135, 217);//蓝色点击事件，已点选
    private int mColumnSectionDisableTextColor = Color.rgb(109, 109, 114);//点击事件，禁用、文字颜色
    private int mColumnSectionDisableBgColor = Color.rgb(210, 209, 209);//点击事件，禁用、背景色
    private int mDividerColor = Color.rgb(239, 239, 244);//分割线颜色
    private int mContextTextColor = Color.rgb(11, 135, 217);//左上角上下文文字颜色、三角颜色
    private int mThemeColor = Color.rgb(31, 162, 77);//主题色
    /**
     * Text sizes and paddings are in pixels; the constructor replaces them with any dimension
     * attributes.
     */
    private int mIndexTextSize = 24;
    private int mColumnHeaderTextSize = 24;
    private int mColumnSectionTextSize = 24;
    private int mContextTextSize = 24;
    private int mIndexTextPadding = 32;
    private int mColumnHeaderTextPadding = 32;
    /**
     * Height of one row in pixels; every row uses this same height.
     */
    private float mIndexHeight = 100f;
    /**
     * Recomputed by dimensFit on each draw, so the attribute value only lasts until the first draw
     * with data.
     */
    private float mIndexWidth = 0f;
    /**
     * dimensFit keeps the maximum of this and every measured label width, so the attribute acts as
     * a minimum and the width never shrinks between draws.
     */
    private float mIndexTextWidth = 0f;
    /**
     * init overwrites this with the measured text height, so the attribute value is never used.
     */
    private float mIndexTextHeight = 0f;
    private float mColumnHeaderTextHeight = 0f;
    /**
     * Width of one column, recomputed on every draw from the view width and mVisibleColumns.
     */
    private float mColumnSectionWidth = 0f;
    /**
     * Used only in the visibility test for cell divider lines; the divider paint's stroke width
     * comes from mColumnDividerWidth.
     */
    private int mRowDividerHeight = 1;
    /**
     * Gap between adjacent columns, added to mColumnSectionWidth wherever a column step is
     * computed.
     */
    private int mColumnDividerWidth = 1;
    /**
     * Text painted in cells whose key has no event in mScheduleMap.
     */
    private String mEmptyDisplay = "";
    /**
     * Text painted in the top-left corner; refreshed from the loader on each draw.
     */
    private String mContextDisplay;
    //Data, 时间、日期、数据
    private SparseArray<String> mIndexArray = new SparseArray<>();
    private SparseArray<String> mColumnArray = new SparseArray<>();
    private HashMap<String, ScheduleEvent> mScheduleMap = new HashMap<>();
    /**
     * Hit rectangles for cells that have an event, cleared and refilled in drawCloumns on each
     * frame.
     */
    private List<ScheduleEventRect> mEventRects = new ArrayList<>();
    //Logic
    private int mVisibleColumns = 0;
    private IScheduleLoader mScheduleLoader;

    public ScheduleView(Context context) {
        this(context, null);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before init, so the paints built there use the styled colors and sizes;
     * the TypedArray is recycled in finally even if a read throws.
     */
    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScheduleView, 0, 0);

        try {
            mIndexTextColor = typedArray.getColor(R.styleable.ScheduleView_indexTextColor, mIndexTextColor);
            mIndexBgColor = typedArray.getColor(R.styleable.ScheduleView_indexBgColor, mIndexBgColor);
            mColumnHeaderTextColor = typedArray.getColor(R.styleable.ScheduleView_columnHeaderTextColor, mColumnHeaderTextColor);
            mColumnHeaderBgColor = typedArray.getColor(R.styleable.ScheduleView_columnHeaderBgColor, mColumnHeaderBgColor);
            mColumnSectionIdleTextColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionIdleTextColor, mColumnSectionIdleTextColor);
            mColumnSectionIdleBgColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionIdleBgColor, mColumnSectionIdleBgColor);
            mColumnSectionActiveTextColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionActiveTextColor, mColumnSectionActiveTextColor);
            mColumnSectionActiveBgColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionActiveBgColor, mColumnSectionActiveBgColor);
            mColumnSectionDisableTextColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionDisableTextColor, mColumnSectionDisableTextColor);
            mColumnSectionDisableBgColor = typedArray.getColor(R.styleable.ScheduleView_columnSectionDisableBgColor, mColumnSectionDisableBgColor);
            mDividerColor = typedArray.getColor(R.styleable.ScheduleView_dividerColor, mDividerColor);
            mContextTextColor = typedArray.getColor(R.styleable.ScheduleView_contextTextColor, mContextTextColor);
            mThemeColor = typedArray.getColor(R.styleable.ScheduleView_themeColor, mThemeColor);
            mIndexTextSize = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_indexTextSize, mIndexTextSize);
            mColumnHeaderTextSize = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_columnHeaderTextSize, mColumnHeaderTextSize);
            mColumnSectionTextSize = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_columnSectionTextSize, mColumnSectionTextSize);
            mContextTextSize = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_contextTextSize, mContextTextSize);
            mIndexTextPadding = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_indexTextPadding, mIndexTextPadding);
            mColumnHeaderTextPadding = typedArray.getDimensionPixelSize(R.styleable.ScheduleView_columnHeaderTextPadding, mColumnHeaderTextPadding);
            mIndexHeight = typedArray.getFloat(R.styleable.ScheduleView_indexHeight, mIndexHeight);
            mIndexWidth = typedArray.getFloat(R.styleable.ScheduleView_indexWidth, mIndexWidth);
            mIndexTextWidth = typedArray.getFloat(R.styleable.ScheduleView_indexTextWidth, mIndexTextWidth);
            mIndexTextHeight = typedArray.getFloat(R.styleable.ScheduleView_indexTextHeight, mIndexTextHeight);
            mColumnHeaderTextHeight = typedArray.getFloat(R.styleable.ScheduleView_columnHeaderTextHeight, mColumnHeaderTextHeight);
            mColumnSectionWidth = typedArray.getFloat(R.styleable.ScheduleView_columnSectionWidth, mColumnSectionWidth);
            mRowDividerHeight = typedArray.getInteger(R.styleable.ScheduleView_rowDividerHeight, mRowDividerHeight);
            mColumnDividerWidth = typedArray.getInteger(R.styleable.ScheduleView_columnDividerWidth, mColumnDividerWidth);
            mVisibleColumns = typedArray.getInteger(R.styleable.ScheduleView_visibleColumns, mVisibleColumns);
        } finally {
            typedArray.recycle();
        }

        init();
    }

    /**
     * Creates the gesture detector, the scroller and one paint per visual role. Text heights are
     * measured here once, so later size changes would need init to run again.
     */
    private void init() {
        mGestureDetector = new GestureDetectorCompat(mContext, mGestureListener);
        mScroller = new OverScroller(mContext);

        Rect temp = new Rect();

        // A sample label whose bounds set the text heights for the index and header rows; only its
        // height is used.
        String longestField = "00 AM 星期一";
        mIndexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Right alignment makes the drawText x in drawIndex the right edge of the label, which is
        // why it passes the label width plus padding.
        mIndexTextPaint.setTextAlign(Paint.Align.RIGHT);
        mIndexTextPaint.setTextSize(mIndexTextSize);
        mIndexTextPaint.setColor(mIndexTextColor);
        mIndexTextPaint.getTextBounds(longestField, 0, longestField.length(), temp);
        mIndexTextHeight = temp.height();

        mIndexBgPaint = new Paint();
        mIndexBgPaint.setColor(mIndexBgColor);

        mColumnHeaderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
        mColumnHeaderTextPaint.setTextSize(mColumnHeaderTextSize);
        mColumnHeaderTextPaint.setColor(mColumnHeaderTextColor);
        mColumnHeaderTextPaint.getTextBounds(longestField, 0, longestField.length(), temp);
        mColumnHeaderTextHeight = temp.height();

        mColumnHeaderBgPaint = new Paint();
        mColumnHeaderBgPaint.setColor(mColumnHeaderBgColor);

        mColumnSectionIdleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnSectionIdleTextPaint.setTextAlign(Paint.Align.CENTER);
        mColumnSectionIdleTextPaint.setTextSize(mColumnSectionTextSize);
        mColumnSectionIdleTextPaint.setColor(mColumnSectionIdleTextColor);

        mColumnSectionIdleBgPaint = new Paint();
        mColumnSectionIdleBgPaint.setColor(mColumnSectionIdleBgColor);

        mColumnSectionActiveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnSectionActiveTextPaint.setTextAlign(Paint.Align.CENTER);
        mColumnSectionActiveTextPaint.setTextSize(mColumnSectionTextSize);
        mColumnSectionActiveTextPaint.setColor(mColumnSectionActiveTextColor);

        mColumnSectionActiveBgPaint = new Paint();
        mColumnSectionActiveBgPaint.setColor(mColumnSectionActiveBgColor);


        mColumnSectionDisableTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnSectionDisableTextPaint.setTextAlign(Paint.Align.CENTER);
        mColumnSectionDisableTextPaint.setTextSize(mColumnSectionTextSize);
        mColumnSectionDisableTextPaint.setColor(mColumnSectionDisableTextColor);

        mColumnSectionDisableBgPaint = new Paint();
        mColumnSectionDisableBgPaint.setColor(mColumnSectionDisableBgColor);

        mContextTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContextTextPaint.setTextAlign(Paint.Align.CENTER);
        mContextTextPaint.setTextSize(mContextTextSize);
        mContextTextPaint.setColor(mContextTextColor);

        mRowDividerPaint = new Paint();
        mRowDividerPaint.setStyle(Paint.Style.STROKE);
        // Row and column divider lines both use this paint, with mColumnDividerWidth as the stroke
        // width.
        mRowDividerPaint.setStrokeWidth(mColumnDividerWidth);
        mRowDividerPaint.setColor(mDividerColor);

        mContextTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContextTrianglePaint.setStrokeWidth(2f);
        mContextTrianglePaint.setColor(mThemeColor);
        mContextTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mContextTrianglePaint.setAntiAlias(true);
    }

    /**
     * Returns with nothing drawn when any data set is null or empty. Otherwise cells are painted
     * first, then the header over them, then the row labels, and last the corner, which covers
     * labels that scroll under the header.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Logic fit data
        dimensFit();
        if (null == mIndexArray || mIndexArray.size() == 0
                || null == mColumnArray || mColumnArray.size() == 0
                || null == mScheduleMap || mScheduleMap.size() == 0) {
            return;
        }

        //绘制天头，第二索引列以及点击事件
        drawCloumns(canvas);

        //绘制第一索引列
        drawIndex(canvas);

        drawContextRect(canvas);

    }

    /**
     * Loads data, picks the column count, sizes the row-label column and columns, then clamps
     * mCurrentOrigin to the content. If any data set is null or empty, it returns before touching
     * sizes or the origin.
     */
    private void dimensFit() {
        //load data
        mIndexArray = mScheduleLoader.onIndexLoader();
        mColumnArray = mScheduleLoader.onColumnLoader();
        mScheduleMap = mScheduleLoader.onOriginLoader();
        mContextDisplay = mScheduleLoader.onContextDisplayLoader();
        if (null == mIndexArray || mIndexArray.size() == 0
                || null == mColumnArray || mColumnArray.size() == 0
                || null == mScheduleMap || mScheduleMap.size() == 0) {
            return;
        }
        //logic
        if (0 == mVisibleColumns) {
            // Automatic choice: 1 column gives 1, an even count gives 2, and any other count gives
            // 3; for example 4 gives 2, while both 7 and 9 give 3.
            int size = mColumnArray.size();
            if (1 == size) {
                mVisibleColumns = 1;
            } else if (0 == size % 2) {
                mVisibleColumns = 2;
            } else if (0 == size % 3) {
                mVisibleColumns = 3;
            } else {
                mVisibleColumns = 3;
            }
        }
        for (int k = 0; k < mIndexArray.size(); k++) {
            mIndexTextWidth = Math.max(mIndexTextWidth, mIndexTextPaint.measureText(mIndexArray.get(k)));
        }
        // For example, a widest label of 60 px with 32 px padding on each side gives 124 px.
        mIndexWidth = mIndexTextWidth + mIndexTextPadding * 2;
        // Each visible column reserves one divider width. For example, a 1080 px view, 124 px
        // labels, 3 columns and 1 px dividers give (1080 - 124 - 3) / 3 ≈ 317.67 px.
        mColumnSectionWidth = getWidth() - mIndexWidth - (mColumnDividerWidth * mVisibleColumns);
        mColumnSectionWidth = mColumnSectionWidth / mVisibleColumns;
        //最大上限，防越界
        if (mCurrentOrigin.y < getHeight() - mIndexHeight * mIndexArray.size() - mColumnHeaderTextHeight - 2 * mColumnHeaderTextPadding) {
            mCurrentOrigin.y = getHeight() - mIndexHeight * mIndexArray.size() - mColumnHeaderTextHeight - 2 * mColumnHeaderTextPadding;
        }
        //最小下限
        if (mCurrentOrigin.y > 0) {
            mCurrentOrigin.y = 0;
        }
        // The lower bound is the columns' visible width minus their total width. With 7 columns of
        // 318.67 px each (section plus divider), 1080 - 2230.67 - 124 = -1274.67.
        if (mCurrentOrigin.x < getWidth() - mColumnSectionWidth * mColumnArray.size() - mColumnDividerWidth * mColumnArray.size() - mIndexWidth) {
            mCurrentOrigin.x = getWidth() - mColumnSectionWidth * mColumnArray.size() - mColumnDividerWidth * mColumnArray.size() - mIndexWidth;
        }
        if (mCurrentOrigin.x > 0) {
            mCurrentOrigin.x = 0;
        }
    }

    /**
     * Fills the label column below the header, writes one label per row and draws the row lines.
     * Labels above the header are still drawn, but the corner painted afterwards covers them.
     */
    private void drawIndex(Canvas canvas) {
        //draw backgroud
        float startPixelX = mColumnHeaderTextHeight;
        canvas.drawRect(0, startPixelX + 2 * mColumnHeaderTextPadding, mIndexWidth, getHeight(), mIndexBgPaint);

        for (int i = 0; i < mIndexArray.size(); i++) {
            //以hour为单位，需加上对齐标头的偏移量
            float startPixelY = mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mCurrentOrigin.y + mIndexHeight * i * 1f + mIndexHeight * 1f / 2 - mIndexTextHeight / 2f;
            if (startPixelY < getHeight()) {
                canvas.drawText(mIndexArray.get(i), mIndexTextWidth + mIndexTextPadding, mIndexTextHeight + startPixelY, mIndexTextPaint);
            }
        }

        drawIndexDividers(canvas);
    }

    /**
     * One horizontal line per row at the row's top edge, spanning the label column; each line
     * takes four floats (x0, y0, x1, y1).
     */
    private void drawIndexDividers(Canvas canvas) {
        float[] points = new float[4 * mIndexArray.size()];
        for (int index = 0; index < mIndexArray.size(); index++) {
            float startPixelY = mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mCurrentOrigin.y + mIndexHeight * index * 1f;

            points[4 * index] = 0;
            points[4 * index + 1] = startPixelY;
            points[4 * index + 2] = mIndexWidth;
            points[4 * index + 3] = startPixelY;
        }

        canvas.drawLines(points, mRowDividerPaint);
    }

    /**
     * Finds the first column that is at least partly visible, and its left pixel. With origin.x =
     * -400 and a 318.67 px step, -ceil(-1.255) = 1, and the start pixel is -400 + 318.67 + 124 =
     * 42.67, so column 1 begins partly under the label column.
     */
    private void drawCloumns(Canvas canvas) {
        //draw columns
        int leftDaysWithGaps = (int) -Math.ceil(mCurrentOrigin.x / (mColumnSectionWidth + mColumnDividerWidth));
        float startPixel = mCurrentOrigin.x + (mColumnSectionWidth + mColumnDividerWidth) * leftDaysWithGaps + mIndexWidth;
        //清空点击事件集合
        if (null != mEventRects) {
            mEventRects.clear();
        }
        // Cells go first so that the header strip painted next covers cells scrolled above it.
        drawSections(canvas, leftDaysWithGaps, startPixel);
        drawHeader(canvas, leftDaysWithGaps, startPixel);
    }

    private void drawHeader(Canvas canvas, int leftDaysWithGaps, float startFromPixel) {
        float startPixel = startFromPixel;
        int size = mColumnArray.size();
        // Draws mVisibleColumns + 1 columns so a partly visible trailing column is filled. The
        // modulo keeps the label key in 0..size-1 when that extra column runs past the last one,
        // for example day 7 with 7 columns reads label 0 off screen.
        for (int day = leftDaysWithGaps; day <= leftDaysWithGaps + mVisibleColumns; day++) {
            canvas.drawRect(startPixel, 0, startPixel + mColumnSectionWidth, mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding, mColumnHeaderBgPaint);
            canvas.drawText(mColumnArray.get(day % size), mColumnSectionWidth / 2f + startPixel, mColumnHeaderTextHeight + mColumnHeaderTextPadding, mColumnHeaderTextPaint);
            startPixel += mColumnSectionWidth + mColumnDividerWidth;
        }
    }

    private void drawSections(Canvas canvas, int leftDaysWithGaps, float startFromPixel) {
        //for (horizontal lines)
        int linesCount = (int) ((getHeight() - mColumnHeaderTextHeight - 2 * mColumnHeaderTextPadding) / mIndexHeight) + 1;
        float[] points = new float[linesCount * (mVisibleColumns + 1) * 4];

        float startPixel = startFromPixel;
        for (int day = leftDaysWithGaps; day <= leftDaysWithGaps + mVisibleColumns; day++) {
            // The left edge is clamped to the label column's edge, so cells partly under it start
            // at that edge. The painted rectangle is then a full column wide from the clamped
            // edge, and the column painted next covers the overlap; the hit rectangle keeps the
            // true right edge.
            float start = (startPixel < mIndexWidth ? mIndexWidth : startPixel);
            for (int index = 0; index < mIndexArray.size(); index++) {
                float startPixelY = mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mCurrentOrigin.y + mIndexHeight * index;
                // Rows starting below the view are skipped; rows above the header are still
                // painted and later covered by the header.
                if (startPixelY < getHeight()) {
                    //查表
                    String key = ScheduleUtils.generateKey(index, day);
                    ScheduleEvent scheduleEvent = mScheduleMap.get(key);
                    if (null != scheduleEvent) {
                        // Only cells with an event get a hit rectangle, so taps on empty cells
                        // reach no listener.
                        mEventRects.add(new ScheduleEventRect(key, scheduleEvent, new RectF(start, startPixelY, startPixel + mColumnSectionWidth, startPixelY + mIndexHeight)));
                        float left = start + mColumnSectionWidth;
                        float bottom = startPixelY + mIndexHeight;
                        switch (scheduleEvent.status) {
                            // CONFLICT cells are painted exactly like IDLE cells.
                            case IDLE:
                            case CONFLICT:
                                canvas.drawRect(start, startPixelY, start + mColumnSectionWidth, startPixelY + mIndexHeight, mColumnSectionIdleBgPaint);
                                // The baseline is the row top plus the index text padding plus the
                                // text height: with an 84 px row top, 32 px padding and 20 px
                                // text, it is 136.
                                canvas.drawText(scheduleEvent.display, mColumnSectionWidth / 2f + start, mIndexTextHeight + startPixelY + mIndexTextPadding, mColumnSectionIdleTextPaint);
                                break;
                            case ACTIVE:
                                canvas.drawRect(start, startPixelY, start + mColumnSectionWidth, startPixelY + mIndexHeight, mColumnSectionActiveBgPaint);
                                canvas.drawText(scheduleEvent.display, mColumnSectionWidth / 2f + start, mIndexTextHeight + startPixelY + mIndexTextPadding, mColumnSectionActiveTextPaint);
                                break;
                            case DISABLE:
                                canvas.drawRect(start, startPixelY, start + mColumnSectionWidth, startPixelY + mIndexHeight, mColumnSectionDisableBgPaint);
                                canvas.drawText(scheduleEvent.display, mColumnSectionWidth / 2f + start, mIndexTextHeight + startPixelY + mIndexTextPadding, mColumnSectionDisableTextPaint);
                                break;
                            default:
                                break;
                        }
                    } else {
                        //未找到
                        canvas.drawRect(start, startPixelY, start + mColumnSectionWidth, startPixelY + mIndexHeight, mColumnSectionDisableBgPaint);
                        canvas.drawText(mEmptyDisplay, mColumnSectionWidth / 2f + start, mIndexTextHeight + startPixelY + mIndexTextPadding, mColumnSectionDisableTextPaint);
                    }

                }
            }
            //分割线
            drawSectionDividers(canvas, points, startPixel);
            //increment offset
            startPixel += mColumnSectionWidth + mColumnDividerWidth;
        }
    }

    /**
     * Fills the shared buffer from index 0 with one line per row top that lies below the header
     * and above the view's bottom. A column whose right edge has scrolled past the label column's
     * edge gets no lines.
     */
    private void drawSectionDividers(Canvas canvas, float[] points, float startLeft) {
        float start = (startLeft < mIndexWidth ? mIndexWidth : startLeft);
        int count = 0;
        for (int index = 0; index < mIndexArray.size(); index++) {
            float startPixelY = mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding + mCurrentOrigin.y + mIndexHeight * index;

            if (startPixelY > mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding - mRowDividerHeight && startPixelY < getHeight() && (mColumnSectionWidth + startLeft - start) > 0) {
                points[count * 4] = start;
                points[count * 4 + 1] = startPixelY;
                points[count * 4 + 2] = mColumnSectionWidth + startLeft;
                points[count * 4 + 3] = startPixelY;
                count++;
            }
        }
        // The whole buffer is drawn, including entries beyond count.
        canvas.drawLines(points, mRowDividerPaint);
    }

    /**
     * Paints the corner cell last so it covers header and label content scrolled beneath it, then
     * its bottom border, the full-height line at the label column's edge, and a small triangle.
     */
    private void drawContextRect(Canvas canvas) {
        int x1 = (int) (mIndexWidth);
        // Bottom-right corner of the corner cell; the triangle's right angle sits 4 px inside it,
        // with legs of 24 px running up and left.
        int y1 = (int) (mColumnHeaderTextHeight) + 2 * mColumnHeaderTextPadding;
        canvas.drawRect(0, 0, mIndexWidth, mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding, mColumnHeaderBgPaint);
        canvas.drawText(mContextDisplay, mIndexWidth / 2f, mColumnHeaderTextHeight + mColumnHeaderTextPadding, mContextTextPaint);
        //border
        float[] points_a = {
                0, mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding,
                mIndexWidth, mColumnHeaderTextHeight + 2 * mColumnHeaderTextPadding
        };
        float[] points_b = {
                mIndexWidth, 0,
                mIndexWidth, getHeight()
        };
        canvas.drawLines(points_a, mRowDividerPaint);
        canvas.drawLines(points_b, mRowDividerPaint);
        //triangle
        Path triangle = getPath(
                new Point(x1 - 4, y1 - 4),
                new Point(x1 - 4, y1 - 4 - 24),
                new Point(x1 - 4 - 24, y1 - 4)
        );
        canvas.drawPath(triangle, mContextTextPaint);
    }

    /**
     * Builds a closed triangle path a→b→c→a.
     */
    private Path getPath(Point a, Point b, Point c) {
        Path p = new Path();
        p.setFillType(Path.FillType.EVEN_ODD);
        p.moveTo(a.x, a.y);
        p.lineTo(b.x, b.y);
        p.lineTo(c.x, c.y);
        p.lineTo(a.x, a.y);
        p.close();
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean val = mGestureDetector.onTouchEvent(event);

        // Check after call of mGestureDetector, so mCurrentFlingDirection and mCurrentScrollDirection are set.
        if (event.getAction() == MotionEvent.ACTION_UP && mCurrentFlingDirection == Direction.NONE) {
            // Only a horizontal drag released without a fling snaps to a column; a vertical drag
            // stays where it was released.
            if (mCurrentScrollDirection == Direction.HORIZONTAL) {
                goToNearestOrigin();
            }
            // Cleared so the next gesture picks its axis again.
            mCurrentScrollDirection = Direction.NONE;
        }

        return val;
    }

    /**
     * Rounds the x offset to the nearest whole column step and animates the remainder over 50 ms.
     * With a 318.67 px step and x = -400, round(-1.255) = -1 and (int)(-400 + 318.67) = -81, so
     * the scroll moves 81 px right to x = -319.
     */
    private void goToNearestOrigin() {
        float leftDays = mCurrentOrigin.x / (mColumnSectionWidth + mColumnDividerWidth);

        leftDays = Math.round(leftDays);
        int nearestOrigin = (int) (mCurrentOrigin.x - leftDays * (mColumnSectionWidth + mColumnDividerWidth));

        if (nearestOrigin != 0) {
            // Stop current animation.
            mScroller.forceFinished(true);
            // Snap to column boundaries.
            mScroller.startScroll((int) mCurrentOrigin.x, (int) mCurrentOrigin.y, -nearestOrigin, 0, 50);
            ViewCompat.postInvalidateOnAnimation(ScheduleView.this);
        }
        // Reset scrolling and fling direction.
        mCurrentScrollDirection = mCurrentFlingDirection = Direction.NONE;
    }

    /**
     * Called during drawing. While the scroller runs, it copies its position into the origin and
     * requests the next frame. Once it has finished with a fling direction still set, it snaps;
     * goToNearestOrigin clears that direction, so the snap happens once.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller.isFinished()) {
            if (mCurrentFlingDirection != Direction.NONE) {
                // Snap to column boundaries.
                goToNearestOrigin();
            }
        } else {
            if (mScroller.computeScrollOffset()) {
                // Both axes come from the scroller; limits are enforced by dimensFit on the next
                // draw, not here.
                mCurrentOrigin.y = mScroller.getCurrY();
                mCurrentOrigin.x = mScroller.getCurrX();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Required before the view first draws; every draw calls this loader for labels, events and
     * corner text.
     */
    public void setScheduleLoader(IScheduleLoader mScheduleLoader) {
        this.mScheduleLoader = mScheduleLoader;
    }

    public void setEventClickListener(EventClickListener eventClickListener) {
        this.mEventClickListener = eventClickListener;
    }

    public void setEventLongPressListener(EventLongPressListener eventLongPressListener) {
        this.mEventLongPressListener = eventLongPressListener;
    }

    public void setSwithcerClickListener(SwithcerClickListener swithcerClickListener) {
        this.mSwithcerClickListener = swithcerClickListener;
    }

    /**
     * Also scrolls back to the top-left and redraws, so the new column count is applied from the
     * first column and first row.
     */
    public void setScheduleType(Type type) {
        switch (type) {
            case ONE:
                mVisibleColumns = 1;
                break;
            case TWO:
                mVisibleColumns = 2;
                break;
            case THREE:
                mVisibleColumns = 3;
                break;
            case WEEK:
                mVisibleColumns = 7;
                break;
            // Zero lets onDraw pick the column count from the data.
            case AUTO:
                mVisibleColumns = 0;
                break;
            default:
                break;
        }
        //reset
        mCurrentOrigin.x = 0f;
        mCurrentOrigin.y = 0f;

        invalidate();
    }

    /**
     * Data is pulled from the loader on every draw, so a redraw is enough to show changes.
     */
    public void notifyDataChanged() {
        invalidate();
    }

    /**
     * Does not redraw; the new text shows on the next draw.
     */
    public void setEmptyDisplay(String emptyDisplay) {
        this.mEmptyDisplay = emptyDisplay;
    }

    /**
     * Called for a single tap inside a cell's hit rectangle, with that cell's key and event.
     */
    public interface EventClickListener {
        void onEventClick(String key, ScheduleEvent event);
    }

    /**
     * Interface definition for a callback to be invoked when schedule has been
     * long-pressed.
     */
    public interface EventLongPressListener {
        /**
         * Called after long-press haptic feedback, with the pressed cell's key and event.
         */
        public void onEventLongPress(String key, ScheduleEvent event);
    }

    /**
     * Interface definition for a callback to be invoked when the switcher in the
     * top-left corner has been clicked.
     */
    public interface SwithcerClickListener {
        /**
         * Called for a single tap in the top-left corner that did not land on a cell.
         */
        void onSwitcherClick();
    }
}
