/*
 * Wraps an inflated evaluation layout that holds a hint label and a star rating bar. The
 * constructor inflates the layout and finds both children once. Callers embed the result of
 * getView and read or set the rating through this object.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltevo.android.R;

public class EvaluateView {
    private final static String TAG = EvaluateView.class.getSimpleName();

    private View mView;
    private TextView mEvaluateHint;
    private RatingBar mEvaluateStar;

    private Context mContext;

    public EvaluateView(Context context){
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_evaluate, null);
        mEvaluateHint = (TextView) mView.findViewById(R.id.evaluate_hint);
        mEvaluateStar = (RatingBar) mView.findViewById(R.id.evaluate_star);
    }

    public View getView(){
        return mView;
    }

    /**
     * A null hint is ignored, so the label keeps whatever text it had before.
     */
    public void setEvaluateHint(String info){
        if(info != null){
            mEvaluateHint.setText(info);
        }
    }

    public void setRating(float rating){
        mEvaluateStar.setRating(rating);
    }

    public float getRating(){
        return mEvaluateStar.getRating();
    }

    /**
     * Passing true makes the rating bar display-only, so the user cannot change the stars.
     */
    public void setIsIndicator(boolean isIndicator){
        mEvaluateStar.setIsIndicator(isIndicator);
    }

}
