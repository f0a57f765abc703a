/*
 * Builds the REST call that lists operating personnel. The constructor passes the
 * ListOperatePersonnelsCommand to RestRequestBase, then sets the endpoint path and
 * ListOperatePersonnelsRestResponse as the response class. The result hook only delegates to the
 * base class.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListOperatePersonnelsCommand;
import com.taltevo.rest.pmtask.ListOperatePersonnelsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListOperatePersonnelsRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListOperatePersonnelsRequest(Context context, ListOperatePersonnelsCommand request) {
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/listOperatePersonnels");
        probes[1] = true;
        setResponseClazz(ListOperatePersonnelsRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Four probes: three mark the constructor steps and one marks the result hook.
            probes = Offline.getProbes(9086058077816464803L, "com/taltevo/android/plugin/propertyrepair/rest/ListOperatePersonnelsRequest", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
