/*
 * A button with three states, disabled, idle and in progress, switched through updateState; in
 * progress it blanks its text and draws an indicator in the centre of the view. The constructors
 * set defaults, may read the state, disable text and indicator colour from XML, and then call init
 * to set the texts, apply the state, build the paint and create the indicator. Measuring sizes the
 * indicator, the first layout sets up its animation, and visibility changes and detachment end,
 * restart or cancel it.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.indicator.BallBeatIndicator;
import com.taltevo.android.sdk.widget.indicator.BaseIndicatorController;
import com.taltevo.android.sdk.widget.statemachine.IStateMachine;
import com.taltevo.android.sdk.widget.statemachine.Utils;
import com.taltevo.android.sdk.widget.utils.WidgetUtils;

public class SubmitButton extends Button implements IStateMachine{
    // 0: disabled, 1: normal, 2: progress
    private int mState;

    private String mIdleText;
    private String mDiasbleText;

    private Paint mPaint;
    private int mIndicatorColor;


    public SubmitButton(Context context) {
        super(context);

        mState = 1;

        mIndicatorColor = Color.WHITE;

        init();
    }


    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mState = 1;
        mIndicatorColor = Color.WHITE;

        initAttributes(attrs, 0);
        init();
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mState = 1;
        mIndicatorColor = Color.WHITE;

        initAttributes(attrs, defStyleAttr);
        init();
    }


    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SubmitButton, defStyle, 0);
        mState = typedArray.getInt(R.styleable.SubmitButton_state, 1);

        int disableResourceId = typedArray.getResourceId(R.styleable.SubmitButton_disable_text, 0);
        // A resource reference is resolved to its string; otherwise the attribute is read as
        // literal text, which may be null.
        mDiasbleText = disableResourceId > 0 ? getResources().getText(disableResourceId).toString() : typedArray.getString(R.styleable.SubmitButton_disable_text);

        mIndicatorColor = typedArray.getColor(R.styleable.SubmitButton_indicator_color, Color.WHITE);
        // keep it at last
        typedArray.recycle();
    }

    private void init() {
        // The idle text must be set before the disable text, because a disable text that
        // Utils.isNullString accepts is replaced by mIdleText.
        setIdleText(getText().toString());
        setDiasbleText(mDiasbleText);

        // Runs before mPaint and the indicator exist; it only calls postInvalidate, so the drawing
        // happens later.
        updateState(mState);

        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        applyIndicator();
    }

    @Override
    public void updateState(int newState) {
        mState = newState;

        // An unknown value enables the button and shows the idle text, but mState keeps the raw
        // value, so onDraw and the setters treat it as none of the three states.
        switch (newState){
            case 1:
                setEnabled(true);
                setText(mIdleText);
                postInvalidate();
                break;
            case 2:
                setEnabled(false);
                // The text is cleared so that only the indicator drawn in onDraw is visible.
                setText("");
                postInvalidate();
                break;
            case 0:
                setEnabled(false);
                setText(mDiasbleText);
                postInvalidate();
                break;
            default:
                setEnabled(true);
                setText(mIdleText);
                postInvalidate();
                break;
        }
    }

    public int getState() {
        return mState;
    }

    public void setDiasbleText(String disableText){
        this.mDiasbleText = disableText;
        // The fallback copies the idle text current at this moment; a later setIdleText does not
        // change it.
        if (Utils.isNullString(mDiasbleText))
            this.mDiasbleText = this.mIdleText;

        // Only the text of the state now shown is updated; otherwise the new text waits for the
        // next updateState.
        if (mState == 0){
            setText(this.mDiasbleText);
        }
    }

    public void setIdleText(String idleText){
        this.mIdleText = idleText;

        if (mState == 1){
            setText(this.mIdleText);
        }
    }

    public void setIndicatorColor(int color){
        this.mIndicatorColor = color;
        if (mPaint != null)
            mPaint.setColor(this.mIndicatorColor);
        // invalidate is used here, so this setter must be called on the UI thread, unlike the
        // postInvalidate in updateState.
        invalidate();
    }


    public static final int DEFAULT_SIZE = 22;
    private BallBeatIndicator mIndicatorController;
    private void applyIndicator(){
        mIndicatorController = new BallBeatIndicator();
        mIndicatorController.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mIndicatorController.setWidth(WidgetUtils.dp2px(getContext(), DEFAULT_SIZE));
        // The width is always 22 dp in pixels, while the height is capped by the measured height,
        // so a 16 px tall button gets a 16 px tall indicator.
        mIndicatorController.setHeight(Math.min(getMeasuredHeight(), WidgetUtils.dp2px(getContext(), DEFAULT_SIZE)));
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // mHasAnimation makes the animation set up only on the first layout pass, not on every
        // relayout.
        if (!mHasAnimation){
            mHasAnimation = true;
            applyAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mState == 2){
            // Centres the indicator: in a 300 by 120 px view with a 66 by 66 px indicator, the
            // origin moves to (117, 27).
            canvas.translate((getMeasuredWidth() - mIndicatorController.getWidth()) / 2, (getMeasuredHeight() - mIndicatorController.getHeight()) / 2);
            mIndicatorController.draw(canvas, mPaint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // A call with the current visibility does nothing, so the animation status changes only on
        // a real change.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.END);
            } else {
                mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation for good once the view leaves its window.
        mIndicatorController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }

    private void applyAnimation(){
        mIndicatorController.initAnimation();
    }

    private boolean mHasAnimation;
}
