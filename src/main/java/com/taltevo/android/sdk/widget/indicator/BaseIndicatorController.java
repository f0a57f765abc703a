/*
 * Base for indicator drawings: subclasses draw one frame from getWidth and getHeight, and build
 * animators whose updates call postInvalidate to repaint the target view. initAnimation stores the
 * subclass's animators once, and setAnimationStatus later starts, ends or cancels that stored
 * list. Width and height are set from outside rather than read from the target, so they stay 0
 * until setWidth and setHeight are called.
 */
package com.taltevo.android.sdk.widget.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws an animated progress indicator into a target view: subclasses draw one frame and create
 * the animators that move it; the controller starts, ends or cancels them.
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    /**
     * Stay 0 until setWidth and setHeight are called; until then subclass geometry is computed
     * from 0.
     */
    private int mWidth;
    private int mHeight;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * Posting rather than invalidating directly lets animator callbacks ask for a redraw from any
     * thread; with no target it does nothing.
     */
    public void postInvalidate() {
        if (mTarget != null) {
            mTarget.postInvalidate();
        }
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    /**
     * Must run before setAnimationStatus, which does nothing while mAnimators is null.
     */
    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus animStatus) {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            // Running state is read per animator, so START starts only stopped ones and END or
            // CANCEL touch only running ones; end jumps to the final value, while cancel stops
            // where it is.
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }
}
