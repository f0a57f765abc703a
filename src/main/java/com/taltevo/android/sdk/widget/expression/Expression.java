/*
 * Creates the panel on the first initViewPager call and keeps it, so later calls only show it
 * again. The target EditText can be set before or after: setHandleView passes it on if the panel
 * exists, and initViewPager passes the stored one every time.
 */
package com.taltevo.android.sdk.widget.expression;

import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Puts an expression panel into the given container the first time it is shown; chosen emojis
 * go into the handle view.
 */
public class Expression {

    private final ViewGroup mContainer;
    private ExpressionView mExpressionView;
    private EditText mHandleView;

    public Expression(ViewGroup container) {
        mContainer = container;
    }

    public void setHandleView(EditText handleView) {
        mHandleView = handleView;
        if (mExpressionView != null) {
            mExpressionView.setHandleEditTextView(handleView);
        }
    }

    public void initViewPager() {
        if (mExpressionView == null) {
            mExpressionView = new ExpressionView(mContainer.getContext());
            mContainer.addView(mExpressionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mExpressionView.setHandleEditTextView(mHandleView);
        mExpressionView.show();
    }
}
