/*
 * Wraps a GetRequestParkingCardDetailCommand in a RestRequestBase for the card detail endpoint,
 * setting the API path and the response class right after the base constructor runs.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetRequestParkingCardDetailCommand;
import com.taltevo.rest.parking.GetRequestParkingCardDetailRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetRequestParkingCardDetailRequest extends RestRequestBase {
	
	public GetRequestParkingCardDetailRequest(Context context, GetRequestParkingCardDetailCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		// Java requires super first, so the endpoint and reply type can only be set after the base
		// has taken the context and command.
		setApi("/parking/getRequestParkingCardDetail");
		zArray[1] = true;
		setResponseClazz(GetRequestParkingCardDetailRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(2133601883392771520L, "com/taltevo/android/vendor/modual/park/rest/GetRequestParkingCardDetailRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
