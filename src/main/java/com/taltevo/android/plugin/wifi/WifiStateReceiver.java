/*
 * Only logs: each broadcast it receives writes its action and whether wifi is connected to the
 * debug log, and nothing else changes. Which actions arrive depends on where the receiver is
 * registered.
 */
package com.taltevo.android.plugin.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.tools.NetHelper;

/** Follows the phone's network while the wifi screen is open, logging each change. */
public class WifiStateReceiver extends BroadcastReceiver {

    private static final String TAG = WifiStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ELog.d(TAG, intent.getAction() + " wifi connected = " + NetHelper.isWifiConnected(context));
    }
}
