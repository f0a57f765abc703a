/*
 * Builds the REST call that sends a GetOpenCardInfoCommand to the parking open-card-info endpoint;
 * the base class carries the request, while this constructor fixes the path and the type the reply
 * is parsed into.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetOpenCardInfoCommand;
import com.taltevo.rest.parking.GetOpenCardInfoRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetOpenCardInfoRequest extends RestRequestBase {

	public GetOpenCardInfoRequest(Context context,
			GetOpenCardInfoCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		setApi("/parking/getOpenCardInfo");
		zArray[1] = true;
		// Replies are deserialized into this class, so it has to match the endpoint's response
		// shape.
		setResponseClazz(GetOpenCardInfoRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(1408633628995986906L, "com/taltevo/android/vendor/modual/park/rest/GetOpenCardInfoRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
