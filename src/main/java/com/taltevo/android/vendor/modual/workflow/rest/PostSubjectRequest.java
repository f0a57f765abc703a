/*
 * Wraps a FlowPostSubjectCommand in a RestRequestBase aimed at /flow/postSubject, with
 * PostSubjectRestResponse as the class the reply is parsed into.
 */
package com.taltevo.android.vendor.modual.workflow.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.flow.FlowPostSubjectCommand;
import com.taltevo.rest.flow.PostSubjectRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class PostSubjectRequest  extends RestRequestBase {
    private static transient boolean[] $jacocoData;
    /**
     * Built from the class object, so it always carries the class's simple name.
     */
    private static final String TAG = PostSubjectRequest.class.getSimpleName();

    /**
     * The base constructor takes the context and the command first, and the endpoint and the
     * response class are applied after it.
     */
    public PostSubjectRequest(Context context, FlowPostSubjectCommand request) {
        super(context, request);
        $jacocoInit()[0] = true;

        setApi("/flow/postSubject");
        $jacocoInit()[1] = true;
        setResponseClazz(PostSubjectRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Caches the three-slot probe array after its first lookup, so each later call returns the
     * same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] $jacocoInit = Offline.getProbes(-6863391805891604595L, "com/taltevo/android/vendor/modual/workflow/rest/PostSubjectRequest", 3);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
