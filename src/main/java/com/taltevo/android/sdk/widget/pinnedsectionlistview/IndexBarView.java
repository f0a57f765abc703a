/*
 * A letter index that the host list lays out, draws and feeds touches to; it is not a child of any
 * layout. Two parallel lists hold the section labels and the list position each section starts at,
 * set by either setData overload. Touches arrive in host coordinates through onHostTouch: a down
 * on the bar starts tracking, and each down or move maps y to a section by dividing the bar's
 * height evenly, scrolls the host with setSelection and shows the preview. Up or cancel ends
 * tracking and hides the preview.
 */
package com.taltevo.android.sdk.widget.pinnedsectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The letter index at the right edge of a section list. It is not added to a layout: the list
 * (LetterSectionsListView or PinnedSectionListView) lays it out, draws it over its rows and hands it
 * the touches that land on it. Touching or sliding over a letter scrolls the list to that
 * section's first row and shows the letter in the list's preview view.
 */
public class IndexBarView extends View {

    private ListView mListView;
    /**
     * Parallel with mPositions: index i of both lists describes the same section.
     */
    private List<String> mSections = new ArrayList<>();
    private List<Integer> mPositions = new ArrayList<>();
    private View mPreviewView;
    /**
     * True from a down on the bar until up or cancel; moves count only while it is set.
     */
    private boolean mTracking;
    /**
     * Set by jumpTo and cleared when tracking ends; drawIn paints the preview only while it is
     * set.
     */
    private boolean mPreviewShown;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap kept above and below the bar within the host's height.
     */
    private float mMargin;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.index_bar_view_text_size));
        mMargin = context.getResources().getDimension(R.dimen.index_bar_view_margin);
    }

    /** Sections and the list position each one starts at (a negative position means the top). */
    public void setData(ListView listView, List<String> sections, List<Integer> positions) {
        mListView = listView;
        // Null lists become empty ones, so the getters and onDraw never see null.
        mSections = sections == null ? new ArrayList<String>() : sections;
        mPositions = positions == null ? new ArrayList<Integer>() : positions;
        listView.invalidate();
    }

    /**
     * Sections in order and the rows of each, as kept by a BaseSectionsAdapter: a section starts
     * after the list's header views and all rows of the sections before it. May run off the UI
     * thread; call init() on the UI thread afterwards.
     */
    public void setData(List<String> sections, Map<String, ? extends List<?>> rows, Context context) {
        List<String> names = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        // Positions start after the list's header views, so attachTo should run first; without a
        // list they start at 0.
        int position = mListView == null ? 0 : mListView.getHeaderViewsCount();
        if (sections != null) {
            for (String section : sections) {
                names.add(section);
                positions.add(position);
                // Example: sections A and B with 3 and 2 rows and one header view start at 1 and
                // 4; a section with no entry in rows adds no rows.
                List<?> list = rows == null ? null : rows.get(section);
                if (list != null) {
                    position += list.size();
                }
            }
        }
        // The list is not redrawn here; init does that on the UI thread.
        mSections = names;
        mPositions = positions;
    }

    /** Redraws the list with the data set by setData. */
    public void init() {
        if (mListView != null) {
            mListView.invalidate();
        }
    }

    public void attachTo(ListView listView) {
        mListView = listView;
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
    }

    public List<String> getSections() {
        return mSections;
    }

    /** The section under y (in this view's coordinates), or -1 when there are none. */
    public int getSectionIndex(float y) {
        int count = mSections.size();
        if (count == 0 || getHeight() == 0) {
            return -1;
        }
        // Even cells: with 4 sections on a 400 px bar, y 250 gives 250 / 100 = 2; y above or below
        // the bar clamps to the first or last section.
        int index = (int) (y / ((float) getHeight() / count));
        return Math.max(0, Math.min(count - 1, index));
    }

    /** The list position that section index starts at; negative positions go to the top. */
    public int getPositionForIndex(int index) {
        if (index < 0 || index >= mPositions.size()) {
            return -1;
        }
        Integer position = mPositions.get(index);
        // A null or negative start maps to 0, the top of the list.
        return position == null || position < 0 ? 0 : position;
    }

    public void layoutIn(int hostWidth, int hostHeight) {
        // The bar sits at the host's right edge at full height less mMargin top and bottom: a 1000
        // px host with a 20 px margin gives a bar from 20 to 980.
        int width = getResources().getDimensionPixelSize(R.dimen.index_bar_view_width);
        int top = (int) mMargin;
        int bottom = hostHeight - (int) mMargin;
        // Measured and laid out here because no parent does it; Math.max keeps the height spec
        // from going negative on a very short host.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, bottom - top), MeasureSpec.EXACTLY));
        layout(hostWidth - width, top, hostWidth, bottom);
        if (mPreviewView != null) {
            mPreviewView.measure(MeasureSpec.makeMeasureSpec(hostWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(hostHeight, MeasureSpec.AT_MOST));
            int pw = mPreviewView.getMeasuredWidth();
            int ph = mPreviewView.getMeasuredHeight();
            // The preview is centred in the host, using the size measured just above.
            mPreviewView.layout((hostWidth - pw) / 2, (hostHeight - ph) / 2, (hostWidth + pw) / 2, (hostHeight + ph) / 2);
        }
    }

    public void drawIn(Canvas canvas) {
        canvas.save();
        // draw paints at the origin, so the canvas is moved to the bar's laid-out place in the
        // host.
        canvas.translate(getLeft(), getTop());
        draw(canvas);
        canvas.restore();
        if (mPreviewShown && mPreviewView != null) {
            canvas.save();
            canvas.translate(mPreviewView.getLeft(), mPreviewView.getTop());
            mPreviewView.draw(canvas);
            canvas.restore();
        }
    }

    /** Takes a touch given in the host list's coordinates; true while the touch is the bar's. */
    public boolean onHostTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no sections the touch is left to the list; only the bar's left edge and its
                // top and bottom are tested, since the bar reaches the host's right edge.
                if (mSections.isEmpty() || x < getLeft() || y < getTop() || y > getBottom()) {
                    return false;
                }
                mTracking = true;
                // getTop is subtracted to turn host y into the bar's own y for getSectionIndex.
                jumpTo(y - getTop());
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that drifts off the bar still maps to the nearest section, through the
                // clamp in getSectionIndex.
                if (mTracking) {
                    jumpTo(y - getTop());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    mPreviewShown = false;
                    // Redraw so the preview disappears.
                    mListView.invalidate();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are claimed exactly while tracking.
                return mTracking;
        }
    }

    private void jumpTo(float y) {
        int index = getSectionIndex(y);
        if (index < 0) {
            return;
        }
        // Only a TextView preview gets the letter; it is remeasured because the new text may
        // change its size, then centred in the list again.
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(mSections.get(index));
            mPreviewView.measure(MeasureSpec.makeMeasureSpec(mListView.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(mListView.getHeight(), MeasureSpec.AT_MOST));
            int pw = mPreviewView.getMeasuredWidth();
            int ph = mPreviewView.getMeasuredHeight();
            int w = mListView.getWidth();
            int h = mListView.getHeight();
            mPreviewView.layout((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        }
        mPreviewShown = true;
        // The stored position is used as the list position; the map-based setData already counts
        // the header views in it.
        mListView.setSelection(getPositionForIndex(index));
        mListView.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mSections.size();
        if (count == 0) {
            return;
        }
        float cell = (float) getHeight() / count;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Places the baseline so the ascent-to-descent box is centred in its cell; ascent is
        // negative, so subtracting it moves the baseline down: a 40 px cell with ascent -15 and
        // descent 5 gives (40 - 20) / 2 + 15 = 25.
        float offset = (cell - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        for (int i = 0; i < count; i++) {
            canvas.drawText(mSections.get(i), getWidth() / 2f, i * cell + offset, mPaint);
        }
    }
}
