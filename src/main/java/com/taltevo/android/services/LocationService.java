/*
 * Starts this intent service explicitly, and can ask a lazily built map helper for the device
 * position, keep only results with one of five locate types, and upload latitude, longitude and a
 * timestamp. The upload goes through the base class's request queue, which is tied to this
 * service.
 */
package com.taltevo.android.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.rest.user.SyncLocationRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.SyncLocationCommand;

public class LocationService extends IntentServiceBase {

	public static void startService(Context context){
		Intent intent = new Intent(context, LocationService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Limits the intent to the package name returned by StaticUtils.
		intent.setPackage(StaticUtils.getPackageName());
		context.startService(intent);
	}

	public LocationService() {
		super(LocationService.class.getName());
	}

	/**
	 * Creates an IntentService.  Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public LocationService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}


	private MapHelper mMapHelper;
	private void locate(){
		// The helper is created once, on first use, and reused by later calls.
		if(mMapHelper == null){
			mMapHelper = new MapHelper(getBaseContext());
		}
		mMapHelper.locate(new LocateResultListener() {
			@Override
			public void locateResult(LocationMsg locationMsg) {
				// only these locate types carry a usable position
				switch (locationMsg.getLocateType()) {
					// Each listed type breaks out of the switch and reaches syncLocation; any
					// other type returns at the default branch without uploading.
					case 61:
						break;
					case 65:
						break;
					case 66:
						break;
					case 68:
						break;
					case 161:
						break;
					default:
						return;
				}
				syncLocation(locationMsg);
			}
		});
	}

	private void syncLocation(LocationMsg locationMsg){
		if(locationMsg != null){
			SyncLocationCommand cmd = new SyncLocationCommand();
			// The collect time is taken when the command is built, not from locationMsg.
			cmd.setCollectTimeMs(System.currentTimeMillis());
			cmd.setLatitude(locationMsg.getLatitude());
			cmd.setLongitude(locationMsg.getLongitude());
			SyncLocationRequest request = new SyncLocationRequest(getBaseContext(), cmd);
			// Queued under this service, so IntentServiceBase.onDestroy cancels it if the service
			// is destroyed first.
			executeRequest(request.call());
		}
	}

}
