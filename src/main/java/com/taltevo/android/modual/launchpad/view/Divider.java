/*
 * Builds a full-width divider of a fixed pixel height from a layout the first time it is asked
 * for, then returns that same view on later calls.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltevo.android.sdk.widget.Res;

/**
 * 分割线
 */
public class Divider {
    private Context mContext;
    private int mHeight;
    private View mView;

    public Divider(Context context, int height) {
        mContext = context;
        mHeight = height;
    }

    private View newView(){
        mView = LayoutInflater.from(mContext).inflate(
                Res.layout(mContext, "launchpad_layout_divider"), null);
        View divider = mView.findViewById(Res.id(mContext, "view_divider"));
        FrameLayout.LayoutParams dividerParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight);
        divider.setLayoutParams(dividerParams);

        return mView;
    }

    public View getView(){
        // Built once and reused by every later call.
        if(mView == null){
            mView = newView();
        }
        return mView;
    }
}
