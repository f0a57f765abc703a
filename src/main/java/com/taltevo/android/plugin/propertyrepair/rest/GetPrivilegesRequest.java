/*
 * Builds the REST call for /pmtask/getPrivileges from a GetPrivilegesCommand, with
 * GetPrivilegesRestResponse as the response class. Beside the request it stores a community name
 * and a community id, which callers set and read through plain accessors. Each constructor step
 * and each member marks its own JaCoCo probe, eight in all.
 */
package com.taltevo.android.plugin.propertyrepair.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetPrivilegesRequest extends RestRequestBase {
    private static transient boolean[] $jacocoData = null;
    /**
     * Until its setter runs, this field is null and communityId is 0.
     */
    private String communityName;
    private long communityId;

    public GetPrivilegesRequest(Context context, GetPrivilegesCommand request) {
        // Java requires the super call to come first, so the probe array is fetched only after the
        // command has reached the base class.
        super(context, request);
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        setApi("/pmtask/getPrivileges");
        probes[1] = true;
        setResponseClazz(GetPrivilegesRestResponse.class);
        probes[2] = true;
    }

    @Override
    protected void onBackgroundResult() {
        boolean[] probes = $jacocoInit();
        super.onBackgroundResult();
        probes[3] = true;
    }

    public String getCommunityName() {
        boolean[] probes = $jacocoInit();
        String communityName = this.communityName;
        probes[4] = true;
        return communityName;
    }

    public void setCommunityName(String communityName) {
        boolean[] probes = $jacocoInit();
        this.communityName = communityName;
        probes[5] = true;
    }

    public long getCommunityId() {
        boolean[] probes = $jacocoInit();
        long communityId = this.communityId;
        probes[6] = true;
        return communityId;
    }

    public void setCommunityId(long communityId) {
        boolean[] probes = $jacocoInit();
        this.communityId = communityId;
        probes[7] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Eight probes: 0 to 2 cover the constructor steps, 3 covers the result hook, and 4 to
            // 7 cover the four accessors.
            probes = Offline.getProbes(8186746421069984057L, "com/taltevo/android/plugin/propertyrepair/rest/GetPrivilegesRequest", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
