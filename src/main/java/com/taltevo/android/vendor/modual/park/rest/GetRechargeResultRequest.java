/*
 * REST request that queries a recharge result: the GetRechargeResultCommand goes to the base
 * class, which is then given the endpoint path and reply class.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetRechargeResultCommand;
import com.taltevo.rest.parking.GetRechargeResultRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetRechargeResultRequest extends RestRequestBase {
	
	public GetRechargeResultRequest(Context context, GetRechargeResultCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		setApi("/parking/getRechargeResult");
		zArray[1] = true;
		// Replies are deserialized into GetRechargeResultRestResponse; pairing a different class
		// here would mis-parse the reply.
		setResponseClazz(GetRechargeResultRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(6511354343222763632L, "com/taltevo/android/vendor/modual/park/rest/GetRechargeResultRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
