/*
 * Builds a request for "/pmtask/listOperatePersonnels" that sends a ListOperatePersonnelsCommand
 * and names ListOperatePersonnelsRestResponse as its response class. The constructor hands the
 * context and command to RestRequestBase, then sets the path and the response type.
 * onBackgroundResult defers fully to the base class. A cached JaCoCo probe array records which
 * steps ran.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.ListOperatePersonnelsCommand;
import com.taltevo.rest.pmtask.ListOperatePersonnelsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ListOperatePersonnelsRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public ListOperatePersonnelsRequest(Context context, ListOperatePersonnelsCommand command) {
        super(context, command);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/listOperatePersonnels");
        probes[1] = true;
        // The response type is set after the path, so probes[2] being true means both setters
        // returned.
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
        boolean[] cached = $jacocoData;
        if (cached != null) {
            // Once the array is cached, each later call costs one field read and a null check.
            return cached;
        }
        boolean[] probes = Offline.getProbes(-4035457359657982322L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/ListOperatePersonnelsRequest", 4);
        $jacocoData = probes;
        return probes;
    }
}
