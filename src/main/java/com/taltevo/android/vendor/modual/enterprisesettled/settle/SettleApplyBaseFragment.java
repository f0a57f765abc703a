/*
 * Base for the settlement forms: each subclass builds its own views, validates its input and
 * packages it as a command. commit ties these steps together and hands the command to the hosting
 * activity.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public abstract class SettleApplyBaseFragment extends BaseFragment{

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // initViews runs before the superclass's handler.
        initViews();

        super.onViewCreated(view, savedInstanceState);
    }

    public void commit(){
        if(!checkValid())
            return;
        // Outside SettleApplyActivity, including when detached and getActivity is null, commit
        // does nothing.
        if (!(getActivity() instanceof SettleApplyActivity)){
            return;
        }
        ((SettleApplyActivity)getActivity()).request(packageCmd());
    }

    protected abstract boolean checkValid();

    protected abstract EnterpriseApplyEntryCommand packageCmd();

    protected abstract void initViews();
}
