/*
 * Base contract for case info panels: a subclass builds its view in getView, caching it in the
 * shared mContainer, and fills it from a FlowCaseDetailDTO in bindData.
 */
package com.taltevo.android.vendor.modual.workflow.independent.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.rest.flow.FlowCaseDetailDTO;

public abstract class BaseCaseInfoView {
    private static final String TAG = "BaseCaseInfoView";
    public Context mContext;
    public ViewGroup mContainer;
    public Bundle mBundle;

    public BaseCaseInfoView(Context context, Bundle bundle) {
        this.mContext = context;
        this.mBundle = bundle;
    }

    public abstract View getView();

    public abstract void bindData(FlowCaseDetailDTO flowCaseDetailDTO);
}
