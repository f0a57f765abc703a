/*
 * Builds a request that hands an EnterpriseApplyRenewCommand to RestRequestBase and points it at
 * the applyRenew path.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyRenewCommand;

public class ApplyRenewRequest extends RestRequestBase {

    public ApplyRenewRequest(Context context, EnterpriseApplyRenewCommand cmd) {
        super(context, cmd);
        // As in ApplyEntryRequest, no response class is set, so the reply type is left to the base
        // class.
        setApi("/techpark/entry/applyRenew");
    }
}
