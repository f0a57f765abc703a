/*
 * Starts LocationService when one specific local broadcast action arrives, but only if
 * SharedPreferenceManager reports the user as logged in.
 */
package com.taltevo.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.SharedPreferenceManager;

public class SyncReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null && intent.getAction().equals("com.taltevo.park.xmtec.localaction.sync_user_location")){
			ELog.d("SyncReceiver", "接收到广播，开始同步用户位置信息");
			boolean isLogon = SharedPreferenceManager.getLoginState(context);
			if(isLogon){
				LocationService.startService(context);
			}
		}
	}
}
