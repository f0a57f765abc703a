/*
 * Sets up a request that sends a DeleteTaskHistoryAddressCommand to the delete-history-address
 * path. The reply is parsed as StringRestResponse, and everything else comes from RestRequestBase.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.pmtask.DeleteTaskHistoryAddressCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class DeleteTaskHistoryAddressRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public DeleteTaskHistoryAddressRequest(Context context, DeleteTaskHistoryAddressCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/deleteTaskHistoryAddress");
        $jacocoInit[1] = true;
        // The reply is parsed as a StringRestResponse, which carries a string result, rather than
        // a type specific to this call.
        setResponseClazz(StringRestResponse.class);
        $jacocoInit[2] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Three slots match the constructor's three probes.
        boolean[] probes = Offline.getProbes(4185114783413115137L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/DeleteTaskHistoryAddressRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
