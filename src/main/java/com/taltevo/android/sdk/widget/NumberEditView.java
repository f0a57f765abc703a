/*
 * Inflates a minus button, a number label and a plus button into a stepper whose double value
 * moves by the step length on each click and stays inside [min, max]. The click listener and
 * setNum both clamp the value and then call updateUI, which rewrites the label and enables each
 * button unless the value equals that button's bound. Setters for range, step and display loader
 * only store their field, so their effect shows at the next value change.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;

/**
 * Minus and plus stepper clamped to [min, max]; defaults are 0, Integer.MAX_VALUE, step 1, value
 * 0.
 */
public class NumberEditView extends LinearLayout {

    /**
     * When min exceeds max, setNum applies the max clamp last, so the value ends at max.
     */
    private double mMin;
    private double mMax;
    private double mStepLength;
    private double mNum;

    /**
     * Null means the label shows String.valueOf of the value, so 3 appears as 3.0.
     */
    private DisplayLoader mDisplayLoader;

    private ImageButton mBtnMinus;
    private TextView mTvNum;
    private ImageButton mBtnPlus;


    public NumberEditView(Context context) {
        super(context);
        init();
    }

    public NumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        mMin = 0;
        mMax = Integer.MAX_VALUE;
        mStepLength = 1;
        mNum = 0;

        // Attaches the inflated children to this view, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_number_editview, this);
        mBtnMinus = (ImageButton) findViewById(R.id.count_view_minus);
        mTvNum = (TextView) findViewById(R.id.count_view_num);
        mBtnPlus = (ImageButton) findViewById(R.id.count_view_plus);

        // Value 0 equals min 0 here, so minus starts disabled and the label reads 0.0.
        updateUI();
        initListeners();
    }

    private void initListeners() {
        mBtnMinus.setOnClickListener(mMildClickListener);
        mBtnPlus.setOnClickListener(mMildClickListener);
    }

    /**
     * The field initializer runs before the constructor body, so the listener exists when init
     * registers it.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.count_view_minus){
                // Clamping means a step of 1 from 0.5 with min 0 lands on 0, not on -0.5.
                mNum -= mStepLength;
                if (mNum < mMin)
                    mNum = mMin;
                updateUI();
            }
            else if (v.getId() == R.id.count_view_plus){
                // Example: value 9.5 with step 1 and max 10 gives 10.5, which is clamped to 10 and
                // then disables plus.
                mNum += mStepLength;
                if (mNum > mMax)
                    mNum = mMax;
                updateUI();
            }
        }
    };

    public double getNum() {
        return mNum;
    }

    /**
     * Clamps the value into range before storing it.
     */
    public void setNum(double mNum) {

        if (mNum < mMin)
            mNum = mMin;
        if (mNum > mMax)
            mNum = mMax;

        // The parameter shadows the field, so the clamps above act on the argument and only this
        // line stores it.
        this.mNum = mNum;
        updateUI();
    }

    /**
     * A display loader, if set, supplies the whole text; the buttons disable only on exact
     * equality with min or max.
     */
    private void updateUI(){
        if (mDisplayLoader != null)
            mTvNum.setText(mDisplayLoader.onNumberDisplayLoad());
        else
            mTvNum.setText(String.valueOf(mNum));

        mBtnMinus.setEnabled(mNum != mMin);
        mBtnPlus.setEnabled(mNum != mMax);
    }

    public double getMin() {
        return mMin;
    }

    /**
     * The current value is not re-clamped and the buttons are not refreshed until the next change.
     */
    public void setMin(double mMin) {
        this.mMin = mMin;
    }

    public double getMax() {
        return mMax;
    }

    public void setMax(double mMax) {
        this.mMax = mMax;
    }

    public double getStepLength() {
        return mStepLength;
    }

    /**
     * A negative step makes each button move the other way; clamping still applies.
     */
    public void setStepLength(double mStepLength) {
        this.mStepLength = mStepLength;
    }

    public DisplayLoader getDisplayLoader() {
        return mDisplayLoader;
    }

    /**
     * The loader gets no arguments, so it must read the value itself, for example through getNum.
     */
    public void setDisplayLoader(DisplayLoader mDisplayLoader) {
        this.mDisplayLoader = mDisplayLoader;
    }

    public interface DisplayLoader{
        String onNumberDisplayLoad();
    }
}
