/*
 * Request object for fetching parking cards: it hands the context and GetParkingCardsCommand to
 * RestRequestBase, then points it at the getParkingCards path.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetParkingCardsCommand;
import com.taltevo.rest.parking.GetParkingCardsRestResponse;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GetParkingCardsRequest extends RestRequestBase {
	
	public GetParkingCardsRequest(Context context, GetParkingCardsCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		setApi("/parking/getParkingCards");
		zArray[1] = true;
		// Replies are parsed into GetParkingCardsRestResponse, so this class has to match what the
		// endpoint returns.
		setResponseClazz(GetParkingCardsRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(3560448906535413001L, "com/taltevo/android/vendor/modual/park/rest/GetParkingCardsRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
