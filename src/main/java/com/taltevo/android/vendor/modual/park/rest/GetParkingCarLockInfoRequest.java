/*
 * Wraps a GetParkingCarLockInfoCommand in a RestRequestBase aimed at the car lock info endpoint,
 * fixing both the API path and the response class at construction.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetParkingCarLockInfoCommand;
import com.taltevo.rest.parking.GetParkingCarLockInfoRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetParkingCarLockInfoRequest extends RestRequestBase {

	public GetParkingCarLockInfoRequest(Context context,
			GetParkingCarLockInfoCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		// Java requires the super call first, so the endpoint and response type can only be set
		// after the base has taken the context and command.
		setApi("/parking/getParkingCarLockInfo");
		zArray[1] = true;
		setResponseClazz(GetParkingCarLockInfoRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(7349912849507468398L, "com/taltevo/android/vendor/modual/park/rest/GetParkingCarLockInfoRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
