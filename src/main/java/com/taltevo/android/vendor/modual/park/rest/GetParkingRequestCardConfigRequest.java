/*
 * Turns a GetParkingRequestCardConfigCommand into a REST call on the card config endpoint; the
 * constructor sets the path and the reply type, and the base class does the rest.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetParkingRequestCardConfigCommand;
import com.taltevo.rest.parking.GetParkingRequestCardConfigRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetParkingRequestCardConfigRequest extends RestRequestBase {
	
	public GetParkingRequestCardConfigRequest(Context context, GetParkingRequestCardConfigCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		// The path is relative; RestRequestBase is given only this suffix, so it must stay in step
		// with the endpoint the command targets.
		setApi("/parking/getParkingRequestCardConfig");
		zArray[1] = true;
		setResponseClazz(GetParkingRequestCardConfigRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(5280685175386020127L, "com/taltevo/android/vendor/modual/park/rest/GetParkingRequestCardConfigRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
