/*
 * Translates incoming broadcasts into PushServer events by sending a local BROADCAST_ACTION
 * intent. Its own 5-minute alarm action becomes alarm, and any other broadcast becomes kick.
 */
package com.taltevo.android.pushserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.developer.ELog;

public class SystemStateReceiver extends BroadcastReceiver {
    private static final String TAG = SystemStateReceiver.class.getSimpleName();

    public static final String BROADCAST_ACTION = "com.taltevo.pushserver.alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        ELog.d(TAG, "onReceive " + intent);
        Intent actionItent = new Intent(PushServer.BROADCAST_ACTION);
        if (BROADCAST_ACTION.equals(intent.getAction())) {
            actionItent.putExtra(PushServer.ACTION_TYPE, PushServer.ActionType.alarm);
        } else {
            actionItent.putExtra(PushServer.ACTION_TYPE, PushServer.ActionType.kick);
        }
        // The local broadcast stays in this process and reaches PushServer's inner receiver only
        // while the service has it registered.
        LocalBroadcastManager.getInstance(context).sendBroadcast(actionItent);
    }
}
