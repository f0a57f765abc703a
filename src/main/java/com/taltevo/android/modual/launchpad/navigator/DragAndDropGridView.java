/*
 * Adds drag reordering to the grid, driven by touch events plus an outside call. ACTION_DOWN
 * records the touched cell. A later startDragAndDrop begins a drag only if that cell is valid and
 * the listener allows it. While dragging, move events report each new cell under the finger and
 * are consumed. Lifting the finger reports the start and end cells, and a cancel ends the drag
 * without a drop.
 */
package com.taltevo.android.modual.launchpad.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可拖动排序的格子视图：startDragAndDrop() 之后，按下的格子随手指移动，抬起时把起止位置交给 DragAndDropListener。
 */
public class DragAndDropGridView extends SpanVariableGridView {

    public interface DragAndDropListener {
        void onDragItem(int position);

        void onDraggingItem(int position, int target);

        void onDropItem(int from, int to);

        boolean isDragAndDropEnabled(int position);
    }

    private DragAndDropListener mDragAndDropListener;
    private boolean mDragging = false;
    /**
     * The cell under the last ACTION_DOWN, or INVALID_POSITION when the touch landed between
     * cells.
     */
    private int mDownPosition = INVALID_POSITION;
    /**
     * The last cell reported to onDraggingItem. It starts equal to the down position, so a drop
     * without movement reports from == to.
     */
    private int mTargetPosition = INVALID_POSITION;

    public DragAndDropGridView(Context context) {
        super(context);
    }

    public DragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragAndDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        mDragAndDropListener = listener;
    }

    /**
     * Must come after the ACTION_DOWN of the current gesture. Otherwise mDownPosition refers to an
     * earlier touch, or is invalid and nothing starts.
     */
    public void startDragAndDrop() {
        if (mDownPosition == INVALID_POSITION || mDragAndDropListener == null
                || !mDragAndDropListener.isDragAndDropEnabled(mDownPosition)) {
            return;
        }
        mDragging = true;
        mTargetPosition = mDownPosition;
        mDragAndDropListener.onDragItem(mDownPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Reports only when the finger reaches a different cell. Points between cells
                    // are ignored, and the last target is kept.
                    if (target != INVALID_POSITION && target != mTargetPosition) {
                        mTargetPosition = target;
                        // The source passed is always the original down position, not the previous
                        // target.
                        mDragAndDropListener.onDraggingItem(mDownPosition, target);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A cancel clears the drag state without calling onDropItem.
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        mDragAndDropListener.onDropItem(mDownPosition, mTargetPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Down events and moves outside a drag go to GridView, so ordinary clicks and scrolling
        // still work.
        return super.onTouchEvent(ev);
    }
}
