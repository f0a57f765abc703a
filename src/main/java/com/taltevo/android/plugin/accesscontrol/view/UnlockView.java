/*
 * Draws a rounded track, a status text and a round knob sized to the view's height, and moves the
 * knob by touch while the view is locked. The knob's offset runs from 0 to the width minus the
 * height. A drag counts only if it starts on the knob. Releasing past 80% of the range switches to
 * unlocked and notifies the listener; otherwise the knob returns to 0 without notifying. Once
 * unlocked, the view ignores touches until setStateLock puts it back.
 */
package com.taltevo.android.plugin.accesscontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to open: a knob dragged from the left end of the track to the right end unlocks; let go
 * earlier, it slides back. Locked is the resting state.
 */
public class UnlockView extends View {

    public interface OnUnlockListener {
        void onUnlock();

        void onLock();
    }

    /** Share of the track the knob must pass for a slide to unlock. */
    private static final float UNLOCK_RATE = 0.8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int slideBackgroundColor = Color.parseColor("#EFEFF4");
    private OnUnlockListener onUnlockListener;
    /**
     * Starts true, so a new view shows the knob at the start and accepts drags.
     */
    private boolean locked = true;
    private boolean dragging;
    /**
     * Pixels the knob has moved from the left end, always kept between 0 and maxOffset.
     */
    private float knobOffset;
    /**
     * The finger's x at ACTION_DOWN. The knob moves by the distance from this point, not to the
     * finger's position.
     */
    private float downX;

    public UnlockView(Context context) {
        super(context);
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        onUnlockListener = listener;
    }

    public void setSlideBackgroundColor(String color) {
        slideBackgroundColor = Color.parseColor(color);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Puts the knob back at the start; notify tells the listener. */
    public void setStateLock(boolean notify) {
        locked = true;
        knobOffset = 0;
        invalidate();
        if (notify && onUnlockListener != null) {
            onUnlockListener.onLock();
        }
    }

    /** Puts the knob at the end; notify tells the listener. */
    public void setStateUnlock(boolean notify) {
        locked = false;
        // Depends on the current size. Before layout the width is 0, so this gives 0, and
        // onSizeChanged later moves the knob to the end.
        knobOffset = maxOffset();
        invalidate();
        if (notify && onUnlockListener != null) {
            onUnlockListener.onUnlock();
        }
    }

    private float maxOffset() {
        // The knob takes a square as wide as the view is tall, so it travels width minus height. A
        // view narrower than it is tall gives 0 and cannot be unlocked by a drag.
        return Math.max(getWidth() - getHeight(), 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-derives the offset from the new size, because the old offset was measured against the
        // old width.
        knobOffset = locked ? 0 : maxOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while unlocked or disabled leaves the gestures to the parent.
        if (!isEnabled() || !locked) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch within the first height pixels, where the knob rests, starts a
                // drag. Anywhere else the view declines the gesture.
                dragging = event.getX() <= getHeight();
                downX = event.getX();
                if (dragging) {
                    // Stops a scrolling parent, such as a pager, from taking over the horizontal
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: width 600 and height 100 give a range of 500. A finger 620 px right
                    // of downX clamps to 500, and a finger moved left clamps to 0.
                    knobOffset = Math.min(Math.max(event.getX() - downX, 0), maxOffset());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a range of 500 the knob must reach 400. The check that maxOffset is
                    // above 0 keeps a zero range from counting as unlocked at offset 0.
                    if (maxOffset() > 0 && knobOffset >= maxOffset() * UNLOCK_RATE) {
                        setStateUnlock(true);
                    } else {
                        // Sliding back does not notify, so onLock is heard only from
                        // setStateLock(true).
                        setStateLock(false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        paint.setColor(slideBackgroundColor);
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setColor(Color.GRAY);
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits 0.14 of the height below the middle, which roughly centres text sized
        // at 0.4 of the height.
        canvas.drawText(locked ? "滑动开门" : "开门中", getWidth() / 2f, radius + h * 0.14f, paint);

        paint.setColor(isEnabled() ? Color.rgb(11, 135, 217) : Color.LTGRAY);
        // The knob's centre sits one radius to the right of its offset, so offset 0 touches the
        // left end. The 0.9 factor leaves a margin inside the track.
        canvas.drawCircle(knobOffset + radius, radius, radius * 0.9f, paint);
    }
}
