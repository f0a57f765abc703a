/*
 * Describes the REST request that fetches launch-ad data by setting the API path and the class the
 * response is parsed into; sending and parsing are left to RestRequestBase.
 */
package com.taltevo.android.ads.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.launchad.GetLaunchadRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetLaunchAdRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData;

    public GetLaunchAdRequest(Context context) {
        super(context);
        $jacocoInit()[0] = true;
        setApi("/launchad/getLaunchad");
        $jacocoInit()[1] = true;
        setResponseClazz(GetLaunchadRestResponse.class);
        $jacocoInit()[2] = true;
    }

    /**
     * Fetches this class's JaCoCo probe array of three flags on first call and caches it in
     * $jacocoData, so later calls reuse the same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-2672077822568512157L, "com/taltevo/android/ads/rest/GetLaunchAdRequest", 3);
        $jacocoData = probes;
        return probes;
    }
}
