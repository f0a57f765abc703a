/*
 * Sends a LockParkingCarCommand to the lock endpoint through RestRequestBase; unlike the fetch
 * requests it expects no parking-specific reply type.
 */
package com.taltevo.android.vendor.modual.park.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.parking.LockParkingCarCommand;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class LockParkingCarRequest extends RestRequestBase {

	public LockParkingCarRequest(Context context,
			LockParkingCarCommand cmd) {
		super(context, cmd);
		boolean[] zArray = $jacocoInit();
		zArray[0] = true;
		setApi("/parking/lockParkingCar");
		zArray[1] = true;
		// The reply is parsed into the generic StringRestResponse rather than a dedicated parking
		// response class.
		setResponseClazz(StringRestResponse.class);
		zArray[2] = true;
	}
	private static transient boolean[] $jacocoData;

	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(5752717145236282535L, "com/taltevo/android/vendor/modual/park/rest/LockParkingCarRequest", 3);
			$jacocoData = probes;
		}
		return probes;
	}
}
