/*
 * A network image view that clips its drawing to a rounded rectangle whose four corners can each
 * be switched on or off, and that caps both its displayed and its requested image size. Each
 * corner setter stores its value and calls invalidate, so the next onDraw rebuilds the clip path
 * from the current values.
 */
package com.taltevo.android.message.conversation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

/**
 * Image of a conversation message: rounded on the corners that are enabled (the corner next to
 * the sender's avatar stays square), and no larger than the maximum size set.
 */
public class MsgImageView extends NetworkImageView {

    private float corner;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public MsgImageView(Context context) {
        super(context);
    }

    public MsgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    public void setLeftTopCornerEnable(boolean enable) {
        leftTop = enable;
        invalidate();
    }

    public void setRightTopCornerEnable(boolean enable) {
        rightTop = enable;
        invalidate();
    }

    public void setLeftBottomCornerEnable(boolean enable) {
        leftBottom = enable;
        invalidate();
    }

    public void setRightBottomCornerEnable(boolean enable) {
        rightBottom = enable;
        invalidate();
    }

    public void setImageMaxSize(int maxWidth, int maxHeight) {
        setAdjustViewBounds(true);
        setMaxWidth(maxWidth);
        setMaxHeight(maxHeight);
        setImageMaxWidth(maxWidth);
        setImageMaxHeight(maxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner of zero or less skips clipping entirely, so the four corner flags have no
        // effect until setCorner gets a positive radius.
        if (corner > 0) {
            float lt = leftTop ? corner : 0, rt = rightTop ? corner : 0;
            float rb = rightBottom ? corner : 0, lb = leftBottom ? corner : 0;
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            // addRoundRect takes an x and a y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left; a disabled corner gets 0 and stays square. For
            // example, corner 12 with only leftTop off gives {0,0,12,12,12,12,12,12}.
            clipPath.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
