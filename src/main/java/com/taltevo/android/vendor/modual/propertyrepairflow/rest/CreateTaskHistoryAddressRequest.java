/*
 * Sets up a request that sends a CreateTaskHistoryAddressCommand to the create-history-address
 * path and parses the reply as CreateTaskHistoryAddressRestResponse. Apart from the constructor
 * setup it inherits all behavior from RestRequestBase.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.CreateTaskHistoryAddressCommand;
import com.taltevo.rest.pmtask.CreateTaskHistoryAddressRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CreateTaskHistoryAddressRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;

    public CreateTaskHistoryAddressRequest(Context context, CreateTaskHistoryAddressCommand request) {
        super(context, request);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
        setApi("/pmtask/createTaskHistoryAddress");
        $jacocoInit[1] = true;
        // A typed response class is used here, unlike the delete request's string response.
        setResponseClazz(CreateTaskHistoryAddressRestResponse.class);
        $jacocoInit[2] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Three slots for the three constructor probes; fetched on first use, then cached in the
        // static field.
        boolean[] probes = Offline.getProbes(5433763043342668195L, "com/taltevo/android/vendor/modual/propertyrepairflow/rest/CreateTaskHistoryAddressRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
