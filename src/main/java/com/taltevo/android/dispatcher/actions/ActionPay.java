/*
 * Opens the property bill fragment via FragmentLaunch; action data is not read.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.bill.PropertyBillFragment;

public class ActionPay extends ActionBase {
    public ActionPay(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // No parsing or access check comes before the launch.
        FragmentLaunch.launch(context, PropertyBillFragment.class);
    }
}
