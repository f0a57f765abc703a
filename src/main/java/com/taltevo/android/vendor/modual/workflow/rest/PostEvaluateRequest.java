/*
 * Wraps a FlowPostEvaluateCommand in a RestRequestBase aimed at /flow/postEvaluate, with
 * PostEvaluateRestResponse as the class the reply is parsed into.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.FlowPostEvaluateCommand;
import com.taltevo.rest.flow.PostEvaluateRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class PostEvaluateRequest  extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    /**
     * Taken from the class object, so it always matches the class's simple name.
     */
    private static final String TAG = PostEvaluateRequest.class.getSimpleName();

    /**
     * The base constructor receives the context and the command first, and the endpoint and the
     * response class are set after it.
     */
    public PostEvaluateRequest(Context context, FlowPostEvaluateCommand request) {
        super(context, request);
        $jacocoInit()[0] = true;

        setApi("/flow/postEvaluate");
        $jacocoInit()[1] = true;
        setResponseClazz(PostEvaluateRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Returns the three-slot probe array, fetched once from JaCoCo's Offline runtime and reused
     * afterwards.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(2353898528806653880L, "com/taltevo/android/vendor/modual/workflow/rest/PostEvaluateRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
