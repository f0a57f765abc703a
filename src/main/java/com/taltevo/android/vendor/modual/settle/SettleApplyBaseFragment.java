/*
 * Base for the settle forms. Subclasses bind views in initViews, validate in checkValid and build
 * the command in packageCmd. commit passes that command to the host activity.
 */
package com.taltevo.android.vendor.modual.settle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public abstract class SettleApplyBaseFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Subclass views are bound before the superclass's own onViewCreated runs.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract void initViews();

    protected abstract EnterpriseApplyEntryCommand packageCmd();

    protected abstract boolean checkValid();

    public void commit(){
        // Nothing is sent if validation fails or the host is not a SettleApplyActivity.
        if(checkValid() && getActivity() instanceof SettleApplyActivity){
            ((SettleApplyActivity)getActivity()).request(packageCmd());
        }
    }
}
